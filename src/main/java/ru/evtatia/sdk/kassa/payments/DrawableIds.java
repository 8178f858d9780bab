/*
 * Holds a fixed table of 444 named integer identifiers as public static int fields of one final
 * class, with no methods, logic or other state. Callers read a field by name and get its int;
 * nothing here looks a name up from a value, and nothing checks the values. The fields are set
 * once, in the order they are written, when the class is first initialized. Because none is final,
 * each read fetches the field's current value at run time. Every value shown is distinct, and each
 * is larger than the one declared before it.
 */
package ru.evtatia.sdk.kassa.payments;

/**
 * Declared final, so no subclass can be made of it. No constructor is declared, so the compiler
 * supplies a public no-argument one, and an instance created through it holds nothing because
 * every field is static. Code that reads a field through an instance reference still reads the one
 * shared static field.
 */
public final class DrawableIds {

    /**
     * None of these fields is final, so none is a compile-time constant. Each use reads the field
     * at run time rather than having the number copied into the calling code, and no field can
     * serve as a switch case label or an annotation element value. The first read of any field
     * initializes the class, which runs every initializer in the order written. This value,
     * 2131230786, is the smallest in the class and opens a run of 79 fields, each holding one more
     * than the field before.
     */
    public static int abc_ab_share_pack_mtrl_alpha = 2131230786;

    /**
     * The field is public and not final, so code anywhere may assign it a new int, and every later
     * read in the same thread sees that value. The class offers no synchronization, so another
     * thread is only guaranteed to see such a write through some other happens-before link, such
     * as a shared lock or a volatile write.
     */
    public static int abc_action_bar_item_background_material = 2131230787;

    public static int abc_btn_borderless_material = 2131230788;

    public static int abc_btn_check_material = 2131230789;

    public static int abc_btn_check_material_anim = 2131230790;

    public static int abc_btn_check_to_on_mtrl_000 = 2131230791;

    public static int abc_btn_check_to_on_mtrl_015 = 2131230792;

    public static int abc_btn_colored_material = 2131230793;

    public static int abc_btn_default_mtrl_shape = 2131230794;

    public static int abc_btn_radio_material = 2131230795;

    public static int abc_btn_radio_material_anim = 2131230796;

    public static int abc_btn_radio_to_on_mtrl_000 = 2131230797;

    public static int abc_btn_radio_to_on_mtrl_015 = 2131230798;

    public static int abc_btn_switch_to_on_mtrl_00001 = 2131230799;

    /**
     * Digits at the end of a name are only part of the identifier and have no arithmetic link to
     * the value. This pair holds 2131230799 and 2131230800, one apart, like their neighbours.
     */
    public static int abc_btn_switch_to_on_mtrl_00012 = 2131230800;

    public static int abc_cab_background_internal_bg = 2131230801;

    public static int abc_cab_background_top_material = 2131230802;

    public static int abc_cab_background_top_mtrl_alpha = 2131230803;

    public static int abc_control_background_material = 2131230804;

    public static int abc_dialog_material_background = 2131230805;

    public static int abc_edit_text_material = 2131230806;

    public static int abc_ic_ab_back_material = 2131230807;

    public static int abc_ic_arrow_drop_right_black_24dp = 2131230808;

    public static int abc_ic_clear_material = 2131230809;

    public static int abc_ic_commit_search_api_mtrl_alpha = 2131230810;

    public static int abc_ic_go_search_api_material = 2131230811;

    public static int abc_ic_menu_copy_mtrl_am_alpha = 2131230812;

    public static int abc_ic_menu_cut_mtrl_alpha = 2131230813;

    public static int abc_ic_menu_overflow_material = 2131230814;

    public static int abc_ic_menu_paste_mtrl_am_alpha = 2131230815;

    public static int abc_ic_menu_selectall_mtrl_alpha = 2131230816;

    public static int abc_ic_menu_share_mtrl_alpha = 2131230817;

    public static int abc_ic_search_api_material = 2131230818;

    public static int abc_ic_voice_search_api_material = 2131230819;

    public static int abc_item_background_holo_dark = 2131230820;

