package app.banner

import adsdk.mediation.core.util.ProviderParamBuilder
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import cn.buding.core.nebulae.model.bean.AConfigsGroup
import cn.buding.core.nebulae.model.bean.NebulaeNativeAd
import foundation.sdk.core.tracking.AnalyticsTracker

/** Native express ads for a list, sized to AnalyticsTracker.FeedAdWidth (dp). */
class AdNativeExpressHelper(private val activity: FragmentActivity) {
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Returns at once count ads of the slot's first provider (by priority) that loads, none when
     * every provider fails; each ad goes to onRendered later, on the main thread.
     */
    fun loadAds(positionKey: String, count: Int, onRendered: (NebulaeNativeAd) -> Unit): List<NebulaeNativeAd> {
        val group = AConfigsGroup.of(activity, positionKey)
        val priorities = group.getPriorities()
        while (true) {
            val type = ProviderParamBuilder.build(positionKey, priorities)?.let { BannerAdHelper.providerTypeOf(it) }
                ?: return emptyList()
            val config = group.config(type)
            if (config == null || !config.load) {
                priorities.remove(type)
                continue
            }
            val ads = (1..count).map { NebulaeNativeAd("AD $type $it", AnalyticsTracker.FeedAdWidth.get()) }
            ads.forEach { ad -> handler.postDelayed({ if (!activity.isFinishing) onRendered(ad) }, config.delayMs) }
            return ads
        }
    }
}
