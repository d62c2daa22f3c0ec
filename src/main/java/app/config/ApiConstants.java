/*
 * Holds the test and live base URLs of the ad server API, the SDK and config version strings, and
 * the fixed key names for device, app, network and location fields. Every member is a public
 * static final constant, and INSTANCE is a single shared instance of the holder.
 */
package app.config;

import org.jetbrains.annotations.NotNull;

public final class ApiConstants {
    /**
     * The test and live base URLs both end with a slash, so paths joined to them should not start
     * with one.
     */
    @NotNull
    public static final String API_TEST_BASE_URL = "https://api-test.adserver.example/";
    @NotNull
    public static final String API_BASE_URL = "https://api.adserver.example/";
    /**
     * The SDK and config version strings are separate constants and can change independently.
     */
    @NotNull
    public static final String SDK_VERSION = "1.3.4";
    @NotNull
    public static final String CONFIG_VERSION = "1.0.1";
    /**
     * A holder instance whose fields are all static, so nothing needs to be read through it.
     */
    @NotNull
    public static final ApiConstants INSTANCE = new ApiConstants();
    /**
     * The key constants below are exact string literals. Renaming a constant is harmless, but
     * editing its text changes the key it names wherever it is used.
     */
    @NotNull
    public static final String KEY_REQ_ID = "req_id";
    @NotNull
    public static final String KEY_VERSION = "version";
    @NotNull
    public static final String KEY_SDK_VERSION = "sdk_version";
    @NotNull
    public static final String KEY_USER_AGENT = "user_agent";
    @NotNull
    public static final String KEY_ANDROID_ID = "android_id";
    @NotNull
    public static final String KEY_OAID = "oaid";
    @NotNull
    public static final String KEY_IP = "ip";
    @NotNull
    public static final String KEY_CITY_ID = "city_id";
    @NotNull
    public static final String KEY_APP_NAME = "app_name";
    @NotNull
    public static final String KEY_APP_PACKAGE = "app_package";
    @NotNull
    public static final String KEY_APP_VERSION = "app_version";
    @NotNull
    public static final String KEY_MAC = "mac";
    @NotNull
    public static final String KEY_MODEL = "model";
    @NotNull
    public static final String KEY_BRAND = "brand";
    @NotNull
    public static final String KEY_IMSI = "imsi";
    @NotNull
    public static final String KEY_IMEI = "imei";
    @NotNull
    public static final String KEY_OS_TYPE = "os_type";
    @NotNull
    public static final String KEY_OS_VERSION = "os_version";
    @NotNull
    public static final String KEY_DEVICE_WIDTH = "device_width";
    @NotNull
    public static final String KEY_DEVICE_HEIGHT = "device_height";
    @NotNull
    public static final String KEY_DPI = "dpi";
    @NotNull
    public static final String KEY_DENSITY = "density";
    @NotNull
    public static final String KEY_NETWORK = "network";
    @NotNull
    public static final String KEY_CONNECTION_TYPE = "connection_type";
    @NotNull
    public static final String KEY_LONGITUDE = "longitude";
    @NotNull
    public static final String KEY_LATITUDE = "latitude";
    @NotNull
    public static final String KEY_APPSTORE_VERSION = "appstore_version";
    @NotNull
    public static final String KEY_APPSTORE = "appstore";
    /**
     * Key names are kept exactly as written, including abbreviated ones such as this.
     */
    @NotNull
    public static final String KEY_HW_HMS = "hw_hms";
    @NotNull
    public static final String KEY_BOOT_MARK = "boot_mark";
    /**
     * The last key constant; keys sit between the version fields and the end of the class.
     */
    @NotNull
    public static final String KEY_UPDATE_MARK = "update_mark";
}
