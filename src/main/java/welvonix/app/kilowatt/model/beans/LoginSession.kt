package welvonix.app.kilowatt.model.beans

import java.io.Serializable

/** The answer of POST /login: the session token and its user. */
data class LoginSession(val token: String = "", val user_info: UserInfo? = null) : Serializable
