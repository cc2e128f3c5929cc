package com.dormelor.android.core;

public final class R {
    public static final class attr {
        public static final int auxiliary_view_position = 2130772013;
        public static final int buttonSize = 2130771986;
        public static final int circleCrop = 2130771981;
        public static final int colorScheme = 2130771987;
        public static final int confirm_logout = 2130772015;
        public static final int done_button_background = 2130772025;
        public static final int done_button_text = 2130772023;
        public static final int extra_fields = 2130772020;
        public static final int fetch_user_info = 2130772016;
        public static final int foreground_color = 2130772010;
        public static final int horizontal_alignment = 2130772014;
        public static final int imageAspectRatio = 2130771980;
        public static final int imageAspectRatioAdjust = 2130771979;
        public static final int is_cropped = 2130772031;
        public static final int login_text = 2130772017;
        public static final int logout_text = 2130772018;
        public static final int multi_select = 2130772009;
        public static final int object_id = 2130772011;
        public static final int preset_size = 2130772030;
        public static final int radius_in_meters = 2130772026;
        public static final int results_limit = 2130772027;
        public static final int scopeUris = 2130771988;
        public static final int search_text = 2130772028;
        public static final int show_pictures = 2130772019;
        public static final int show_search_box = 2130772029;
        public static final int show_title_bar = 2130772021;
        public static final int style = 2130772012;
        public static final int title_bar_background = 2130772024;
        public static final int title_text = 2130772022;
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2131624038;
        public static final int common_google_signin_btn_text_dark_default = 2131623959;
        public static final int common_google_signin_btn_text_dark_disabled = 2131623960;
        public static final int common_google_signin_btn_text_dark_focused = 2131623961;
        public static final int common_google_signin_btn_text_dark_pressed = 2131623962;
        public static final int common_google_signin_btn_text_light = 2131624039;
        public static final int common_google_signin_btn_text_light_default = 2131623963;
        public static final int common_google_signin_btn_text_light_disabled = 2131623964;
        public static final int common_google_signin_btn_text_light_focused = 2131623965;
        public static final int common_google_signin_btn_text_light_pressed = 2131623966;
        public static final int common_plus_signin_btn_text_dark = 2131624040;
        public static final int common_plus_signin_btn_text_dark_default = 2131623967;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131623968;
        public static final int common_plus_signin_btn_text_dark_focused = 2131623969;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131623970;
        public static final int common_plus_signin_btn_text_light = 2131624041;
        public static final int common_plus_signin_btn_text_light_default = 2131623971;
        public static final int common_plus_signin_btn_text_light_disabled = 2131623972;
        public static final int common_plus_signin_btn_text_light_focused = 2131623973;
        public static final int common_plus_signin_btn_text_light_pressed = 2131623974;
        public static final int com_facebook_blue = 2131623948;
        public static final int com_facebook_likeboxcountview_border_color = 2131623949;
        public static final int com_facebook_likeboxcountview_text_color = 2131623950;
        public static final int com_facebook_likebutton_text_color = 2131623951;
        public static final int com_facebook_likeview_text_color = 2131623952;
        public static final int com_facebook_loginview_text_color = 2131623953;
        public static final int com_facebook_picker_search_bar_background = 2131623954;
        public static final int com_facebook_picker_search_bar_text = 2131623955;
        public static final int com_facebook_usersettingsfragment_connected_shadow_color = 2131623956;
        public static final int com_facebook_usersettingsfragment_connected_text_color = 2131623957;
        public static final int com_facebook_usersettingsfragment_not_connected_text_color = 2131623958;
    }

