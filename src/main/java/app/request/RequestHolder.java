/*
 * Tracks the HTTP request that each servlet thread is serving. The request is set when it starts
 * and cleared when it ends, and getCurrentRequest reads it from the same thread.
 */
package app.request;

import javax.servlet.ServletRequestEvent;
import javax.servlet.ServletRequestListener;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.LoggerFactory;

public class RequestHolder implements ServletRequestListener {
    static {
        LoggerFactory.getLogger(RequestHolder.class);
    }

    public static final ThreadLocal<HttpServletRequest> currentRequest =
        new ThreadLocal<HttpServletRequest>();

    public static HttpServletRequest getCurrentRequest() {
        return currentRequest.get();
    }

    @Override
    public void requestInitialized(ServletRequestEvent event) {
        currentRequest.set((HttpServletRequest) event.getServletRequest());
    }

    @Override
    public void requestDestroyed(ServletRequestEvent event) {
        // Clearing here keeps a pooled thread from returning a request that has finished.
        currentRequest.remove();
    }
}
