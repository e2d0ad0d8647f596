package app.session.flow

/**
 * An update of the session flow, as its loggers read it.
 */
interface SessionContext {
    val flow: SessionFlow
}
