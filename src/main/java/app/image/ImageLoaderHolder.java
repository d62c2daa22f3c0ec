/*
 * Holds one process-wide image loader, built lazily on first request. getImageLoader returns the
 * stored loader or creates one, trying a pending factory, then the application context if it acts
 * as a factory, then a default build. The setters either replace the loader or queue a factory for
 * the next build.
 */
package app.image;

import android.content.Context;

import androidx.annotation.VisibleForTesting;

import coil.ImageLoader;
import coil.ImageLoaderFactory;
import coil.request.Disposable;
import coil.request.ImageRequest;
import coil.request.ImageResult;

import kotlin.DeprecationLevel;
import kotlin.ReplaceWith;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ImageLoaderHolder {
   @Nullable
   public static ImageLoader imageLoader;
   @Nullable
   public static ImageLoaderFactory imageLoaderFactory;
   @NotNull
   public static final ImageLoaderHolder INSTANCE;

   @NotNull
   public static final ImageLoader getImageLoader(@NotNull Context context) {
      ImageLoader loader = imageLoader;
      // Lock-free fast path. createImageLoader rechecks under the class lock that the setters take,
      // so concurrent first calls build only once.
      return loader != null ? loader : createImageLoader(context);
   }

   private static final synchronized ImageLoader createImageLoader(final Context context) {
      ImageLoader loader = imageLoader;
      if (loader != null) {
         return loader;
      } else {
         ImageLoaderFactory current = imageLoaderFactory;
         if (current != null) {
            loader = current.newImageLoader();
            // A factory that returns null falls through to the application or default build and is
            // still cleared below.
            if (loader != null) {
               imageLoaderFactory = null;
               imageLoader = loader;
               return loader;
            }
         }

         // The application itself may supply the loader
         ImageLoaderFactory globalFactory = null;
         Context application = context.getApplicationContext();
         if (application instanceof ImageLoaderFactory) {
            globalFactory = (ImageLoaderFactory) (application);
         }

         loader = globalFactory != null ? globalFactory.newImageLoader() : ImageLoaderBuilder.build(context);
         imageLoaderFactory = null;
         imageLoader = loader;
         return loader;
      }
   }

   public static final synchronized void setImageLoader(@NotNull ImageLoader imageLoader) {
      imageLoaderFactory = null;
      ImageLoaderHolder.imageLoader = imageLoader;
   }

   public static final synchronized void setImageLoaderFactory(@NotNull ImageLoaderFactory imageLoaderFactory) {
      ImageLoaderHolder.imageLoaderFactory = imageLoaderFactory;
      // Clearing the loader forces the next getImageLoader call to build from this factory.
      imageLoader = null;
   }

   @VisibleForTesting
   public final synchronized void reset() {
      imageLoader = null;
      imageLoaderFactory = null;
   }

   @kotlin.Deprecated(
      level = DeprecationLevel.ERROR,
      message = "Replace with 'context.imageLoader.enqueue(request)'.",
      replaceWith = @ReplaceWith(
   expression = "request.context.imageLoader.enqueue(request)",
   imports = {"coil.imageLoader"}
)
   )
   @NotNull
   public static final Disposable enqueue(@NotNull ImageRequest request) {
      // Always throws; the error-level deprecation blocks Kotlin callers, and Java callers reach
      // this exception.
      throw new IllegalStateException("Unsupported");
   }

   @kotlin.Deprecated(
      level = DeprecationLevel.ERROR,
      message = "Replace with 'context.imageLoader.execute(request)'.",
      replaceWith = @ReplaceWith(
   expression = "request.context.imageLoader.execute(request)",
   imports = {"coil.imageLoader"}
)
   )
   @Nullable
   public static final Object execute(@NotNull ImageRequest request, @NotNull Continuation<? super ImageResult> continuation) {
      // As with enqueue, the suspending signature appears as a Continuation parameter, but every
      // call throws.
      throw new IllegalStateException("Unsupported");
   }

   static {
      INSTANCE = new ImageLoaderHolder();
   }
}
