package com.netease.ntunisdk.download;

public final class R {
    public static final class attr {
    }
    public static final class bool {
        public static final int unisdk_common_isTablet = 2131361792;
    }
    public static final class color {
        public static final int unisdk_protocol_color_dark_green = 2131165190;
        public static final int unisdk_protocol_color_dark_red = 2131165192;
        public static final int unisdk_protocol_color_light_green = 2131165189;
        public static final int unisdk_protocol_color_light_red = 2131165191;
        public static final int unisdk_protocol_color_white = 2131165188;
    }
    public static final class dimen {
        public static final int unisdk_protocol_view_bottom_height = 2131230722;
        public static final int unisdk_protocol_view_btn_width = 2131230723;
        public static final int unisdk_protocol_view_top_height = 2131230721;
    }
    public static final class drawable {
        public static final int unisdk_protocol_green_btn_selector = 2130837531;
        public static final int unisdk_protocol_left = 2130837532;
        public static final int unisdk_protocol_left_white = 2130837533;
        public static final int unisdk_protocol_line = 2130837534;
        public static final int unisdk_protocol_logo = 2130837535;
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
    }
    public static final class layout {
        public static final int unisdk_protocol_view = 2130903047;
        public static final int unisdk_webview_progressdialog = 2130903048;
    }
    public static final class string {
        public static final int unisdk_protocol_accept = 2131034214;
        public static final int unisdk_protocol_confirm = 2131034213;
        public static final int unisdk_protocol_reject = 2131034215;
        public static final int unisdk_protocol_title = 2131034212;
    }
    public static final class style {
        public static final int unisdk_protocol_dialog = 2131099660;
        public static final int unisdk_webview_dialog = 2131099661;
    }
}
