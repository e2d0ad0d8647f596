package app.user.json;

import java.util.Map;

import app.event.info.EventInfo;
import app.event.info.UserInfo;

public class UserJsonWriter implements JsonSerializer {
    @Override
    public void write(r.b.a.a.e generator, EventInfo payload) throws r.b.a.a.d {
        // Only UserInfo payloads are accepted; any other EventInfo fails here with
        // ClassCastException.
        UserInfo user = (UserInfo)payload;
        generator.d0();
        generator.l0("id", user.id);
        generator.l0("username", user.username);
        generator.l0("email", user.email);
        generator.l0("ip_address", user.ipAddress);

        // The "data" entry is left out entirely when the map is null or empty.
        if(user.data != null && !user.data.isEmpty()) {
            generator.p("data");
            generator.d0();

            for (Map.Entry<String, Object> entry : user.data.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();

                // Null values go through q() instead of Y().
                if (value == null) {
                    generator.p(key);
                    generator.q();
                } else {
                    generator.p(key);
                    generator.Y(value);
                }
            }

            generator.i();
        }

        generator.i();
    }
}
