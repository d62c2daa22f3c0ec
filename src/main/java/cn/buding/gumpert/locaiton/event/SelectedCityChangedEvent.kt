/*
 * LiveEventBus event that carries the newly selected city.
 */
package cn.buding.gumpert.locaiton.event

import cn.buding.gumpert.common.model.WeicheCity
import com.jeremyliao.liveeventbus.core.LiveEvent

class SelectedCityChangedEvent(val city: WeicheCity) : LiveEvent
