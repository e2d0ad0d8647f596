/*
 * Builds a constant-data message from device manufacturer, model and screen size and emits it as a
 * one-item stream.
 */
package app.appcollection

import android.os.Build
import co.brimevio.plus.messaging.UpstreamMessage
import app.util.DeviceInfoHelper
import co.brimevio.plus.dranorio.messages.upstream.ConstantDataMessage
import io.reactivex.Observable

internal class DeviceConstantDataSource(private val deviceInfoHelper: DeviceInfoHelper)
    : ConstantDataSource() {

    override fun observe(): Observable<UpstreamMessage> {
        // The message is built when observe() is called, not when the stream is subscribed to.
        return Observable.just(getConstantData())
    }

    fun getConstantData(): ConstantDataMessage {

        return ConstantDataMessage(
                Build.MANUFACTURER,
                Build.MODEL,
                "${deviceInfoHelper.screenSize().x}x${deviceInfoHelper.screenSize().y}"
        )
    }

}
