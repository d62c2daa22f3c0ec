package base.lib.app.ad

/** What a page hears of its banner slot (see BannerAdHelper.show); a slot with no ad is closed. */
interface BannerAdListener {
    fun onADClose()

    fun onAdClick()

    fun onAdExpose()
}
