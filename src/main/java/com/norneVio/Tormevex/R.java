package com.norneVio.Tormevex;

public final class R {
    public static final class style {
        public static final int MzAdAppBaseTheme = 2131230930;
        public static final int MzAdDialog = 2131230931;
        public static final int MzAdLabel = 2131230932;
        public static final int MzAdTitle = 2131230933;
    }
    public static final class string {
        public static final int mz_ad_label_close = 2131099682;
        public static final int mz_ad_label_text = 2131099683;
        public static final int mz_ad_skip = 2131099684;
    }
    public static final class layout {
        public static final int mz_ad_banner = 2130903072;
        public static final int mz_ad_interstitial_dialog = 2130903073;
        public static final int mz_ad_label_view = 2130903074;
        public static final int mz_ad_splash = 2130903075;
        public static final int mz_ad_toast_layout = 2130903076;
        public static final int mz_ad_view_left_icon_right_title = 2130903077;
        public static final int mz_ad_view_left_title_right_icon = 2130903078;
        public static final int mz_ad_view_only_image = 2130903079;
        public static final int mz_ad_view_only_title = 2130903080;
        public static final int mz_ad_view_title_image = 2130903081;
        public static final int mz_ad_view_up_image_down_title = 2130903082;
    }
    public static final class id {
        public static final int mz_ad_close = 2131427333;
        public static final int mz_ad_container = 2131427334;
        public static final int mz_ad_flipper = 2131427335;
        public static final int mz_ad_icon = 2131427336;
        public static final int mz_ad_image = 2131427337;
        public static final int mz_ad_label = 2131427338;
        public static final int mz_ad_label_view = 2131427339;
        public static final int mz_ad_skip = 2131427340;
        public static final int mz_ad_title = 2131427341;
        public static final int toast_complete = 2131427458;
        public static final int toast_text = 2131427459;
    }
    public static final class drawable {
        public static final int mz_ad_close_black = 2130837625;
        public static final int mz_ad_close_white = 2130837626;
        public static final int mz_ad_default_img = 2130837627;
        public static final int mz_ad_default_img_night = 2130837628;
        public static final int mz_ad_download = 2130837629;
        public static final int mz_ad_label_bg_black = 2130837630;
        public static final int mz_ad_label_bg_white = 2130837631;
        public static final int mz_ad_label_shape = 2130837632;
        public static final int mz_ad_progress_bar = 2130837633;
        public static final int mz_ad_skip = 2130837634;
        public static final int mz_ad_toast_bg = 2130837635;
    }
    public static final class dimen {
        public static final int mz_ad_icon_alpha = 2131165275;
        public static final int mz_ad_icon_alpha_night = 2131165276;
        public static final int mz_ad_icon_radius = 2131165277;
        public static final int mz_ad_image_alpha = 2131165278;
        public static final int mz_ad_image_alpha_night = 2131165279;
        public static final int mz_ad_image_radius = 2131165280;
        public static final int mz_ad_label_alpha = 2131165281;
        public static final int mz_ad_label_alpha_night = 2131165282;
        public static final int mz_ad_label_close_size = 2131165283;
        public static final int mz_ad_label_height = 2131165284;
        public static final int mz_ad_label_height_new = 2131165285;
        public static final int mz_ad_label_radius = 2131165286;
        public static final int mz_ad_label_text_margin_right = 2131165287;
        public static final int mz_ad_label_text_size = 2131165288;
        public static final int mz_ad_label_text_size_new = 2131165289;
        public static final int mz_ad_label_view_close_margin_left = 2131165290;
        public static final int mz_ad_label_view_close_size = 2131165291;
        public static final int mz_ad_label_view_padding = 2131165292;
        public static final int mz_ad_label_width = 2131165293;
        public static final int mz_ad_skip_corner = 2131165294;
        public static final int mz_ad_skip_height = 2131165295;
        public static final int mz_ad_skip_text_size = 2131165296;
        public static final int mz_ad_skip_width = 2131165297;
        public static final int mz_ad_title_alpha = 2131165298;
        public static final int mz_ad_title_alpha_night = 2131165299;
        public static final int mz_ad_title_text_size = 2131165300;
        public static final int mz_ad_title_text_size_no_unit = 2131165301;
    }
    public static final class color {
        public static final int mz_ad_icon_background_color = 2131361853;
        public static final int mz_ad_icon_background_color_night = 2131361854;
        public static final int mz_ad_image_background_color = 2131361855;
        public static final int mz_ad_image_background_color_night = 2131361856;
        public static final int mz_ad_label_background_color = 2131361857;
        public static final int mz_ad_label_background_color_night = 2131361858;
        public static final int mz_ad_label_text_color = 2131361859;
        public static final int mz_ad_label_text_color_black = 2131361860;
        public static final int mz_ad_label_text_color_night = 2131361861;
        public static final int mz_ad_label_text_color_white = 2131361862;
        public static final int mz_ad_label_view_bg_color_black = 2131361863;
        public static final int mz_ad_label_view_bg_color_white = 2131361864;
        public static final int mz_ad_skip = 2131361865;
        public static final int mz_ad_skip_text_color = 2131361866;
        public static final int mz_ad_title_background_color = 2131361867;
        public static final int mz_ad_title_background_color_night = 2131361868;
        public static final int mz_ad_title_text_color = 2131361869;
        public static final int mz_ad_title_text_color_night = 2131361870;
    }
}
