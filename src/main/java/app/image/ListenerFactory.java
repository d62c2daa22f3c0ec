/*
 * Event-listener factory that hands the same listener to every image request, so that listener
 * sees all requests, possibly concurrently.
 */
package app.image;

import coil.EventListener;
import coil.request.ImageRequest;

import org.jetbrains.annotations.NotNull;

public final class ListenerFactory implements EventListener.Factory {
  public final EventListener listener;

  @Override
  @NotNull
  public final EventListener create(@NotNull ImageRequest request) {
    return this.listener;
  }

  public ListenerFactory(EventListener listener) {
    this.listener = listener;
  }
}
