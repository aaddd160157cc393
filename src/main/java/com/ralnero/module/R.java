package com.ralnero.module;

public final class R {

    public static final class color {

        public static final int black_color = 0x7f050000;
        public static final int blue = 0x7f050001;
        public static final int border_color = 0x7f050002;
        public static final int bottom_bak_color = 0x7f050003;
        public static final int corner_color = 0x7f050005;
        public static final int red = 0x7f050014;
        public static final int red_light = 0x7f050015;
        public static final int white_color = 0x7f05003a;
        public static final int yes_btn_color = 0x7f05003b;
    }

    public static final class dimen {

        public static final int activity_horizontal_margin = 0x7f060000;
        public static final int activity_vertical_margin = 0x7f060001;
        public static final int app_icon_height = 0x7f060002;
        public static final int app_icon_width = 0x7f060003;
    }

    public static final class drawable {

        public static final int cancel = 0x7f020009;
        public static final int ic_loading = 0x7f020015;
        public static final int skip_bg = 0x7f020051;
    }

    public static final class id {
        public static final int adcancle_btn = 0x7f07002a;
        public static final int countdown_skip = 0x7f07002d;
        public static final int countdown_text = 0x7f07002c;
        public static final int native_ad_call_to_action = 0x7f070028;
        public static final int native_ad_container = 0x7f070022;
        public static final int native_ad_content = 0x7f070026;
        public static final int native_ad_icon = 0x7f070024;
        public static final int native_ad_mediaview = 0x7f070023;
        public static final int native_ad_title = 0x7f070025;
        public static final int rel = 0x7f070027;
        public static final int skip_ads = 0x7f07002b;
        public static final int yes_btn = 0x7f070029;
    }

    public static final class layout {
        public static final int native_ads_layout = 0x7f030005;
    }

    public static final class string {
        public static final int action_settings = 0x7f09000e;
        public static final int app_name = 0x7f09000f;
        public static final int hello_world = 0x7f090017;
        public static final int title_activity_loading_animation = 0x7f090027;
        public static final int title_activity_main = 0x7f090028;
        public static final int title_activity_progress_bar_loading = 0x7f090029;

    }

    public static final class style {
        public static final int AppLoadingUI = 0x7f0a0000;
        public static final int Presage_Theme_Transparent = 0x7f0a0006;
    }
}