    public static int abc_item_background_holo_light = 2131230821;

    public static int abc_list_divider_material = 2131230822;

    public static int abc_list_divider_mtrl_alpha = 2131230823;

    public static int abc_list_focused_holo = 2131230824;

    public static int abc_list_longpressed_holo = 2131230825;

    public static int abc_list_pressed_holo_dark = 2131230826;

    public static int abc_list_pressed_holo_light = 2131230827;

    public static int abc_list_selector_background_transition_holo_dark = 2131230828;

    public static int abc_list_selector_background_transition_holo_light = 2131230829;

    public static int abc_list_selector_disabled_holo_dark = 2131230830;

    public static int abc_list_selector_disabled_holo_light = 2131230831;

    public static int abc_list_selector_holo_dark = 2131230832;

    /**
     * The step stays one through this run. This is the 48th field, so its value is 2131230786 plus
     * 47, which gives 2131230833.
     */
    public static int abc_list_selector_holo_light = 2131230833;

    public static int abc_menu_hardkey_panel_mtrl_mult = 2131230834;

    public static int abc_popup_background_mtrl_mult = 2131230835;

    public static int abc_ratingbar_indicator_material = 2131230836;

    public static int abc_ratingbar_material = 2131230837;

    public static int abc_ratingbar_small_material = 2131230838;

    public static int abc_scrubber_control_off_mtrl_alpha = 2131230839;

    public static int abc_scrubber_control_to_pressed_mtrl_000 = 2131230840;

    public static int abc_scrubber_control_to_pressed_mtrl_005 = 2131230841;

    public static int abc_scrubber_primary_mtrl_alpha = 2131230842;

    public static int abc_scrubber_track_mtrl_alpha = 2131230843;

    public static int abc_seekbar_thumb_material = 2131230844;

    public static int abc_seekbar_tick_mark_material = 2131230845;

    public static int abc_seekbar_track_material = 2131230846;

    public static int abc_spinner_mtrl_am_alpha = 2131230847;

    public static int abc_spinner_textfield_background_material = 2131230848;

    public static int abc_star_black_48dp = 2131230849;

    public static int abc_star_half_black_48dp = 2131230850;

    public static int abc_switch_thumb_material = 2131230851;

    public static int abc_switch_track_mtrl_alpha = 2131230852;

    public static int abc_tab_indicator_material = 2131230853;

    public static int abc_tab_indicator_mtrl_alpha = 2131230854;

    public static int abc_text_cursor_material = 2131230855;

    public static int abc_text_select_handle_left_mtrl = 2131230856;

    public static int abc_text_select_handle_middle_mtrl = 2131230857;

    public static int abc_text_select_handle_right_mtrl = 2131230858;

    public static int abc_textfield_activated_mtrl_alpha = 2131230859;

    public static int abc_textfield_default_mtrl_alpha = 2131230860;

    public static int abc_textfield_search_activated_mtrl_alpha = 2131230861;

    public static int abc_textfield_search_default_mtrl_alpha = 2131230862;

    public static int abc_textfield_search_material = 2131230863;

    /**
     * This ends the 79-field run, with 2131230786 + 78 = 2131230864. The next field jumps by 10
     * rather than 1, so a value cannot be computed from a field's position counted from the first
     * field.
     */
    public static int abc_vector_test = 2131230864;

    /**
     * 2131230874 opens nine fields rising by one to 2131230882. Two more follow directly at
     * 2131230883 and 2131230884, making eleven consecutive values in all.
     */
    public static int auth_bottom_gradient = 2131230874;

    public static int auth_ic_avatar_placeholder = 2131230875;

    public static int auth_ic_contact_l = 2131230876;

    public static int auth_ic_hint_m = 2131230877;

    public static int auth_ic_kassa = 2131230878;

    public static int auth_ic_kassa_dark = 2131230879;

    public static int auth_ic_money = 2131230880;

    public static int auth_ic_placeholder = 2131230881;

    public static int auth_ic_socialnetworks_l = 2131230882;

    public static int avd_hide_password = 2131230883;

    public static int avd_show_password = 2131230884;

