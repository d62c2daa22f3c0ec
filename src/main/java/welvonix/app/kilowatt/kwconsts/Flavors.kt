package welvonix.app.kilowatt.kwconsts

/** value equals BuildConfig.FLAVOR. */
enum class Flavors(val value: String) { BLACKLORD("blacklord"), DUODUO("duoduo") }
