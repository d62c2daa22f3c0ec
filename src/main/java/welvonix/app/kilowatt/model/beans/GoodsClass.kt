package welvonix.app.kilowatt.model.beans

import java.io.Serializable

/** A goods class (a showcase tab): its title, the request param of its goods and its activity card. */
data class GoodsClass(
    val title: String = "",
    val request_param: String = "",
    val class_activity: CommonService? = null
) : Serializable
