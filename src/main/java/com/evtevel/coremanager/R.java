package com.evtevel.coremanager;

/**
 * Wrapper class for the application resource.
 */
public final class R {

	public static final class string {
		public static final int txt_dian = 2131099685;
		public static final int txt_youhui = 2131099689;
		public static final int txt_dxzfsb = 2131099686;
		public static final int txt_kfdh = 2131099688;
		public static final int txt_goumai = 2131099687;
	}

	public static final class drawable {
		public static final int ap_title_back_divder = 2130837599;

		public static final int progress_bar = 2130837648;
		public static final int progress_bar_bg = 2130837649;
		public static final int filled_dialog = 2130837610;
		public static final int rate_star_small_off = 2130837652;
		public static final int rate_star_small_on = 2130837653;
		public static final int hot_icon = 2130837614;
		public static final int mianf = 2130837624;
		public static final int kuang_d = 2130837620;
		public static final int yinying = 2130837671;
		public static final int tubiao_yh = 2130837659;
		public static final int loading = 2130837623;
		public static final int info = 2130837617;

		public static final int wb_btn_suspension_dismiss = 2130837661;
		public static final int wb_btn_suspension_show = 2130837662;
		public static final int wb_suspension_left_normal = 2130837667;
		public static final int wb_suspension_left_pressed = 2130837668;
		public static final int wb_suspension_right_normal = 2130837669;
		public static final int wb_suspension_right_pressed = 2130837670;
		public static final int wb_icon_xinwen = 2130837666;
		public static final int wb_icon_huobao = 2130837664;
		public static final int wb_icon_toutiao = 2130837665;
		public static final int wb_icon_bikan = 2130837663;

		public static final int ap_back = 2130837587;
		public static final int ap_detail_item_bg = 2130837588;
		public static final int ap_download_bg = 2130837589;
		public static final int ap_download_btn_normal = 2130837590;
		public static final int ap_download_btn_pressed = 2130837591;
		public static final int ap_download_btn_selector = 2130837592;
		public static final int ap_error_btn_normal = 2130837593;
		public static final int ap_error_btn_pressed = 2130837594;
		public static final int ap_error_btn_selector = 2130837595;
		public static final int ap_gallery_divder = 2130837596;
		public static final int ap_list_down_btn = 2130837597;
		public static final int ap_screenshot_default = 2130837598;
		public static final int ap_title_bg = 2130837600;
		public static final int app_icon = 2130837601;
		public static final int app_ratingbar_small_layer = 2130837602;
		public static final int btn_wxzf = 2130837603;
		public static final int btn_zfbzf = 2130837604;
		public static final int close = 2130837605;
		public static final int close_3 = 2130837606;
		public static final int divid_line = 2130837607;
		public static final int diye2 = 2130837608;
		public static final int diye3 = 2130837609;
		public static final int free_download_icon = 2130837611;
		public static final int gdt_bnclose = 2130837612;
		public static final int greenstar = 2130837613;
		public static final int infoicon = 2130837618;
		public static final int installed_icon = 2130837619;
		public static final int line = 2130837621;
		public static final int line3 = 2130837622;
		public static final int new_icon = 2130837636;
		public static final int perfect_icon = 2130837647;
		public static final int progress_bar_download = 2130837650;
		public static final int rate_star_small_half = 2130837651;
		public static final int resource_progress_medium = 2130837654;
		public static final int star_half = 2130837656;
		public static final int star_off = 2130837657;
		public static final int star_on = 2130837658;

	}

	public static final class layout {
		public static final int dialog_payresult = 2130903069;
		public static final int layout_dialog = 2130903070;
		public static final int resources_progress_overlay = 2130903100;
		public static final int wb_noti_layout_info = 2130903108;
		public static final int wb_layout_progress = 2130903106;
		public static final int wb_layout_public = 2130903107;
		public static final int ap_error_layout = 2130903067;
		public static final int ap_soft_introduce_layout = 2130903068;
		public static final int noti_layout = 2130903083;
		public static final int notice_dialog = 2130903084;
		public static final int wb_layout_banner = 2130903105;

	}

	public static final class style {

		public static final int CustomThemeDialog = 2131230929;
		public static final int AppTheme = 2131230884;
		public static final int appRatingBarSmall = 2131231084;
		public static final int progressBar_download = 2131231085;
		public static final int ResourcesLoadingProgress = 2131230938;
		public static final int ResourceProgressOverlay = 2131230936;
		public static final int ResourceProgressOverlay_Medium = 2131230937;
		public static final int AppBaseTheme = 2131230883;
		public static final int NotifyText_Large = 2131230934;
		public static final int NotifyText_Small = 2131230935;

	}

	public static final class id {
		public static final int dialog_btn_freeget = 2131427457;
		public static final int title = 2131427382;
		public static final int dialog_close = 2131427454;
		public static final int dialog_title = 2131427453;
		public static final int dialog_loading = 2131427456;
		public static final int dialog_webview = 2131427455;
		public static final int iv_youhui = 2131427452;
		public static final int iv_banner = 2131427460;
		public static final int iv_logo = 2131427461;
		public static final int btnWx = 2131427450;
		public static final int btnZfb = 2131427451;

		public static final int comments_progress = 2131427493;
		public static final int txt_desc = 2131427448;
		public static final int txt_youhui = 2131427449;
		public static final int txt_price = 2131427447;
		public static final int wb_btn_cancel = 2131427446;
		public static final int wb_divid_line = 2131427502;
		public static final int wb_app_icon = 2131427501;
		public static final int wb_app_name = 2131427504;
		public static final int wb_introduce = 2131427505;
		public static final int p_noti_schedule = 2131427499;
		public static final int p_noti_progress = 2131427498;
		public static final int p_noti_title = 2131427497;
		public static final int p_noti_icon = 2131427496;
		public static final int noti_banner = 2131427495;

