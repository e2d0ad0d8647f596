/*
 * Names each kind of scheduled data collection with its id, default interval and data source, and
 * reads its interval from config. The id is what a collection task carries to find its kind again.
 * With no config value, app_list's interval is its one-day default, 86,400,000 ms.
 */
package app.dranorio

import app.appcollection.AppCollectionFetcher
import app.appcollection.ConstantDataSource
import app.appcollection.DeviceConstantDataSource
import app.component.BrimevioComponent
import app.task.BrimevioConfig
import app.util.TimeSpan
import app.util.days
import app.util.milliseconds

/**
 * Data collected on a schedule, and where it comes from.
 */
sealed class Collectable(val id: String, val defaultInterval: TimeSpan) {
    abstract fun source(core: BrimevioComponent): ConstantDataSource

    object AppList : Collectable("app_list", 1L.days) {
        override fun source(core: BrimevioComponent): ConstantDataSource = AppCollectionFetcher(core.getAppInfoProvider(),
            core.getHttpUtils(), core.getMoshiProvider(), core.getBrimevioPrivacy(), core.getBrimevioConfig())
    }

    object ConstantData : Collectable("constant_data", 7L.days) {
        override fun source(core: BrimevioComponent): ConstantDataSource = DeviceConstantDataSource(core.getDeviceInfo())
    }

    companion object {
        /**
         * A new kind must be listed here as well, or scheduleAll and the executor's lookup by id
         * will not see it.
         */
        val all = listOf(AppList, ConstantData)
    }
}

/**
 * How often [collectable] is collected: the config key "<id>_collection_interval" in milliseconds.
 */
fun collectionInterval(config: BrimevioConfig, collectable: Collectable): TimeSpan =
    config.getLong("${collectable.id}_collection_interval", collectable.defaultInterval.toMillis()).milliseconds
