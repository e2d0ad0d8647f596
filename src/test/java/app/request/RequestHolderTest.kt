/*
 * Runs a real Jetty server with RequestHolder registered as a request listener. It checks that a
 * servlet can read its own request through the static getter, and that the thread holds no request
 * once the request has ended. The listener added first runs its requestDestroyed last, after
 * RequestHolder has cleared the thread.
 */
package app.request

import java.net.InetSocketAddress
import java.net.URL
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import javax.servlet.ServletRequestEvent
import javax.servlet.ServletRequestListener
import javax.servlet.http.HttpServlet
import javax.servlet.http.HttpServletRequest
import javax.servlet.http.HttpServletResponse
import org.eclipse.jetty.server.Server
import org.eclipse.jetty.servlet.ServletContextHandler
import org.eclipse.jetty.servlet.ServletHolder
import org.junit.Assert.assertEquals
import org.junit.Test

class RequestHolderTest {
    @Test
    fun servletReadsItsOwnRequestAndTheThreadHoldsNoneAfter() {
        // Results are wrapped in a list because a blocking queue cannot hold null.
        val afterRequest = LinkedBlockingQueue<List<HttpServletRequest?>>()
        val context = ServletContextHandler()
        // requestDestroyed runs in reverse order, so this one sees the thread after RequestHolder's.
        context.addEventListener(object : ServletRequestListener {
            override fun requestDestroyed(event: ServletRequestEvent) { afterRequest.add(listOf(RequestHolder.getCurrentRequest())) }
        })
        context.addEventListener(RequestHolder())
        context.addServlet(ServletHolder(object : HttpServlet() {
            override fun doGet(req: HttpServletRequest, resp: HttpServletResponse) {
                val current = RequestHolder.getCurrentRequest()
                resp.writer.print(current.requestURI + " " + current.getParameter("name"))
            }
        }), "/*")
        // Port 0 lets the system pick a free port, which is read back through server.uri.
        val server = Server(InetSocketAddress("127.0.0.1", 0))
        server.handler = context
        server.start()
        try {
            // Two requests in turn show that each sees its own URI and parameter, not the previous
            // request's.
            for (name in listOf("first", "second")) {
                assertEquals("/$name $name", URL("${server.uri}$name?name=$name").readText())
                assertEquals(listOf(null), afterRequest.poll(10, TimeUnit.SECONDS))
            }
        } finally {
            server.stop()
        }
    }
}