    /**
     * After a step of 4 from 2131230884, values rise by one across 13 fields, from 2131230888 to
     * 2131230900.
     */
    public static int bg_dialog = 2131230888;

    public static int bg_rounded_20_essential = 2131230889;

    public static int bg_rounded_corners = 2131230890;

    public static int bg_rounded_corners_l = 2131230891;

    public static int bg_rounded_dialog = 2131230892;

    public static int bg_rounded_top_corners = 2131230893;

    public static int bg_selectable_item = 2131230894;

    public static int bg_shopping_card_shimmer_medium_bookmark = 2131230895;

    public static int bg_shopping_card_shimmer_medium_text = 2131230896;

    public static int bg_shopping_card_shimmer_small = 2131230897;

    public static int bg_ym_bonuses = 2131230898;

    public static int body_medium_rectangle = 2131230899;

    public static int bookmark_circle = 2131230900;

    /**
     * The steps vary from here. 2131230900 to 2131230904 is 4, then four consecutive values reach
     * 2131230907, then steps of 2 land on 2131230909 and again on 2131230912. Declaration order
     * still matches value order where these gaps open.
     */
    public static int btn_checkbox_checked_mtrl = 2131230904;

    public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230905;

    public static int btn_checkbox_unchecked_mtrl = 2131230906;

    public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230907;

    public static int btn_image = 2131230909;

    public static int btn_image_borderless = 2131230910;

    public static int btn_radio_off_mtrl = 2131230912;

    public static int btn_radio_off_to_on_mtrl_animation = 2131230913;

    public static int btn_radio_on_mtrl = 2131230914;

    public static int btn_radio_on_to_off_mtrl_animation = 2131230915;

    /**
     * 2131230918 sits 3 above the previous 2131230915, and the next field is 6 higher again, at
     * 2131230924.
     */
    public static int btn_transparent = 2131230918;

    public static int caption1_rectangle = 2131230924;

    /**
     * This is the largest single step between neighbouring fields in the class: from 2131230924 to
     * 2131231057 is 133.
     */
    public static int circle = 2131231057;

    /**
     * Nineteen fields rise by one from 2131231065 to 2131231083. Within a run like this an entry
     * can be checked by counting: the tenth is 2131231065 + 9 = 2131231074.
     */
    public static int common_full_open_on_phone = 2131231065;

    public static int common_google_signin_btn_icon_dark = 2131231066;

    public static int common_google_signin_btn_icon_dark_focused = 2131231067;

    public static int common_google_signin_btn_icon_dark_normal = 2131231068;

    public static int common_google_signin_btn_icon_dark_normal_background = 2131231069;

    public static int common_google_signin_btn_icon_disabled = 2131231070;

    public static int common_google_signin_btn_icon_light = 2131231071;

    public static int common_google_signin_btn_icon_light_focused = 2131231072;

    public static int common_google_signin_btn_icon_light_normal = 2131231073;

    public static int common_google_signin_btn_icon_light_normal_background = 2131231074;

    public static int common_google_signin_btn_text_dark = 2131231075;

    public static int common_google_signin_btn_text_dark_focused = 2131231076;

    public static int common_google_signin_btn_text_dark_normal = 2131231077;

    public static int common_google_signin_btn_text_dark_normal_background = 2131231078;

    public static int common_google_signin_btn_text_disabled = 2131231079;

    public static int common_google_signin_btn_text_light = 2131231080;

    public static int common_google_signin_btn_text_light_focused = 2131231081;

    public static int common_google_signin_btn_text_light_normal = 2131231082;

    public static int common_google_signin_btn_text_light_normal_background = 2131231083;

    /**
     * Five consecutive values, 2131231086 through 2131231090, follow a step of 3 from 2131231083.
     */
    public static int design_fab_background = 2131231086;

    public static int design_ic_visibility = 2131231087;

    public static int design_ic_visibility_off = 2131231088;

    public static int design_password_eye = 2131231089;

    public static int design_snackbar_background = 2131231090;

    /**
     * The next four fields hold 2131231093, 2131231101, 2131231102 and 2131231103, which are steps
     * of 3, 8, 1 and 1 from 2131231090.
     */
    public static int edit_text_selector = 2131231093;

