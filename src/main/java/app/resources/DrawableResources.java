/*
 * Maps drawable resource names to fixed int identifiers, exposed as public static final fields
 * that other code reads. The values rise strictly in declaration order, so no two fields share an
 * identifier, but unlike the animator table they are not contiguous. Most fields are constants set
 * where they are declared. Thirteen are blank finals whose values come from the static initializer
 * during class initialization, which changes how callers compile against them.
 */
package app.resources;

/**
 * The class has no methods and no mutable state. Any thread that reads a field after class
 * initialization sees the value fixed at that point.
 */
public final class DrawableResources {

    /**
     * 2131165225 starts the run, and the abc_ group goes up by one per field to abc_vector_test at
     * 2131165303, 79 consecutive values in all.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165225;
    public static final int abc_action_bar_item_background_material = 2131165226;
    public static final int abc_btn_borderless_material = 2131165227;
    public static final int abc_btn_check_material = 2131165228;
    /**
     * The _anim variant takes the identifier right after its base drawable, 2131165228 then
     * 2131165229, so the two are distinct ints even though their names share a prefix.
     */
    public static final int abc_btn_check_material_anim = 2131165229;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165230;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165231;
    public static final int abc_btn_colored_material = 2131165232;
    public static final int abc_btn_default_mtrl_shape = 2131165233;
    public static final int abc_btn_radio_material = 2131165234;
    public static final int abc_btn_radio_material_anim = 2131165235;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165236;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165237;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165238;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165239;
    public static final int abc_cab_background_internal_bg = 2131165240;
    public static final int abc_cab_background_top_material = 2131165241;
    public static final int abc_cab_background_top_mtrl_alpha = 2131165242;
    public static final int abc_control_background_material = 2131165243;
    public static final int abc_dialog_material_background = 2131165244;
    public static final int abc_edit_text_material = 2131165245;
    public static final int abc_ic_ab_back_material = 2131165246;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165247;
    public static final int abc_ic_clear_material = 2131165248;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165249;
    public static final int abc_ic_go_search_api_material = 2131165250;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165251;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165252;
    public static final int abc_ic_menu_overflow_material = 2131165253;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165254;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165255;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131165256;
    public static final int abc_ic_search_api_material = 2131165257;
    public static final int abc_ic_voice_search_api_material = 2131165258;
    public static final int abc_item_background_holo_dark = 2131165259;
    public static final int abc_item_background_holo_light = 2131165260;
    public static final int abc_list_divider_material = 2131165261;
    public static final int abc_list_divider_mtrl_alpha = 2131165262;
    public static final int abc_list_focused_holo = 2131165263;
    public static final int abc_list_longpressed_holo = 2131165264;
    public static final int abc_list_pressed_holo_dark = 2131165265;
    public static final int abc_list_pressed_holo_light = 2131165266;
    public static final int abc_list_selector_background_transition_holo_dark = 2131165267;
    public static final int abc_list_selector_background_transition_holo_light = 2131165268;
    public static final int abc_list_selector_disabled_holo_dark = 2131165269;
    public static final int abc_list_selector_disabled_holo_light = 2131165270;
    public static final int abc_list_selector_holo_dark = 2131165271;
    public static final int abc_list_selector_holo_light = 2131165272;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165273;
    public static final int abc_popup_background_mtrl_mult = 2131165274;
    public static final int abc_ratingbar_indicator_material = 2131165275;
    public static final int abc_ratingbar_material = 2131165276;
    public static final int abc_ratingbar_small_material = 2131165277;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165278;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165279;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165280;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165281;
    public static final int abc_scrubber_track_mtrl_alpha = 2131165282;
    public static final int abc_seekbar_thumb_material = 2131165283;
    public static final int abc_seekbar_tick_mark_material = 2131165284;
    public static final int abc_seekbar_track_material = 2131165285;
    public static final int abc_spinner_mtrl_am_alpha = 2131165286;
    public static final int abc_spinner_textfield_background_material = 2131165287;
    public static final int abc_star_black_48dp = 2131165288;
    public static final int abc_star_half_black_48dp = 2131165289;
    public static final int abc_switch_thumb_material = 2131165290;
    public static final int abc_switch_track_mtrl_alpha = 2131165291;
    public static final int abc_tab_indicator_material = 2131165292;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165293;
    public static final int abc_text_cursor_material = 2131165294;
    public static final int abc_text_select_handle_left_mtrl = 2131165295;
    public static final int abc_text_select_handle_middle_mtrl = 2131165296;
    public static final int abc_text_select_handle_right_mtrl = 2131165297;
    public static final int abc_textfield_activated_mtrl_alpha = 2131165298;
    public static final int abc_textfield_default_mtrl_alpha = 2131165299;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165300;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165301;
    public static final int abc_textfield_search_material = 2131165302;
    public static final int abc_vector_test = 2131165303;
    /**
     * The sequence jumps here from 2131165303 to 2131165326. Adding an offset to one field
     * therefore does not reliably give the next declared field, so compare against the fields
     * themselves.
     */
    public static final int avd_hide_password = 2131165326;
    public static final int avd_show_password = 2131165327;
    /**
     * The four checkbox entries and four radio entries run consecutively from 2131165339 to
     * 2131165346.
     */
    public static final int btn_checkbox_checked_mtrl = 2131165339;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165340;
    public static final int btn_checkbox_unchecked_mtrl = 2131165341;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165342;
    public static final int btn_radio_off_mtrl = 2131165343;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131165344;
    public static final int btn_radio_on_mtrl = 2131165345;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131165346;
    /**
     * The design_ values restart at 2131165413, after a gap from 2131165346.
     */
    public static final int design_fab_background = 2131165413;
    public static final int design_ic_visibility = 2131165414;
    public static final int design_ic_visibility_off = 2131165415;
    /**
     * The static initializer assigns 2131165416, which places this field between
     * design_ic_visibility_off at 2131165415 and design_snackbar_background at 2131165417. Because
     * it is not a constant expression, it cannot be a switch case label, while both of its
     * neighbours can.
     */
    public static final int design_password_eye;
    public static final int design_snackbar_background = 2131165417;
    /**
     * Gets 2131165455 from the static initializer, two below ic_clear_black_24 at 2131165457. The
     * two fields are declared side by side but their values are not adjacent.
     */
    public static final int ic_arrow_back_black_24;
    public static final int ic_clear_black_24 = 2131165457;
    public static final int ic_clock_black_24dp = 2131165458;
    /**
     * The value goes from 2131165458 to 2131165460, skipping 2131165459, so these declared
     * neighbours differ by more than one.
     */
    public static final int ic_keyboard_black_24dp = 2131165460;
    public static final int ic_m3_chip_check = 2131165462;
    public static final int ic_m3_chip_checked_circle = 2131165463;
    public static final int ic_m3_chip_close = 2131165464;
    public static final int ic_mtrl_checked_circle = 2131165465;
    public static final int ic_mtrl_chip_checked_black = 2131165466;
    public static final int ic_mtrl_chip_checked_circle = 2131165467;
    public static final int ic_mtrl_chip_close_circle = 2131165468;
    /**
     * Set to 2131165473 in the static initializer. That is above ic_mtrl_chip_close_circle at
     * 2131165468 and below m3_appbar_background at 2131165492, so ascending order still holds
     * across the blank finals.
     */
    public static final int ic_search_black_24;
    /**
     * The m3_ entries run consecutively from 2131165492 to 2131165502, eleven values.
     */
    public static final int m3_appbar_background = 2131165492;
    public static final int m3_avd_hide_password = 2131165493;
    public static final int m3_avd_show_password = 2131165494;
    public static final int m3_password_eye = 2131165495;
    public static final int m3_popupmenu_background_overlay = 2131165496;
    public static final int m3_radiobutton_ripple = 2131165497;
    public static final int m3_selection_control_ripple = 2131165498;
    public static final int m3_tabs_background = 2131165499;
    public static final int m3_tabs_line_indicator = 2131165500;
    public static final int m3_tabs_rounded_line_indicator = 2131165501;
    public static final int m3_tabs_transparent_background = 2131165502;
    public static final int material_cursor_drawable = 2131165505;
    /**
     * This blank final and material_ic_edit_black_24dp get 2131165506 and 2131165508 from the
     * static initializer. They interleave with the literal 2131165507 on the field declared
     * between them.
     */
    public static final int material_ic_calendar_black_24dp;
    public static final int material_ic_clear_black_24dp = 2131165507;
    public static final int material_ic_edit_black_24dp;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131165509;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131165510;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131165511;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131165512;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131165513;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131165514;
    public static final int mtrl_bottomsheet_drag_handle = 2131165531;
    /**
     * The first three mtrl_checkbox_button fields are blank finals that take 2131165532 to
     * 2131165534. The literal checkbox fields continue from 2131165535, so the checkbox set covers
     * ten consecutive values ending at 2131165541.
     */
    public static final int mtrl_checkbox_button;
    public static final int mtrl_checkbox_button_checked_unchecked;
    public static final int mtrl_checkbox_button_icon;
    public static final int mtrl_checkbox_button_icon_checked_indeterminate = 2131165535;
    public static final int mtrl_checkbox_button_icon_checked_unchecked = 2131165536;
    public static final int mtrl_checkbox_button_icon_indeterminate_checked = 2131165537;
    public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131165538;
    public static final int mtrl_checkbox_button_icon_unchecked_checked = 2131165539;
    public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131165540;
    public static final int mtrl_checkbox_button_unchecked_checked = 2131165541;
    public static final int mtrl_dialog_background = 2131165542;
    /**
     * Blank finals and literals share one ascending range here, from 2131165543 to 2131165551.
     * Code that needs a value at compile time, such as an annotation, can use only the literal
     * ones.
     */
    public static final int mtrl_dropdown_arrow;
    public static final int mtrl_ic_arrow_drop_down;
    public static final int mtrl_ic_arrow_drop_up = 2131165545;
    public static final int mtrl_ic_cancel;
    public static final int mtrl_ic_check_mark = 2131165547;
    public static final int mtrl_ic_checkbox_checked = 2131165548;
    public static final int mtrl_ic_checkbox_unchecked = 2131165549;
    public static final int mtrl_ic_error = 2131165550;
    public static final int mtrl_ic_indeterminate = 2131165551;
    /**
     * Assigned 2131165552 in the static initializer, just before mtrl_popupmenu_background at
     * 2131165553.
     */
    public static final int mtrl_navigation_bar_item_background;
    public static final int mtrl_popupmenu_background = 2131165553;
    public static final int mtrl_popupmenu_background_overlay = 2131165554;
    /**
     * The switch thumb and track entries run consecutively from 2131165555 to 2131165567, thirteen
     * values.
     */
    public static final int mtrl_switch_thumb = 2131165555;
    public static final int mtrl_switch_thumb_checked = 2131165556;
    public static final int mtrl_switch_thumb_checked_pressed = 2131165557;
    public static final int mtrl_switch_thumb_checked_unchecked = 2131165558;
    public static final int mtrl_switch_thumb_pressed = 2131165559;
    public static final int mtrl_switch_thumb_pressed_checked = 2131165560;
    public static final int mtrl_switch_thumb_pressed_unchecked = 2131165561;
    public static final int mtrl_switch_thumb_unchecked = 2131165562;
    public static final int mtrl_switch_thumb_unchecked_checked = 2131165563;
    public static final int mtrl_switch_thumb_unchecked_pressed = 2131165564;
    public static final int mtrl_switch_track = 2131165565;
    public static final int mtrl_switch_track_decoration = 2131165566;
    public static final int mtrl_tabs_default_indicator = 2131165567;
    /**
     * A blank final set to 2131165568. The next field, notification_action_background, starts at
     * 2131165570, leaving 2131165569 unused in this table.
     */
    public static final int navigation_empty_icon;
    /**
     * The notification entries run consecutively from 2131165570 to 2131165581, twelve values.
     */
    public static final int notification_action_background = 2131165570;
    public static final int notification_bg = 2131165571;
    public static final int notification_bg_low = 2131165572;
    public static final int notification_bg_low_normal = 2131165573;
    public static final int notification_bg_low_pressed = 2131165574;
    public static final int notification_bg_normal = 2131165575;
    public static final int notification_bg_normal_pressed = 2131165576;
    public static final int notification_icon_background = 2131165577;
    public static final int notification_template_icon_bg = 2131165578;
    public static final int notification_template_icon_low_bg = 2131165579;
    public static final int notification_tile_bg = 2131165580;
    public static final int notify_panel_notification_icon_bg = 2131165581;
    /**
     * Jumps to 2131165650. The two tooltip fields that follow take 2131165652 and 2131165653.
     */
    public static final int test_level_drawable = 2131165650;
    public static final int tooltip_frame_dark = 2131165652;
    public static final int tooltip_frame_light = 2131165653;

    static {
        // Runs once, during class initialization, which starts on the first read of any of these
        // blank finals from another class. Reads of the literal constants are inlined by the
        // compiler and do not start it.
        design_password_eye = 2131165416;
        ic_arrow_back_black_24 = 2131165455;
        ic_search_black_24 = 2131165473;
        material_ic_calendar_black_24dp = 2131165506;
        material_ic_edit_black_24dp = 2131165508;
        // Each of the thirteen blank finals must be assigned exactly once in this block; dropping
        // or duplicating a line is a compile error.
        mtrl_checkbox_button = 2131165532;
        mtrl_checkbox_button_checked_unchecked = 2131165533;
        mtrl_checkbox_button_icon = 2131165534;
        mtrl_dropdown_arrow = 2131165543;
        mtrl_ic_arrow_drop_down = 2131165544;
        mtrl_ic_cancel = 2131165546;
        mtrl_navigation_bar_item_background = 2131165552;
        // At 2131165568 this is the largest value set in this block. It is still below
        // notification_action_background, the literal field declared right after
        // navigation_empty_icon.
        navigation_empty_icon = 2131165568;
    }
}
