/*
 * Frame layout with a white background rounded to 8 dp and a 2 dp elevation, so the platform draws
 * its shadow from that rounded shape.
 */
package cn.buding.gumpert.common.widgets

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.FrameLayout

class ShadowLayout(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    init {
        val dp = resources.displayMetrics.density
        background = GradientDrawable().apply {
            setColor(Color.WHITE)
            cornerRadius = 8 * dp
        }
        elevation = 2 * dp
    }
}
