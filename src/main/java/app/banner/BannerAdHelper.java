package app.banner;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import app.obvitro.ObviTroConfig;
import base.lib.app.ad.BannerAdListener;
import cn.buding.core.base.provider.BaseAdProvider;
import cn.buding.core.helper.BaseHelper;
import cn.buding.core.listener.BannerListener;
import cn.buding.core.nebulae.model.bean.AConfig;
import cn.buding.core.nebulae.model.bean.AConfigsGroup;

import adsdk.mediation.core.util.ProviderParamBuilder;
import welvonix.app.kilowatt.kwconsts.obvitro.ObviTroPositions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads one banner slot: every provider of the slot's configuration is requested at once, each
 * with its own BannerProviderListener, which shows the current provider (the one of highest
 * priority still in the running) once it loads. A timer ends a load that takes longer than the
 * slot's timeoutMs through onAdFailedAll, which falls back to a provider that has loaded.
 */
public class BannerAdHelper extends BaseHelper {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = this::onTimeout;
    /** Providers that loaded, by type. */
    private LinkedHashMap<String, BaseAdProvider> loadSuccess = new LinkedHashMap<>();
    /** Providers requested and not answered yet, by type. */
    private LinkedHashMap<String, AConfig> providerConfigsGroup = new LinkedHashMap<>();
    /** Every provider requested by this load, by type. */
    private final LinkedHashMap<String, BaseAdProvider> providers = new LinkedHashMap<>();
    private String params = "";
    private boolean finished;
    private boolean destroyed;
    private String adId = "";
    private AConfigsGroup configsGroup;
    private BannerListener listener;
    private ViewGroup container;
    /** The listener the timer ends the load through. */
    private BannerProviderListener timeoutListener;

    public static LinkedHashMap<String, BaseAdProvider> getLoadSuccess(BannerAdHelper helper) {
        return helper.loadSuccess;
    }

    public static LinkedHashMap<String, AConfig> getProviderConfigsGroup(BannerAdHelper helper) {
        return helper.providerConfigsGroup;
    }

    /** The provider named by the params; "" when none is. */
    public static String getCurrentProviderType(BannerAdHelper helper) {
        return providerTypeOf(helper.params);
    }

    public static boolean isFinished(BannerAdHelper helper) {
        return helper.finished;
    }

    public static void setFinished(BannerAdHelper helper, boolean finished) {
        helper.finished = finished;
    }

    public static String getAdId(BannerAdHelper helper) {
        return helper.adId;
    }

    public static AConfigsGroup getConfigsGroup(BannerAdHelper helper) {
        return helper.configsGroup;
    }

    public static void setParams(BannerAdHelper helper, String params) {
        helper.params = params;
    }

    /** The provider type in params built by ProviderParamBuilder; "" when there is none. */
    public static String providerTypeOf(String params) {
        for (String part : params.split("&")) {
            if (part.startsWith("provider=")) {
                return part.substring("provider=".length());
            }
        }
        return "";
    }

    /** Loads the slot of positionKey into container, telling listener of close, click and exposure. */
    public void show(FragmentActivity activity, ViewGroup container, String positionKey, BannerAdListener listener) {
        load(activity, container, positionKey, new ListenerAdapter(listener));
    }

    /** Loads the mine banner slot into container. */
    public void loadBanner(FragmentActivity activity, ViewGroup container, BannerListener listener) {
        load(activity, container, ObviTroConfig.INSTANCE.getPositionKey(ObviTroPositions.MINE_BANNER), listener);
    }

    private void load(FragmentActivity activity, ViewGroup container, String positionKey, BannerListener listener) {
        // a new load drops what an earlier one still has under way
        stop();
        destroyed = false;
        finished = false;
        loadSuccess = new LinkedHashMap<>();
        providerConfigsGroup = new LinkedHashMap<>();
        timeoutListener = null;
        this.adId = positionKey;
        this.container = container;
        this.listener = listener;
        configsGroup = AConfigsGroup.of(activity, positionKey);
        LinkedHashMap<String, Integer> priorities = configsGroup.getPriorities();
        String built = ProviderParamBuilder.INSTANCE.build(adId, priorities);
        params = built == null ? "" : built;
        if (priorities.isEmpty()) {
            finished = true;
            listener.onAdFailedAll("no provider for " + positionKey);
            return;
        }
        handler.postDelayed(timeout, configsGroup.getTimeoutMs());
        loadProvider(adId, 1, configsGroup, getCurrentProviderType(this), priorities, providerConfigsGroup);
    }

