package app.appcollection

import com.squareup.moshi.Types

import io.reactivex.functions.Function

class BlackListParser(private val fetcher: AppCollectionFetcher) : Function<String, List<String>> {
    override fun apply(t: String): List<String> {
        val type = Types.newParameterizedType(List::class.java, String::class.java)
        val adapter = fetcher.moshiProvider.moshi.adapter<List<String>>(type)
        // Backslashes are doubled before the JSON is parsed
        return adapter.fromJson(t.replace("\\", "\\\\"))!!
    }
}
