/*
 * Maps dimension names to fixed int identifiers as compile-time constants. They cover compat
 * button insets and padding, a control corner, and notification icon sizes, margins and padding.
 */
package app.res;

public final class DimenIds {
    
    /**
     * The seven compat constants take the consecutive values 2131099754 through 2131099760 in
     * declaration order.
     */
    public static final int compat_button_inset_horizontal_material = 2131099754;
    public static final int compat_button_inset_vertical_material = 2131099755;
    public static final int compat_button_padding_horizontal_material = 2131099756;
    public static final int compat_button_padding_vertical_material = 2131099757;
    public static final int compat_control_corner_material = 2131099758;
    public static final int compat_notification_large_icon_max_height = 2131099759;
    public static final int compat_notification_large_icon_max_width = 2131099760;
    /**
     * The fifteen notification constants take the consecutive values 2131100420 through
     * 2131100434. Each value is a literal, so editing one changes no other.
     */
    public static final int notification_action_icon_size = 2131100420;
    public static final int notification_action_text_size = 2131100421;
    public static final int notification_big_circle_margin = 2131100422;
    public static final int notification_content_margin_start = 2131100423;
    public static final int notification_large_icon_height = 2131100424;
    public static final int notification_large_icon_width = 2131100425;
    public static final int notification_main_column_padding_top = 2131100426;
    public static final int notification_media_narrow_margin = 2131100427;
    public static final int notification_right_icon_size = 2131100428;
    public static final int notification_right_side_padding_top = 2131100429;
    public static final int notification_small_icon_background_padding = 2131100430;
    public static final int notification_small_icon_size_as_large = 2131100431;
    public static final int notification_subtext_size = 2131100432;
    public static final int notification_top_pad = 2131100433;
    public static final int notification_top_pad_large_text = 2131100434;
}
