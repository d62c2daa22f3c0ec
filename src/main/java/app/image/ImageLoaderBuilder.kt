/*
 * Builds a Coil ImageLoader whose event listener factory wraps an ImageEventListener.
 */
package app.image

import android.content.Context
import coil.ImageLoader

object ImageLoaderBuilder {
    @JvmStatic
    fun build(context: Context) =
        ImageLoader.Builder(context).eventListenerFactory(ListenerFactory(ImageEventListener())).build()
}
