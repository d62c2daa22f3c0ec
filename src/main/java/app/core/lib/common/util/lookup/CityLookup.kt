package app.core.lib.common.util.lookup

import cn.buding.gumpert.common.base.BaseApplication
import cn.buding.gumpert.common.model.WeicheCity

/** Finds cities by name in the app's city data, assets/cities.csv (id,city,province), read once. */
object CityLookup {
    private val cities: Map<String, WeicheCity> by lazy {
        BaseApplication.application.assets.open("cities.csv").bufferedReader().useLines { lines ->
            lines.drop(1).filter { it.isNotBlank() }.map { it.trim().split(',') }
                .associate { (id, city, province) -> city to WeicheCity(id.toInt(), city, province) }
        }
    }

    /** Null for an unknown name. A trailing "市" (as in geocoder localities, "北京市") is ignored. */
    fun find(cityName: String?): WeicheCity? =
        if (cityName == null) null else cities[cityName] ?: cities[cityName.removeSuffix("市")]
}
