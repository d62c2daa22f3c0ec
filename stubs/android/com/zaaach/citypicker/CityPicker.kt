// Stand-in for the CityPicker library (com.zaaach.citypicker): written from this project's callers.
package com.zaaach.citypicker

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.zaaach.citypicker.adapter.OnPickListener
import com.zaaach.citypicker.model.City
import com.zaaach.citypicker.model.LocatedCity

/**
 * Builds and shows the city picker dialog on the host's FragmentManager. It lists the located city
 * (when set) and then the cities of the host app's assets/cities.csv (id,city,province), if present.
 */
class CityPicker private constructor(private val context: Context, private val fragmentManager: FragmentManager) {
    private var animate = false
    private var located: LocatedCity? = null
    private var pickListener: OnPickListener? = null

    fun enableAnimation(enable: Boolean): CityPicker = apply { animate = enable }

    fun setLocatedCity(city: LocatedCity?): CityPicker = apply { located = city }

    fun setOnPickListener(listener: OnPickListener?): CityPicker = apply { pickListener = listener }

    fun show() {
        val dialog = CityPickerDialogFragment()
        dialog.cities = listOfNotNull(located?.takeIf { it.name != null }) + readCities()
        dialog.animate = animate
        dialog.listener = pickListener
        dialog.show(fragmentManager, TAG)
    }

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
