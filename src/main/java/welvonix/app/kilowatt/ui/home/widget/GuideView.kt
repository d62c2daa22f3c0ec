/*
 * Overlay that steps through highlight images one at a time, each sized and placed exactly over
 * its target view. A tap moves to the next step. Steps whose view is unmeasured or not shown are
 * skipped, and going past the last step hides the overlay.
 */
package welvonix.app.kilowatt.ui.home.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

/** The first-use guide: each highlight image over its view on a dim layer, the next on a tap. */
class GuideView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val highlight = ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_XY }
    private var steps: List<Pair<View, Int>> = emptyList()
    private var step = 0

    init {
        setBackgroundColor(Color.parseColor("#99000000"))
        addView(highlight, LayoutParams(0, 0))
        setOnClickListener { showStep(step + 1) }
    }

    fun setHighLightView(views: MutableMap<View, Int>) {
        // The map's iteration order sets the step order, so callers control the sequence by
        // passing an ordered map.
        steps = views.toList()
        visibility = View.VISIBLE
        // Posted so the first step runs after layout, when the positions in the window are final.
        post { showStep(0) }
    }

    private fun showStep(index: Int) {
        step = index
        val (view, drawable) = steps.getOrNull(index) ?: return run { visibility = View.GONE }
        if (view.width == 0 || view.height == 0 || !view.isShown) return showStep(index + 1)
        val target = IntArray(2).also { view.getLocationInWindow(it) }
        val self = IntArray(2).also { getLocationInWindow(it) }
        highlight.setImageResource(drawable)
        highlight.layoutParams = LayoutParams(view.width, view.height).apply {
            // Offsets are relative to this overlay: a target at window x 300 with the overlay at x
            // 0 gets a leftMargin of 300.
            leftMargin = target[0] - self[0]
            topMargin = target[1] - self[1]
        }
    }
}
