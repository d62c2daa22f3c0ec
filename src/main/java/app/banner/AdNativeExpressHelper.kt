/*
 * Picks one provider for a slot and creates count native ad objects labelled with its type. They
 * are returned at once, and each is handed to onRendered on the main thread after that provider
 * config's delay.
 */
package app.banner

import adsdk.mediation.core.util.ProviderParamBuilder
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import cn.buding.core.nebulae.model.bean.AConfigsGroup
import cn.buding.core.nebulae.model.bean.NebulaeNativeAd
import foundation.sdk.core.tracking.AnalyticsTracker

class AdNativeExpressHelper(private val activity: FragmentActivity) {
    private val handler = Handler(Looper.getMainLooper())

    /** The ads of the first provider that loads, at once; each goes to onRendered later. */
    fun loadAds(positionKey: String, count: Int, onRendered: (NebulaeNativeAd) -> Unit): List<NebulaeNativeAd> {
        val group = AConfigsGroup.of(activity, positionKey)
        val priorities = group.getPriorities()
        // Each pass asks for a provider from the remaining priorities. A type whose config is
        // missing or not set to load is removed, and the loop tries again. A null build ends the
        // loop with an empty list.
        while (true) {
            val type = ProviderParamBuilder.build(positionKey, priorities)?.let { BannerAdHelper.providerTypeOf(it) }
                ?: return emptyList()
            val config = group.config(type)
            if (config?.load != true) {
                priorities.remove(type)
                continue
            }
            val ads = (1..count).map { NebulaeNativeAd("AD $type $it", AnalyticsTracker.FeedAdWidth.get()) }
            ads.forEach { handler.postDelayed({ if (!activity.isFinishing) onRendered(it) }, config.delayMs) }
            return ads
        }
    }
}
