package com.netease.ntunisdk.ccmoment;

public final class R {
    public static final class attr {
    }
    public static final class bool {
        public static final int unisdk__config_landscape = 2131361798;
        public static final int unisdk_common_isTablet = 2131361792;
    }
    public static final class color {
        public static final int unisdk__anti_addiction_font_13 = 2131165340;
        public static final int unisdk__anti_addiction_font_15 = 2131165341;
        public static final int unisdk__font_h15 = 2131165342;
        public static final int unisdk__font_h15_pressed = 2131165343;
        public static final int unisdk__font_h16 = 2131165344;
        public static final int unisdk__transparent = 2131165345;
        public static final int unisdk_alert_dialog__selector_font_h15 = 2131165346;
        public static final int unisdk_protocol_color_dark_green = 2131165190;
        public static final int unisdk_protocol_color_dark_red = 2131165192;
        public static final int unisdk_protocol_color_light_green = 2131165189;
        public static final int unisdk_protocol_color_light_red = 2131165191;
        public static final int unisdk_protocol_color_white = 2131165188;
    }
    public static final class dimen {
        public static final int unisdk__anti_addiction_dialog_width = 2131230977;
        public static final int unisdk__anti_addiction_font_13 = 2131230978;
        public static final int unisdk__anti_addiction_font_15 = 2131230979;
        public static final int unisdk__btn_02_height = 2131230980;
        public static final int unisdk__btn_02_width = 2131230981;
        public static final int unisdk__dialog_content_max_height = 2131230982;
        public static final int unisdk__font_h15 = 2131230983;
        public static final int unisdk__font_h16 = 2131230984;
        public static final int unisdk__shadow_btn_02_landscape_height = 2131230985;
        public static final int unisdk__space_10 = 2131230986;
        public static final int unisdk__space_15 = 2131230987;
        public static final int unisdk__space_20 = 2131230988;
        public static final int unisdk__space_5 = 2131230989;
        public static final int unisdk__space_53 = 2131230990;
        public static final int unisdk__space_6 = 2131230991;
        public static final int unisdk__space_9 = 2131230992;
        public static final int unisdk__window_inner_02_height = 2131230993;
        public static final int unisdk__window_inner_02_width = 2131230994;
        public static final int unisdk_protocol_view_bottom_height = 2131230722;
        public static final int unisdk_protocol_view_btn_width = 2131230723;
        public static final int unisdk_protocol_view_top_height = 2131230721;
    }
    public static final class drawable {
        public static final int unisdk_alert_dialog__img_bg = 2130837857;
        public static final int unisdk_alert_dialog__negative_btn = 2130837855;
        public static final int unisdk_alert_dialog__negative_btn_normal = 2130837858;
        public static final int unisdk_alert_dialog__negative_btn_pressed = 2130837859;
        public static final int unisdk_alert_dialog__positive_btn = 2130837856;
        public static final int unisdk_alert_dialog__positive_btn_normal = 2130837860;
        public static final int unisdk_alert_dialog__positive_btn_pressed = 2130837861;
        public static final int unisdk_protocol_green_btn_selector = 2130837531;
        public static final int unisdk_protocol_left = 2130837532;
        public static final int unisdk_protocol_left_white = 2130837533;
        public static final int unisdk_protocol_line = 2130837534;
        public static final int unisdk_protocol_logo = 2130837535;
        public static final int unisdk_protocol_logo_envoy = 2130837862;
        public static final int unisdk_protocol_logo_long = 2130837853;
        public static final int unisdk_protocol_red_btn_selector = 2130837536;
        public static final int unisdk_protocol_right = 2130837537;
        public static final int unisdk_protocol_right_white = 2130837538;
        public static final int unisdk_webview_close = 2130837539;
    }
    public static final class id {
        public static final int progressBar1 = 2131427365;
        public static final int protocol_agree_tv = 2131427360;
        public static final int protocol_center_layout = 2131427361;
        public static final int unisdk_protocol_accept_btn = 2131427359;
        public static final int unisdk_protocol_accept_ll = 2131427358;
        public static final int unisdk_protocol_botttom_layout = 2131427353;
        public static final int unisdk_protocol_confirm_btn = 2131427355;
        public static final int unisdk_protocol_confirm_ll = 2131427354;
        public static final int unisdk_protocol_left_btn = 2131427362;
        public static final int unisdk_protocol_logo_iv = 2131427350;
        public static final int unisdk_protocol_page_tv = 2131427352;
        public static final int unisdk_protocol_reject_btn = 2131427357;
        public static final int unisdk_protocol_reject_ll = 2131427356;
        public static final int unisdk_protocol_right_btn = 2131427363;
        public static final int unisdk_protocol_title_tv = 2131427351;
        public static final int unisdk_protocol_top_layout = 2131427349;
        public static final int unisdk_protocol_tv = 2131427364;
        public static final int unisdk__alert_btn_divider = 2131427785;
        public static final int unisdk__alert_dialog_footer = 2131427786;
        public static final int unisdk__alert_dialog_selector = 2131427787;
        public static final int unisdk__alert_message = 2131427788;
        public static final int unisdk__alert_negative = 2131427789;
        public static final int unisdk__alert_positive = 2131427790;
        public static final int unisdk__alert_title = 2131427791;
    }
    public static final class layout {
        public static final int unisdk_alert_dialog_view = 2130903169;
        public static final int unisdk_protocol_view = 2130903047;
        public static final int unisdk_webview_progressdialog = 2130903048;
    }
    public static final class string {
        public static final int unisdk_alert_dialog_info = 2131034454;
        public static final int unisdk_alert_dialog_positive = 2131034455;
        public static final int unisdk_alert_dialog_tips = 2131034456;
        public static final int unisdk_protocol_accept = 2131034214;
        public static final int unisdk_protocol_confirm = 2131034213;
        public static final int unisdk_protocol_reject = 2131034215;
        public static final int unisdk_protocol_title = 2131034212;
    }
    public static final class style {
        public static final int NeteaseUniSDK = 2131100075;
        public static final int NeteaseUniSDK_AlertDialog = 2131100088;
        public static final int NeteaseUniSDK_AntiAddiction = 2131100076;
        public static final int NeteaseUniSDK_AntiAddiction_FontTheme = 2131100077;
        public static final int NeteaseUniSDK_AntiAddiction_FontTheme_H13 = 2131100078;
        public static final int NeteaseUniSDK_AntiAddiction_FontTheme_H15 = 2131100079;
        public static final int NeteaseUniSDK_FontTheme = 2131100080;
        public static final int NeteaseUniSDK_FontTheme_H15 = 2131100081;
        public static final int NeteaseUniSDK_FontTheme_H16 = 2131100082;
        public static final int NeteaseUniSDK_Shadow = 2131100083;
        public static final int NeteaseUniSDK_Shadow_02 = 2131100084;
        public static final int NeteaseUniSDK_Window = 2131100085;
        public static final int NeteaseUniSDK_Window_02 = 2131100086;
        public static final int NeteaseUniSDK_Window_02_Dialog = 2131100087;
        public static final int unisdk_protocol_dialog = 2131099660;
        public static final int unisdk_webview_dialog = 2131099661;
    }
}
