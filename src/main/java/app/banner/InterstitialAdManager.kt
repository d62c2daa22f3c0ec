/*
 * Shows an interstitial by trying providers one at a time. request asks ProviderParamBuilder for a
 * type from the remaining priorities and loads it; on failure it removes that type and calls
 * itself again with the same map. A successful load opens a plain dialog with a label and a close
 * button. When no type is produced, the listener gets onAdFailedAll with the slot id.
 */
package app.banner

import adsdk.mediation.core.util.ProviderParamBuilder
import android.app.Dialog
import android.graphics.Color
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import cn.buding.core.base.provider.BaseAdProvider
import cn.buding.core.listener.InterstitialListener
import cn.buding.core.nebulae.model.bean.AConfigsGroup

object InterstitialAdManager {
    fun show(activity: FragmentActivity, positionKey: String, listener: InterstitialListener) {
        val group = AConfigsGroup.of(activity, positionKey)
        request(activity, group, group.getPriorities(), listener)
    }

    private fun request(activity: FragmentActivity, group: AConfigsGroup, priorities: LinkedHashMap<String, Int>,
                        listener: InterstitialListener) {
        val type = ProviderParamBuilder.build(group.slotId, priorities)?.let { BannerAdHelper.providerTypeOf(it) }
            ?: return listener.onAdFailedAll("no ad for ${group.slotId}")
        BaseAdProvider(type, group.config(type)).loadInterstitialAd(object : InterstitialListener {
            override fun onAdStartRequest(providerType: String) = listener.onAdStartRequest(providerType)
            // The failure is reported first; then that type is dropped and the next request is
            // made with what is left.
            override fun onAdFailed(providerType: String, errMsg: String?) {
                listener.onAdFailed(providerType, errMsg)
                priorities.remove(providerType)
                request(activity, group, priorities, listener)
            }
            override fun onAdLoaded(providerType: String) {
                // If the activity is finishing or destroyed, the loaded ad is neither shown nor
                // reported to the listener.
                if (!activity.isFinishing && !activity.isDestroyed) showDialog(activity, providerType, listener)
            }
            override fun onAdClose(providerType: String) {}
            override fun onAdExpose(providerType: String) {}
        })
    }

    private fun showDialog(activity: FragmentActivity, type: String, listener: InterstitialListener) {
        // Sizes are in dp, multiplied by the screen density: the 280 by 320 dp label is 840 by 960
        // px at density 3.
        val dp = activity.resources.displayMetrics.density
        val dialog = Dialog(activity)
        dialog.setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setBackgroundColor(Color.WHITE)
            addView(TextView(activity).apply {
                text = "AD $type"
                gravity = Gravity.CENTER
                setTextColor(0xFF333333.toInt())
                setBackgroundColor(0xFFBBDEFB.toInt())
            }, (280 * dp).toInt(), (320 * dp).toInt())
            addView(Button(activity).apply {
                text = "关闭"
                setOnClickListener { dialog.dismiss() }
            })
        })
        // onAdLoaded, the dialog showing and onAdExpose happen in that order. onAdClose comes from
        // any dismissal, by the button or otherwise.
        dialog.setOnDismissListener { listener.onAdClose(type) }
        listener.onAdLoaded(type)
        dialog.show()
        listener.onAdExpose(type)
    }
}
