// Stand-in for the ad SDK (cn.buding.core): written from this project's callers.
package cn.buding.core.base.provider

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import cn.buding.core.listener.BannerListener
import cn.buding.core.listener.BaseListener
import cn.buding.core.listener.InterstitialListener
import cn.buding.core.nebulae.model.bean.AConfig

/**
 * A provider of one type. A request calls onAdStartRequest at once, then after the config's
 * delayMs (on the main thread) onAdLoaded when the config says load, else onAdFailed.
 * No config means it fails.
 */
class BaseAdProvider(val providerType: String, private val config: AConfig?) : IAdProvider {
    private val handler = Handler(Looper.getMainLooper())
    private var bannerListener: BannerListener? = null
    private var exposed = false

    fun loadBannerAd(listener: BannerListener) {
        bannerListener = listener
        request(listener) { listener.onAdLoaded(providerType) }
    }

    fun loadInterstitialAd(listener: InterstitialListener) = request(listener) { listener.onAdLoaded(providerType) }

    private fun request(listener: BaseListener, loaded: () -> Unit) {
        listener.onAdStartRequest(providerType)
        handler.postDelayed({
            if (config?.load == true) loaded() else listener.onAdFailed(providerType, "no fill: $providerType")
        }, config?.delayMs ?: 0L)
    }

    /**
     * Replaces the container's views with a placeholder "AD <type>"; a click on it is onAdClicked,
     * its close control removes it and calls onAdClose. Calls onAdShow, and onAdExpose on the
     * first show of this provider.
     */
    override fun showBannerAd(container: ViewGroup) {
        val context = container.context
        val density = context.resources.displayMetrics.density
        val ad = FrameLayout(context)
        ad.addView(TextView(context).apply {
            text = "AD $providerType"
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor("#333333"))
            setBackgroundColor(Color.parseColor("#FFE0B2"))
            setOnClickListener { bannerListener?.onAdClicked(providerType) }
        }, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (64 * density).toInt()))
        ad.addView(TextView(context).apply {
            text = "×"
            contentDescription = "close ad"
            setTextColor(Color.parseColor("#333333"))
            setPadding((8 * density).toInt(), 0, (8 * density).toInt(), 0)
            setOnClickListener {
                container.removeView(ad)
                bannerListener?.onAdClose(providerType)
            }
        }, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.TOP))
        container.removeAllViews()
        container.addView(ad, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        bannerListener?.onAdShow(providerType)
        if (!exposed) {
            exposed = true
            bannerListener?.onAdExpose(providerType)
        }
    }

    /** Drops a request still under way. */
    fun destroy() = handler.removeCallbacksAndMessages(null)
}
