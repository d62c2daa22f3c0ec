// Stand-in for the Umeng push SDK's PushAgent: written from this project's callers. No push service:
// register answers at once, with a generated device token when an app key is set, else a failure.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.api.UPushRegisterCallback;

import java.util.UUID;

public final class PushAgent {
    private static final PushAgent INSTANCE = new PushAgent();
    private String appKey;

    private PushAgent() {
    }

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void register(UPushRegisterCallback callback) {
        if (appKey == null || appKey.isEmpty()) callback.onFailure("no_app_key", "PushAgent has no app key");
        else callback.onSuccess(UUID.randomUUID().toString());
    }
}
