package com.talbelix.disaster.beidou;

public final class R {

    public static final class dimen {
        public static final int activity_horizontal_margin = 2130968576;
        public static final int activity_vertical_margin = 2130968577;
    }

    public static final class drawable {
        public static final int bd_click_date = 2131034116;
        public static final int bd_click_date_down = 2131034117;
        public static final int bd_edittext_back = 2131034118;
        public static final int bd_home_page_bg = 2131034119;
        public static final int bd_home_page_logo = 2131034120;
        public static final int bd_img_bar = 2131034121;
        public static final int bd_search_button = 2131034122;
        public static final int bd_search_circular = 2131034123;
        public static final int ic_launcher = 2131034144;
    }

    public static final class id {
        public static final int bd_menu_exit_system_action = 2131099656;
        public static final int bd_phone_recycler = 2131099657;
        public static final int btn_beidou = 2131099658;
        public static final int btn_beidouPhone = 2131099659;
        public static final int btn_text = 2131099660;
        public static final int code_number = 2131099662;
        public static final int code_number_item = 2131099663;
        public static final int datepicker = 2131099664;
        public static final int disaster_hous_num = 2131099666;
        public static final int disaster_kun_pop = 2131099667;
        public static final int disaster_nongzuowu = 2131099668;
        public static final int disaster_over_pop = 2131099669;
        public static final int disaster_pop = 2131099670;
        public static final int disaster_shizong_pop = 2131099671;
        public static final int disaster_sunshi = 2131099673;
        public static final int disaster_time = 2131099674;
        public static final int disaster_yanzhong_num = 2131099676;
        public static final int disaster_yiban_num = 2131099677;
        public static final int disaster_zhuanyi_pop = 2131099678;
        public static final int et_bd = 2131099679;
        public static final int et_desc = 2131099680;
        public static final int et_disaster_hous_num = 2131099681;
        public static final int et_disaster_kun_pop = 2131099682;
        public static final int et_disaster_nongzuowu = 2131099683;
        public static final int et_disaster_over_pop = 2131099684;
        public static final int et_disaster_pop = 2131099685;
        public static final int et_disaster_shizong_pop = 2131099686;
        public static final int et_disaster_sunshi = 2131099687;
        public static final int et_disaster_yanzhong_num = 2131099688;
        public static final int et_disaster_yiban_num = 2131099689;
        public static final int et_disaster_zhuanyi_pop = 2131099690;
        public static final int et_value = 2131099691;
        public static final int im_confirm = 2131099721;
        public static final int imageView1 = 2131099722;
        public static final int img_num = 2131099723;
        public static final int item_bg = 2131099729;
        public static final int jingwei_data = 2131099747;
        public static final int login_linear_layout = 2131099750;
        public static final int relative_desc = 2131099778;
        public static final int spinner_bd_card = 2131099781;
        public static final int spinner_flagplane_card = 2131099782;
        public static final int spinner_province = 2131099783;
        public static final int task_tv_km = 2131099784;
        public static final int textView = 2131099785;
        public static final int textView2 = 2131099786;
        public static final int textView3 = 2131099787;
        public static final int textView5 = 2131099788;
        public static final int text_statistical = 2131099789;
        public static final int timepicker = 2131099790;
        public static final int tv01 = 2131099791;
        public static final int tv02 = 2131099792;
        public static final int tv03 = 2131099793;
        public static final int tv04 = 2131099794;
        public static final int tv05 = 2131099795;
        public static final int tv06 = 2131099796;
        public static final int tv07 = 2131099797;
        public static final int tv08 = 2131099798;
        public static final int tv09 = 2131099799;
        public static final int tv10 = 2131099800;
        public static final int tv11 = 2131099801;
        public static final int tv12 = 2131099802;
        public static final int tv13 = 2131099803;
        public static final int tv14 = 2131099804;
        public static final int tv15 = 2131099805;
        public static final int tv16 = 2131099806;
        public static final int tv_bd_card = 2131099807;
        public static final int tv_bd_phone = 2131099808;
        public static final int tv_bd_phone_province = 2131099809;
        public static final int tv_bd_realname = 2131099810;
        public static final int tv_bd_search = 2131099811;
        public static final int tv_bd_text = 2131099812;
        public static final int tv_call_phone = 2131099813;
        public static final int tv_chooseTime = 2131099814;
        public static final int tv_db_update = 2131099815;
        public static final int tv_location = 2131099816;
        public static final int tv_text_desc_tip = 2131099817;
        public static final int tv_title = 2131099818;
        public static final int update_num = 2131099820;
    }

