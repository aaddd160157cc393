package com.welvatia.module;

public final class R {

	public final static class style {
		public static final int Presage_Theme_Transparent = 2131361798;
	}

	public final static class string {
		public static final int action_settings = 2131296270;
		public static final int app_name = 2131296271;
		public static final int hello_world = 2131296279;

		public static final int title_activity_imgae_loading = 2131296294;
		public static final int title_activity_loading_animation = 2131296295;
		public static final int title_activity_main = 2131296296;
		public static final int title_activity_progress_bar_loading = 2131296297;
		
	}

	public final static class layout {

		public static final int activity_imgae_loading = 2130903040;
		public static final int activity_progress_bar_loading = 2130903041;

	}

	public final static class id {

		
		public static final int app_container_viewgroup = 2131165194;
		
		public static final int flip_img_iv_in = 2131165199;

		public static final int flip_img_iv_out = 2131165200;

		public static final int icon_iv = 2131165195;

		public static final int loading_container = 2131165193;

		public static final int loading_tip_tv = 2131165201;

		public static final int loading_viewgroup = 2131165197;

		public static final int message_tv = 2131165196;

		public static final int progressBar = 2131165202;

		public static final int show_gif_iv = 2131165198;

		public static final int speed_of_progress_tv = 2131165203;
		
	}

	public final static class drawable {

		public static final int cancel = 2130837513;
		
		public static final int flip_image = 2130837520;

		public static final int flip_image_in = 2130837521;

		public static final int flip_image_out = 2130837522;

		public static final int ic_cancel_small_dark = 2130837523;

		public static final int ic_remove_shape = 2130837526;

		public static final int loading_animation_01 = 2130837529;

		public static final int loading_animation_02 = 2130837530;

		public static final int loading_animation_03 = 2130837531;

		public static final int loading_animation_04 = 2130837532;

		public static final int loading_animation_05 = 2130837533;

		public static final int loading_bg_img = 2130837534;

		public static final int loading_bg_img_old = 2130837535;

		public static final int progressbar_color = 2130837541;
		
	}

	public final static class dimen {
		public static final int activity_horizontal_margin = 2131099648;
		public static final int activity_vertical_margin = 2131099649;
		public static final int app_icon_height = 2131099650;
		public static final int app_icon_width = 2131099651;
	}

	public final static class color {
		public static final int black_color = 2131034112;
		public static final int blue = 2131034113;
		public static final int border_color = 2131034114;
		public static final int bottom_bak_color = 2131034115;
		public static final int corner_color = 2131034117;
		public static final int red = 2131034132;
		public static final int white_color = 2131034170;
		public static final int yes_btn_color = 2131034171;
	}
}
