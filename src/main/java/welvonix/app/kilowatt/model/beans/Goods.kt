package welvonix.app.kilowatt.model.beans

import java.io.Serializable

/** A good of the mall goods list. */
data class Goods(
    val title: String = "",
    val icon: String = "",
    val price: String = "",
    val target: String? = null
) : Serializable
