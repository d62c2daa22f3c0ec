package base.lib.app.ad

/** A slot with no ad is closed. */
interface BannerAdListener {
    fun onADClose()
    fun onAdClick()
    fun onAdExpose()
}
