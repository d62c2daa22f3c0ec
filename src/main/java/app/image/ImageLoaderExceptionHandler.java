/*
 * Coroutine exception handler for the image loader's scope: uncaught coroutine failures are logged
 * at error level through the loader's logger, and are dropped silently when the loader has no
 * logger.
 */
package app.image;

import coil.util.Logger;

import coil.RealImageLoader;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

import org.jetbrains.annotations.NotNull;

public final class ImageLoaderExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
   public final RealImageLoader imageLoader;

   @Override
   public void handleException(@NotNull CoroutineContext context, @NotNull Throwable exception) {
      Logger logger = this.imageLoader.getLogger();
      if (logger != null) {
         logger.log("RealImageLoader", android.util.Log.ERROR, null, exception);
      }

   }

   /**
    * Coroutines find the handler by key, so callers must pass CoroutineExceptionHandler.Key.
    */
   public ImageLoaderExceptionHandler(CoroutineExceptionHandler.Key key, RealImageLoader imageLoader) {
      super(key);
      this.imageLoader = imageLoader;
   }
}
