package app.appcollection

import android.app.Application
import androidx.work.Data
import app.dranorio.CollectorExecutor
import co.brimevio.plus.dranorio.messages.upstream.ConstantDataMessage
import co.brimevio.plus.dranorio.sent
import co.brimevio.plus.dranorio.startDranorio
import org.galsarel.aghaejazehwv.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w360dp-h640dp-xhdpi")
class ConstantDataTest {
    @Test
    fun oneMessageWithTheDevicesMakeModelAndScreen() {
        startDranorio()
        CollectorExecutor().perform(Data.Builder().putString(CollectorExecutor.COLLECTABLE_KEY, "constant_data").build()).blockingGet()
        waitFor { sent<ConstantDataMessage>().isNotEmpty() }
        val message = sent<ConstantDataMessage>().single()
        assertEquals(listOf("robolectric", "robolectric", "720x1280"),
            listOf(message.manufacturer, message.model, message.screenSize))
    }
}
