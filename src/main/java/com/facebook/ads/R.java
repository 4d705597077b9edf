package com.facebook.ads;

public final class R {
    public static final class attr {
        public static final int adSize = 2130968611;
        public static final int adSizes = 2130968612;
        public static final int adUnitId = 2130968613;
        public static final int buttonSize = 2130968686;
        public static final int circleCrop = 2130968728;
        public static final int colorScheme = 2130968759;
        public static final int fastScrollEnabled = 2130968875;
        public static final int fastScrollHorizontalThumbDrawable = 2130968876;
        public static final int fastScrollHorizontalTrackDrawable = 2130968877;
        public static final int fastScrollVerticalThumbDrawable = 2130968878;
        public static final int fastScrollVerticalTrackDrawable = 2130968879;
        public static final int font = 2130968882;
        public static final int fontProviderAuthority = 2130968884;
        public static final int fontProviderCerts = 2130968885;
        public static final int fontProviderFetchStrategy = 2130968886;
        public static final int fontProviderFetchTimeout = 2130968887;
        public static final int fontProviderPackage = 2130968888;
        public static final int fontProviderQuery = 2130968889;
        public static final int fontStyle = 2130968890;
        public static final int fontWeight = 2130968892;
        public static final int imageAspectRatio = 2130968934;
        public static final int imageAspectRatioAdjust = 2130968935;
        public static final int layoutManager = 2130968971;
        public static final int reverseLayout = 2130969130;
        public static final int scopeUris = 2130969132;
        public static final int spanCount = 2130969163;
        public static final int stackFromEnd = 2130969169;

