/*
 * Top mall row of icon-and-title slots, bound by IconTitleAdapter.
 */
package welvonix.app.kilowatt.ui.mall.adapter

import welvonix.app.kilowatt.R
import welvonix.app.kilowatt.ui.mine.adapter.IconTitleAdapter

class MallTopAdapter : IconTitleAdapter(R.layout.item_mall_top, R.id.iv_mall_top_icon, R.id.tv_mall_top_title)
