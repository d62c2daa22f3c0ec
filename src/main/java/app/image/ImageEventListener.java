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

import image.decode.DecodeResult;
import image.request.ErrorResult;
import image.request.Options;
import image.request.SuccessResult;
import image.size.Size;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ImageEventListener implements EventListener {
  @Override
  @WorkerThread
  public void a(@NotNull ImageRequest request, @NotNull Decoder decoder, @NotNull Options options, @Nullable DecodeResult result) {
    EventListener.DefaultImpls.a(this, request, decoder, options, result);
  }

  @Override
  @MainThread
  public void b(@NotNull ImageRequest request, @NotNull Object data) {
    EventListener.DefaultImpls.a(this, request, data);
  }

  @Override
  @MainThread
  public void c(@NotNull ImageRequest request, @NotNull Object data) {
    EventListener.DefaultImpls.c(this, request, data);
  }

  @Override
  @WorkerThread
  public void a(@NotNull ImageRequest request, @NotNull Decoder decoder, @NotNull Options options) {
    EventListener.DefaultImpls.a(this, request, decoder, options);
  }

  @Override
  @MainThread
  public void b(@NotNull ImageRequest request) {
    EventListener.DefaultImpls.b(this, request);
  }

  @Override
  @MainThread
  public void c(@NotNull ImageRequest request) {
    EventListener.DefaultImpls.c(this, request);
  }

  @Override
  @WorkerThread
  public void a(@NotNull ImageRequest request, @NotNull Fetcher fetcher, @NotNull Options options, @Nullable FetchResult result) {
    EventListener.DefaultImpls.a(this, request, fetcher, options, result);
  }

  @Override
  @WorkerThread
  public void b(@NotNull ImageRequest request, @NotNull Bitmap bitmap) {
    EventListener.DefaultImpls.a(this, request, bitmap);
  }

  @Override
  @WorkerThread
  public void a(@NotNull ImageRequest request, @NotNull Fetcher fetcher, @NotNull Options options) {
    EventListener.DefaultImpls.a(this, request, fetcher, options);
  }

  @Override
  @MainThread
  public void b(@NotNull ImageRequest request, @NotNull Transition transition) {
    EventListener.DefaultImpls.a(this, request, transition);
  }

  @Override
  @MainThread
  public void a(@NotNull ImageRequest request, @Nullable String value) {
    EventListener.DefaultImpls.a(this, request, value);
  }

  @Override
  @MainThread
  public void a(@NotNull ImageRequest request, @NotNull Object data) {
    EventListener.DefaultImpls.b(this, request, data);
  }

  @Override
  @MainThread
  public void a(@NotNull ImageRequest request) {
    EventListener.DefaultImpls.a(this, request);
  }

  @Override
  @MainThread
  public void a(@NotNull ImageRequest request, @NotNull ErrorResult error) {
    EventListener.DefaultImpls.a(this, request, error);
  }

  @Override
  @MainThread
  public void a(@NotNull ImageRequest request, @NotNull SuccessResult success) {
    EventListener.DefaultImpls.a(this, request, success);
  }

  @Override
  @MainThread
  public void a(@NotNull ImageRequest request, @NotNull Size size) {
    EventListener.DefaultImpls.a(this, request, size);
  }

  @Override
  @WorkerThread
  public void a(@NotNull ImageRequest request, @NotNull Bitmap bitmap) {
    EventListener.DefaultImpls.b(this, request, bitmap);
  }

  @Override
  @MainThread
  public void a(@NotNull ImageRequest request, @NotNull Transition transition) {
    EventListener.DefaultImpls.b(this, request, transition);
  }
}
