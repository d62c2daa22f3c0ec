package welvonix.app.kilowatt.model.beans

import java.io.Serializable

/** A recommended good on the mine page. */
data class RecommendGood(
    val title: String = "",
    val icon: String = "",
    val price: String = "",
    val target: String = ""
) : Serializable