        private attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {
        }
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2131099746;
        public static final int common_google_signin_btn_text_dark_default = 2131099747;
        public static final int common_google_signin_btn_text_dark_disabled = 2131099748;
        public static final int common_google_signin_btn_text_dark_focused = 2131099749;
        public static final int common_google_signin_btn_text_dark_pressed = 2131099750;
        public static final int common_google_signin_btn_text_light = 2131099751;
        public static final int common_google_signin_btn_text_light_default = 2131099752;
        public static final int common_google_signin_btn_text_light_disabled = 2131099753;
        public static final int common_google_signin_btn_text_light_focused = 2131099754;
        public static final int common_google_signin_btn_text_light_pressed = 2131099755;
        public static final int common_google_signin_btn_tint = 2131099756;
        public static final int notification_action_color_filter = 2131100222;
        public static final int notification_icon_bg_color = 2131100223;
        public static final int notification_material_background_media_default_color = 2131100224;
        public static final int primary_text_default_material_dark = 2131100243;
        public static final int ripple_material_light = 2131100259;
        public static final int secondary_text_default_material_dark = 2131100261;
        public static final int secondary_text_default_material_light = 2131100262;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165303;
        public static final int compat_button_inset_vertical_material = 2131165304;
        public static final int compat_button_padding_horizontal_material = 2131165305;
        public static final int compat_button_padding_vertical_material = 2131165306;
        public static final int compat_control_corner_material = 2131165307;
        public static final int fastscroll_default_thickness = 2131165368;
        public static final int fastscroll_margin = 2131165369;
        public static final int fastscroll_minimum_range = 2131165370;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165378;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131165379;
        public static final int item_touch_helper_swipe_escape_velocity = 2131165380;
        public static final int notification_action_icon_size = 2131165569;
        public static final int notification_action_text_size = 2131165570;
        public static final int notification_big_circle_margin = 2131165571;
        public static final int notification_content_margin_start = 2131165572;
        public static final int notification_large_icon_height = 2131165573;
        public static final int notification_large_icon_width = 2131165574;
        public static final int notification_main_column_padding_top = 2131165575;
        public static final int notification_media_narrow_margin = 2131165576;
        public static final int notification_right_icon_size = 2131165577;
        public static final int notification_right_side_padding_top = 2131165578;
        public static final int notification_small_icon_background_padding = 2131165579;
        public static final int notification_small_icon_size_as_large = 2131165580;
        public static final int notification_subtext_size = 2131165581;
        public static final int notification_top_pad = 2131165582;
        public static final int notification_top_pad_large_text = 2131165583;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2131230855;
        public static final int common_google_signin_btn_icon_dark = 2131230856;
        public static final int common_google_signin_btn_icon_dark_focused = 2131230857;
        public static final int common_google_signin_btn_icon_dark_normal = 2131230858;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2131230859;
        public static final int common_google_signin_btn_icon_disabled = 2131230860;
        public static final int common_google_signin_btn_icon_light = 2131230861;
        public static final int common_google_signin_btn_icon_light_focused = 2131230862;
        public static final int common_google_signin_btn_icon_light_normal = 2131230863;
        public static final int common_google_signin_btn_icon_light_normal_background = 2131230864;
        public static final int common_google_signin_btn_text_dark = 2131230865;
        public static final int common_google_signin_btn_text_dark_focused = 2131230866;
        public static final int common_google_signin_btn_text_dark_normal = 2131230867;
        public static final int common_google_signin_btn_text_dark_normal_background = 2131230868;
        public static final int common_google_signin_btn_text_disabled = 2131230869;
        public static final int common_google_signin_btn_text_light = 2131230870;
        public static final int common_google_signin_btn_text_light_focused = 2131230871;
        public static final int common_google_signin_btn_text_light_normal = 2131230872;
        public static final int common_google_signin_btn_text_light_normal_background = 2131230873;
        public static final int googleg_disabled_color_18 = 2131230932;
        public static final int googleg_standard_color_18 = 2131230933;
        public static final int notification_action_background = 2131231104;
        public static final int notification_bg = 2131231105;
        public static final int notification_bg_low = 2131231106;
        public static final int notification_bg_low_normal = 2131231107;
        public static final int notification_bg_low_pressed = 2131231108;
        public static final int notification_bg_normal = 2131231109;
        public static final int notification_bg_normal_pressed = 2131231110;
        public static final int notification_icon_background = 2131231111;
        public static final int notification_template_icon_bg = 2131231112;
        public static final int notification_template_icon_low_bg = 2131231113;
        public static final int notification_tile_bg = 2131231114;
        public static final int notify_panel_notification_icon_bg = 2131231115;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action0 = 2131296299;
        public static final int action_container = 2131296307;
        public static final int action_divider = 2131296309;
        public static final int action_image = 2131296310;
        public static final int action_text = 2131296316;
        public static final int actions = 2131296317;
        public static final int adjust_height = 2131296322;
        public static final int adjust_width = 2131296323;
        public static final int async = 2131296327;
        public static final int auto = 2131296328;
        public static final int blocking = 2131296375;
        public static final int button = 2131296387;
        public static final int cancel_action = 2131296391;
        public static final int center = 2131296394;
        public static final int chronometer = 2131296403;
        public static final int dark = 2131296430;
        public static final int end_padder = 2131296450;
        public static final int forever = 2131296501;
        public static final int icon = 2131296524;
        public static final int icon_group = 2131296525;
        public static final int icon_only = 2131296526;
        public static final int info = 2131296537;
        public static final int italic = 2131296540;
        public static final int item_touch_helper_previous_elevation = 2131296541;
        public static final int light = 2131296547;
        public static final int line1 = 2131296548;
        public static final int line3 = 2131296549;
        public static final int media_actions = 2131296605;
        public static final int none = 2131296636;
        public static final int normal = 2131296637;
        public static final int notification_background = 2131296638;
        public static final int notification_main_column = 2131296639;
        public static final int notification_main_column_container = 2131296640;
        public static final int progressBar = 2131296657;
        public static final int radio = 2131296661;
        public static final int right_icon = 2131296663;
        public static final int right_side = 2131296664;
        public static final int slide = 2131296696;
        public static final int standard = 2131296710;
        public static final int status_bar_latest_event_content = 2131296712;
        public static final int text = 2131296726;
        public static final int text2 = 2131296727;
        public static final int time = 2131296739;
        public static final int title = 2131296740;
        public static final int toolbar = 2131296743;
        public static final int wide = 2131296761;
        public static final int wrap_content = 2131296764;

