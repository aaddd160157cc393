package com.pelvarix.module;

public final class R {

    public static final class color {

        public static final int black_color = 0x7f050000;
        public static final int blue = 0x7f050001;
        public static final int border_color = 0x7f050002;
        public static final int bottom_bak_color = 0x7f050003;
        public static final int corner_color = 0x7f050005;
        public static final int red = 0x7f050014;
        public static final int white_color = 0x7f05003a;
        public static final int yes_btn_color = 0x7f05003b;
    }

    public static final class dimen {

        public static final int activity_horizontal_margin = 0x7f060000;
        public static final int activity_vertical_margin = 0x7f060001;
        public static final int app_icon_height = 0x7f060002;
        public static final int app_icon_width = 0x7f060003;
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
        public static final int Presage_Theme_Transparent = 0x7f0a0006;
    }
}
