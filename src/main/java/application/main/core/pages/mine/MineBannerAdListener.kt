/*
 * Shows or hides the mine page's banner frame as banner callbacks arrive. The frame is looked up
 * on every call, so nothing happens once the fragment has no view.
 */
package application.main.core.pages.mine

import android.widget.FrameLayout
import base.lib.common.core.util.ext.hide
import base.lib.common.core.util.ext.show
import cn.buding.core.listener.BannerListener
import welvonix.app.kilowatt.R
import welvonix.app.kilowatt.ui.mine.MineFragment

class MineBannerAdListener(private val fragment: MineFragment) : BannerListener {
    private fun banner(): FrameLayout? = fragment.view?.findViewById(R.id.fl_banner)

    override fun onAdLoaded(providerType: String) { banner()?.show() }
    override fun onAdClicked(providerType: String) = fragment.reportCommonClickEvent("横幅广告", providerType)
    override fun onAdExpose(providerType: String) {}
    /**
     * On close the frame's child views are removed before it is hidden; a failure only hides it.
     */
    override fun onAdClose(providerType: String) {
        banner()?.run {
            removeAllViews()
            hide()
        }
    }
    override fun onAdFailedAll(errMsg: String?) { banner()?.hide() }
}
