/*
 * Writes a user payload as one JSON object with id, username, email and ip_address string fields.
 * A nested data object holding each extra entry is added when there are any.
 */
package app.user.json;

import java.io.IOException;
import java.util.Map;

import com.fasterxml.jackson.core.JsonGenerator;

import app.event.info.EventInfo;
import app.event.info.UserInfo;

public class UserJsonWriter implements JsonSerializer {
    @Override
    public void write(JsonGenerator generator, EventInfo payload) throws IOException {
        // The cast assumes the caller passes a UserInfo; any other EventInfo fails with
        // ClassCastException.
        UserInfo user = (UserInfo)payload;
        generator.writeStartObject();
        generator.writeStringField("id", user.id);
        generator.writeStringField("username", user.username);
        generator.writeStringField("email", user.email);
        generator.writeStringField("ip_address", user.ipAddress);

        // A null or empty map writes no data field at all, rather than an empty object.
        if(user.data != null && !user.data.isEmpty()) {
            generator.writeFieldName("data");
            generator.writeStartObject();

            for (Map.Entry<String, Object> entry : user.data.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();

                // Null values go through writeNull() instead of writeObject().
                if (value == null) {
                    generator.writeFieldName(key);
                    generator.writeNull();
                } else {
                    generator.writeFieldName(key);
                    generator.writeObject(value);
                }
            }

            generator.writeEndObject();
        }

        generator.writeEndObject();
    }
}
