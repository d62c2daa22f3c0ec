package welvonix.app.kilowatt.kwconsts

/** The build flavors; value equals BuildConfig.FLAVOR. */
enum class Flavors(val value: String) {
    BLACKLORD("blacklord"),
    DUODUO("duoduo")
}
