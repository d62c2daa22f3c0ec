/*
 * Paints a title strip above every item of a RecyclerView. getItemOffsets reserves titleHeight
 * pixels over each child, and onDraw fills that gap with the page background and draws the text
 * returned by the provider set through setGroupTitleProvider, keyed by adapter position. Paints
 * and sizes are read once from resources at construction.
 */
package welvonix.app.kilowatt.ui.privilege.adapter

import android.content.Context
import android.graphics.*
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import welvonix.app.kilowatt.R

/** Draws each group's title above it. */
class PrivilegeGroupTitleDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val res = context.resources
    private val titleHeight = res.getDimensionPixelSize(R.dimen.privilege_group_title_height)
    private val titlePadding = res.getDimension(R.dimen.privilege_group_title_padding)
    private val backgroundPaint = Paint().apply { color = ContextCompat.getColor(context, R.color.privilege_page_bg) }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.privilege_text)
        textSize = res.getDimension(R.dimen.privilege_group_title_text)
        isFakeBoldText = true
    }
    /**
     * Called once per visible child on every draw, with that child's adapter position.
     */
    private var groupTitleProvider: (Int) -> String = { "" }

    fun setGroupTitleProvider(provider: (Int) -> String) {
        groupTitleProvider = provider
    }

    /**
     * Every item gets the same top offset, so the gap lines up with the strip onDraw paints.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) =
        outRect.set(0, titleHeight, 0, 0)

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // The strip's left and right edges respect the list's horizontal padding.
        val left = parent.paddingLeft.toFloat()
        val right = (parent.width - parent.paddingRight).toFloat()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            // Children that are being removed have no adapter position and get no title.
            if (position == RecyclerView.NO_POSITION) continue
            // Adding translationY keeps the strip attached to the child while it is animated.
            val bottom = child.top + child.translationY
            val top = bottom - titleHeight
            c.drawRect(left, top, right, bottom, backgroundPaint)
            // Centres the text vertically in the strip: with top 0, bottom 40, ascent -12 and
            // descent 4, the baseline is (0 + 40 + 12 - 4) / 2 = 24, so the glyphs span 12 to 28
            // around the middle at 20.
            val baseline = (top + bottom - textPaint.ascent() - textPaint.descent()) / 2
            c.drawText(groupTitleProvider(position), left + titlePadding, baseline, textPaint)
        }
    }
}
