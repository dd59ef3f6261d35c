/*
 * Holds the Android resource IDs that the share board code passes to inflate, findViewById,
 * getString and getDrawable, grouped by resource type in nested classes. The shown share code
 * reads Ids.share_content, share_pager, share_cancel_tv, share_item_text and share_item_image, and
 * Layouts.layout_share and item_share. Each value must equal the ID that the app's generated
 * resource table gives that resource, or lookups find nothing or the wrong resource. Fields with
 * an initializer are compile-time constants copied into the classes that use them, while fields
 * set in a static block are read from this class at run time.
 */
package com.belrerex.wemeet.share;

public final class ShareResources {
    /**
     * View IDs, looked up with findViewById inside views inflated from the layouts in Layouts.
     */
    public static final class Ids {
        public static final int action0 = 2131296272;

        public static final int action_container = 2131296280;
        public static final int action_divider = 2131296282;
        public static final int action_image = 2131296286;
        public static final int action_text = 2131296294;
        public static final int actions = 2131296295;
        public static final int async = 2131296336;
        public static final int blocking = 2131296345;
        public static final int bottom = 2131296346;
        public static final int cancel_action = 2131296353;
        public static final int chronometer = 2131296362;

        public static final int end = 2131296489;
        public static final int end_padder = 2131296490;

        public static final int forever = 2131296586;

        public static final int icon = 2131296618;
        public static final int icon_group = 2131296619;
        public static final int info = 2131296623;
        public static final int italic = 2131296625;

        public static final int left = 2131296635;
        public static final int line1 = 2131296637;
        public static final int line3 = 2131296638;

        public static final int media_actions = 2131296683;

        public static final int none = 2131296702;
        public static final int normal = 2131296703;
        public static final int notification_background = 2131296705;
        public static final int notification_main_column = 2131296706;
        public static final int notification_main_column_container = 2131296707;

        public static final int right = 2131296746;
        public static final int right_icon = 2131296748;
        public static final int right_side = 2131296749;

        /**
         * Declared blank and assigned in the static block below, so unlike the inline fields it is
         * not a constant expression and cannot be used as a switch case label or annotation value.
         */
        public static final int share_cancel_tv;
        public static final int share_content;
        public static final int share_item_image;
        public static final int share_item_text;
        public static final int share_pager;
        public static final int share_title = 2131296822;
        public static final int start = 2131296869;
        public static final int status_bar_latest_event_content = 2131296870;

        public static final int tag_transition_group = 2131296882;
        public static final int text = 2131296883;
        public static final int text2 = 2131296885;
        public static final int time = 2131296895;
        public static final int title = 2131296896;
        public static final int top = 2131296900;

        static {
            // Runs once when Ids is first initialized; each blank final above must be assigned
            // exactly once here, or the class does not compile.
            share_cancel_tv = 2131296817;
            share_content = 2131296818;
            share_item_image = 2131296819;
            share_item_text = 2131296820;

            share_pager = 2131296821;
        }
    }

    /**
     * Dimension IDs, resolved to sizes through Resources methods such as getDimensionPixelSize.
     */
    public static final class Dimens {
        public static final int compat_button_inset_horizontal_material = 2131165264;

        public static final int compat_button_inset_vertical_material = 2131165265;
        public static final int compat_button_padding_horizontal_material = 2131165266;
        public static final int compat_button_padding_vertical_material = 2131165267;
        public static final int compat_control_corner_material = 2131165268;
        public static final int notification_action_icon_size = 2131165555;
        public static final int notification_action_text_size = 2131165556;
        public static final int notification_big_circle_margin = 2131165557;
        public static final int notification_content_margin_start = 2131165558;
        public static final int notification_large_icon_height = 2131165559;
        public static final int notification_large_icon_width = 2131165560;
        public static final int notification_main_column_padding_top = 2131165561;

        public static final int notification_media_narrow_margin = 2131165562;
        public static final int notification_right_icon_size = 2131165563;
        public static final int notification_right_side_padding_top = 2131165564;
        public static final int notification_small_icon_background_padding = 2131165565;
        public static final int notification_small_icon_size_as_large = 2131165566;
        public static final int notification_subtext_size = 2131165567;
        public static final int notification_top_pad = 2131165568;
        public static final int notification_top_pad_large_text = 2131165569;
        /**
         * Also blank and set in the static block, so callers read it at run time instead of having
         * it inlined.
         */
        public static final int dp350;


        static {
            dp350 = 2131165424;
        }
    }

    /**
     * String IDs for Resources.getString, as SharePagerAdapter does with each platform's title.
     */
    public static final class Strings {
        public static final int app_name = 2131689515;
        public static final int black_add;

