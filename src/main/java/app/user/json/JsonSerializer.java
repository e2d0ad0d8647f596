/*
 * Writes one EventInfo payload as JSON through a Jackson generator.
 */
package app.user.json;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonGenerator;

import app.event.info.EventInfo;

public interface JsonSerializer {
    void write(JsonGenerator generator, EventInfo payload) throws IOException;
}
