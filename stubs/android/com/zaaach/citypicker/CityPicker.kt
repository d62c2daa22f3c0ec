// Stand-in for the CityPicker library (com.zaaach.citypicker): written from this project's callers.
package com.zaaach.citypicker

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.zaaach.citypicker.adapter.OnPickListener
import com.zaaach.citypicker.model.City
import com.zaaach.citypicker.model.LocatedCity

/** Lists the located city (if set), then assets/cities.csv (id,city,province). */
class CityPicker private constructor(private val context: Context, private val fragmentManager: FragmentManager) {
    private var animate = false
    private var located: LocatedCity? = null
    private var pickListener: OnPickListener? = null

    fun enableAnimation(enable: Boolean) = apply { animate = enable }

    fun setLocatedCity(city: LocatedCity?) = apply { located = city }

    fun setOnPickListener(listener: OnPickListener?) = apply { pickListener = listener }

    fun show() = CityPickerDialogFragment().also {
        it.cities = listOfNotNull(located?.takeIf { c -> c.name != null }) + readCities()
        it.animate = animate
        it.listener = pickListener
    }.show(fragmentManager, TAG)

    /**
     * Reads the cities from assets/cities.csv, skipping its header line, unlike the library, which
     * queries the city database it bundles; here a missing or unreadable file gives an empty list.
     */
    private fun readCities(): List<City> = try {
        context.assets.open("cities.csv").bufferedReader().useLines { lines ->
            lines.drop(1).filter { it.isNotBlank() }.map { it.trim().split(',') }
                .map { (code, name, province) -> City(name, province, code) }.toList()
        }
    } catch (e: java.io.IOException) {
        emptyList()
    }

    companion object {
        const val TAG = "CityPicker"

        @JvmStatic
        fun from(activity: FragmentActivity) = CityPicker(activity, activity.supportFragmentManager)

        @JvmStatic
        fun from(fragment: Fragment) = CityPicker(fragment.requireContext(), fragment.childFragmentManager)
    }
}
