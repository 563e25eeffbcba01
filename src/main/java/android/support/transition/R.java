package android.support.transition;

public final class R {

    public final static class string {
        public static final int status_bar_notification_info_overflow = 2131755231;
    }

    public final static class style {
        public static final int TextAppearance_Compat_Notification = 2131820822;
        public static final int TextAppearance_Compat_Notification_Info = 2131820823;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131820825;
        public static final int TextAppearance_Compat_Notification_Time = 2131820828;
        public static final int TextAppearance_Compat_Notification_Title = 2131820830;
        public static final int Widget_Compat_NotificationActionContainer = 2131820957;
        public static final int Widget_Compat_NotificationActionText = 2131820958;
    }

    public final static class styleable {
        public static final int[] FontFamily;
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, R.attr.font, R.attr.fontStyle, R.attr.fontWeight};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;

        static {
            FontFamily = new int[]{R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery};
        }
    }

    public final static class layout {
        public static final int notification_action = 2131427707;
        public static final int notification_action_tombstone = 2131427708;
        public static final int notification_template_custom_big = 2131427715;
        public static final int notification_template_icon_group = 2131427716;
        public static final int notification_template_part_chronometer = 2131427720;
        public static final int notification_template_part_time = 2131427721;
    }

    public final static class integer {
        public static final int status_bar_notification_info_maxnum = 2131361801;
    }

    public final static class id {
        public static final int action_container = 2131296288;
        public static final int action_divider = 2131296290;
        public static final int action_image = 2131296292;
        public static final int action_text = 2131296299;
        public static final int actions = 2131296301;
        public static final int async = 2131296357;
        public static final int blocking = 2131296377;
        public static final int chronometer = 2131296477;
        public static final int forever = 2131296660;
        public static final int ghost_view = 2131296677;
        public static final int icon = 2131296726;
        public static final int icon_group = 2131296727;
        public static final int info = 2131296832;
        public static final int italic = 2131296851;
        public static final int line1 = 2131296950;
        public static final int line3 = 2131296956;
        public static final int normal = 2131297151;
        public static final int notification_background = 2131297154;
        public static final int notification_main_column = 2131297155;
        public static final int notification_main_column_container = 2131297156;
        public static final int parent_matrix = 2131297181;
        public static final int right_icon = 2131297302;
        public static final int right_side = 2131297303;
        public static final int save_image_matrix = 2131297336;
        public static final int save_non_transition_alpha = 2131297337;
        public static final int save_scale_type = 2131297338;
        public static final int tag_transition_group = 2131297464;
        public static final int text = 2131297466;
        public static final int text2 = 2131297467;
        public static final int time = 2131297491;
        public static final int title = 2131297495;
        public static final int transition_current_scene = 2131297538;
        public static final int transition_layout_save = 2131297539;
        public static final int transition_position = 2131297540;
        public static final int transition_scene_layoutid_cache = 2131297541;
        public static final int transition_transform = 2131297542;
    }

    public final static class drawable {
        public static final int notification_action_background = 2131231028;
        public static final int notification_bg = 2131231029;
        public static final int notification_bg_low = 2131231030;
        public static final int notification_bg_low_normal = 2131231031;
        public static final int notification_bg_low_pressed = 2131231032;
        public static final int notification_bg_normal = 2131231033;
        public static final int notification_bg_normal_pressed = 2131231034;
        public static final int notification_icon_background = 2131231035;
        public static final int notification_template_icon_bg = 2131231036;
        public static final int notification_template_icon_low_bg = 2131231037;
        public static final int notification_tile_bg = 2131231038;
        public static final int notify_panel_notification_icon_bg = 2131231039;
    }

    public final static class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165264;
        public static final int compat_button_inset_vertical_material = 2131165265;
        public static final int compat_button_padding_horizontal_material = 2131165266;
        public static final int compat_button_padding_vertical_material = 2131165267;
        public static final int compat_control_corner_material = 2131165268;
        public static final int notification_action_icon_size = 2131165353;
        public static final int notification_action_text_size = 2131165354;
        public static final int notification_big_circle_margin = 2131165355;
        public static final int notification_content_margin_start = 2131165356;
        public static final int notification_large_icon_height = 2131165357;
        public static final int notification_large_icon_width = 2131165358;
        public static final int notification_main_column_padding_top = 2131165359;
        public static final int notification_media_narrow_margin = 2131165360;
        public static final int notification_right_icon_size = 2131165361;
        public static final int notification_right_side_padding_top = 2131165362;
        public static final int notification_small_icon_background_padding = 2131165363;
        public static final int notification_small_icon_size_as_large = 2131165364;
        public static final int notification_subtext_size = 2131165365;
        public static final int notification_top_pad = 2131165366;
        public static final int notification_top_pad_large_text = 2131165367;
    }

    public final static class color {
        public static final int notification_action_color_filter = 2131099818;
        public static final int notification_icon_bg_color = 2131099819;
        public static final int ripple_material_light = 2131099839;
        public static final int secondary_text_default_material_light = 2131099844;
    }

    public final static class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public final static class attr {
        public static final int font = 2130968865;
        public static final int fontProviderAuthority = 2130968867;
        public static final int fontProviderCerts = 2130968868;
        public static final int fontProviderFetchStrategy = 2130968869;
        public static final int fontProviderFetchTimeout = 2130968870;
        public static final int fontProviderPackage = 2130968871;
        public static final int fontProviderQuery = 2130968872;
        public static final int fontStyle = 2130968873;
        public static final int fontWeight = 2130968874;
    }
}
