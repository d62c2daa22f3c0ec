package base.lib.common.core.util.ext.image

import android.widget.ImageView
import app.image.ImageLoaderHolder
import coil.request.ImageRequest
import coil.size.Dimension
import coil.size.Size

/** Loads url into this view through the app's loader; widthPx > 0 decodes at that width. */
fun ImageView.load(url: String, widthPx: Int = 0) {
    val request = ImageRequest.Builder(context).data(url).target(this)
    if (widthPx > 0) request.size(Size(widthPx, Dimension.Undefined))
    ImageLoaderHolder.getImageLoader(context).enqueue(request.build())
}

/** Loads src (a URL or a drawable id) with placeholder and error images. */
fun ImageView.loadImage(src: Any?, placeHolderId: Int, errorHolderId: Int) {
    val request = ImageRequest.Builder(context).data(src)
        .placeholder(placeHolderId).error(errorHolderId).target(this).build()
    ImageLoaderHolder.getImageLoader(context).enqueue(request)
}
