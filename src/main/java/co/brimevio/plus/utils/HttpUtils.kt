package co.brimevio.plus.utils

import io.reactivex.Single
import n.a.a.init.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

/**
 * Plain HTTP requests of the SDK, on the IO thread.
 */
class HttpUtils {
    private val client = OkHttpClient()

    /**
     * The body of a GET of [url]; an answer other than 2xx fails with an IOException.
     */
    fun request(url: String): Single<String> = Single.fromCallable {
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code()} from $url")
            response.body()!!.string()
        }
    }.subscribeOn(Schedulers.ioThread)
}
