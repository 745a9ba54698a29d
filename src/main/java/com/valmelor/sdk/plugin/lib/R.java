package com.valmelor.sdk.plugin.lib;

public final class R {
   public static final class attr {
      public static final int font = 2130771968;
      public static final int fontProviderAuthority = 2130771969;
      public static final int fontProviderCerts = 2130771970;
      public static final int fontProviderFetchStrategy = 2130771971;
      public static final int fontProviderFetchTimeout = 2130771972;
      public static final int fontProviderPackage = 2130771973;
      public static final int fontProviderQuery = 2130771974;
      public static final int fontStyle = 2130771975;
      public static final int fontWeight = 2130771976;
      public static final int alignmentMode = 1778515968;
      public static final int backgroundColor = 1778515969;
      public static final int cardBackgroundColor = 1778515970;
      public static final int cardCornerRadius = 1778515971;
      public static final int cardElevation = 1778515972;
      public static final int cardMaxElevation = 1778515973;
      public static final int cardPreventCornerOverlap = 1778515974;
      public static final int cardUseCompatPadding = 1778515975;
      public static final int civ_border_color = 1778515976;
      public static final int civ_border_overlay = 1778515977;
      public static final int civ_border_width = 1778515978;
      public static final int civ_fill_color = 1778515979;
      public static final int columnCount = 1778515980;
      public static final int columnOrderPreserved = 1778515981;
      public static final int contentPadding = 1778515982;
      public static final int contentPaddingBottom = 1778515983;
      public static final int contentPaddingLeft = 1778515984;
      public static final int contentPaddingRight = 1778515985;
      public static final int contentPaddingTop = 1778515986;
      public static final int currentNumber = 1778515987;
      public static final int endNumber = 1778515988;
      public static final int fastScrollEnabled = 1778515989;
      public static final int fastScrollHorizontalThumbDrawable = 1778515990;
      public static final int fastScrollHorizontalTrackDrawable = 1778515991;
      public static final int fastScrollVerticalThumbDrawable = 1778515992;
      public static final int fastScrollVerticalTrackDrawable = 1778515993;
      public static final int flagText = 1778515994;
      public static final int flagTextColor = 1778515995;
      public static final int flagTextSize = 1778515996;
      public static final int indicatorClsName = 1778515997;
      public static final int indicatorColor = 1778515998;
      public static final int layoutManager = 1778515999;
      public static final int layout_column = 1778516000;
      public static final int layout_columnSpan = 1778516001;
      public static final int layout_columnWeight = 1778516002;
      public static final int layout_gravity = 1778516003;
      public static final int layout_row = 1778516004;
      public static final int layout_rowSpan = 1778516005;
      public static final int layout_rowWeight = 1778516006;
      public static final int lb_label = 1778516007;
      public static final int lb_label_size = 1778516008;
      public static final int maxHeight = 1778516009;
      public static final int maxWidth = 1778516010;
      public static final int minHeight = 1778516011;
      public static final int minWidth = 1778516012;
      public static final int orientation = 1778516013;
      public static final int reverseLayout = 1778516014;
      public static final int rowCount = 1778516015;
      public static final int rowNumber = 1778516016;
      public static final int rowOrderPreserved = 1778516017;
      public static final int spanCount = 1778516018;
      public static final int stackFromEnd = 1778516019;
      public static final int startNumber = 1778516020;
      public static final int textColor = 1778516021;
      public static final int textSize = 1778516022;
      public static final int useDefaultMargins = 1778516023;
      public static final int verticalSpacing = 1778516024;
   }

   public static final class bool {
      public static final int abc_action_bar_embed_tabs = 2130837504;
   }

   public static final class color {
      public static final int cardview_dark_background = 1778581504;
      public static final int cardview_light_background = 1778581505;
      public static final int cardview_shadow_end_color = 1778581506;
      public static final int cardview_shadow_start_color = 1778581507;
      public static final int notification_action_color_filter = 2130903040;
      public static final int notification_icon_bg_color = 2130903041;
      public static final int notification_material_background_media_default_color = 2130903042;
      public static final int primary_text_default_material_dark = 2130903043;
      public static final int ripple_material_light = 2130903044;
      public static final int secondary_text_default_material_dark = 2130903045;
      public static final int secondary_text_default_material_light = 2130903046;
   }

