package com.umeng.res;

public final class R {
	public final static class string {
		public static final int UMAppUpdate = 2131296256;
		public static final int UMBreak_Network = 2131296257;
		public static final int UMDialog_InstallAPK = 2131296258;
		public static final int UMGprsCondition = 2131296259;
		public static final int UMIgnore = 2131296260;
		public static final int UMNewVersion = 2131296261;
		public static final int UMNotNow = 2131296262;
		public static final int UMTargetSize = 2131296263;
		public static final int UMToast_IsUpdating = 2131296264;
		public static final int UMUpdateCheck = 2131296265;
		public static final int UMUpdateContent = 2131296266;
		public static final int UMUpdateNow = 2131296267;
		public static final int UMUpdateSize = 2131296268;
		public static final int UMUpdateTitle = 2131296269;
		public static final int tb_munion_tip_download_prefix = 2131296289;
		public static final int umeng_common_action_cancel = 2131296298;
		public static final int umeng_common_action_continue = 2131296299;
		public static final int umeng_common_action_info_exist = 2131296300;
		public static final int umeng_common_action_pause = 2131296301;
		public static final int umeng_common_download_failed = 2131296302;
		public static final int umeng_common_download_finish = 2131296303;
		public static final int umeng_common_download_notification_prefix = 2131296304;
		public static final int umeng_common_icon = 2131296305;
		public static final int umeng_common_info_interrupt = 2131296306;
		public static final int umeng_common_network_break_alert = 2131296307;
		public static final int umeng_common_patch_finish = 2131296308;
		public static final int umeng_common_pause_notification_prefix = 2131296309;
		public static final int umeng_common_silent_download_finish = 2131296310;
		public static final int umeng_common_start_download_notification = 2131296311;
		public static final int umeng_common_start_patch_notification = 2131296312;
	}
	public final static class layout {
		public static final int tb_munion_aditem = 2130903073;
		public static final int tb_munion_adview = 2130903074;
		public static final int umeng_common_download_notification = 2130903076;
		public static final int umeng_update_dialog = 2130903077;
	}
	public final static class id {
		public static final int ad_image = 2131165311;
		public static final int loading = 2131165315;
		public static final int progress_frame = 2131165313;
		public static final int promoter_frame = 2131165312;
		public static final int status_msg = 2131165314;
		public static final int umeng_common_icon_view = 2131165317;
		public static final int umeng_common_notification = 2131165321;
		public static final int umeng_common_notification_controller = 2131165318;
		public static final int umeng_common_progress_bar = 2131165324;
		public static final int umeng_common_progress_text = 2131165323;
		public static final int umeng_common_rich_notification_cancel = 2131165320;
		public static final int umeng_common_rich_notification_continue = 2131165319;
		public static final int umeng_common_title = 2131165322;
		public static final int umeng_update_content = 2131165328;
		public static final int umeng_update_frame = 2131165325;
		public static final int umeng_update_id_cancel = 2131165331;
		public static final int umeng_update_id_check = 2131165329;
		public static final int umeng_update_id_close = 2131165327;
		public static final int umeng_update_id_ignore = 2131165332;
		public static final int umeng_update_id_ok = 2131165330;
		public static final int umeng_update_wifi_indicator = 2131165326;
	}
	public final static class drawable {
		public static final int tb_munion_icon = 2130837598;
		public static final int tb_munion_item_selector = 2130837599;
		public static final int umeng_common_gradient_green = 2130837602;
		public static final int umeng_common_gradient_orange = 2130837603;
		public static final int umeng_common_gradient_red = 2130837604;
		public static final int umeng_update_btn_check_off_focused_holo_light = 2130837605;
		public static final int umeng_update_btn_check_off_holo_light = 2130837606;
		public static final int umeng_update_btn_check_off_pressed_holo_light = 2130837607;
		public static final int umeng_update_btn_check_on_focused_holo_light = 2130837608;
		public static final int umeng_update_btn_check_on_holo_light = 2130837609;
		public static final int umeng_update_btn_check_on_pressed_holo_light = 2130837610;
		public static final int umeng_update_button_cancel_bg_focused = 2130837611;
		public static final int umeng_update_button_cancel_bg_normal = 2130837612;
		public static final int umeng_update_button_cancel_bg_selector = 2130837613;
		public static final int umeng_update_button_cancel_bg_tap = 2130837614;
		public static final int umeng_update_button_check_selector = 2130837615;
		public static final int umeng_update_button_close_bg_selector = 2130837616;
		public static final int umeng_update_button_ok_bg_focused = 2130837617;
		public static final int umeng_update_button_ok_bg_normal = 2130837618;
		public static final int umeng_update_button_ok_bg_selector = 2130837619;
		public static final int umeng_update_button_ok_bg_tap = 2130837620;
		public static final int umeng_update_close_bg_normal = 2130837621;
		public static final int umeng_update_close_bg_tap = 2130837622;
		public static final int umeng_update_dialog_bg = 2130837623;
		public static final int umeng_update_title_bg = 2130837624;
		public static final int umeng_update_wifi_disable = 2130837625;
	}

	public final static class color {
		public static final int tb_munion_item_force = 2131034161;
	}
}
