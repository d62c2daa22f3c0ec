package welvonix.app.kilowatt.model.beans

/** The pages that show server popups; the name is the page parameter of GET /popups. */
enum class AppPopupWindowPage { HOME, PEOPLE, EQUITY }