    public static final class dimen {
        public static final int com_facebook_likeboxcountview_border_radius = 2131427332;
        public static final int com_facebook_likeboxcountview_border_width = 2131427333;
        public static final int com_facebook_likeboxcountview_caret_height = 2131427334;
        public static final int com_facebook_likeboxcountview_caret_width = 2131427335;
        public static final int com_facebook_likeboxcountview_text_padding = 2131427336;
        public static final int com_facebook_likeboxcountview_text_size = 2131427337;
        public static final int com_facebook_likebutton_compound_drawable_padding = 2131427338;
        public static final int com_facebook_likebutton_padding_bottom = 2131427339;
        public static final int com_facebook_likebutton_padding_left = 2131427340;
        public static final int com_facebook_likebutton_padding_right = 2131427341;
        public static final int com_facebook_likebutton_padding_top = 2131427342;
        public static final int com_facebook_likebutton_text_size = 2131427343;
        public static final int com_facebook_likeview_edge_padding = 2131427344;
        public static final int com_facebook_likeview_internal_padding = 2131427345;
        public static final int com_facebook_likeview_text_size = 2131427346;
        public static final int com_facebook_loginview_compound_drawable_padding = 2131427347;
        public static final int com_facebook_loginview_padding_bottom = 2131427348;
        public static final int com_facebook_loginview_padding_left = 2131427349;
        public static final int com_facebook_loginview_padding_right = 2131427350;
        public static final int com_facebook_loginview_padding_top = 2131427351;
        public static final int com_facebook_loginview_text_size = 2131427352;
        public static final int com_facebook_picker_divider_width = 2131427328;
        public static final int com_facebook_picker_place_image_size = 2131427353;
        public static final int com_facebook_profilepictureview_preset_size_large = 2131427354;
        public static final int com_facebook_profilepictureview_preset_size_normal = 2131427355;
        public static final int com_facebook_profilepictureview_preset_size_small = 2131427356;
        public static final int com_facebook_tooltip_horizontal_padding = 2131427357;
        public static final int com_facebook_usersettingsfragment_profile_picture_height = 2131427358;
        public static final int com_facebook_usersettingsfragment_profile_picture_width = 2131427359;
    }

    public static final class drawable {
        public static final int com_facebook_button_blue = 2130837564;
        public static final int com_facebook_button_blue_focused = 2130837565;
        public static final int com_facebook_button_blue_normal = 2130837566;
        public static final int com_facebook_button_blue_pressed = 2130837567;
        public static final int com_facebook_button_check = 2130837568;
        public static final int com_facebook_button_check_off = 2130837569;
        public static final int com_facebook_button_check_on = 2130837570;
        public static final int com_facebook_button_grey_focused = 2130837571;
        public static final int com_facebook_button_grey_normal = 2130837572;
        public static final int com_facebook_button_grey_pressed = 2130837573;
        public static final int com_facebook_button_like = 2130837574;
        public static final int com_facebook_button_like_background = 2130837575;
        public static final int com_facebook_button_like_background_selected = 2130837576;
        public static final int com_facebook_button_like_icon = 2130837577;
        public static final int com_facebook_button_like_icon_selected = 2130837578;
        public static final int com_facebook_button_like_pressed = 2130837579;
        public static final int com_facebook_button_like_selected = 2130837580;
        public static final int com_facebook_close = 2130837581;
        public static final int com_facebook_inverse_icon = 2130837582;
        public static final int com_facebook_list_divider = 2130837583;
        public static final int com_facebook_list_section_header_background = 2130837584;
        public static final int com_facebook_loginbutton_silver = 2130837585;
        public static final int com_facebook_logo = 2130837586;
        public static final int com_facebook_picker_default_separator_color = 2130837808;
        public static final int com_facebook_picker_item_background = 2130837587;
        public static final int com_facebook_picker_list_focused = 2130837588;
        public static final int com_facebook_picker_list_longpressed = 2130837589;
        public static final int com_facebook_picker_list_pressed = 2130837590;
        public static final int com_facebook_picker_list_selector = 2130837591;
        public static final int com_facebook_picker_list_selector_background_transition = 2130837592;
        public static final int com_facebook_picker_list_selector_disabled = 2130837593;
        public static final int com_facebook_picker_magnifier = 2130837594;
        public static final int com_facebook_picker_top_button = 2130837595;
        public static final int com_facebook_place_default_icon = 2130837596;
        public static final int com_facebook_profile_default_icon = 2130837597;
        public static final int com_facebook_profile_picture_blank_portrait = 2130837598;
        public static final int com_facebook_profile_picture_blank_square = 2130837599;
        public static final int com_facebook_tooltip_black_background = 2130837600;
        public static final int com_facebook_tooltip_black_bottomnub = 2130837601;
        public static final int com_facebook_tooltip_black_topnub = 2130837602;
        public static final int com_facebook_tooltip_black_xout = 2130837603;
        public static final int com_facebook_tooltip_blue_background = 2130837604;
        public static final int com_facebook_tooltip_blue_bottomnub = 2130837605;
        public static final int com_facebook_tooltip_blue_topnub = 2130837606;
        public static final int com_facebook_tooltip_blue_xout = 2130837607;
        public static final int com_facebook_top_background = 2130837608;
        public static final int com_facebook_top_button = 2130837609;
        public static final int com_facebook_usersettingsfragment_background_gradient = 2130837610;
        public static final int common_full_open_on_phone = 2130837611;
        public static final int common_google_signin_btn_icon_dark = 2130837612;
        public static final int common_google_signin_btn_icon_dark_disabled = 2130837613;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837614;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837615;
        public static final int common_google_signin_btn_icon_dark_pressed = 2130837616;
        public static final int common_google_signin_btn_icon_light = 2130837617;
        public static final int common_google_signin_btn_icon_light_disabled = 2130837618;
        public static final int common_google_signin_btn_icon_light_focused = 2130837619;
        public static final int common_google_signin_btn_icon_light_normal = 2130837620;
        public static final int common_google_signin_btn_icon_light_pressed = 2130837621;
        public static final int common_google_signin_btn_text_dark = 2130837622;
        public static final int common_google_signin_btn_text_dark_disabled = 2130837623;
        public static final int common_google_signin_btn_text_dark_focused = 2130837624;
        public static final int common_google_signin_btn_text_dark_normal = 2130837625;
        public static final int common_google_signin_btn_text_dark_pressed = 2130837626;
        public static final int common_google_signin_btn_text_light = 2130837627;
        public static final int common_google_signin_btn_text_light_disabled = 2130837628;
        public static final int common_google_signin_btn_text_light_focused = 2130837629;
        public static final int common_google_signin_btn_text_light_normal = 2130837630;
        public static final int common_google_signin_btn_text_light_pressed = 2130837631;
        public static final int common_ic_googleplayservices = 2130837632;
        public static final int common_plus_signin_btn_icon_dark = 2130837633;
        public static final int common_plus_signin_btn_icon_dark_disabled = 2130837634;
        public static final int common_plus_signin_btn_icon_dark_focused = 2130837635;
        public static final int common_plus_signin_btn_icon_dark_normal = 2130837636;
        public static final int common_plus_signin_btn_icon_dark_pressed = 2130837637;
        public static final int common_plus_signin_btn_icon_light = 2130837638;
        public static final int common_plus_signin_btn_icon_light_disabled = 2130837639;
        public static final int common_plus_signin_btn_icon_light_focused = 2130837640;
        public static final int common_plus_signin_btn_icon_light_normal = 2130837641;
        public static final int common_plus_signin_btn_icon_light_pressed = 2130837642;
        public static final int common_plus_signin_btn_text_dark = 2130837643;
        public static final int common_plus_signin_btn_text_dark_disabled = 2130837644;
        public static final int common_plus_signin_btn_text_dark_focused = 2130837645;
        public static final int common_plus_signin_btn_text_dark_normal = 2130837646;
        public static final int common_plus_signin_btn_text_dark_pressed = 2130837647;
        public static final int common_plus_signin_btn_text_light = 2130837648;
        public static final int common_plus_signin_btn_text_light_disabled = 2130837649;
        public static final int common_plus_signin_btn_text_light_focused = 2130837650;
        public static final int common_plus_signin_btn_text_light_normal = 2130837651;
        public static final int common_plus_signin_btn_text_light_pressed = 2130837652;
    }

