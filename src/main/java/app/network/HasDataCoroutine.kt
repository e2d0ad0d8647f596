/*
 * Checks whether the configured reachability host and port accept a TCP connection within 1500 ms.
 * It returns true only if the connect succeeds and the socket then closes cleanly, with the
 * blocking work done on the IO dispatcher.
 */
package app.network

import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import org.galsarel.aghaejazehwv.Settings

object HasDataCoroutine{
    suspend fun hasData(): Boolean {
        var result = false
        coroutineScope {
            // join() makes the caller wait for the IO job, so result is read only after it
            // finishes. Because it runs in GlobalScope, the job is not a child of coroutineScope.
            GlobalScope.launch(Dispatchers.IO) {
                val sock = Socket()
                val socketAddress = InetSocketAddress(Settings.reachabilityHost, Settings.reachabilityPort)
                try {
                    sock.connect(socketAddress, 1500)
                    result = true
                } catch (e: IOException) {
                    e.printStackTrace()
                    result = false
                }
                try {
                    sock.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                    // A failed close overrides a successful connect, so the method reports false.
                    result = false
                }
            }.join()
        }

        return result
    }
}
