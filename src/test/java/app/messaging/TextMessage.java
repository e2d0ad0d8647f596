package app.messaging;

import co.brimevio.plus.messaging.UpstreamMessage;

/**
 * An upstream message of type 9 for the tests, written by Moshi's reflective adapter.
 */
public class TextMessage extends UpstreamMessage {
    public final String text;

    public TextMessage(String text) {
        super(9);
        this.text = text;
    }
}
