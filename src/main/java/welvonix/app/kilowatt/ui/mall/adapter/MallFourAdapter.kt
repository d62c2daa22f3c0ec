/*
 * Mall row of icon-and-title slots on its own item layout.
 */
package welvonix.app.kilowatt.ui.mall.adapter

import welvonix.app.kilowatt.R
import welvonix.app.kilowatt.ui.mine.adapter.IconTitleAdapter

class MallFourAdapter : IconTitleAdapter(R.layout.item_mall_four, R.id.iv_mall_four_icon, R.id.tv_mall_four_title)