    private void onTimeout() {
        if (!destroyed && !finished && timeoutListener != null) {
            timeoutListener.onAdFailedAll("timeout: " + adId);
        }
    }

    public void cancelTimer() {
        handler.removeCallbacks(timeout);
    }

    /**
     * flag 1: requests every provider in priorities not requested yet (currentType first), each
     * kept pending in providerConfigsGroup until it answers. flag 0: nothing is left, the load ends
     * and answers still under way are dropped.
     */
    public void loadProvider(String adId, int flag, AConfigsGroup group, String currentType,
                             LinkedHashMap<String, Integer> priorities, LinkedHashMap<String, AConfig> providerConfigsGroup) {
        if (destroyed) {
            return;
        }
        if (flag == 0) {
            stop();
            providerConfigsGroup.clear();
            finished = true;
            return;
        }
        List<String> types = new ArrayList<>();
        if (priorities.containsKey(currentType)) {
            types.add(currentType);
        }
        for (String type : priorities.keySet()) {
            if (!type.equals(currentType)) {
                types.add(type);
            }
        }
        for (String type : types) {
            if (providers.containsKey(type)) {
                continue;
            }
            AConfig config = group.config(type);
            BaseAdProvider provider = new BaseAdProvider(type, config);
            providers.put(type, provider);
            providerConfigsGroup.put(type, config);
            BannerProviderListener providerListener =
                    new BannerProviderListener(listener, this, type, provider, container, priorities, adId);
            if (timeoutListener == null) {
                timeoutListener = providerListener;
            }
            provider.loadBannerAd(providerListener);
        }
    }

    /** A new map of the priorities of the given types only. */
    public LinkedHashMap<String, Integer> filterProviders(LinkedHashMap<String, Integer> priorities, List<String> types) {
        LinkedHashMap<String, Integer> kept = new LinkedHashMap<>();
        for (Map.Entry<String, Integer> entry : priorities.entrySet()) {
            if (types.contains(entry.getKey())) {
                kept.put(entry.getKey(), entry.getValue());
            }
        }
        return kept;
    }

    /** Removes type from priorities itself (shared with the listeners) and returns it. */
    public LinkedHashMap<String, Integer> removeProvider(LinkedHashMap<String, Integer> priorities, String type) {
        priorities.remove(type);
        return priorities;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /** Stops the load; later answers of its providers are dropped. Safe on a helper that never loaded. */
    public void destroy() {
        destroyed = true;
        stop();
    }

    private void stop() {
        cancelTimer();
        for (BaseAdProvider provider : providers.values()) {
            provider.destroy();
        }
        providers.clear();
    }

    /** Passes close, click and exposure on to a BannerAdListener. */
    private static final class ListenerAdapter implements BannerListener {
        private final BannerAdListener listener;

        ListenerAdapter(BannerAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void onAdLoaded(String providerType) {
        }

        @Override
        public void onAdClicked(String providerType) {
            listener.onAdClick();
        }

        @Override
        public void onAdExpose(String providerType) {
            listener.onAdExpose();
        }

        @Override
        public void onAdClose(String providerType) {
            listener.onADClose();
        }

        @Override
        public void onAdLeftApplication(String providerType) {
        }

        @Override
        public void onAdDislike(String providerType) {
        }

        @Override
        public void onAdRenderFail(String providerType) {
        }

        @Override
        public void onAdRenderSuccess(String providerType) {
        }

        @Override
        public void onAdShow(String providerType) {
        }

        /** A slot with no ad is closed. */
        @Override
        public void onAdFailedAll(String errMsg) {
            listener.onADClose();
        }

        @Override
        public void onAdStartRequest(String providerType) {
        }

        @Override
        public void onAdFailed(String providerType, String errMsg) {
        }
    }
}