        private id() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131361796;
        public static final int google_play_services_version = 2131361800;
        public static final int status_bar_notification_info_maxnum = 2131361814;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131492993;
        public static final int notification_action_tombstone = 2131492994;
        public static final int notification_media_action = 2131492995;
        public static final int notification_media_cancel_action = 2131492996;
        public static final int notification_template_big_media = 2131492997;
        public static final int notification_template_big_media_custom = 2131492998;
        public static final int notification_template_big_media_narrow = 2131492999;
        public static final int notification_template_big_media_narrow_custom = 2131493000;
        public static final int notification_template_custom_big = 2131493001;
        public static final int notification_template_icon_group = 2131493002;
        public static final int notification_template_lines_media = 2131493003;
        public static final int notification_template_media = 2131493004;
        public static final int notification_template_media_custom = 2131493005;
        public static final int notification_template_part_chronometer = 2131493006;
        public static final int notification_template_part_time = 2131493007;

        private layout() {
        }
    }

    public static final class string {
        public static final int common_google_play_services_enable_button = 2131820619;
        public static final int common_google_play_services_enable_text = 2131820620;
        public static final int common_google_play_services_enable_title = 2131820621;
        public static final int common_google_play_services_install_button = 2131820622;
        public static final int common_google_play_services_install_text = 2131820623;
        public static final int common_google_play_services_install_title = 2131820624;
        public static final int common_google_play_services_notification_ticker = 2131820626;
        public static final int common_google_play_services_unknown_issue = 2131820627;
        public static final int common_google_play_services_unsupported_text = 2131820628;
        public static final int common_google_play_services_update_button = 2131820629;
        public static final int common_google_play_services_update_text = 2131820630;
        public static final int common_google_play_services_update_title = 2131820631;
        public static final int common_google_play_services_updating_text = 2131820632;
        public static final int common_google_play_services_wear_update_text = 2131820633;
        public static final int common_open_on_phone = 2131820634;
        public static final int common_signin_button_text = 2131820635;
        public static final int common_signin_button_text_long = 2131820636;
        public static final int fcm_fallback_notification_channel_label = 2131820673;
        public static final int s1 = 2131820873;
        public static final int s2 = 2131820874;
        public static final int s3 = 2131820875;
        public static final int s4 = 2131820876;
        public static final int s5 = 2131820877;
        public static final int s6 = 2131820878;
        public static final int status_bar_notification_info_overflow = 2131820881;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131886522;
        public static final int TextAppearance_Compat_Notification_Info = 2131886523;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131886524;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131886525;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131886526;
        public static final int TextAppearance_Compat_Notification_Media = 2131886527;
        public static final int TextAppearance_Compat_Notification_Time = 2131886528;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131886529;
        public static final int TextAppearance_Compat_Notification_Title = 2131886530;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131886531;
        public static final int Theme_IAPTheme = 2131886585;
        public static final int Widget_Compat_NotificationActionContainer = 2131886752;
        public static final int Widget_Compat_NotificationActionText = 2131886753;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] AdsAttrs = {2130968611, 2130968612, 2130968613};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] FontFamily = {2130968884, 2130968885, 2130968886, 2130968887, 2130968888, 2130968889};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968882, 2130968890, 2130968891, 2130968892, 2130969280};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] LoadingImageView = {2130968728, 2130968934, 2130968935};
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] RecyclerView = {16842948, 16842993, 2130968875, 2130968876, 2130968877, 2130968878, 2130968879, 2130968971, 2130969130, 2130969163, 2130969169};
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 2;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
        public static final int RecyclerView_layoutManager = 7;
        public static final int RecyclerView_reverseLayout = 8;
        public static final int RecyclerView_spanCount = 9;
        public static final int RecyclerView_stackFromEnd = 10;
        public static final int[] SignInButton = {2130968686, 2130968759, 2130969132};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;

        private styleable() {
        }
    }

    private R() {
    }
}
