package app.request;

import javax.servlet.ServletRequestListener;
import javax.servlet.http.HttpServletRequest;

import m.c.c;

public class RequestHolder implements ServletRequestListener {
    static {
        c.c(RequestHolder.class);
    }

    /**
     * Each thread reads only the request stored on it; a thread that stored none gets null.
     */
    public static final ThreadLocal<HttpServletRequest> currentRequest =
        new ThreadLocal<HttpServletRequest>();

    public static HttpServletRequest getCurrentRequest() {
        return currentRequest.get();
    }
}