    public static int googleg_disabled_color_18 = 2131231101;

    public static int googleg_standard_color_18 = 2131231102;

    public static int horizontal_rectangle_rounded = 2131231103;

    /**
     * Fields sharing this name prefix span 2131231105 to 2131231319. That is 91 fields across 215
     * possible values, with many small steps between them. No rule in the class ties a name's
     * prefix to a value range, so a field's value cannot be inferred from its neighbours.
     */
    public static int ic_add = 2131231105;

    public static int ic_add_circle = 2131231107;

    public static int ic_add_primary_m = 2131231108;

    public static int ic_apply_m = 2131231112;

    public static int ic_arrow_back_black_24 = 2131231114;

    public static int ic_arrow_back_gray_24dp = 2131231115;

    public static int ic_arrow_forward_24dp = 2131231117;

    public static int ic_arrow_left = 2131231118;

    public static int ic_arrow_right = 2131231119;

    public static int ic_attention_m = 2131231120;

    public static int ic_bell_m = 2131231121;

    public static int ic_bonus = 2131231122;

    public static int ic_bonus_circle = 2131231123;

    public static int ic_bonus_m = 2131231124;

    public static int ic_bonuses = 2131231125;

    public static int ic_bookmark = 2131231126;

    public static int ic_camera_l = 2131231134;

    public static int ic_card_barcode_m = 2131231136;

    public static int ic_catalog_discounts_m = 2131231137;

    public static int ic_check_m = 2131231142;

    public static int ic_chevron = 2131231148;

    public static int ic_clear_black_24 = 2131231149;

    public static int ic_clock_black_24dp = 2131231150;

    public static int ic_close = 2131231151;

    public static int ic_close_chip = 2131231152;

    public static int ic_close_m = 2131231153;

    public static int ic_copy_m = 2131231156;

    public static int ic_delete_m = 2131231161;

    public static int ic_discount_l = 2131231162;

    public static int ic_edit_m = 2131231166;

    public static int ic_error = 2131231167;

    public static int ic_fail_m = 2131231169;

    public static int ic_favorite_m = 2131231170;

    public static int ic_file_l = 2131231171;

    public static int ic_fines = 2131231172;

    /**
     * 2131231172 to 2131231198 is a step of 26, the widest between neighbours inside this prefix
     * group.
     */
    public static int ic_hide_m = 2131231198;

    public static int ic_keyboard_black_24dp = 2131231202;

    public static int ic_link = 2131231206;

    public static int ic_link_m = 2131231207;

    public static int ic_m3_chip_check = 2131231208;

    public static int ic_m3_chip_checked_circle = 2131231209;

    public static int ic_m3_chip_close = 2131231210;

    public static int ic_more_m = 2131231215;

    public static int ic_more_vector = 2131231216;

    public static int ic_mtrl_checked_circle = 2131231218;

    public static int ic_mtrl_chip_checked_black = 2131231219;

    public static int ic_mtrl_chip_checked_circle = 2131231220;

    public static int ic_mtrl_chip_close_circle = 2131231221;

    public static int ic_notification_m = 2131231233;

    public static int ic_notification_warning_m = 2131231234;

    public static int ic_ok_m = 2131231235;

    public static int ic_ok_m_vector = 2131231236;

    public static int ic_pending_m = 2131231238;

    public static int ic_refresh_black_24dp = 2131231252;

    public static int ic_round_mask = 2131231261;

    public static int ic_round_mask_badge = 2131231262;

    public static int ic_round_mask_tr_badge = 2131231263;

    public static int ic_round_mask_tr_br_mask = 2131231264;

    public static int ic_round_mask_vector = 2131231265;

    public static int ic_safe_l = 2131231266;

    public static int ic_safe_m = 2131231267;

    public static int ic_sber_logo = 2131231268;

    public static int ic_scan_m = 2131231269;

    public static int ic_search_black_24 = 2131231272;

    public static int ic_show_m = 2131231280;

    public static int ic_showcase_with_badge_mask = 2131231281;

