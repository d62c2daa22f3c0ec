// Stand-in for the CityPicker library (com.zaaach.citypicker): written from this project's callers.
package com.zaaach.citypicker.model

/** The city found from the device's location; the picker lists it first. */
class LocatedCity(name: String?, province: String?, code: String?) : City(name, province, code)