   public static final class dimen {
      public static final int cardview_compat_inset_shadow = 1778647040;
      public static final int cardview_default_elevation = 1778647041;
      public static final int cardview_default_radius = 1778647042;
      public static final int compat_button_inset_horizontal_material = 2130968576;
      public static final int compat_button_inset_vertical_material = 2130968577;
      public static final int compat_button_padding_horizontal_material = 2130968578;
      public static final int compat_button_padding_vertical_material = 2130968579;
      public static final int compat_control_corner_material = 2130968580;
      public static final int default_gap = 1778647043;
      public static final int fastscroll_default_thickness = 1778647044;
      public static final int fastscroll_margin = 1778647045;
      public static final int fastscroll_minimum_range = 1778647046;
      public static final int item_touch_helper_max_drag_scroll_per_frame = 1778647047;
      public static final int item_touch_helper_swipe_escape_max_velocity = 1778647048;
      public static final int item_touch_helper_swipe_escape_velocity = 1778647049;
      public static final int notification_action_icon_size = 2130968581;
      public static final int notification_action_text_size = 2130968582;
      public static final int notification_big_circle_margin = 2130968583;
      public static final int notification_content_margin_start = 2130968584;
      public static final int notification_large_icon_height = 2130968585;
      public static final int notification_large_icon_width = 2130968586;
      public static final int notification_main_column_padding_top = 2130968587;
      public static final int notification_media_narrow_margin = 2130968588;
      public static final int notification_right_icon_size = 2130968589;
      public static final int notification_right_side_padding_top = 2130968590;
      public static final int notification_small_icon_background_padding = 2130968591;
      public static final int notification_small_icon_size_as_large = 2130968592;
      public static final int notification_subtext_size = 2130968593;
      public static final int notification_top_pad = 2130968594;
      public static final int notification_top_pad_large_text = 2130968595;
   }

   public static final class drawable {
      public static final int notification_action_background = 2131034112;
      public static final int notification_bg = 2131034113;
      public static final int notification_bg_low = 2131034114;
      public static final int notification_bg_low_normal = 2131034115;
      public static final int notification_bg_low_pressed = 2131034116;
      public static final int notification_bg_normal = 2131034117;
      public static final int notification_bg_normal_pressed = 2131034118;
      public static final int notification_icon_background = 2131034119;
      public static final int notification_template_icon_bg = 2131034120;
      public static final int notification_template_icon_low_bg = 2131034121;
      public static final int notification_tile_bg = 2131034122;
      public static final int notify_panel_notification_icon_bg = 2131034123;
      public static final int plugin_action_button = 1778712576;
      public static final int plugin_base_button = 1778712577;
   }

   public static final class id {
      public static final int day_picker = 1778778120;
      public static final int idc = 1778778126;
      public static final int item_touch_helper_previous_elevation = 1778778127;
      public static final int month_picker = 1778778129;
      public static final int plugin_dialog_btn_n = 1778778130;
      public static final int plugin_dialog_btn_p = 1778778131;
      public static final int plugin_dialog_message = 1778778132;
      public static final int plugin_dialog_title = 1778778133;
      public static final int year_picker = 1778778138;
      public static final int horizontal = 1778778125;
      public static final int vertical = 1778778137;
      public static final int alignMargins = 1778778113;
      public static final int alignBounds = 1778778112;
      public static final int action0 = 2131099648;
      public static final int action_container = 2131099649;
      public static final int action_divider = 2131099650;
      public static final int action_image = 2131099651;
      public static final int action_text = 2131099652;
      public static final int actions = 2131099653;
      public static final int async = 2131099654;
      public static final int blocking = 2131099655;
      public static final int cancel_action = 2131099656;
      public static final int chronometer = 2131099657;
      public static final int end_padder = 2131099658;
      public static final int forever = 2131099659;
      public static final int icon = 2131099660;
      public static final int icon_group = 2131099661;
      public static final int info = 2131099662;
      public static final int italic = 2131099663;
      public static final int line1 = 2131099664;
      public static final int line3 = 2131099665;
      public static final int media_actions = 2131099666;
      public static final int normal = 2131099667;
      public static final int notification_background = 2131099668;
      public static final int notification_main_column = 2131099669;
      public static final int notification_main_column_container = 2131099670;
      public static final int right_icon = 2131099671;
      public static final int right_side = 2131099672;
      public static final int status_bar_latest_event_content = 2131099673;
      public static final int text = 2131099674;
      public static final int text2 = 2131099675;
      public static final int time = 2131099676;
      public static final int title = 2131099677;
   }

