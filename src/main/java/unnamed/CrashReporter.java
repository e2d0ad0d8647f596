package unnamed;

import java.util.Arrays;

import app.log.Logger;
import app.log.LogEvent;

/**
 * kind 0 logs the error with tags only, and kind 1 adds a fixed relay-termination message. tags
 * must be a String[] and error a Throwable.
 */
public final class CrashReporter<T> implements t.a.y.d {
    public final int kind;
    public final Object tags;

    public CrashReporter(int n, Object tags) {
        this.kind = n;
        this.tags = tags;
    }

    @Override
    public final void c(Object error) {
        switch (this.kind) {
            case 0:
                LogEvent logEvent = Logger.newErrorEvent();
                // addTags receives a fresh copy of the array, not this.tags itself.
                logEvent.addTags((String[]) Arrays.copyOf((String[]) this.tags, ((String[]) this.tags).length));
                k.z.c.i.b((Throwable) error, "ex");
                logEvent.throwable = (Throwable) error;

                logEvent.this$0.log(logEvent);
                break;
            case 1:
                logEvent = Logger.newErrorEvent();
                logEvent.message = "Unhandled exception occurred in relay causing it to terminate";
                logEvent.addTags((String[]) Arrays.copyOf((String[]) this.tags, ((String[]) this.tags).length));
                k.z.c.i.b((Throwable) error, "ex");
                logEvent.throwable = (Throwable) error;

                logEvent.this$0.log(logEvent);
                break;
            // Any other kind throws NullPointerException.
            default:
                throw null;
        }
    }
}
