// Stand-in for the ad SDK (cn.buding.core): written from this project's callers.
package cn.buding.core.base.provider

import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.TextView
import base.lib.app.kit.dimen.dpToPx
import cn.buding.core.listener.BannerListener
import cn.buding.core.listener.BaseListener
import cn.buding.core.listener.InterstitialListener
import cn.buding.core.nebulae.model.bean.AConfig

/** A request: onAdStartRequest, then after delayMs onAdLoaded if the config says load, else onAdFailed. A banner is widthDp wide (0: the container's width). */
class BaseAdProvider(val providerType: String, private val config: AConfig?, private val widthDp: Int = 0) : IAdProvider {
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

    /** Shows a placeholder "AD <type>" (click: onAdClicked; "×": removed, onAdClose); onAdShow, onAdExpose once. */
    override fun showBannerAd(container: ViewGroup) {
        val context = container.context
        val dp = context.resources.displayMetrics.density
        val ad = FrameLayout(context)
        fun text(s: String) = TextView(context).apply { text = s; setTextColor(0xFF333333.toInt()) }
        ad.addView(text("AD $providerType").apply {
            gravity = Gravity.CENTER
            setBackgroundColor(0xFFFFE0B2.toInt())
            setOnClickListener { bannerListener?.onAdClicked(providerType) }
        }, FrameLayout.LayoutParams(MATCH_PARENT, (64 * dp).toInt()))
        ad.addView(text("×").apply {
            contentDescription = "close ad"
            setPadding((8 * dp).toInt(), 0, (8 * dp).toInt(), 0)
            setOnClickListener {
                container.removeView(ad)
                bannerListener?.onAdClose(providerType)
            }
        }, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.END or Gravity.TOP))
        container.removeAllViews()
        container.addView(ad, ViewGroup.LayoutParams(if (widthDp > 0) context.dpToPx(widthDp) else MATCH_PARENT, WRAP_CONTENT))
        bannerListener?.onAdShow(providerType)
        if (!exposed) {
            exposed = true
            bannerListener?.onAdExpose(providerType)
        }
    }

    /** Drops a request still under way. */
    fun destroy() = handler.removeCallbacksAndMessages(null)
}
