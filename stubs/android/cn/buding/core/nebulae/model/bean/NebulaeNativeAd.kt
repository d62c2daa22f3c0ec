// Stand-in for the ad SDK (cn.buding.core): written from this project's callers.
package cn.buding.core.nebulae.model.bean

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

/** A native express ad; widthDp 0 fills the container's width. */
class NebulaeNativeAd(val title: String, private val widthDp: Int = 0) {
    /** Replaces the container's views with a placeholder showing the title. */
    fun render(container: ViewGroup) {
        val context = container.context
        val density = context.resources.displayMetrics.density
        val width = if (widthDp > 0) (widthDp * density).toInt() else ViewGroup.LayoutParams.MATCH_PARENT
        container.removeAllViews()
        container.addView(TextView(context).apply {
            text = title
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor("#333333"))
            setBackgroundColor(Color.parseColor("#C8E6C9"))
        }, ViewGroup.LayoutParams(width, (120 * density).toInt()))
    }
}
