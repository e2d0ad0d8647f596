package app.appcollection

import co.brimevio.plus.dranorio.messages.upstream.ApplicationDetailsMessage
import co.brimevio.plus.messages.common.ApplicationDetail

import io.reactivex.Observable
import io.reactivex.functions.Function

class ApplicationDetailsMapper(private val fetcher: AppCollectionFetcher) : Function<List<Any>, Observable<ApplicationDetailsMessage>> {
    override fun apply(t: List<Any>): Observable<ApplicationDetailsMessage> {
        val apps = ArrayList<ApplicationDetail>()
        return Observable.fromIterable(apps
            .map {
                // Copies each ApplicationDetail field one-to-one into an upstream message.
                ApplicationDetailsMessage(
                    it.appId,
                    it.kernelVersion,
                    it.appName,
                    it.launchDate,
                    it.appVersionName,
                    it.appVersionCode,
                    it.targetAndroidVersion,
                    it.libraries)
            }
            .sortedWith(ApplicationDetailsComparator.instance))
    }
}
