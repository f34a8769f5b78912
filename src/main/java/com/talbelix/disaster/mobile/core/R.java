package com.talbelix.disaster.mobile.core;

public final class R {
	public static final class string {
		public static final int action_settings = 0x7f090013;

		public static final int current_network_name = 0x7f09005c;

		public static final int home_page_title_name = 0x7f09007b;

		public static final int current_network_provider_name = 0x7f09005d;

		public static final int exit_system_name = 0x7f090064;

		public static final int cancel = 0x7f090052;

		public static final int loading = 0x7f09008d;

		public static final int trajectory_upload_switch = 0x7f090104;
		
		public static final int hd_trajectory_upload_switch = 0x7f09006d;

		public static final int bd_trajectory_upload_switch = 0x7f090046;

		public static final int hd_bd_trajectory_upload_switch = 0x7f090069;

		public static final int hd_trajectory_upload_rate = 0x7f09006b;

		public static final int trajectory_upload_rate = 0x7f090102;

		public static final int hd_trajectory_upload_http = 0x7f09006a;
		
		public static final int trajectory_upload_http = 0x7f090101;

		public static final int trajectory_appid = 0x7f090100;
		
		public static final int terminal = 0x7f0900fb;
		
		public static final int bd_message_type = 0x7f09003f;

		public static final int toast_network_not_exist = 0x7f0900fc;

		public static final int alert_quit = 0x7f09001f;

		public static final int alert_system_exit = 0x7f090022;

		public static final int alert_system_error_msg = 0x7f090021;

		public static final int prompt_action_failure_system = 0x7f0900be;

		public static final int prompt_action_failure_network = 0x7f0900bc;

		public static final int prompt_action_failure_server = 0x7f0900bd;

		public static final int permission_name_calendar = 0x7f0900a8;

		public static final int permission_name_camera = 0x7f0900a9;

		public static final int permission_name_contacts = 0x7f0900aa;

		public static final int permission_name_location = 0x7f0900ab;

		public static final int permission_name_microphone = 0x7f0900ac;

		public static final int permission_name_phone = 0x7f0900ad;

		public static final int permission_name_sensors = 0x7f0900ae;

		public static final int permission_name_sms = 0x7f0900af;

		public static final int permission_name_storage = 0x7f0900b0;

		public static final int alert_network_not_available;

		public static final int alert_ok;

		public static final int alert_cancel;

		public static final int alert_title_error_prompt;

		public static final int alert_title_info_prompt;

		public static final int soft_update_prompt;

		public static final int soft_update_later;

		public static final int soft_update_now;

		public static final int soft_update_download;

		static {
			alert_network_not_available = 0x7f09001d;
			alert_ok = 0x7f09001e;
			alert_cancel = 0x7f09001c;
			alert_title_error_prompt = 0x7f090023;
			alert_title_info_prompt = 0x7f090024;
			soft_update_prompt = 0x7f0900f5;
			soft_update_later = 0x7f0900f3;
			soft_update_now = 0x7f0900f4;
			soft_update_download = 0x7f0900f2;
		}
	}

	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f040000;

		public static final int activity_vertical_margin = 0x7f040001;
	}

	public static final class drawable {
		public static final int ic_launcher = 0x7f050020;
	}

	public static final class style {
		public static final int AppBaseTheme = 0x7f0a0003;

		public static final int AppTheme = 0x7f0a0004;

		public static final int permission_PermissionActivity = 0x7f0a0031;
	}

	public static final class menu {
		public static final int main = 0x7f080005;
	}
}
