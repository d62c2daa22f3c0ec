/*
 * Interstitial callbacks for the mine page. Only a close is acted on, reported to the fragment as
 * a click event with the provider type.
 */
package application.main.core.pages.mine

import cn.buding.core.listener.InterstitialListener
import welvonix.app.kilowatt.ui.mine.MineFragment

class MineInterstitialAdListener(private val fragment: MineFragment) : InterstitialListener {
    override fun onAdLoaded(providerType: String) {}
    override fun onAdExpose(providerType: String) {}
    override fun onAdClose(providerType: String) = fragment.reportCommonClickEvent("插屏广告关闭", providerType)
}
