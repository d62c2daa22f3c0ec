/*
 * Connects one banner provider's callbacks to the shared waterfall state held on a BannerAdHelper,
 * and passes events on to an optional caller listener. That helper state includes the
 * loaded-provider map, the pending provider config map, the current provider type, the finished
 * flag and the params string. When the current provider loads, its banner is shown, the helper is
 * marked finished and the caller is told. When a provider fails, it is dropped from the priorities
 * and a new current provider is chosen, which is shown if it has already loaded. Most load and
 * fail paths end in loadProvider, passing 1 while providers remain and 0 once none do.
 */
package app.banner;

import android.view.ViewGroup;

import cn.buding.core.base.provider.BaseAdProvider;
import cn.buding.core.base.provider.IAdProvider;
import cn.buding.core.helper.BaseHelper;
import cn.buding.core.listener.BannerListener;
import cn.buding.core.listener.BaseListener;
import cn.buding.core.nebulae.model.bean.AConfigsGroup;

import adsdk.mediation.core.util.ProviderParamBuilder;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BannerProviderListener
  implements BannerListener
{
  /**
   * The caller's listener may be null, so every forward is null-checked.
   */
  public final BannerListener listener;
  public final BannerAdHelper config;
  /**
   * Only a load whose type equals this value stores adProvider in the helper's loadSuccess map.
   */
  public final String primaryProvider;
  public final BaseAdProvider adProvider;
  public final ViewGroup container;
  /**
   * This map is mutable: onAdFailedAll clears it when nothing has loaded.
   */
  public final LinkedHashMap<String, Integer> providerPriorities;
  /**
   * Combined with the remaining priorities to build the helper's params when a new provider is
   * chosen.
   */
  public final String slotId;
  
  public BannerProviderListener(BannerListener listener, BannerAdHelper config, String primaryProvider, BaseAdProvider adProvider, ViewGroup container, LinkedHashMap<String, Integer> providerPriorities, String slotId) {
    this.listener = listener;
    this.config = config;
    this.primaryProvider = primaryProvider;
    this.adProvider = adProvider;
    this.container = container;
    this.providerPriorities = providerPriorities;
    this.slotId = slotId;
  }
  
  @Override
  public void onAdLoaded(@NotNull String providerType) {
    // Once the helper is destroyed, late load callbacks are ignored and loadProvider is not
    // called.
    if (this.config.isDestroyed()) {
      return;
    }
    // A loaded provider that isn't current is kept here, so onAdFailed and onAdFailedAll can show
    // it later without reloading.
    if (Intrinsics.areEqual(this.primaryProvider, providerType)) {
      Map loadSuccess = BannerAdHelper.getLoadSuccess(this.config);
      loadSuccess.put(providerType, this.adProvider);
    }
    LinkedHashMap providerConfigs = BannerAdHelper.getProviderConfigsGroup(this.config);
    // The loaded type is removed from the pending config map before that same map is passed to
    // loadProvider below.
    providerConfigs.remove(providerType);
    // Only the currently selected provider is shown on load. Other loads just stay in loadSuccess.
    if (providerType.equals(BannerAdHelper.getCurrentProviderType(this.config))) {
      // If another path already set the finished flag, this returns before showing, and
      // loadProvider below is skipped too.
      if (BannerAdHelper.isFinished(this.config)) {
        return;
      }
      // The timer is cancelled and the finished flag set before the banner is shown and the caller
      // is told.
      this.config.cancelTimer();
      BannerAdHelper.setFinished(this.config, true);
      this.adProvider.showBannerAd(this.container);
      BannerListener bannerListener = this.listener;
      if (bannerListener != null) {
        bannerListener.onAdLoaded(providerType);
      }
    }
    BannerAdHelper helper = this.config;
    String adId = BannerAdHelper.getAdId(helper);
    AConfigsGroup configsGroup = BannerAdHelper.getConfigsGroup(this.config);
    String currentProvider = BannerAdHelper.getCurrentProviderType(this.config);
    LinkedHashMap<String, Integer> priorities = this.providerPriorities;
    LinkedHashMap providerConfigsGroup = BannerAdHelper.getProviderConfigsGroup(this.config);
    // Reached for every loaded provider unless the helper is destroyed or already finished for the
    // current type.
    helper.loadProvider(adId, 1, configsGroup, currentProvider, priorities, providerConfigsGroup);
  }
  
  @Override
  public void onAdClicked(@NotNull String providerType) {
    BannerListener bannerListener = this.listener;
    if (bannerListener != null) {
      bannerListener.onAdClicked(providerType);
    }
    BannerAdHelper helper = this.config;
    AConfigsGroup configsGroup = BannerAdHelper.getConfigsGroup(helper);
    // The click is reported under the helper's current provider type, not the providerType
    // argument. The other event reports below do the same.
    helper.reportEvent(configsGroup, BannerAdHelper.getCurrentProviderType(this.config), BaseHelper.AdEvent.INSTANCE.getClick(), null);
  }
  
  @Override
  public void onAdLeftApplication(@NotNull String providerType) {
    // Runs the interface's default body for this callback before reporting the event.
    BannerListener.DefaultImpls.onAdLeftApplication(this, providerType);
    BannerAdHelper helper = this.config;
    AConfigsGroup configsGroup = BannerAdHelper.getConfigsGroup(helper);
    helper.reportEvent(configsGroup, BannerAdHelper.getCurrentProviderType(this.config), BaseHelper.AdEvent.INSTANCE.getLeftApplication(), null);
  }
  
  @Override
  public void onAdDislike(@NotNull String providerType) {
    BannerListener.DefaultImpls.onAdDislike(this, providerType);
    BannerAdHelper helper = this.config;
    AConfigsGroup configsGroup = BannerAdHelper.getConfigsGroup(helper);
    helper.reportEvent(configsGroup, BannerAdHelper.getCurrentProviderType(this.config), BaseHelper.AdEvent.INSTANCE.getDislike(), null);
  }
  
  @Override
  public void onAdFailedAll(@Nullable String errMsg) {
    // Pending configs are cleared first, so loadProvider on either branch receives an empty config
    // map.
    LinkedHashMap providerConfigs = BannerAdHelper.getProviderConfigsGroup(this.config);
    providerConfigs.clear();
    Map loadSuccess = BannerAdHelper.getLoadSuccess(this.config);
    // If any provider has already loaded, one of them is shown instead of reporting failure.
    if (!loadSuccess.isEmpty()) {
      // Fall back to one of the providers that have already loaded
      BannerAdHelper helper = this.config;
      LinkedHashMap<String, Integer> priorities = this.providerPriorities;
      LinkedHashMap loadedMap = BannerAdHelper.getLoadSuccess(helper);
      Set loadedTypes = loadedMap.keySet();
      // Priorities are narrowed using the list of loaded provider types. The result feeds both the
      // params and the final loadProvider.
      LinkedHashMap<String, Integer> remaining = helper.filterProviders(priorities, CollectionsKt.toList(loadedTypes));
      BannerAdHelper target = this.config;
      String next = ProviderParamBuilder.INSTANCE.build(this.slotId, remaining);
      // A null params result is stored as an empty string. The current provider type is read again
      // afterwards to look up the loaded provider.
      BannerAdHelper.setParams(target, next == null ? "" : next);
      LinkedHashMap loaded = BannerAdHelper.getLoadSuccess(this.config);
      IAdProvider provider = (BaseAdProvider) loaded.get(BannerAdHelper.getCurrentProviderType(this.config));
      // If no loaded provider matches the current type, nothing is shown, but expose and
      // onAdLoaded are still sent when not finished.
      if (provider != null) {
        provider.showBannerAd(this.container);
      }
      if (BannerAdHelper.isFinished(this.config)) {
        return;
      }
      BannerAdHelper.setFinished(this.config, true);
      // Calls this class's own onAdExpose, which both forwards the event to the caller and reports
      // it.
      onAdExpose(BannerAdHelper.getCurrentProviderType(this.config));
      BannerListener bannerListener = this.listener;
      if (bannerListener != null) {
        bannerListener.onAdLoaded(BannerAdHelper.getCurrentProviderType(this.config));
      }
      BannerAdHelper loader = this.config;
      String adId = BannerAdHelper.getAdId(loader);
      AConfigsGroup configsGroup = BannerAdHelper.getConfigsGroup(this.config);
      String currentProvider = BannerAdHelper.getCurrentProviderType(this.config);
      LinkedHashMap providerConfigsGroup = BannerAdHelper.getProviderConfigsGroup(this.config);
      loader.loadProvider(adId, 1, configsGroup, currentProvider, remaining, providerConfigsGroup);
    } else {
      // When nothing has loaded, the priority map from the constructor is emptied and passed to
      // loadProvider with 0, and then the caller receives onAdFailedAll.
      this.providerPriorities.clear();
      BannerAdHelper helper = this.config;
      String adId = BannerAdHelper.getAdId(helper);
      AConfigsGroup configsGroup = BannerAdHelper.getConfigsGroup(this.config);
      String currentProvider = BannerAdHelper.getCurrentProviderType(this.config);
      LinkedHashMap<String, Integer> priorities = this.providerPriorities;
      LinkedHashMap providerConfigsGroup = BannerAdHelper.getProviderConfigsGroup(this.config);
      helper.loadProvider(adId, 0, configsGroup, currentProvider, priorities, providerConfigsGroup);
      BaseListener baseListener = this.listener;
      if (baseListener != null) {
        baseListener.onAdFailedAll(errMsg);
      }
    }
  }
  
  @Override
  public void onAdRenderFail(@NotNull String providerType) {
    BannerListener.DefaultImpls.onAdRenderFail(this, providerType);
    BannerAdHelper helper = this.config;
    AConfigsGroup configsGroup = BannerAdHelper.getConfigsGroup(helper);
    helper.reportEvent(configsGroup, BannerAdHelper.getCurrentProviderType(this.config), BaseHelper.AdEvent.INSTANCE.getRenderFail(), null);
  }
  
  @Override
  public void onAdStartRequest(@NotNull String providerType) {
    // A forward only, with no event reported.
    BaseListener baseListener = this.listener;
    if (baseListener != null) {
      baseListener.onAdStartRequest(providerType);
    }
  }
  
  @Override
  public void onAdRenderSuccess(@NotNull String providerType) {
    BannerListener.DefaultImpls.onAdRenderSuccess(this, providerType);
    BannerAdHelper helper = this.config;
    AConfigsGroup configsGroup = BannerAdHelper.getConfigsGroup(helper);
    helper.reportEvent(configsGroup, BannerAdHelper.getCurrentProviderType(this.config), BaseHelper.AdEvent.INSTANCE.getRenderSuccess(), null);
  }
  
  @Override
  public void onAdExpose(@NotNull String providerType) {
    BannerListener bannerListener = this.listener;
    if (bannerListener != null) {
      bannerListener.onAdExpose(providerType);
    }
    BannerAdHelper helper = this.config;
    AConfigsGroup configsGroup = BannerAdHelper.getConfigsGroup(helper);
    helper.reportEvent(configsGroup, BannerAdHelper.getCurrentProviderType(this.config), BaseHelper.AdEvent.INSTANCE.getExpose(), null);
  }
  
  @Override
  public void onAdClose(@NotNull String providerType) {
    // A forward only, with no event reported.
    BannerListener bannerListener = this.listener;
    if (bannerListener != null) {
      bannerListener.onAdClose(providerType);
    }
  }
  
  @Override
  public void onAdShow(@NotNull String providerType) {
    BannerListener.DefaultImpls.onAdShow(this, providerType);
    BannerAdHelper helper = this.config;
    AConfigsGroup configsGroup = BannerAdHelper.getConfigsGroup(helper);
    helper.reportEvent(configsGroup, BannerAdHelper.getCurrentProviderType(this.config), BaseHelper.AdEvent.INSTANCE.getShow(), null);
  }
  
  @Override
  public void onAdFailed(@NotNull String providerType, @Nullable String errMsg) {
    // Failures after destroy are dropped before the caller sees them.
    if (this.config.isDestroyed()) {
      return;
    }
    BaseListener baseListener = this.listener;
    if (baseListener != null) {
      baseListener.onAdFailed(providerType, errMsg);
    }
    LinkedHashMap providerConfigs = BannerAdHelper.getProviderConfigsGroup(this.config);
    providerConfigs.remove(this.primaryProvider);
    // Returns the priorities left after removing the failed type. For example, with A and B where
    // A fails, only B remains.
    LinkedHashMap<String, Integer> remaining = this.config.removeProvider(this.providerPriorities, providerType);
    // With no providers left, the caller's onAdFailedAll is called directly. This class's own
    // onAdFailedAll, with its loaded-provider fallback, is not run from here.
    if (remaining.size() == 0) {
      this.config.cancelTimer();
      BannerAdHelper helper = this.config;
      String adId = BannerAdHelper.getAdId(helper);
      AConfigsGroup configsGroup = BannerAdHelper.getConfigsGroup(this.config);
      String currentProvider = BannerAdHelper.getCurrentProviderType(this.config);
      LinkedHashMap providerConfigsGroup = BannerAdHelper.getProviderConfigsGroup(this.config);
      helper.loadProvider(adId, 0, configsGroup, currentProvider, remaining, providerConfigsGroup);
      BaseListener failListener = this.listener;
      if (failListener != null) {
        failListener.onAdFailedAll(errMsg);
      }
      return;
    }
    // The failed provider was the selected one: pick another and show it if it has already loaded
    if (Intrinsics.areEqual(BannerAdHelper.getCurrentProviderType(this.config), providerType)) {
      BannerAdHelper target = this.config;
      String next = ProviderParamBuilder.INSTANCE.build(this.slotId, remaining);
      BannerAdHelper.setParams(target, next == null ? "" : next);
      LinkedHashMap loadSuccess = BannerAdHelper.getLoadSuccess(this.config);
      // In the A-then-B example, B becomes current. If B already loaded, it is shown at once;
      // otherwise nothing is shown here.
      if (loadSuccess.get(BannerAdHelper.getCurrentProviderType(this.config)) != null) {
        LinkedHashMap loaded = BannerAdHelper.getLoadSuccess(this.config);
        IAdProvider provider = (BaseAdProvider) loaded.get(BannerAdHelper.getCurrentProviderType(this.config));
        if (provider != null) {
          provider.showBannerAd(this.container);
        }
        // Expose is reported before the finished check, while onAdLoaded reaches the caller only
        // if the finished flag is not yet set.
        this.config.cancelTimer();
        onAdExpose(BannerAdHelper.getCurrentProviderType(this.config));
        if (BannerAdHelper.isFinished(this.config)) {
          return;
        }
        BannerAdHelper.setFinished(this.config, true);
        BannerListener bannerListener = this.listener;
        if (bannerListener != null) {
          bannerListener.onAdLoaded(BannerAdHelper.getCurrentProviderType(this.config));
        }
      }
    }
    BannerAdHelper helper = this.config;
    String adId = BannerAdHelper.getAdId(helper);
    AConfigsGroup configsGroup = BannerAdHelper.getConfigsGroup(this.config);
    String currentProvider = BannerAdHelper.getCurrentProviderType(this.config);
    LinkedHashMap providerConfigsGroup = BannerAdHelper.getProviderConfigsGroup(this.config);
    // Continues the waterfall with the remaining priorities whether or not a replacement was
    // shown.
    helper.loadProvider(adId, 1, configsGroup, currentProvider, remaining, providerConfigsGroup);
  }
}