    public static final class id {
        public static final int adjust_height = 2131689489;
        public static final int adjust_width = 2131689490;
        public static final int auto = 2131689495;
        public static final int bottom = 2131689500;
        public static final int box_count = 2131689502;
        public static final int button = 2131689503;
        public static final int center = 2131689505;
        public static final int com_facebook_body_frame = 2131689799;
        public static final int com_facebook_button_xout = 2131689801;
        public static final int com_facebook_login_activity_progress_bar = 2131689783;
        public static final int com_facebook_picker_activity_circle = 2131689782;
        public static final int com_facebook_picker_checkbox = 2131689785;
        public static final int com_facebook_picker_checkbox_stub = 2131689789;
        public static final int com_facebook_picker_divider = 2131689793;
        public static final int com_facebook_picker_done_button = 2131689792;
        public static final int com_facebook_picker_image = 2131689786;
        public static final int com_facebook_picker_list_section_header = 2131689790;
        public static final int com_facebook_picker_list_view = 2131689781;
        public static final int com_facebook_picker_profile_pic_stub = 2131689787;
        public static final int com_facebook_picker_row_activity_circle = 2131689784;
        public static final int com_facebook_picker_search_text = 2131689798;
        public static final int com_facebook_picker_title = 2131689788;
        public static final int com_facebook_picker_title_bar = 2131689795;
        public static final int com_facebook_picker_title_bar_stub = 2131689794;
        public static final int com_facebook_picker_top_bar = 2131689791;
        public static final int com_facebook_search_bar_view = 2131689797;
        public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131689803;
        public static final int com_facebook_tooltip_bubble_view_text_body = 2131689802;
        public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131689800;
        public static final int com_facebook_usersettingsfragment_login_button = 2131689806;
        public static final int com_facebook_usersettingsfragment_logo_image = 2131689804;
        public static final int com_facebook_usersettingsfragment_profile_name = 2131689805;
        public static final int dark = 2131689496;
        public static final int icon_only = 2131689492;
        public static final int inline = 2131689504;
        public static final int large = 2131689508;
        public static final int left = 2131689506;
        public static final int light = 2131689497;
        public static final int none = 2131689491;
        public static final int normal = 2131689509;
        public static final int picker_subtitle = 2131689796;
        public static final int right = 2131689507;
        public static final int small = 2131689510;
        public static final int standard = 2131689493;
        public static final int top = 2131689501;
        public static final int wide = 2131689494;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131755009;
    }

