/*
 * Makes MainActivity load the mall config again and rebuild the mall page.
 */
package welvonix.app.kilowatt.ui.mall.event

import com.jeremyliao.liveeventbus.core.LiveEvent

class MallEvent : LiveEvent