    /**
     * From 2131231286 the values rise by one across 21 fields to 2131231306. This is the longest
     * unbroken run in this prefix group.
     */
    public static int ic_spike = 2131231286;

    public static int ic_square_mask = 2131231287;

    public static int ic_square_mask_badge = 2131231288;

    public static int ic_square_mask_tr_badge = 2131231289;

    public static int ic_square_mask_tr_br_mask = 2131231290;

    public static int ic_square_mask_vector = 2131231291;

    public static int ic_star = 2131231292;

    public static int ic_sticker_cashback_en = 2131231293;

    public static int ic_sticker_cashback_inverse_en = 2131231294;

    public static int ic_sticker_cashback_inverse_ru = 2131231295;

    public static int ic_sticker_cashback_ru = 2131231296;

    public static int ic_sticker_credit = 2131231297;

    public static int ic_sticker_credit_inverse = 2131231298;

    public static int ic_sticker_offer_en = 2131231299;

    public static int ic_sticker_offer_inverse_en = 2131231300;

    public static int ic_sticker_offer_inverse_ru = 2131231301;

    public static int ic_sticker_offer_ru = 2131231302;

    public static int ic_sticker_percent = 2131231303;

    public static int ic_sticker_percent_inverse = 2131231304;

    public static int ic_success = 2131231305;

    public static int ic_success_80dp = 2131231306;

    /**
     * Steps of 9 and 2, then 1 and 1, close the group at 2131231319.
     */
    public static int ic_vk_logo = 2131231315;

    public static int ic_yoo_logo = 2131231317;

    public static int ic_yoo_logo_inverted = 2131231318;

    public static int ic_yoo_logo_round = 2131231319;

    /**
     * 2131231321 to 2131231345 holds 24 fields across 25 values. One step, from 2131231326 to
     * 2131231328, is 2, and every other step is 1.
     */
    public static int line_divider = 2131231321;

    public static int line_divider_padded_5xl = 2131231322;

    public static int line_divider_padded_m = 2131231323;

    public static int list_item_icon_shape = 2131231324;

    public static int m3_avd_hide_password = 2131231325;

    public static int m3_avd_show_password = 2131231326;

    public static int m3_password_eye = 2131231328;

    public static int m3_popupmenu_background_overlay = 2131231329;

    public static int m3_radiobutton_ripple = 2131231330;

    public static int m3_selection_control_ripple = 2131231331;

    public static int m3_tabs_background = 2131231332;

    public static int m3_tabs_line_indicator = 2131231333;

    public static int m3_tabs_rounded_line_indicator = 2131231334;

    public static int m3_tabs_transparent_background = 2131231335;

    public static int material_cursor_drawable = 2131231336;

    public static int material_ic_calendar_black_24dp = 2131231337;

    public static int material_ic_clear_black_24dp = 2131231338;

    public static int material_ic_edit_black_24dp = 2131231339;

    public static int material_ic_keyboard_arrow_left_black_24dp = 2131231340;

    public static int material_ic_keyboard_arrow_next_black_24dp = 2131231341;

    public static int material_ic_keyboard_arrow_previous_black_24dp = 2131231342;

    public static int material_ic_keyboard_arrow_right_black_24dp = 2131231343;

    public static int material_ic_menu_arrow_down_black_24dp = 2131231344;

    public static int material_ic_menu_arrow_up_black_24dp = 2131231345;

    /**
     * A step of 94 from 2131231345 opens a run of 37 fields rising by one to 2131231475. Counting
     * confirms it: the 19th is 2131231439 + 18 = 2131231457.
     */
    public static int mtrl_bottomsheet_drag_handle = 2131231439;

    public static int mtrl_checkbox_button = 2131231440;

    public static int mtrl_checkbox_button_checked_unchecked = 2131231441;

    public static int mtrl_checkbox_button_icon = 2131231442;

    public static int mtrl_checkbox_button_icon_checked_indeterminate = 2131231443;

    public static int mtrl_checkbox_button_icon_checked_unchecked = 2131231444;

    public static int mtrl_checkbox_button_icon_indeterminate_checked = 2131231445;

    public static int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131231446;

    public static int mtrl_checkbox_button_icon_unchecked_checked = 2131231447;

