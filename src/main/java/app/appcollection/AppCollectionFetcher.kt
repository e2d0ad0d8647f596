package app.appcollection

import co.brimevio.plus.utils.HttpUtils

import app.core.BrimevioPrivacy
import co.brimevio.plus.messaging.UpstreamMessage
import app.task.MoshiProvider
import app.task.BrimevioConfig
import app.util.AppInfoProvider

import io.reactivex.Observable

class AppCollectionFetcher(
    val appInfoProvider: AppInfoProvider,
    val httpUtils: HttpUtils,
    val moshiProvider: MoshiProvider,
    val brimevioPrivacy: BrimevioPrivacy,
    val brimevioConfig: BrimevioConfig
) : ConstantDataSource() {

    override fun observe(): Observable<out UpstreamMessage> {
        // Collection is blocked only when settings are restricted and collectionAllowed is
        // explicitly false. An unset value allows it.
        val isAllowed = if (brimevioPrivacy.settings.isRestricted()) {
            brimevioPrivacy.settings.collectionAllowed.get() ?: true
        } else {
            true
        }
        // Completes with nothing, so the blacklist is not requested.
        if (!isAllowed) return Observable.empty()

        // The config key can override the blacklist URL. A failed request continues with an empty
        // blacklist.
        return httpUtils.request(brimevioConfig.getString("app_collection_black_list_url",
                "https://static.example/d/black_list/system_apps_black_list.json"))
            .onErrorResumeNext(EmptyListOnError.instance)
            .map(BlackListParser(this))
            .map(PackageListMapper.instance)
            .flatMapObservable(ApplicationDetailsMapper(this))
    }
}
