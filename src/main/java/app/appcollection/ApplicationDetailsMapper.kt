package app.appcollection

import co.brimevio.plus.dranorio.messages.upstream.ApplicationDetailsMessage
import co.brimevio.plus.messages.common.ApplicationDetail

import io.reactivex.Observable
import io.reactivex.functions.Function

class ApplicationDetailsMapper(private val fetcher: AppCollectionFetcher) : Function<List<Any>, Observable<ApplicationDetailsMessage>> {
    override fun apply(t: List<Any>): Observable<ApplicationDetailsMessage> {
        // Installed packages less those equal to a blacklisted name or matching a blacklisted pattern.
        val apps: List<ApplicationDetail> = fetcher.appInfoProvider.context.packageManager.getInstalledPackages(0)
            .filter { pi -> t.none { it == pi.packageName || (it is Regex && it.matches(pi.packageName)) } }
            .map { fetcher.appInfoProvider.toApplicationDetail(it) }
        return Observable.fromIterable(apps
            .map {
                // Copies each ApplicationDetail field one-to-one into an upstream message.
                ApplicationDetailsMessage(
                    it.packageName,
                    it.versionName,
                    it.installer,
                    it.firstInstallTime,
                    it.lastUpdateTime,
                    it.appName,
                    it.signatures,
                    it.hidden)
            }
            .sortedWith(ApplicationDetailsComparator.instance))
    }
}
