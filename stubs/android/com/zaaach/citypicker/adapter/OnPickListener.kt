// Stand-in for the CityPicker library (com.zaaach.citypicker): written from this project's callers.
package com.zaaach.citypicker.adapter

import com.zaaach.citypicker.model.City

interface OnPickListener {
    fun onPick(position: Int, data: City)
    fun onLocate()
    fun onCancel()
}