    public static final class layout {
        public static final int com_facebook_friendpickerfragment = 2130903104;
        public static final int com_facebook_login_activity_layout = 2130903105;
        public static final int com_facebook_picker_activity_circle_row = 2130903106;
        public static final int com_facebook_picker_checkbox = 2130903107;
        public static final int com_facebook_picker_image = 2130903108;
        public static final int com_facebook_picker_list_row = 2130903109;
        public static final int com_facebook_picker_list_section_header = 2130903110;
        public static final int com_facebook_picker_search_box = 2130903111;
        public static final int com_facebook_picker_title_bar = 2130903112;
        public static final int com_facebook_picker_title_bar_stub = 2130903113;
        public static final int com_facebook_placepickerfragment = 2130903114;
        public static final int com_facebook_placepickerfragment_list_row = 2130903115;
        public static final int com_facebook_search_bar_layout = 2130903116;
        public static final int com_facebook_tooltip_bubble = 2130903117;
        public static final int com_facebook_usersettingsfragment = 2130903118;
    }

    public static final class raw {
        public static final int gtm_analytics = 2131165184;
        public static final int gtm_nccqdd = 2131165185;
    }

    public static final class string {
        public static final int common_google_play_services_enable_button = 2131230720;
        public static final int common_google_play_services_enable_text = 2131230721;
        public static final int common_google_play_services_enable_title = 2131230722;
        public static final int common_google_play_services_install_button = 2131230723;
        public static final int common_google_play_services_install_text_phone = 2131230724;
        public static final int common_google_play_services_install_text_tablet = 2131230725;
        public static final int common_google_play_services_install_title = 2131230726;
        public static final int common_google_play_services_notification_ticker = 2131230727;
        public static final int common_google_play_services_unknown_issue = 2131230728;
        public static final int common_google_play_services_unsupported_text = 2131230729;
        public static final int common_google_play_services_unsupported_title = 2131230730;
        public static final int common_google_play_services_update_button = 2131230731;
        public static final int common_google_play_services_update_text = 2131230732;
        public static final int common_google_play_services_update_title = 2131230733;
        public static final int common_google_play_services_updating_text = 2131230734;
        public static final int common_google_play_services_updating_title = 2131230735;
        public static final int common_google_play_services_wear_update_text = 2131230736;
        public static final int common_open_on_phone = 2131230737;
        public static final int common_signin_button_text = 2131230738;
        public static final int common_signin_button_text_long = 2131230739;
        public static final int com_facebook_choose_friends = 2131231479;
        public static final int com_facebook_dialogloginactivity_ok_button = 2131231480;
        public static final int com_facebook_image_download_unknown_error = 2131231481;
        public static final int com_facebook_internet_permission_error_message = 2131231482;
        public static final int com_facebook_internet_permission_error_title = 2131231483;
        public static final int com_facebook_like_button_liked = 2131231542;
        public static final int com_facebook_like_button_not_liked = 2131231543;
        public static final int com_facebook_loading = 2131231484;
        public static final int com_facebook_loginview_cancel_action = 2131231485;
        public static final int com_facebook_loginview_log_in_button = 2131231486;
        public static final int com_facebook_loginview_log_out_action = 2131231487;
        public static final int com_facebook_loginview_log_out_button = 2131231488;
        public static final int com_facebook_loginview_logged_in_as = 2131231489;
        public static final int com_facebook_loginview_logged_in_using_facebook = 2131231490;
        public static final int com_facebook_logo_content_description = 2131231491;
        public static final int com_facebook_nearby = 2131231492;
        public static final int com_facebook_picker_done_button_text = 2131231493;
        public static final int com_facebook_placepicker_subtitle_catetory_only_format = 2131231494;
        public static final int com_facebook_placepicker_subtitle_format = 2131231495;
        public static final int com_facebook_placepicker_subtitle_were_here_only_format = 2131231496;
        public static final int com_facebook_requesterror_password_changed = 2131231497;
        public static final int com_facebook_requesterror_permissions = 2131231498;
        public static final int com_facebook_requesterror_reconnect = 2131231499;
        public static final int com_facebook_requesterror_relogin = 2131231500;
        public static final int com_facebook_requesterror_web_login = 2131231501;
        public static final int com_facebook_tooltip_default = 2131231544;
        public static final int com_facebook_usersettingsfragment_log_in_button = 2131231502;
        public static final int com_facebook_usersettingsfragment_logged_in = 2131231503;
        public static final int com_facebook_usersettingsfragment_not_logged_in = 2131231504;
        public static final int tagmanager_preview_dialog_button = 2131231647;
        public static final int tagmanager_preview_dialog_message = 2131231648;
        public static final int tagmanager_preview_dialog_title = 2131231649;
    }

