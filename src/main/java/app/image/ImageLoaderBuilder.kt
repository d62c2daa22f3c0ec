package app.image

import android.content.Context
import coil.ImageLoader

/** Builds the app's coil loader; every request reports to the one ImageEventListener. */
object ImageLoaderBuilder {
    @JvmStatic
    fun build(context: Context): ImageLoader =
        ImageLoader.Builder(context).eventListenerFactory(ListenerFactory(ImageEventListener())).build()
}
