package app.appcollection

import io.reactivex.functions.Function

class PackageListMapper private constructor() : Function<List<String>, List<Any>> {
    override fun apply(t: List<String>): List<Any> {
        // Entries starting with '^' are treated as regular expressions
        return t.map { value ->
            if (value.startsWith("^"))
                // An invalid pattern throws here and fails the whole list, not just this entry.
                Regex(value)
            else
                value
        }
    }

    companion object {
        val instance = PackageListMapper()
    }
}