        public static final int black_remove;


        public static final int browser;
        public static final int cancel = 2131689547;
        public static final int copy_link;
        public static final int delete;

        public static final int qq;
        public static final int qzone;

        public static final int report;
        public static final int set_private;
        public static final int set_public;

        public static final int status_bar_notification_info_overflow = 2131689798;
        public static final int timeline;
        public static final int wechat;


        public static final int weibo;

        static {
            // Each blank final declared above gets exactly one assignment here; moving a value
            // into its declaration turns it into a compiled-in constant.
            black_add = 2131689539;

            black_remove = 2131689541;
            browser = 2131689544;
            copy_link = 2131689585;
            delete = 2131689593;
            qq = 2131689739;

            qzone = 2131689740;
            report = 2131689747;

            set_private = 2131689764;
            set_public = 2131689765;
            timeline = 2131689809;
            wechat = 2131689872;
            weibo = 2131689873;
        }
    }

    /**
     * Layout IDs for LayoutInflater: ShareDialog inflates layout_share into the board, and
     * SharePagerAdapter inflates item_share once per grid cell.
     */
    public static final class Layouts {
        public static final int item_share;
        public static final int layout_share;

        public static final int notification_action = 2131427489;
        public static final int notification_action_tombstone = 2131427490;
        public static final int notification_media_action = 2131427491;
        public static final int notification_media_cancel_action = 2131427492;
        public static final int notification_template_big_media = 2131427493;
        public static final int notification_template_big_media_custom = 2131427494;
        public static final int notification_template_big_media_narrow = 2131427495;
        public static final int notification_template_big_media_narrow_custom = 2131427496;
        public static final int notification_template_custom_big = 2131427497;

        public static final int notification_template_icon_group = 2131427498;
        public static final int notification_template_lines_media = 2131427499;
        public static final int notification_template_media = 2131427500;
        public static final int notification_template_media_custom = 2131427501;
        public static final int notification_template_part_chronometer = 2131427502;
        public static final int notification_template_part_time = 2131427503;

        static {
            // Java initializes Layouts before any static field of it is read at run time, so these
            // values are set before ShareDialog or SharePagerAdapter uses them.
            item_share = 2131427467;
            layout_share = 2131427468;
        }
    }

    /**
     * Drawable IDs for getDrawable, as SharePagerAdapter does with each platform's icon.
     */
    public static final class Drawables {
        public static final int notification_action_background = 2131230909;

        public static final int notification_bg = 2131230910;
        public static final int notification_bg_low = 2131230911;
        public static final int notification_bg_low_normal = 2131230912;
        public static final int notification_bg_low_pressed = 2131230913;
        public static final int notification_bg_normal = 2131230914;

        public static final int notification_bg_normal_pressed = 2131230915;
        public static final int notification_icon_background = 2131230916;
        public static final int notification_template_icon_bg = 2131230917;
        public static final int notification_template_icon_low_bg = 2131230918;
        public static final int notification_tile_bg = 2131230919;
        public static final int notify_panel_notification_icon_bg = 2131230920;
        public static final int retry_btn_default = 2131230927;
        public static final int retry_btn_press = 2131230928;
        public static final int retry_btn_selector = 2131230929;
        public static final int share_bg = 2131230954;
        public static final int weibosdk_common_shadow_top = 2131230966;
        public static final int weibosdk_empty_failed = 2131230967;
        public static final int xq_share_delete_icon;
        public static final int xq_share_gongkai_icon;


        public static final int xq_share_heimingdan_icon;

        public static final int xq_share_jubao_icon;

        public static final int xq_share_lianjie_icon;


        public static final int xq_share_liulanqi_icon;

        public static final int xq_share_pengyouquan_icon;
        public static final int xq_share_qqhaoyou_icon;
        public static final int xq_share_qqkongjian_icon;

        public static final int xq_share_sheweiyinsi_icon;

        public static final int xq_share_weibo_icon;

        public static final int xq_share_weixin_icon;

        static {
            // Each blank final declared above must be assigned here exactly once.
            xq_share_delete_icon = 2131231007;
            xq_share_gongkai_icon = 2131231008;
            xq_share_heimingdan_icon = 2131231009;


            xq_share_jubao_icon = 2131231011;
            xq_share_lianjie_icon = 2131231012;

            xq_share_liulanqi_icon = 2131231013;
            xq_share_pengyouquan_icon = 2131231014;

            xq_share_qqhaoyou_icon = 2131231015;
            xq_share_qqkongjian_icon = 2131231016;
            xq_share_sheweiyinsi_icon = 2131231017;
            xq_share_weibo_icon = 2131231018;
            xq_share_weixin_icon = 2131231019;
        }
    }
}
