// Stand-in for the CityPicker library (com.zaaach.citypicker): written from this project's callers.
package com.zaaach.citypicker.model

open class City(val name: String?, val province: String?, val code: String?)
