/*
 * Reads the cities CSV from assets once, on the first find, into a map keyed by city name.
 */
package app.core.lib.common.util.lookup

import cn.buding.gumpert.common.base.BaseApplication
import cn.buding.gumpert.common.model.WeicheCity

/** assets/cities.csv: id,city,province */
object CityLookup {
    /**
     * Header and blank lines are skipped, and a repeated city name keeps its last row. A row with
     * under three fields or a non-numeric id throws.
     */
    private val cities by lazy {
        BaseApplication.application.assets.open("cities.csv").bufferedReader().useLines { lines ->
            lines.drop(1).filter { it.isNotBlank() }.map { it.trim().split(',') }
                .associate { (id, city, province) -> city to WeicheCity(id.toInt(), city, province) }
        }
    }

    /** A trailing "市" (geocoder: "北京市") is ignored. */
    fun find(cityName: String?): WeicheCity? = cityName?.let { cities[it] ?: cities[it.removeSuffix("市")] }
}
