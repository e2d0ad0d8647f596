package app.task

/**
 * A ConfigFilter decides whether a config param passes.
 */
interface ConfigFilter {

    /**
     * @return a boolean indicating whether the param with the given key is accepted
     */
    fun accept(key: String, param: ConfigParam): Boolean
}