    public static int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131231448;

    public static int mtrl_checkbox_button_unchecked_checked = 2131231449;

    public static int mtrl_dialog_background = 2131231450;

    public static int mtrl_dropdown_arrow = 2131231451;

    public static int mtrl_ic_arrow_drop_down = 2131231452;

    public static int mtrl_ic_arrow_drop_up = 2131231453;

    public static int mtrl_ic_cancel = 2131231454;

    public static int mtrl_ic_check_mark = 2131231455;

    public static int mtrl_ic_checkbox_checked = 2131231456;

    public static int mtrl_ic_checkbox_unchecked = 2131231457;

    public static int mtrl_ic_error = 2131231458;

    public static int mtrl_ic_indeterminate = 2131231459;

    public static int mtrl_navigation_bar_item_background = 2131231460;

    public static int mtrl_popupmenu_background = 2131231461;

    public static int mtrl_popupmenu_background_overlay = 2131231462;

    public static int mtrl_switch_thumb = 2131231463;

    public static int mtrl_switch_thumb_checked = 2131231464;

    public static int mtrl_switch_thumb_checked_pressed = 2131231465;

    public static int mtrl_switch_thumb_checked_unchecked = 2131231466;

    public static int mtrl_switch_thumb_pressed = 2131231467;

    public static int mtrl_switch_thumb_pressed_checked = 2131231468;

    public static int mtrl_switch_thumb_pressed_unchecked = 2131231469;

    public static int mtrl_switch_thumb_unchecked = 2131231470;

    public static int mtrl_switch_thumb_unchecked_checked = 2131231471;

    public static int mtrl_switch_thumb_unchecked_pressed = 2131231472;

    public static int mtrl_switch_track = 2131231473;

    public static int mtrl_switch_track_decoration = 2131231474;

    public static int mtrl_tabs_default_indicator = 2131231475;

    /**
     * 2131231477 is followed by eight consecutive values from 2131231479 to 2131231486, then four
     * from 2131231488 to 2131231491. Each of these groups is separated from the one before by a
     * step of 2.
     */
    public static int navigation_empty_icon = 2131231477;

    public static int notification_action_background = 2131231479;

    public static int notification_bg = 2131231480;

    public static int notification_bg_low = 2131231481;

    public static int notification_bg_low_normal = 2131231482;

    public static int notification_bg_low_pressed = 2131231483;

    public static int notification_bg_normal = 2131231484;

    public static int notification_bg_normal_pressed = 2131231485;

    public static int notification_icon_background = 2131231486;

    public static int notification_template_icon_bg = 2131231488;

    public static int notification_template_icon_low_bg = 2131231489;

    public static int notification_tile_bg = 2131231490;

    public static int notify_panel_notification_icon_bg = 2131231491;

    /**
     * 2131231495 follows a step of 4, and the next field steps by 41 to 2131231536.
     */
    public static int popup_bottom_to_top_gradient = 2131231495;

    public static int test_level_drawable = 2131231536;

    /**
     * Two consecutive values, 2131231537 and 2131231538, come before a step of 11 to the next
     * field.
     */
    public static int tooltip_frame_dark = 2131231537;

    public static int tooltip_frame_light = 2131231538;

    /**
     * From 2131231549 every value rises by one across the last 131 fields to 2131231679, the
     * longest unbroken run in the class. The 66th of them is 2131231549 + 65 = 2131231614.
     */
    public static int ym_background_grey = 2131231549;

    public static int ym_bg_bubble_default = 2131231550;

    public static int ym_bg_bubble_income = 2131231551;

    public static int ym_bg_bubble_outcome = 2131231552;

    public static int ym_bg_selectable_item = 2131231553;

    public static int ym_bottom_sheet_dialog_rounded_top_corners = 2131231554;

    public static int ym_bottom_sheet_line = 2131231555;

    public static int ym_btn_flat = 2131231556;

    public static int ym_btn_flat_inverse = 2131231557;

    public static int ym_btn_outline = 2131231558;

    public static int ym_btn_outline_disable = 2131231559;

    public static int ym_btn_outline_enabled = 2131231560;

