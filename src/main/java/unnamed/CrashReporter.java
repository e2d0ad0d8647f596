/*
 * Logs an error passed to an RxJava consumer as an error event tagged with the stored strings.
 * Kind 1 also adds a message saying a relay terminated, while kind 0 logs only the tags and the
 * throwable.
 */
package unnamed;

import java.util.Arrays;

import app.log.Logger;
import app.log.BaseLogger.LogEvent;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

public final class CrashReporter implements Consumer<Object> {
    public final int kind;
    /**
     * Must be a String array, since both branches cast it before copying.
     */
    public final Object tags;

    public CrashReporter(int kind, Object tags) {
        this.kind = kind;
        this.tags = tags;
    }

    @Override
    public final void accept(Object error) {
        switch (this.kind) {
            case 0:
                LogEvent logEvent = Logger.INSTANCE.newErrorEvent();
                // The tags are passed as a new copy of the array.
                logEvent.addTags(Arrays.copyOf((String[]) this.tags, ((String[]) this.tags).length));
                // A null error throws here, before the event is logged.
                Intrinsics.checkNotNullParameter(error, "ex");
                logEvent.setThrowable((Throwable) error);

                logEvent.log();
                break;
            case 1:
                logEvent = Logger.INSTANCE.newErrorEvent();
                logEvent.setMessage("Unhandled exception occurred in relay causing it to terminate");
                logEvent.addTags(Arrays.copyOf((String[]) this.tags, ((String[]) this.tags).length));
                Intrinsics.checkNotNullParameter(error, "ex");
                logEvent.setThrowable((Throwable) error);

                logEvent.log();
                break;
            default:
                throw null;
        }
    }
}
