package app

import org.galsarel.aghaejazehwv.R

/** The view ids the Java and helper classes look views up by. */
object ViewIds {
    @JvmField val webView = R.id.webView
    @JvmField val logoutIV = R.id.logoutIV
    @JvmField val userNameET = R.id.userNameET
    @JvmField val passwordET = R.id.passwordET
}
