package cn.buding.gumpert.locaiton.event

import cn.buding.gumpert.common.model.WeicheCity
import com.jeremyliao.liveeventbus.core.LiveEvent

/** Posted after the user picks a city that CityLookup knows. */
class SelectedCityChangedEvent(val city: WeicheCity) : LiveEvent
