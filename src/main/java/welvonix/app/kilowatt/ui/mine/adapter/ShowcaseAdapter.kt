/*
 * Grid adapter for the mine showcase that mixes recommended goods with native ads, both held in
 * ObviTroDataWrapper rows. The DataType ordinal serves as the view type, which picks both the
 * layout and the span. Rows only grow through appendData until reset, and updateNativeAd refreshes
 * the row of an ad that renders late.
 */
package welvonix.app.kilowatt.ui.mine.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.*
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.lib.common.core.util.ext.image.load
import cn.buding.core.nebulae.model.bean.NebulaeNativeAd
import cn.buding.gumpert.advertisment.model.bean.DataType
import cn.buding.gumpert.advertisment.model.bean.ObviTroDataWrapper
import welvonix.app.kilowatt.R
import welvonix.app.kilowatt.model.beans.RecommendGood

/** Goods and ads in a 2-column grid (an ad takes the row); [getPageIndex] moves on per page holding a good. */
class ShowcaseAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    fun interface OnGoodClickListener {
        fun onGoodClick(item: RecommendGood, position: Int)
    }

    private val items = mutableListOf<ObviTroDataWrapper>()
    /**
     * Next page to request; a batch that holds only ads leaves it unchanged.
     */
    private var pageIndex = 1
    private var goodClickListener: OnGoodClickListener? = null

    fun getPageIndex() = pageIndex

    /**
     * Call before reloading from page 1, or new pages are appended after the old rows.
     */
    fun reset() {
        pageIndex = 1
        items.clear()
        notifyDataSetChanged()
    }

    fun appendData(list: List<ObviTroDataWrapper>) {
        // Example: a batch of 10 goods and 1 ad moves the page from 1 to 2; a batch with only an
        // ad keeps it at 1.
        if (list.any { it.type == DataType.DATA }) pageIndex++
        items.addAll(list)
        // A full change makes the list, sized inside a scroll view, measure again.
        notifyDataSetChanged()
    }

    fun setOnGoodClickListener(listener: OnGoodClickListener) {
        goodClickListener = listener
    }

    fun updateNativeAd(ad: NebulaeNativeAd) {
        // Matched by reference, so only the row holding this exact ad instance refreshes; an
        // unknown ad is ignored.
        val position = items.indexOfFirst { it.ad === ad }
        if (position >= 0) notifyItemChanged(position)
    }

    fun createSpanSizeLookup() = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int) = if (items[position].type == DataType.OBVITRO) 2 else 1
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].type.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(
            if (viewType == DataType.OBVITRO.ordinal) R.layout.item_mine_showcase_ad else R.layout.item_mine_showcase_good,
            parent, false
        )
    ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val view = holder.itemView
        if (item.type == DataType.OBVITRO) {
            val container = view.findViewById<FrameLayout>(R.id.fl_ad_container)
            // Clearing first stops a recycled container from stacking an old ad view under the new
            // one.
            container.removeAllViews()
            item.ad?.render(container)
            return
        }
        // A data row with no good keeps its recycled contents and its old click listener.
        val good = item.data ?: return
        view.findViewById<ImageView>(R.id.iv_good_image).load(good.icon)
        view.findViewById<TextView>(R.id.tv_good_title).text = good.title
        view.findViewById<TextView>(R.id.tv_good_price).text = view.context.getString(R.string.mine_good_price, good.price)
        view.setOnClickListener {
            // Read at click time, since a position captured at bind time goes stale after inserts
            // or removals.
            val at = holder.bindingAdapterPosition
            if (at != RecyclerView.NO_POSITION) goodClickListener?.onGoodClick(good, at)
        }
    }
}