    public static final class style {
        public static final int com_facebook_loginview_default_style = 2131492906;
        public static final int com_facebook_loginview_silver_style = 2131492907;
        public static final int tooltip_bubble_text = 2131492909;
    }

    public static final class styleable {
        public static final int com_facebook_friend_picker_fragment_multi_select = 0x00000000;
        public static final int com_facebook_like_view_auxiliary_view_position = 0x00000003;
        public static final int com_facebook_like_view_foreground_color = 0x00000000;
        public static final int com_facebook_like_view_horizontal_alignment = 0x00000004;
        public static final int com_facebook_like_view_object_id = 0x00000001;
        public static final int com_facebook_like_view_style = 0x00000002;
        public static final int com_facebook_login_view_confirm_logout = 0x00000000;
        public static final int com_facebook_login_view_fetch_user_info = 0x00000001;
        public static final int com_facebook_login_view_login_text = 0x00000002;
        public static final int com_facebook_login_view_logout_text = 0x00000003;
        public static final int com_facebook_picker_fragment_done_button_background = 0x00000006;
        public static final int com_facebook_picker_fragment_done_button_text = 0x00000004;
        public static final int com_facebook_picker_fragment_extra_fields = 0x00000001;
        public static final int com_facebook_picker_fragment_show_pictures = 0x00000000;
        public static final int com_facebook_picker_fragment_show_title_bar = 0x00000002;
        public static final int com_facebook_picker_fragment_title_bar_background = 0x00000005;
        public static final int com_facebook_picker_fragment_title_text = 0x00000003;
        public static final int com_facebook_place_picker_fragment_radius_in_meters = 0x00000000;
        public static final int com_facebook_place_picker_fragment_results_limit = 0x00000001;
        public static final int com_facebook_place_picker_fragment_search_text = 0x00000002;
        public static final int com_facebook_place_picker_fragment_show_search_box = 0x00000003;
        public static final int com_facebook_profile_picture_view_is_cropped = 0x00000001;
        public static final int com_facebook_profile_picture_view_preset_size = 0x00000000;
        public static final int LoadingImageView_circleCrop = 0x00000002;
        public static final int LoadingImageView_imageAspectRatio = 0x00000001;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0x00000000;
        public static final int SignInButton_buttonSize = 0x00000000;
        public static final int SignInButton_colorScheme = 0x00000001;
        public static final int SignInButton_scopeUris = 0x00000002;

        public static final int[] LoadingImageView;
        public static final int[] SignInButton;
        public static final int[] com_facebook_friend_picker_fragment;
        public static final int[] com_facebook_like_view;
        public static final int[] com_facebook_login_view;
        public static final int[] com_facebook_picker_fragment;
        public static final int[] com_facebook_place_picker_fragment;
        public static final int[] com_facebook_profile_picture_view;

        static {
            LoadingImageView = new int[]{
                    2130771979,
                    2130771980,
                    2130771981
            };
            SignInButton = new int[] {
                    2130771986,
                    2130771987,
                    2130771988
            };
            com_facebook_friend_picker_fragment = new int[] {
                    2130772009
            };
            com_facebook_like_view = new int[] {
                    2130772010,
                    2130772011,
                    2130772012,
                    2130772013,
                    2130772014
            };
            com_facebook_login_view = new int[] {
                    2130772015,
                    2130772016,
                    2130772017,
                    2130772018
            };
            com_facebook_picker_fragment = new int[] {
                    2130772019,
                    2130772020,
                    2130772021,
                    2130772022,
                    2130772023,
                    2130772024,
                    2130772025
            };
            com_facebook_place_picker_fragment = new int[] {
                    2130772026,
                    2130772027,
                    2130772028,
                    2130772029
            };
            com_facebook_profile_picture_view = new int[] {
                    2130772030,
                    2130772031
            };
        }
    }
}
