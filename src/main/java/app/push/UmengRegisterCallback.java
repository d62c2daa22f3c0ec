/*
 * Push-registration callback: on success the device token is saved to preferences and logged; on
 * failure the error code, message and package name are logged and nothing is stored.
 */
package app.push;

import android.content.Context;

import app.core.lib.common.util.AppLogger;
import app.core.lib.common.util.storage.prefs.PrefsStore;

import com.umeng.message.api.UPushRegisterCallback;

import org.jetbrains.annotations.NotNull;

public final class UmengRegisterCallback implements UPushRegisterCallback {
  public final Context context;

  @Override
  public void onSuccess(@NotNull String deviceToken) {
    // Each success overwrites the saved token, so the key holds the latest one.
    PrefsStore.put(this.context, "umeng_device_token", deviceToken);
    AppLogger.INSTANCE.info("UmengManager", "注册成功：deviceToken：-------->  " + deviceToken);
  }

  @Override
  public void onFailure(@NotNull String errorCode, @NotNull String errorMessage) {
    AppLogger.INSTANCE.error("UmengManager", "注册失败：-------->  s:" + errorCode + ",s1:" + errorMessage + "\n " + "packageName = " + this.context.getPackageName());
  }

  public UmengRegisterCallback(Context context) {
    this.context = context;
  }
}
