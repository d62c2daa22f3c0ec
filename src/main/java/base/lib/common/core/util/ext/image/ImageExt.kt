/*
 * Loads images into an ImageView through the app-wide Coil loader from ImageLoaderHolder, with the
 * view as the request target.
 */
package base.lib.common.core.util.ext.image

import android.widget.ImageView
import app.image.ImageLoaderHolder
import coil.request.ImageRequest
import coil.size.Dimension
import coil.size.Size

private fun ImageView.enqueue(b: ImageRequest.Builder) = ImageLoaderHolder.getImageLoader(context).enqueue(b.target(this).build())

fun ImageView.load(url: String, widthPx: Int = 0) {
    val request = ImageRequest.Builder(context).data(url)
    // A positive width fixes only the decoded width and leaves height undefined; 0 or less keeps
    // the default sizing.
    if (widthPx > 0) request.size(Size(widthPx, Dimension.Undefined))
    enqueue(request)
}

fun ImageView.loadImage(src: Any?, placeHolderId: Int, errorHolderId: Int) {
    enqueue(ImageRequest.Builder(context).data(src).placeholder(placeHolderId).error(errorHolderId))
}
