// Stand-in for the ad SDK (cn.buding.core): written from this project's callers.
package cn.buding.core.nebulae.model.bean

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

/** A native express ad; widthDp 0 fills the container's width. */
class NebulaeNativeAd(val title: String, private val widthDp: Int = 0) {
    /** Replaces the container's views with a placeholder showing the title. */
    fun render(container: ViewGroup) {
        val dp = container.resources.displayMetrics.density
        container.removeAllViews()
        container.addView(TextView(container.context).apply {
            text = title
            gravity = Gravity.CENTER
            setTextColor(0xFF333333.toInt())
            setBackgroundColor(0xFFC8E6C9.toInt())
        }, ViewGroup.LayoutParams(if (widthDp > 0) (widthDp * dp).toInt() else ViewGroup.LayoutParams.MATCH_PARENT, (120 * dp).toInt()))
    }
}