    public static int ym_btn_outline_mask = 2131231561;

    public static int ym_btn_outline_pressed = 2131231562;

    public static int ym_btn_primary = 2131231563;

    public static int ym_btn_primary_disable = 2131231564;

    public static int ym_btn_primary_enabled = 2131231565;

    public static int ym_btn_primary_green = 2131231566;

    public static int ym_btn_primary_green_disabled = 2131231567;

    public static int ym_btn_primary_green_enabled = 2131231568;

    public static int ym_btn_primary_icon = 2131231569;

    public static int ym_btn_primary_icon_disable = 2131231570;

    public static int ym_btn_primary_icon_enabled = 2131231571;

    public static int ym_btn_primary_icon_pressed = 2131231572;

    public static int ym_btn_primary_inverse = 2131231573;

    public static int ym_btn_primary_inverse_disable = 2131231574;

    public static int ym_btn_primary_inverse_enabled = 2131231575;

    public static int ym_btn_primary_inverse_pressed = 2131231576;

    public static int ym_btn_primary_pressed = 2131231577;

    public static int ym_btn_primary_red = 2131231578;

    public static int ym_btn_primary_red_disabled = 2131231579;

    public static int ym_btn_primary_red_enabled = 2131231580;

    public static int ym_btn_secondary = 2131231581;

    public static int ym_btn_secondary_disable = 2131231582;

    /**
     * The values are all distinct, so a value read back matches exactly one field name here. The
     * class does not enforce this: two fields given the same int would be indistinguishable to any
     * code holding only the number.
     */
    public static int ym_btn_secondary_enabled = 2131231583;

    public static int ym_btn_secondary_inverse_pressed = 2131231584;

    public static int ym_btn_secondary_pressed = 2131231585;

    public static int ym_btn_stroke_tag_mask = 2131231586;

    public static int ym_btn_tag = 2131231587;

    public static int ym_btn_tag_disabled = 2131231588;

    public static int ym_btn_tag_enabled = 2131231589;

    public static int ym_btn_tag_pressed = 2131231590;

    public static int ym_btn_vertical = 2131231591;

    public static int ym_confirm_code_input_background = 2131231592;

    public static int ym_dialog_background = 2131231593;

    public static int ym_edit_text_cursor = 2131231594;

    public static int ym_gui_horizontal_progress = 2131231595;

    public static int ym_ic_add_card = 2131231596;

    public static int ym_ic_ak_bars_bank_list = 2131231597;

    public static int ym_ic_alfa_bank_list = 2131231598;

    public static int ym_ic_arrow_back_gray_24dp = 2131231599;

    public static int ym_ic_asian_pacific_bank_list = 2131231600;

    public static int ym_ic_banca_intesa_list = 2131231601;

    public static int ym_ic_bank_avangard_list = 2131231602;

    public static int ym_ic_bank_finservice_list = 2131231603;

    public static int ym_ic_bank_otkritie_list = 2131231604;

    public static int ym_ic_bank_russkiy_standart_list = 2131231605;

    public static int ym_ic_bank_saint_petersburg_list = 2131231606;

    public static int ym_ic_bank_souyz_list = 2131231607;

    public static int ym_ic_bank_zenit_list = 2131231608;

    public static int ym_ic_bin_bank_list = 2131231609;

    public static int ym_ic_bottom_sheet_top_line = 2131231610;

    public static int ym_ic_card_type_mc_l = 2131231611;

    public static int ym_ic_card_type_visa_l = 2131231612;

    public static int ym_ic_cardbrand_american_express = 2131231613;

    public static int ym_ic_cardbrand_bank_card = 2131231614;

    public static int ym_ic_cardbrand_cup = 2131231615;

    public static int ym_ic_cardbrand_dankort = 2131231616;

    public static int ym_ic_cardbrand_diners_club = 2131231617;

    public static int ym_ic_cardbrand_discover_card = 2131231618;

    public static int ym_ic_cardbrand_instapay = 2131231619;

    public static int ym_ic_cardbrand_jcb = 2131231620;

    public static int ym_ic_cardbrand_laser = 2131231621;