    public static final class layout {
        public static final int activity_bd_disaster = 2131165186;
        public static final int activity_bd_main = 2131165187;
        public static final int activity_bd_message = 2131165188;
        public static final int activity_bd_phonebook = 2131165189;
        public static final int bd_dialog_datetime = 2131165205;
        public static final int bd_disaster_type = 2131165206;
        public static final int bd_horizonal_line = 2131165207;
        public static final int bd_horizonal_line_right = 2131165208;
        public static final int bd_phone_list_item = 2131165209;
    }

    public static final class menu {
        public static final int bd_login_menu = 2131230723;
        public static final int main = 2131230725;
    }

    public static final class string {
        public static final int action_settings = 2131296275;
        public static final int alert_cancel = 2131296284;
        public static final int alert_network_not_available = 2131296285;
        public static final int alert_ok = 2131296286;
        public static final int alert_quit = 2131296287;
        public static final int alert_system_error_msg = 2131296289;
        public static final int alert_system_exit = 2131296290;
        public static final int alert_title_error_prompt = 2131296291;
        public static final int alert_title_info_prompt = 2131296292;
        public static final int app_name = 2131296293;
        public static final int bd_disaster_hous_num = 2131296304;
        public static final int bd_disaster_kun_pop = 2131296305;
        public static final int bd_disaster_nongzuowu = 2131296306;
        public static final int bd_disaster_num = 2131296307;
        public static final int bd_disaster_over_pop = 2131296308;
        public static final int bd_disaster_pop = 2131296309;
        public static final int bd_disaster_shizong_pop = 2131296310;
        public static final int bd_disaster_sunshi = 2131296311;
        public static final int bd_disaster_time = 2131296312;
        public static final int bd_disaster_yanzhong_num = 2131296313;
        public static final int bd_disaster_yiban_num = 2131296314;
        public static final int bd_disaster_zhuanyi_pop = 2131296315;
        public static final int bd_edit_text = 2131296316;
        public static final int bd_four_num = 2131296317;
        public static final int bd_jingweidu = 2131296318;
        public static final int bd_message_type = 2131296319;
        public static final int bd_one_num = 2131296320;
        public static final int bd_spinner_selected = 2131296322;
        public static final int bd_text_activity = 2131296323;
        public static final int bd_text_error = 2131296324;
        public static final int bd_three_num = 2131296325;
        public static final int bd_trajectory_upload_switch = 2131296326;
        public static final int bd_zanwu = 2131296327;
        public static final int bd_zanwu_bd_card = 2131296328;
        public static final int bd_zanwu_phone = 2131296329;
        public static final int cancel = 2131296338;
        public static final int current_network_name = 2131296348;
        public static final int current_network_provider_name = 2131296349;
        public static final int exit_system_name = 2131296356;
        public static final int hd_bd_trajectory_upload_switch = 2131296361;
        public static final int hd_trajectory_upload_http = 2131296362;
        public static final int hd_trajectory_upload_rate = 2131296363;
        public static final int hd_trajectory_upload_switch = 2131296365;
        public static final int home_page_title_name = 2131296379;
        public static final int loading = 2131296397;
        public static final int permission_name_calendar = 2131296424;
        public static final int permission_name_camera = 2131296425;
        public static final int permission_name_contacts = 2131296426;
        public static final int permission_name_location = 2131296427;
        public static final int permission_name_microphone = 2131296428;
        public static final int permission_name_phone = 2131296429;
        public static final int permission_name_sensors = 2131296430;
        public static final int permission_name_sms = 2131296431;
        public static final int permission_name_storage = 2131296432;
        public static final int prompt_action_failure_network = 2131296444;
        public static final int prompt_action_failure_server = 2131296445;
        public static final int prompt_action_failure_system = 2131296446;
        public static final int soft_update_download = 2131296498;
        public static final int soft_update_later = 2131296499;
        public static final int soft_update_now = 2131296500;
        public static final int soft_update_prompt = 2131296501;
        public static final int terminal = 2131296507;
        public static final int toast_network_not_exist = 2131296508;
        public static final int trajectory_appid = 2131296512;
        public static final int trajectory_upload_http = 2131296513;
        public static final int trajectory_upload_rate = 2131296514;
        public static final int trajectory_upload_switch = 2131296516;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131361795;
        public static final int AppTheme = 2131361796;
        public static final int permission_PermissionActivity = 2131361841;
    }
}
