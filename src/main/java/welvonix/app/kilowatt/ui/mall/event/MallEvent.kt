package welvonix.app.kilowatt.ui.mall.event

import com.jeremyliao.liveeventbus.core.LiveEvent

/** Posted on the mall tab's pull-to-refresh: the mall page is loaded again. */
class MallEvent : LiveEvent
