package com.umeng.message.push;

public final class R {
    public static final class layout {
        public static final int upush_notification_banner = 2131428037;
        public static final int upush_bar_image_notification = 2131428035;
    }

    public static final class string {
        public static final int app_name = 2131755061;
    }

    public static final class id {
        public static final int u_push_notification_top = 2131233019;
        public static final int u_push_notification_icon = 2131233017;
        public static final int u_push_notification_banner_image = 2131233015;
        public static final int u_push_notification_title = 2131233018;
        public static final int u_push_notification_content = 2131233016;
        public static final int notification_bar_image = 2131232248;
    }
}
