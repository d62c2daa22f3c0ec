/*
 * Mine service slots on the shared icon-and-title item layout.
 */
package welvonix.app.kilowatt.ui.mine.adapter

import welvonix.app.kilowatt.R

class MineServicesAdapter : IconTitleAdapter(R.layout.item_mine_icon_title, R.id.iv_item_icon, R.id.tv_item_title)
