/*
 * Implements every image-loader event hook by forwarding to the interface's default
 * implementation, so the class adds no behavior of its own. The hooks come in start/end pairs
 * around each stage of a request (size resolving, mapping, keying, fetching, decoding,
 * transforming, transitioning), plus the terminal success, error and cancel callbacks.
 */
package app.image;

import android.graphics.Bitmap;

import androidx.annotation.MainThread;
import androidx.annotation.WorkerThread;

import coil.EventListener;
import coil.decode.Decoder;
import coil.fetch.FetchResult;
import coil.fetch.Fetcher;
import coil.request.ImageRequest;
import coil.transition.Transition;

import coil.decode.DecodeResult;
import coil.request.ErrorResult;
import coil.request.Options;
import coil.request.SuccessResult;
import coil.size.Size;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Written in Java, so each Kotlin interface method must be implemented explicitly; DefaultImpls
 * holds the bodies Kotlin would otherwise supply.
 */
public final class ImageEventListener implements EventListener {
  @Override
  @WorkerThread
  public void decodeEnd(@NotNull ImageRequest request, @NotNull Decoder decoder, @NotNull Options options, @Nullable DecodeResult result) {
    // Hooks marked @WorkerThread, such as this one, run off the main thread, so code added here
    // must not touch views.
    EventListener.DefaultImpls.decodeEnd(this, request, decoder, options, result);
  }

  @Override
  @MainThread
  public void mapStart(@NotNull ImageRequest request, @NotNull Object data) {
    // Hooks marked @MainThread, like this one, run on the UI thread, where added work blocks it.
    EventListener.DefaultImpls.mapStart(this, request, data);
  }

  @Override
  @MainThread
  public void mapEnd(@NotNull ImageRequest request, @NotNull Object data) {
    EventListener.DefaultImpls.mapEnd(this, request, data);
  }

  @Override
  @WorkerThread
  public void decodeStart(@NotNull ImageRequest request, @NotNull Decoder decoder, @NotNull Options options) {
    EventListener.DefaultImpls.decodeStart(this, request, decoder, options);
  }

  @Override
  @MainThread
  public void onStart(@NotNull ImageRequest request) {
    EventListener.DefaultImpls.onStart(this, request);
  }

  @Override
  @MainThread
  public void resolveSizeStart(@NotNull ImageRequest request) {
    EventListener.DefaultImpls.resolveSizeStart(this, request);
  }

  @Override
  @WorkerThread
  public void fetchEnd(@NotNull ImageRequest request, @NotNull Fetcher fetcher, @NotNull Options options, @Nullable FetchResult result) {
    // The result is nullable in the signature, so any added body must handle a fetch with no
    // result.
    EventListener.DefaultImpls.fetchEnd(this, request, fetcher, options, result);
  }

  @Override
  @WorkerThread
  public void transformStart(@NotNull ImageRequest request, @NotNull Bitmap bitmap) {
    // Receives the bitmap before transformations run; transformEnd receives the transformed one.
    EventListener.DefaultImpls.transformStart(this, request, bitmap);
  }

  @Override
  @WorkerThread
  public void fetchStart(@NotNull ImageRequest request, @NotNull Fetcher fetcher, @NotNull Options options) {
    EventListener.DefaultImpls.fetchStart(this, request, fetcher, options);
  }

  @Override
  @MainThread
  public void transitionStart(@NotNull ImageRequest request, @NotNull Transition transition) {
    EventListener.DefaultImpls.transitionStart(this, request, transition);
  }

  @Override
  @MainThread
  public void keyEnd(@NotNull ImageRequest request, @Nullable String value) {
    // The value is the computed cache key and may be null.
    EventListener.DefaultImpls.keyEnd(this, request, value);
  }

  @Override
  @MainThread
  public void keyStart(@NotNull ImageRequest request, @NotNull Object data) {
    EventListener.DefaultImpls.keyStart(this, request, data);
  }

  @Override
  @MainThread
  public void onCancel(@NotNull ImageRequest request) {
    // One of the terminal hooks, alongside onError and onSuccess.
    EventListener.DefaultImpls.onCancel(this, request);
  }

  @Override
  @MainThread
  public void onError(@NotNull ImageRequest request, @NotNull ErrorResult error) {
    // The error carries the request's failure; this forwarding neither logs nor rethrows it.
    EventListener.DefaultImpls.onError(this, request, error);
  }

  @Override
  @MainThread
  public void onSuccess(@NotNull ImageRequest request, @NotNull SuccessResult success) {
    EventListener.DefaultImpls.onSuccess(this, request, success);
  }

  @Override
  @MainThread
  public void resolveSizeEnd(@NotNull ImageRequest request, @NotNull Size size) {
    EventListener.DefaultImpls.resolveSizeEnd(this, request, size);
  }

  @Override
  @WorkerThread
  public void transformEnd(@NotNull ImageRequest request, @NotNull Bitmap bitmap) {
    EventListener.DefaultImpls.transformEnd(this, request, bitmap);
  }

  @Override
  @MainThread
  public void transitionEnd(@NotNull ImageRequest request, @NotNull Transition transition) {
    EventListener.DefaultImpls.transitionEnd(this, request, transition);
  }
}