    public static int ym_ic_cardbrand_mir = 2131231622;

    public static int ym_ic_cardbrand_solo = 2131231623;

    public static int ym_ic_cardbrand_switch = 2131231624;

    public static int ym_ic_cardbrand_unknown = 2131231625;

    public static int ym_ic_checkbox = 2131231626;

    public static int ym_ic_checkbox_off_disable = 2131231627;

    public static int ym_ic_checkbox_off_enable = 2131231628;

    public static int ym_ic_checkbox_on_disable = 2131231629;

    public static int ym_ic_checkbox_on_enable = 2131231630;

    public static int ym_ic_chevron_right = 2131231631;

    public static int ym_ic_citibank_list = 2131231632;

    public static int ym_ic_close = 2131231633;

    public static int ym_ic_credit_bank_of_moscow_list = 2131231634;

    public static int ym_ic_credit_europe_bank_list = 2131231635;

    public static int ym_ic_delete_item = 2131231636;

    public static int ym_ic_exit = 2131231637;

    public static int ym_ic_expobank_list = 2131231638;

    public static int ym_ic_fail = 2131231639;

    public static int ym_ic_forward_m = 2131231640;

    public static int ym_ic_gazprombank_list = 2131231641;

    public static int ym_ic_globex_bank_list = 2131231642;

    public static int ym_ic_google_pay = 2131231643;

    public static int ym_ic_home_credit_bank_list = 2131231644;

    public static int ym_ic_jsc_cb_centr_invest_list = 2131231645;

    public static int ym_ic_logo_kassa = 2131231646;

    public static int ym_ic_more_options = 2131231647;

    public static int ym_ic_moskovskiy_industrialnyi_bank_list = 2131231648;

    public static int ym_ic_mts_bank_list = 2131231649;

    public static int ym_ic_novikombank_list = 2131231650;

    public static int ym_ic_otkritie_roket_list = 2131231651;

    public static int ym_ic_pochta_bank_list = 2131231652;

    public static int ym_ic_promsvyazbank_list = 2131231653;

    public static int ym_ic_qiwi_list = 2131231654;

    public static int ym_ic_raiffeisenbank_list = 2131231655;

    public static int ym_ic_rosbank_list = 2131231656;

    public static int ym_ic_rosgosstrakh_bank_list = 2131231657;

    public static int ym_ic_rossiya_bank_list = 2131231658;

    public static int ym_ic_russian_agricultural_bank_list = 2131231659;

    public static int ym_ic_russian_regional_development_bank_list = 2131231660;

    public static int ym_ic_sberbank = 2131231661;

    public static int ym_ic_sberbank_list = 2131231662;

    public static int ym_ic_sberpay_info = 2131231663;

    public static int ym_ic_sbp = 2131231664;

    public static int ym_ic_scanner_m = 2131231665;

    public static int ym_ic_skb_bank_list = 2131231666;

    public static int ym_ic_smp_bank_list = 2131231667;

    public static int ym_ic_tinkoff_bank_list = 2131231668;

    public static int ym_ic_transkapitalbank_list = 2131231669;

    public static int ym_ic_unicredit_bank_list = 2131231670;

    public static int ym_ic_unknown_list = 2131231671;

    public static int ym_ic_vtb_24_list = 2131231672;

    public static int ym_ic_warning_red = 2131231673;

    public static int ym_ic_yoo_money_card_list = 2131231674;

    public static int ym_ic_yoo_money_virtual_list = 2131231675;

    /**
     * This value, 2131231676, is one above the field before it, even though its name would sort
     * ahead of several earlier names. Values follow declaration order, not alphabetical order of
     * names.
     */
    public static int ym_ic_evtatia = 2131231676;

    public static int ym_search_not_found = 2131231677;

    public static int ym_user_avatar = 2131231678;

    /**
     * The largest value, 2131231679, is 16251968 below Integer.MAX_VALUE (2147483647), so every
     * value in the class is a positive int with no risk of wrapping. Across 444 fields the values
     * span 2131230786 to 2131231679, which is 894 possible ints, and 450 of those are held by no
     * field here.
     */
    public static int yoo_logo = 2131231679;
}