   public static final class integer {
      public static final int cancel_button_image_alpha = 2131165184;
      public static final int status_bar_notification_info_maxnum = 2131165185;
   }

   public static final class layout {
      public static final int plugin_abc_loading_indicator = 1778843648;
      public static final int plugin_act_account_notify = 1778843649;
      public static final int plugin_base_date_picker_layout = 1778843650;
      public static final int notification_action = 2131230720;
      public static final int notification_action_tombstone = 2131230721;
      public static final int notification_media_action = 2131230722;
      public static final int notification_media_cancel_action = 2131230723;
      public static final int notification_template_big_media = 2131230724;
      public static final int notification_template_big_media_custom = 2131230725;
      public static final int notification_template_big_media_narrow = 2131230726;
      public static final int notification_template_big_media_narrow_custom = 2131230727;
      public static final int notification_template_custom_big = 2131230728;
      public static final int notification_template_icon_group = 2131230729;
      public static final int notification_template_lines_media = 2131230730;
      public static final int notification_template_media = 2131230731;
      public static final int notification_template_media_custom = 2131230732;
      public static final int notification_template_part_chronometer = 2131230733;
      public static final int notification_template_part_time = 2131230734;
   }

   public static final class array {
      public static final int month_name = 1778450432;
   }

   public static final class string {
      public static final int app_name = 2131296256;
      public static final int status_bar_notification_info_overflow = 2131296257;
   }

