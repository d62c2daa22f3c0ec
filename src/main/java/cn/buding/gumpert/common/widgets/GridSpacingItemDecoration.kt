/*
 * Gives grid items even spacing by splitting spacingPx between neighbouring columns, using the
 * column taken from the adapter position.
 */
package cn.buding.gumpert.common.widgets

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration(private val spanCount: Int, private val spacingPx: Int, private val includeEdge: Boolean) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val column = position % spanCount
        val s = spacingPx
        if (includeEdge) {
            // With spanCount 3 and spacing 30, lefts are 30, 20, 10 and rights are 10, 20, 30, so
            // every gap and edge is 30.
            outRect.left = s - column * s / spanCount
            outRect.right = (column + 1) * s / spanCount
            if (position < spanCount) outRect.top = s
            outRect.bottom = s
        } else {
            // Outer sides get 0 here: lefts 0, 10, 20 and rights 20, 10, 0. Only rows after the
            // first get a top.
            outRect.left = column * s / spanCount
            outRect.right = s - (column + 1) * s / spanCount
            if (position >= spanCount) outRect.top = s
        }
    }
}
