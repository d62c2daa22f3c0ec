/*
 * Runs one banner load at a time for a slot. load resets the per-load state, starts a timeout on
 * the main thread and calls loadProvider, which creates a provider and a BannerProviderListener
 * for each type in the slot's priorities. Every listener gets this helper and the same priorities
 * map, and the companion accessors expose the private load state outside the class. loadProvider
 * with flag 0, or destroy, destroys all providers and cancels the timer; the next load starts
 * again from reset state.
 */
package app.banner

import adsdk.mediation.core.util.ProviderParamBuilder
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.obvitro.ObviTroConfig
import base.lib.app.ad.BannerAdListener
import cn.buding.core.base.provider.BaseAdProvider
import cn.buding.core.helper.BaseHelper
import cn.buding.core.listener.BannerListener
import cn.buding.core.nebulae.model.bean.AConfig
import cn.buding.core.nebulae.model.bean.AConfigsGroup
import foundation.sdk.core.tracking.AnalyticsTracker
import welvonix.app.kilowatt.kwconsts.obvitro.ObviTroPositions

/** Requests all providers of a slot at once; after its timeoutMs onAdFailedAll falls back to a loaded one. */
open class BannerAdHelper : BaseHelper() {
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Runs once per load unless cancelled. It reports only while neither destroyed nor finished,
     * names the slot key, and goes only to the first listener created.
     */
    private val timeout = Runnable { if (!destroyed && !finished) timeoutListener?.onAdFailedAll("timeout: $adId") }
    private var loadSuccess = LinkedHashMap<String, BaseAdProvider>()
    private var providerConfigsGroup = LinkedHashMap<String, AConfig?>()
    /**
     * Providers requested and still live. Only stop clears it, so within one load a type is never
     * requested twice.
     */
    private val providers = LinkedHashMap<String, BaseAdProvider>()
    private var params = ""
    private var finished = false
    private var destroyed = false
    private var adId = ""
    private var configsGroup: AConfigsGroup? = null
    private var listener: BannerListener? = null
    private var container: ViewGroup? = null
    private var timeoutListener: BannerProviderListener? = null

    /**
     * Maps banner callbacks onto BannerAdListener. A close and a failure of all providers both
     * become onADClose, and a load is not reported.
     */
    fun show(activity: FragmentActivity, container: ViewGroup?, positionKey: String, listener: BannerAdListener) =
        load(activity, container, positionKey, object : BannerListener {
            override fun onAdLoaded(providerType: String) {}
            override fun onAdClicked(providerType: String) = listener.onAdClick()
            override fun onAdExpose(providerType: String) = listener.onAdExpose()
            override fun onAdClose(providerType: String) = listener.onADClose()
            override fun onAdFailedAll(errMsg: String?) = listener.onADClose()
        })

    fun loadBanner(activity: FragmentActivity, container: ViewGroup?, listener: BannerListener) =
        load(activity, container, ObviTroConfig.getPositionKey(ObviTroPositions.MINE_BANNER), listener)

    private fun load(activity: FragmentActivity, container: ViewGroup?, positionKey: String, listener: BannerListener) {
        // Stopping first destroys the previous load's providers and timer, so they cannot report
        // into the state reset below.
        stop()
        destroyed = false
        finished = false
        loadSuccess = LinkedHashMap()
        providerConfigsGroup = LinkedHashMap()
        timeoutListener = null
        adId = positionKey
        this.container = container
        this.listener = listener
        val group = AConfigsGroup.of(activity, positionKey)
        configsGroup = group
        val priorities = group.getPriorities()
        params = ProviderParamBuilder.build(adId, priorities) ?: ""
        // No priorities ends the load at once: finished is set, no timer starts, and the listener
        // hears onAdFailedAll.
        if (priorities.isEmpty()) {
            finished = true
            return listener.onAdFailedAll("no provider for $positionKey")
        }
        handler.postDelayed(timeout, group.timeoutMs)
        loadProvider(adId, 1, group, getCurrentProviderType(this), priorities, providerConfigsGroup)
    }

    fun cancelTimer() = handler.removeCallbacks(timeout)

    /** flag 1: requests the providers not requested yet, currentType first; flag 0: ends the load. */
    fun loadProvider(adId: String, flag: Int, group: AConfigsGroup?, currentType: String,
                     priorities: LinkedHashMap<String, Int>, providerConfigsGroup: LinkedHashMap<String, AConfig?>) {
        if (destroyed) return
        if (flag == 0) {
            stop()
            providerConfigsGroup.clear()
            finished = true
            return
        }
        // sortedBy on a Boolean puts false first and is stable, so currentType leads and the rest
        // keep their order. Keys [a, b, c] with currentType b give b, a, c.
        for (type in priorities.keys.sortedBy { it != currentType }) {
            if (type in providers) continue
            val config = group!!.config(type)
            val provider = BaseAdProvider(type, config, AnalyticsTracker.AdWidth.get())
            providers[type] = provider
            providerConfigsGroup[type] = config
            val l = BannerProviderListener(listener, this, type, provider, container, priorities, adId)
            // Only the first listener created since load cleared timeoutListener receives the
            // timeout.
            if (timeoutListener == null) timeoutListener = l
            provider.loadBannerAd(l)
        }
    }

    /**
     * Returns a new map in priorities order, holding only the keys found in types. {a=1, b=2, c=3}
     * with [c, a] gives {a=1, c=3}.
     */
    fun filterProviders(priorities: LinkedHashMap<String, Int>, types: List<String>) =
        priorities.filterTo(LinkedHashMap()) { it.key in types }

    /** Changes priorities itself (shared with the listeners). */
    fun removeProvider(priorities: LinkedHashMap<String, Int>, type: String) = priorities.apply { remove(type) }

    fun isDestroyed() = destroyed

    /**
     * destroyed is set before stop, so no later loadProvider call or timeout acts until the next
     * load.
     */
    fun destroy() {
        destroyed = true
        stop()
    }

    private fun stop() {
        cancelTimer()
        providers.values.forEach { it.destroy() }
        providers.clear()
    }

    companion object {
        @JvmStatic fun getLoadSuccess(h: BannerAdHelper) = h.loadSuccess
        @JvmStatic fun getProviderConfigsGroup(h: BannerAdHelper) = h.providerConfigsGroup
        @JvmStatic fun getCurrentProviderType(h: BannerAdHelper) = providerTypeOf(h.params)
        @JvmStatic fun isFinished(h: BannerAdHelper) = h.finished
        @JvmStatic fun setFinished(h: BannerAdHelper, finished: Boolean) { h.finished = finished }
        @JvmStatic fun getAdId(h: BannerAdHelper) = h.adId
        @JvmStatic fun getConfigsGroup(h: BannerAdHelper) = h.configsGroup
        @JvmStatic fun setParams(h: BannerAdHelper, params: String) { h.params = params }

        /**
         * Takes the first &-separated field that starts with provider=.
         * "slot=9&provider=x&provider=y" gives "x", and no such field gives an empty string.
         */
        @JvmStatic fun providerTypeOf(params: String) =
            params.split('&').firstOrNull { it.startsWith("provider=") }?.removePrefix("provider=") ?: ""
    }
}
