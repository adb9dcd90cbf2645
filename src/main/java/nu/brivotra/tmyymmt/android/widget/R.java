package nu.brivotra.tmyymmt.android.widget;

public final class R {
    public static final class array {
        public static final int bg_fit_entries=0x7f050002;
        public static final int bg_fit_values=0x7f050003;
        public static final int dr_entries=0x7f050000;
        public static final int dr_entryvalues=0x7f050001;
    }
    public static final class attr {
        public static final int backgroundColor=0x7f010000;
        public static final int keywords=0x7f010003;
        public static final int primaryTextColor=0x7f010001;
        public static final int refreshInterval=0x7f010004;
        public static final int secondaryTextColor=0x7f010002;
    }
    public static final class color {
        public static final int back=0x7f060000;
        public static final int bg_color=0x7f060004;
        public static final int font=0x7f060001;
        public static final int holiday_color=0x7f060003;
        public static final int line=0x7f060002;
    }
    public static final class dimen {
        public static final int button_height=0x7f070006;
        public static final int cell_height=0x7f070004;
        public static final int cell_width=0x7f070003;
        public static final int elapsed_day_width=0x7f070001;
        public static final int item_add_edit_left_width=0x7f070009;
        public static final int left_width=0x7f070002;
        public static final int line_thickness=0x7f070007;
        public static final int subject_width=0x7f070000;
        public static final int text_right_padding=0x7f070008;
        public static final int zoom_button_width=0x7f070005;
    }
    public static final class drawable {
        public static final int btn_left_normal=0x7f020000;
        public static final int btn_left_normal_disable=0x7f020001;
        public static final int btn_left_normal_disable_focused=0x7f020002;
        public static final int btn_left_pressed=0x7f020003;
        public static final int btn_left_selected=0x7f020004;
        public static final int btn_right_last_normal=0x7f020005;
        public static final int btn_right_last_normal_disable=0x7f020006;
        public static final int btn_right_last_normal_disable_focused=0x7f020007;
        public static final int btn_right_last_pressed=0x7f020008;
        public static final int btn_right_last_selected=0x7f020009;
        public static final int btn_right_normal=0x7f02000a;
        public static final int btn_right_normal_disable=0x7f02000b;
        public static final int btn_right_normal_disable_focused=0x7f02000c;
        public static final int btn_right_pressed=0x7f02000d;
        public static final int btn_right_selected=0x7f02000e;
        public static final int btn_zoom_down_disabled=0x7f02000f;
        public static final int btn_zoom_down_disabled_focused=0x7f020010;
        public static final int btn_zoom_down_normal=0x7f020011;
        public static final int btn_zoom_down_pressed=0x7f020012;
        public static final int btn_zoom_down_selected=0x7f020013;
        public static final int btn_zoom_up_disabled=0x7f020014;
        public static final int btn_zoom_up_disabled_focused=0x7f020015;
        public static final int btn_zoom_up_normal=0x7f020016;
        public static final int btn_zoom_up_pressed=0x7f020017;
        public static final int btn_zoom_up_selected=0x7f020018;
        public static final int circle=0x7f020019;
        public static final int down_button=0x7f02001a;
        public static final int down_disabled=0x7f02001b;
        public static final int down_disabled_focused=0x7f02001c;
        public static final int down_normal=0x7f02001d;
        public static final int down_pressed=0x7f02001e;
        public static final int down_selected=0x7f02001f;
        public static final int fish=0x7f020020;
        public static final int ic_media_next=0x7f020021;
        public static final int ic_media_play=0x7f020022;
        public static final int ic_media_revplay=0x7f020023;
        public static final int ic_menu_add=0x7f020024;
        public static final int ic_menu_agenda=0x7f020025;
        public static final int ic_menu_buttons=0x7f020026;
        public static final int ic_menu_info_details=0x7f020027;
        public static final int ic_menu_preferences=0x7f020028;
        public static final int ic_menu_today=0x7f020029;
        public static final int icon=0x7f02002a;
        public static final int left_button=0x7f02002b;
        public static final int right_button=0x7f02002c;
        public static final int right_last_button=0x7f02002d;
        public static final int thicken_button=0x7f02002e;
        public static final int thin_button=0x7f02002f;
        public static final int up_button=0x7f020030;
        public static final int up_disabled=0x7f020031;
        public static final int up_disabled_focused=0x7f020032;
        public static final int up_normal=0x7f020033;
        public static final int up_pressed=0x7f020034;
        public static final int up_selected=0x7f020035;
    }
    public static final class id {
        public static final int about=0x7f0a0040;
        public static final int about_default_background_url=0x7f0a0003;
        public static final int about_icon=0x7f0a0001;
        public static final int about_text=0x7f0a0004;
        public static final int about_url=0x7f0a0005;
        public static final int add_item=0x7f0a003d;
        public static final int add_item_dialog=0x7f0a0006;
        public static final int add_item_dialog_item_color=0x7f0a000a;
        public static final int add_item_dialog_item_color_button=0x7f0a000b;
        public static final int add_item_dialog_item_edit=0x7f0a0007;
        public static final int add_item_dialog_item_name=0x7f0a0008;
        public static final int add_item_dialog_item_sample=0x7f0a0009;
        public static final int adview=0x7f0a0000;
        public static final int adview2=0x7f0a002c;
        public static final int app_name_text=0x7f0a0002;
        public static final int bg=0x7f0a002b;
        public static final int bottoms=0x7f0a0035;
        public static final int colorchooser_bg=0x7f0a000d;
        public static final int colorchooser_cancel=0x7f0a0012;
        public static final int colorchooser_color=0x7f0a000e;
        public static final int colorchooser_image_view=0x7f0a0010;
        public static final int colorchooser_ok=0x7f0a0011;
        public static final int colorchooser_root=0x7f0a000c;
        public static final int colorchooser_seek_bar1=0x7f0a000f;
        public static final int colorchooser_seek_bar2=0x7f0a0013;
        public static final int datepicker=0x7f0a003c;
        public static final int dsbg=0x7f0a0014;
        public static final int dsbg_gray=0x7f0a0015;
        public static final int dsbg_opacity=0x7f0a0016;
        public static final int dsbg_sample=0x7f0a0017;
        public static final int edit_item_dialog_edit_n_time=0x7f0a0028;
        public static final int edit_item_dialog_index=0x7f0a001e;
        public static final int edit_item_dialog_index_label=0x7f0a001d;
        public static final int edit_item_dialog_item_color=0x7f0a001b;
        public static final int edit_item_dialog_item_color_button=0x7f0a001c;
        public static final int edit_item_dialog_item_edit=0x7f0a0018;
        public static final int edit_item_dialog_item_name=0x7f0a0019;
        public static final int edit_item_dialog_item_sample=0x7f0a001a;
        public static final int edit_item_dialog_minus_index=0x7f0a001f;
        public static final int edit_item_dialog_minus_n_interval=0x7f0a0024;
        public static final int edit_item_dialog_n_interval=0x7f0a0023;
        public static final int edit_item_dialog_n_interval_label=0x7f0a0022;
        public static final int edit_item_dialog_n_time=0x7f0a0027;
        public static final int edit_item_dialog_n_time_label=0x7f0a0026;
        public static final int edit_item_dialog_notification_check=0x7f0a0021;
        public static final int edit_item_dialog_plus_index=0x7f0a0020;
        public static final int edit_item_dialog_plus_n_interval=0x7f0a0025;
        public static final int edit_item_dialog_remove=0x7f0a0029;
        public static final int left_table=0x7f0a0032;
        public static final int left_table_header=0x7f0a002d;
        public static final int list_view=0x7f0a0031;
        public static final int lock=0x7f0a003b;
        public static final int preference=0x7f0a003e;
        public static final int right_scroll=0x7f0a0033;
        public static final int right_scroll_header=0x7f0a002e;
        public static final int right_table=0x7f0a0034;
        public static final int right_table_header=0x7f0a002f;
        public static final int root=0x7f0a002a;
        public static final int scroll_left=0x7f0a0038;
        public static final int scroll_right=0x7f0a0039;
        public static final int scroll_right_end=0x7f0a003a;
        public static final int switch_button=0x7f0a003f;
        public static final int thicken=0x7f0a0037;
        public static final int thin=0x7f0a0036;
        public static final int vertical_scroll=0x7f0a0030;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int add_item_dialog=0x7f030001;
        public static final int bgcolorchooser=0x7f030002;
        public static final int colorchooser=0x7f030003;
        public static final int double_seek_bar_gray_preference=0x7f030004;
        public static final int edit_item_dialog=0x7f030005;
        public static final int main=0x7f030006;
    }
    public static final class menu {
        public static final int options_menu=0x7f090000;
    }
    public static final class string {
        public static final int a_month=0x7f08002e;
        public static final int a_year=0x7f080032;
        public static final int about=0x7f08000d;
        public static final int ad_id=0x7f080003;
        public static final int add_item=0x7f080007;
        public static final int all=0x7f080035;
        public static final int app_name=0x7f080000;
        public static final int background=0x7f08001e;
        public static final int background_land=0x7f08001f;
        public static final int backup=0x7f080059;
        public static final int backup_=0x7f080042;
        public static final int backup_failed=0x7f080045;
        public static final int backup_msg=0x7f080044;
        public static final int backup_restore=0x7f080041;
        public static final int backup_summary=0x7f080043;
        public static final int bg_color=0x7f080022;
        public static final int bg_default_img=0x7f080023;
        public static final int bg_fit_0=0x7f080024;
        public static final int bg_fit_1=0x7f080025;
        public static final int bg_fit_2=0x7f080026;
        public static final int bg_fit_3=0x7f080027;
        public static final int bg_fit_mode=0x7f080021;
        public static final int bg_img=0x7f080020;
        public static final int cancel=0x7f080019;
        public static final int colorchooser=0x7f08000e;
        public static final int datepicker=0x7f080004;
        public static final int default_background=0x7f080052;
        public static final int default_background_link_url=0x7f080053;
        public static final int display_range=0x7f08001a;
        public static final int edit_item=0x7f080006;
        public static final int edit_n_time=0x7f080017;
        public static final int export_ical=0x7f08002a;
        public static final int font_color=0x7f08001d;
        public static final int friday=0x7f08003b;
        public static final int half_a_year=0x7f080031;
        public static final int hide_buttons=0x7f08000a;
        public static final int holiday=0x7f080028;
        public static final int index_label=0x7f080012;
        public static final int item_color=0x7f080010;
        public static final int item_name=0x7f08000f;
        public static final int item_name_init=0x7f08004a;
        public static final int item_name_samples=0x7f08004f;
        public static final int link_text=0x7f080001;
        public static final int link_url=0x7f080002;
        public static final int lock=0x7f080005;
        public static final int monday=0x7f080037;
        public static final int msg_load_error=0x7f08003f;
        public static final int n_interval=0x7f080015;
        public static final int n_time=0x7f080016;
        public static final int notification=0x7f080014;
        public static final int ok=0x7f080018;
        public static final int pk_cell_width=0x7f080054;
        public static final int pk_lock=0x7f080055;
        public static final int pk_main_view_is_list=0x7f080057;
        public static final int pk_show_buttons=0x7f080056;
        public static final int pk_terms_of_use_agreed=0x7f080058;
        public static final int preference=0x7f080008;
        public static final int remove_item=0x7f080011;
        public static final int remove_item_conf_msg=0x7f08003e;
        public static final int remove_item_conf_title=0x7f08003d;
        public static final int restore=0x7f080046;
        public static final int restore_failed=0x7f080049;
        public static final int restore_msg=0x7f080048;
        public static final int restore_summary=0x7f080047;
        public static final int sample=0x7f080013;
        public static final int saturday=0x7f08003c;
        public static final int setting_title=0x7f080040;
        public static final int seven_days=0x7f08002d;
        public static final int sheet_color=0x7f08001c;
        public static final int show_buttons=0x7f080009;
        public static final int show_elapsed_days=0x7f08001b;
        public static final int special_thanks=0x7f080050;
        public static final int special_thanks_1=0x7f080051;
        public static final int sunday=0x7f080036;
        public static final int switch_to_calender=0x7f08000c;
        public static final int switch_to_list=0x7f08000b;
        public static final int sync_google_calendar=0x7f08002c;
        public static final int sync_igoogle=0x7f08002b;
        public static final int terms_of_use_agree=0x7f08004d;
        public static final int terms_of_use_difagree=0x7f08004e;
        public static final int terms_of_use_msg=0x7f08004c;
        public static final int terms_of_use_title=0x7f08004b;
        public static final int the_first_day_of_the_week=0x7f080029;
        public static final int three_months=0x7f080030;
        public static final int three_years=0x7f080034;
        public static final int thursday=0x7f08003a;
        public static final int tuesday=0x7f080038;
        public static final int two_months=0x7f08002f;
        public static final int two_years=0x7f080033;
        public static final int wednesday=0x7f080039;
    }
    public static final class styleable {
        public static final int[] com_admob_android_ads_AdView={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
        public static final int com_admob_android_ads_AdView_backgroundColor=0;
        public static final int com_admob_android_ads_AdView_keywords=3;
        public static final int com_admob_android_ads_AdView_primaryTextColor=1;
        public static final int com_admob_android_ads_AdView_refreshInterval=4;
        public static final int com_admob_android_ads_AdView_secondaryTextColor=2;
    }
    public static final class xml {
        public static final int preference=0x7f040000;
    }
}
