/*
 * Holds a user's id, username, email, IP address and extra data as an EventInfo; fields are set
 * once in the constructor, and the data map is kept as passed, not copied.
 */
package app.event.info;

import java.util.Map;

public class UserInfo implements EventInfo {
    public final String id;
    public final String username;
    public final String email;
    public final String ipAddress;
    public final Map<String, Object> data;

    public UserInfo(String id, String username, String email, String ipAddress, Map<String, Object> data) {
        this.id = id;
        this.username = username;
        this.email = email;
        this.ipAddress = ipAddress;
        this.data = data;
    }
}