   public static final class style {
      public static final int CardView = 1778909185;
      public static final int CardView_Dark = 1778909186;
      public static final int CardView_Light = 1778909187;
      public static final int LoadingIndicator = 1778909188;
      public static final int LoadingIndicator_Large = 1778909189;
      public static final int LoadingIndicator_Small = 1778909190;
      public static final int PluginActionButton = 1778909191;
      public static final int PluginBaseDialog = 1778909192;
      public static final int Base_CardView = 1778909184;
      public static final int TextAppearance_Compat_Notification = 2131361792;
      public static final int TextAppearance_Compat_Notification_Info = 2131361793;
      public static final int TextAppearance_Compat_Notification_Info_Media = 2131361794;
      public static final int TextAppearance_Compat_Notification_Line2 = 2131361795;
      public static final int TextAppearance_Compat_Notification_Line2_Media = 2131361796;
      public static final int TextAppearance_Compat_Notification_Media = 2131361797;
      public static final int TextAppearance_Compat_Notification_Time = 2131361798;
      public static final int TextAppearance_Compat_Notification_Time_Media = 2131361799;
      public static final int TextAppearance_Compat_Notification_Title = 2131361800;
      public static final int TextAppearance_Compat_Notification_Title_Media = 2131361801;
      public static final int Widget_Compat_NotificationActionContainer = 2131361802;
      public static final int Widget_Compat_NotificationActionText = 2131361803;
   }
   public static final class styleable {
      public static final int[] CardView;
      public static final int CardView_android_minWidth = 0;
      public static final int CardView_android_minHeight = 1;
      public static final int CardView_cardBackgroundColor = 2;
      public static final int CardView_cardCornerRadius = 3;
      public static final int CardView_cardElevation = 4;
      public static final int CardView_cardMaxElevation = 5;
      public static final int CardView_cardUseCompatPadding = 7;
      public static final int CardView_cardPreventCornerOverlap = 6;
      public static final int CardView_contentPadding = 8;
      public static final int CardView_contentPaddingBottom = 9;
      public static final int CardView_contentPaddingLeft = 10;
      public static final int CardView_contentPaddingRight = 11;
      public static final int CardView_contentPaddingTop = 12;
      public static final int[] CircleImageView;
      public static final int CircleImageView_civ_border_width = 2;
      public static final int CircleImageView_civ_border_color = 0;
      public static final int CircleImageView_civ_border_overlay = 1;
      public static final int CircleImageView_civ_fill_color = 3;
      public static final int[] FontFamily;
      public static final int FontFamily_fontProviderAuthority = 0;
      public static final int FontFamily_fontProviderPackage = 4;
      public static final int FontFamily_fontProviderQuery = 5;
      public static final int FontFamily_fontProviderCerts = 1;
      public static final int FontFamily_fontProviderFetchStrategy = 2;
      public static final int FontFamily_fontProviderFetchTimeout = 3;
      public static final int[] FontFamilyFont;
      public static final int FontFamilyFont_font = 0;
      public static final int FontFamilyFont_fontStyle = 1;
      public static final int FontFamilyFont_fontWeight = 2;
      public static final int[] GridLayout;
      public static final int GridLayout_alignmentMode = 0;
      public static final int GridLayout_columnCount = 1;
      public static final int GridLayout_rowOrderPreserved = 5;
      public static final int GridLayout_useDefaultMargins = 6;
      public static final int GridLayout_rowCount = 4;
      public static final int GridLayout_columnOrderPreserved = 2;
      public static final int GridLayout_orientation = 3;
      public static final int[] GridLayout_Layout;
      public static final int GridLayout_Layout_layout_column = 7;
      public static final int GridLayout_Layout_android_layout_width = 0;
      public static final int GridLayout_Layout_android_layout_height = 1;
      public static final int GridLayout_Layout_android_layout_margin = 2;
      public static final int GridLayout_Layout_android_layout_marginRight = 5;
      public static final int GridLayout_Layout_android_layout_marginBottom = 6;
      public static final int GridLayout_Layout_layout_columnWeight = 9;
      public static final int GridLayout_Layout_layout_gravity = 10;
      public static final int GridLayout_Layout_android_layout_marginTop = 4;
      public static final int GridLayout_Layout_android_layout_marginLeft = 3;
      public static final int GridLayout_Layout_layout_row = 11;
      public static final int GridLayout_Layout_layout_columnSpan = 8;
      public static final int GridLayout_Layout_layout_rowSpan = 12;
      public static final int GridLayout_Layout_layout_rowWeight = 13;
      public static final int[] LoadingButton;
      public static final int LoadingButton_lb_label = 0;
      public static final int LoadingButton_lb_label_size = 1;
      public static final int[] LoadingIndicator;
      public static final int LoadingIndicator_indicatorClsName = 0;
      public static final int LoadingIndicator_indicatorColor = 1;
      public static final int LoadingIndicator_maxHeight = 2;
      public static final int LoadingIndicator_maxWidth = 3;
      public static final int LoadingIndicator_minHeight = 4;
      public static final int LoadingIndicator_minWidth = 5;
      public static final int[] NumberPicker;
      public static final int NumberPicker_backgroundColor = 0;
      public static final int NumberPicker_currentNumber = 1;
      public static final int NumberPicker_endNumber = 2;
      public static final int NumberPicker_flagText = 3;
      public static final int NumberPicker_flagTextColor = 4;
      public static final int NumberPicker_flagTextSize = 5;
      public static final int NumberPicker_rowNumber = 6;
      public static final int NumberPicker_startNumber = 7;
      public static final int NumberPicker_textColor = 8;
      public static final int NumberPicker_textSize = 9;
      public static final int NumberPicker_verticalSpacing = 10;
      public static final int[] RecyclerView;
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

      static {
         CardView = new int[]{16843071, 16843072, 1778515970, 1778515971, 1778515972, 1778515973, 1778515974, 1778515975, 1778515982, 1778515983, 1778515984, 1778515985, 1778515986};
         CircleImageView = new int[]{1778515976, 1778515977, 1778515978, 1778515979};
         FontFamily = new int[]{2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974};
         FontFamilyFont = new int[]{2130771968, 2130771975, 2130771976};
         GridLayout = new int[]{1778515968, 1778515980, 1778515981, 1778516013, 1778516015, 1778516017, 1778516023};
         GridLayout_Layout = new int[]{16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002,1778516000, 1778516001, 1778516002, 1778516003, 1778516004, 1778516005, 1778516006};
         LoadingButton = new int[]{1778516007, 1778516008};
         LoadingIndicator = new int[]{1778515997, 1778515998, 1778516009, 1778516010, 1778516011, 1778516012};
         NumberPicker = new int[]{1778515969, 1778515987, 1778515988, 1778515994, 1778515995, 1778515996, 1778516016, 1778516020, 1778516021, 1778516022, 1778516024};
         RecyclerView = new int[]{16842948, 16842993, 1778515989, 1778515990, 1778515991, 1778515992, 1778515993, 1778515999, 1778516014, 1778516018, 1778516019};
      }
   }
}
