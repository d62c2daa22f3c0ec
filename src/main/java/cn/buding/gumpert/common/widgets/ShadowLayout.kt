package cn.buding.gumpert.common.widgets

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.FrameLayout

/** A card: its children on a white rounded background with a small elevation. */
class ShadowLayout(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    init {
        val density = resources.displayMetrics.density
        background = GradientDrawable().apply {
            setColor(Color.WHITE)
            cornerRadius = 8 * density
        }
        elevation = 2 * density
    }
}
