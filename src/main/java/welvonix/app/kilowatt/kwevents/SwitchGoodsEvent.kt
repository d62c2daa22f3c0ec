package welvonix.app.kilowatt.kwevents

import com.jeremyliao.liveeventbus.core.LiveEvent
import welvonix.app.kilowatt.model.beans.GoodsClass

/** A goods class was picked: the home showcase switches to its tab. */
class SwitchGoodsEvent(val bean: GoodsClass) : LiveEvent
