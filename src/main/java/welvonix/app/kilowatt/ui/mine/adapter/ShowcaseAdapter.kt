package welvonix.app.kilowatt.ui.mine.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.lib.common.core.util.ext.image.load
import cn.buding.core.nebulae.model.bean.NebulaeNativeAd
import cn.buding.gumpert.advertisment.model.bean.DataType
import cn.buding.gumpert.advertisment.model.bean.ObviTroDataWrapper
import welvonix.app.kilowatt.R
import welvonix.app.kilowatt.model.beans.RecommendGood

/**
 * The recommended goods of the mine page with native ads between them, for a 2-column grid:
 * a good takes one cell, an ad the whole row.
 *
 * Paging: [getPageIndex] is the page to load next. It starts at 1, moves on by one each time
 * [appendData] adds a list holding at least one good, and [reset] sets it back to 1.
 */
class ShowcaseAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun interface OnGoodClickListener {
        fun onGoodClick(item: RecommendGood, position: Int)
    }

    private val items = mutableListOf<ObviTroDataWrapper>()
    private var pageIndex = 1
    private var goodClickListener: OnGoodClickListener? = null

    fun getPageIndex(): Int = pageIndex

    fun reset() {
        pageIndex = 1
        items.clear()
        notifyDataSetChanged()
    }

    fun appendData(list: List<ObviTroDataWrapper>) {
        if (list.any { it.type == DataType.DATA }) {
            pageIndex++
        }
        items.addAll(list)
        // A full change makes the list measure again: it sits in a scroll view with a fixed size.
        notifyDataSetChanged()
    }

    fun setOnGoodClickListener(listener: OnGoodClickListener) {
        goodClickListener = listener
    }

    /** Shows [ad] again once it has rendered, wherever it sits in the list (if at all). */
    fun updateNativeAd(ad: NebulaeNativeAd) {
        val position = items.indexOfFirst { it.ad === ad }
        if (position >= 0) {
            notifyItemChanged(position)
        }
    }

    fun createSpanSizeLookup(): GridLayoutManager.SpanSizeLookup =
        object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int =
                if (items[position].type == DataType.OBVITRO) SPAN_COUNT else 1
        }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].type.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == DataType.OBVITRO.ordinal) {
            AdHolder(inflater.inflate(R.layout.item_mine_showcase_ad, parent, false))
        } else {
            GoodHolder(inflater.inflate(R.layout.item_mine_showcase_good, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder) {
            is GoodHolder -> {
                val good = item.data ?: return
                holder.image.load(good.icon)
                holder.title.text = good.title
                holder.price.text = holder.itemView.context.getString(R.string.mine_good_price, good.price)
                holder.itemView.setOnClickListener {
                    val at = holder.bindingAdapterPosition
                    if (at != RecyclerView.NO_POSITION) {
                        goodClickListener?.onGoodClick(good, at)
                    }
                }
            }
            is AdHolder -> {
                holder.container.removeAllViews()
                item.ad?.render(holder.container)
            }
        }
    }

    private class GoodHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.iv_good_image)
        val title: TextView = view.findViewById(R.id.tv_good_title)
        val price: TextView = view.findViewById(R.id.tv_good_price)
    }

    private class AdHolder(view: View) : RecyclerView.ViewHolder(view) {
        val container: FrameLayout = view.findViewById(R.id.fl_ad_container)
    }

    private companion object {
        const val SPAN_COUNT = 2
    }
}
