/*
 * A mall good. Only target is nullable, unlike the fields of RecommendGood.
 */
package welvonix.app.kilowatt.model.beans

data class Goods(val title: String = "", val icon: String = "", val price: String = "", val target: String? = null) : java.io.Serializable
