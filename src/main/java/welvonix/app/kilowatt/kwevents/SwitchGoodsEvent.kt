/*
 * Bus event that carries a single GoodsClass to its observers.
 */
package welvonix.app.kilowatt.kwevents

import com.jeremyliao.liveeventbus.core.LiveEvent
import welvonix.app.kilowatt.model.beans.GoodsClass

class SwitchGoodsEvent(val bean: GoodsClass) : LiveEvent
