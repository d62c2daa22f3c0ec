/*
 * A token plus the user's info, which may be absent.
 */
package welvonix.app.kilowatt.model.beans

data class LoginSession(val token: String = "", val user_info: UserInfo? = null) : java.io.Serializable
