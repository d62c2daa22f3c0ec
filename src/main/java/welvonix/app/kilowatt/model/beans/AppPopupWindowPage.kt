package welvonix.app.kilowatt.model.beans

/** The name is the page parameter of GET /popups. */
enum class AppPopupWindowPage { HOME, PEOPLE, EQUITY }