		public static final int ap_app_download_number_tv = 2131427438;
		public static final int ap_app_name_top_tv = 2131427425;
		public static final int ap_app_name_tv = 2131427433;
		public static final int ap_app_size_tv = 2131427437;
		public static final int ap_app_star_tv = 2131427434;
		public static final int ap_app_update_tv = 2131427436;
		public static final int ap_app_version_tv = 2131427435;
		public static final int ap_back_btn = 2131427427;
		public static final int ap_back_layout = 2131427426;
		public static final int ap_desc_banner_text_layout = 2131427442;
		public static final int ap_desc_sv = 2131427430;
		public static final int ap_desc_tv = 2131427443;
		public static final int ap_detail_nav = 2131427424;
		public static final int ap_download_btn = 2131427445;
		public static final int ap_download_btn_layout = 2131427444;
		public static final int ap_error_detail = 2131427429;
		public static final int ap_h_button_state = 2131427509;
		public static final int ap_icon_iv = 2131427432;
		public static final int ap_icon_layout = 2131427431;
		public static final int ap_loading_detail = 2131427428;
		public static final int ap_retry_btn = 2131427423;
		public static final int ap_screen_shot_dot_tv = 2131427441;
		public static final int ap_screenshot_gallery_layout = 2131427439;
		public static final int app_download_info = 2131427503;
		public static final int label_detail_id = 2131427500;
		public static final int loading_text_id = 2131427494;
		public static final int noti_app_intro = 2131427508;
		public static final int noti_app_name = 2131427507;
		public static final int noti_icon = 2131427506;
		public static final int noti_img_state = 2131427510;
		public static final int noti_state = 2131427511;
		public static final int notice_close = 2131427468;
		public static final int notice_loading = 2131427469;
		public static final int notice_webview = 2131427467;
		public static final int pb_rv = 2131427464;
		public static final int smallGallery = 2131427440;
		public static final int tv_intro = 2131427465;
		public static final int tv_name = 2131427462;
		public static final int tv_schedule = 2131427466;
		public static final int tv_status = 2131427463;
	}

	public static final class styleable {
        public static final int Gallery_android_galleryItemBackground = 0;

        static {
            (new int[1])[0] = 16842828;
        }
    }
	
	public static final class dimen {
		public static final int buy_dimen = 2131165264;
		public static final int dian_dimen = 2131165265;
		public static final int title_dimen = 2131165315;
		public static final int telephone_dimen = 2131165313;
		public static final int ten_dimen = 2131165314;
		public static final int activity_horizontal_margin = 2131165262;
		public static final int activity_vertical_margin = 2131165263;

	}

	public static final class xml{
		public static final int provider_paths = 2131034112;
	}
	
	public static final class color {
		public static final int transparent_background = 2131361916;
		public static final int no_data_link = 2131361873;
		public static final int title_color = 2131361911;
		public static final int state_green_color = 2131361902;
		public static final int black = 2131361804;
		public static final int white = 2131361922;
		public static final int telephone_color = 2131361908;
		public static final int text_small = 2131361910;
		public static final int ten_color = 2131361909;

		public static final int about_gray = 2131361797;
		public static final int bottom_nav_text = 2131361805;
		public static final int btn_text_blue = 2131361812;
		public static final int btn_text_gray = 2131361813;
		public static final int buy_color = 2131361816;
		public static final int buy_text = 2131361817;
		public static final int cache_color_hint = 2131361818;
		public static final int color_selector = 2131361819;
		public static final int default_circle_indicator_fill_color = 2131361821;
		public static final int default_circle_indicator_stroke_color = 2131361822;
		public static final int default_title_indicator_footer_color = 2131361823;
		public static final int default_title_indicator_selected_color = 2131361824;
		public static final int default_title_indicator_text_color = 2131361825;
		public static final int detail_bg = 2131361826;
		public static final int detail_image_bg = 2131361827;
		public static final int diliver_color = 2131361828;
		public static final int disable_color = 2131361833;
		public static final int frame_background_color = 2131361836;
		public static final int history_version_btn_text_color = 2131361839;
		public static final int network_check = 2131361871;
		public static final int network_connect = 2131361872;
		public static final int payresult_title = 2131361876;
		public static final int payresult_youhui = 2131361877;
		public static final int progress_color = 2131361886;
		public static final int recommend_color = 2131361887;
		public static final int resource_item_other_color = 2131361888;
		public static final int resource_item_other_selected_color = 2131361889;
		public static final int resource_item_title_color = 2131361890;
		public static final int resource_item_title_selected_color = 2131361891;
		public static final int search_title_color = 2131361894;
		public static final int second_title_color = 2131361895;
		public static final int slide_gallery_divider_bg = 2131361900;
		public static final int state_blue_color = 2131361901;
		public static final int state_orange_color = 2131361903;
		public static final int topic_des_color = 2131361912;
		public static final int topic_des_color_bg = 2131361913;
		public static final int topic_des_text = 2131361914;
		public static final int translucent = 2131361915;
		public static final int uninstall_text_color = 2131361917;
		public static final int upgrade_bottom_bg = 2131361918;
		public static final int upgrade_state = 2131361919;
		public static final int upgrade_text = 2131361920;
		public static final int weixin_color = 2131361921;

	}

}
