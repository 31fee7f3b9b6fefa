package com.garrinix;

public final class R {
    public static final class anim {
        public static int alpha=0x7f040000;
        public static int anim_lay_big_menu=0x7f040001;
        public static int anim_lst_main_menu=0x7f040002;
        public static int anim_slide_lay=0x7f040003;
        public static int bounce_up=0x7f040004;
        public static int fade_out=0x7f040005;
        public static int fly_in=0x7f040006;
        public static int grow_from_bottom=0x7f040007;
        public static int grow_from_bottomleft_to_topright=0x7f040008;
        public static int grow_from_bottomright_to_topleft=0x7f040009;
        public static int grow_from_top=0x7f04000a;
        public static int grow_from_topleft_to_bottomright=0x7f04000b;
        public static int grow_from_topright_to_bottomleft=0x7f04000c;
        public static int rail=0x7f04000d;
        public static int rotate=0x7f04000e;
        public static int scale=0x7f04000f;
        public static int shake=0x7f040010;
        public static int shrink_from_bottom=0x7f040011;
        public static int shrink_from_bottomleft_to_topright=0x7f040012;
        public static int shrink_from_bottomright_to_topleft=0x7f040013;
        public static int shrink_from_top=0x7f040014;
        public static int shrink_from_topleft_to_bottomright=0x7f040015;
        public static int shrink_from_topright_to_bottomleft=0x7f040016;
        public static int slide_in=0x7f040017;
        public static int slide_in_left=0x7f040018;
        public static int slide_in_right=0x7f040019;
        public static int slide_in_top=0x7f04001a;
        public static int slide_left_in=0x7f04001b;
        public static int slide_left_out=0x7f04001c;
        public static int slide_out_left=0x7f04001d;
        public static int slide_out_right=0x7f04001e;
        public static int slide_out_top=0x7f04001f;
        public static int slide_right=0x7f040020;
        public static int slide_right_in=0x7f040021;
        public static int slide_right_in2=0x7f040022;
        public static int slide_right_out=0x7f040023;
        public static int translate_alpha=0x7f040024;
        public static int translate_left_anim=0x7f040026;
        public static int translate_right_anim=0x7f040028;
        public static int zoom_enter=0x7f040029;
        public static int zoom_exit=0x7f04002a;
        public static int zoom_in=0x7f04002b;
        public static int zoom_out=0x7f04002c;
    }
    public static final class array {
        public static int geo_layers_english=0x7f090000;
        public static int geo_layers_english2=0x7f090001;
        public static int geo_layers_persian=0x7f090002;
        public static int geo_layers_persian2=0x7f090003;
    }
    public static final class attr {
        public static int behindOffset = 0x7f010015;
        public static int behindScrollScale = 0x7f010017;
        public static int behindWidth = 0x7f010016;
        public static int click_remove_id = 0x7f010010;
        public static int collapsed_height = 0x7f010000;
        public static int drag_enabled = 0x7f01000a;
        public static int drag_handle_id = 0x7f01000e;
        public static int drag_scroll_start = 0x7f010001;
        public static int drag_start_mode = 0x7f01000d;
        public static int drop_animation_duration = 0x7f010009;
        public static int fadeDegree = 0x7f01001d;
        public static int fadeEnabled = 0x7f01001c;
        public static int fling_handle_id = 0x7f01000f;
        public static int float_alpha = 0x7f010006;
        public static int float_background_color = 0x7f010003;
        public static int max_drag_scroll_speed = 0x7f010002;
        public static int mode = 0x7f010012;
        public static int remove_animation_duration = 0x7f010008;
        public static int remove_enabled = 0x7f01000c;
        public static int remove_mode = 0x7f010004;
        public static int selectorDrawable = 0x7f01001f;
        public static int selectorEnabled = 0x7f01001e;
        public static int shadowDrawable = 0x7f01001a;
        public static int shadowWidth = 0x7f01001b;
        public static int slide_shuffle_speed = 0x7f010007;
        public static int sort_enabled = 0x7f01000b;
        public static int touchModeAbove = 0x7f010018;
        public static int touchModeBehind = 0x7f010019;
        public static int track_drag_sort = 0x7f010005;
        public static int use_default_controller = 0x7f010011;
        public static int viewAbove = 0x7f010013;
        public static int viewBehind = 0x7f010014;
    }
    public static final class color {
        public static int blue=0x7f0d0000;
    }
    public static final class dimen {
        public static int list_padding=0x7f0b0001;
        public static int shadow_width=0x7f0b0002;
        public static int slidingmenu_offset=0x7f0b0000;
    }
    public static final class drawable {
        public static int action_item_btn=0x7f020000;
        public static int action_item_selected=0x7f020001;
        public static int alert_background=0x7f020002;
        public static int arrow_down=0x7f020004;
        public static int arrow_up=0x7f020005;
        public static int back=0x7f020006;
        public static int background_plane=0x7f020008;
        public static int blue_search=0x7f02000a;
        public static int bonuspack_bubble=0x7f02000c;
        public static int bonuspack_bubble_black=0x7f02000d;
        public static int border=0x7f02000e;
        public static int brown_search=0x7f02000f;
        public static int btn_moreinfo=0x7f020010;
        public static int cbx_backgroung=0x7f020024;
        public static int circle_red=0x7f020028;
        public static int circle_red0=0x7f020029;
        public static int custom_progress_bar_horizontal=0x7f02002c;
        public static int custom_seek_bar=0x7f02002d;
        public static int custom_thumb_state_default=0x7f02002e;
        public static int custom_thumb_state_pressed=0x7f02002f;
        public static int custom_thumb_state_selected=0x7f020030;
        public static int edittext=0x7f020032;
        public static int edittext_background=0x7f020033;
        public static int gps_connecting=0x7f020034;
        public static int gps_disconnected=0x7f020035;
        public static int gps_receiving=0x7f020036;
        public static int ic_launcher=0x7f02003c;
        public static int ic_list_more=0x7f02003d;
        public static int icon=0x7f02003e;
        public static int line=0x7f020042;
        public static int line_ghafaseh=0x7f020043;
        public static int map_about=0x7f02004b;
        public static int map_basket=0x7f02004c;
        public static int map_blank=0x7f02004d;
        public static int map_close_menu=0x7f02004e;
        public static int map_go=0x7f02004f;
        public static int map_grey_close=0x7f020050;
        public static int map_help=0x7f020051;
        public static int map_item_bg=0x7f020052;
        public static int map_layer_bg=0x7f020053;
        public static int map_layer_chainstore=0x7f020054;
        public static int map_layer_cinema=0x7f020055;
        public static int map_layer_clinic=0x7f020056;
        public static int map_layer_culturalcenter=0x7f020057;
        public static int map_layer_eletronicco=0x7f020058;
        public static int map_layer_fruit=0x7f020059;
        public static int map_layer_greenery=0x7f02005a;
        public static int map_layer_hospital=0x7f02005b;
        public static int map_layer_hotel=0x7f02005c;
        public static int map_layer_hotelapartment=0x7f02005d;
        public static int map_layer_mosque=0x7f02005e;
        public static int map_layer_road=0x7f02005f;
        public static int map_layer_school=0x7f020060;
        public static int map_layer_shrine=0x7f020061;
        public static int map_layer_square=0x7f020062;
        public static int map_layer_stadium=0x7f020063;
        public static int map_layer_university=0x7f020064;
        public static int map_layers=0x7f020065;
        public static int map_layers_menu=0x7f020066;
        public static int map_list=0x7f020067;
        public static int map_main_list=0x7f020068;
        public static int map_mylocation=0x7f020069;
        public static int map_myplace=0x7f02006a;
        public static int map_open_menu=0x7f02006b;
        public static int map_opening_menu=0x7f02006c;
        public static int map_pin_00=0x7f02006d;
        public static int map_pin_01=0x7f02006e;
        public static int map_pin_1=0x7f02006f;
        public static int map_pin_2=0x7f020070;
        public static int map_route=0x7f020071;
        public static int map_route_desc=0x7f020072;
        public static int map_route_off=0x7f020073;
        public static int map_route_point_1=0x7f020074;
        public static int map_route_point_2=0x7f020075;
        public static int map_route_ready=0x7f020076;
        public static int map_rss=0x7f020077;
        public static int map_search=0x7f020078;
        public static int map_settings=0x7f020079;
        public static int map_traffic=0x7f02007a;
        public static int map_traffic_help=0x7f02007b;
        public static int map_update=0x7f02007c;
        public static int map_world=0x7f02007d;
        public static int map_zoom_container=0x7f02007e;
        public static int map_zoom_in=0x7f02007f;
        public static int map_zoom_out=0x7f020080;
        public static int map_zoomin=0x7f020081;
        public static int map_zoomin_selected=0x7f020082;
        public static int map_zoomin_selector=0x7f020083;
        public static int map_zoomout=0x7f020084;
        public static int map_zoomout_selected=0x7f020085;
        public static int map_zoomout_selector=0x7f020086;
        public static int marker_node=0x7f020087;
        public static int master_list_row_arrow=0x7f02008e;
        public static int menu_bar=0x7f0200a1;
        public static int moreinfo_arrow=0x7f0200ac;
        public static int moreinfo_arrow_pressed=0x7f0200ad;
        public static int my_row_selector=0x7f0200ae;
        public static int next=0x7f0200af;
        public static int olmarker=0x7f0200b1;
        public static int point=0x7f0200b3;
        public static int popup=0x7f0200b4;
        public static int quickaction_arrow_down=0x7f0200b8;
        public static int quickaction_arrow_up=0x7f0200b9;
        public static int quickaction_bottom_frame=0x7f0200ba;
        public static int quickaction_slider_background=0x7f0200bb;
        public static int quickaction_slider_btn=0x7f0200bc;
        public static int quickaction_slider_btn_normal=0x7f0200bd;
        public static int quickaction_slider_btn_on=0x7f0200be;
        public static int quickaction_slider_btn_pressed=0x7f0200bf;
        public static int quickaction_slider_btn_selected=0x7f0200c0;
        public static int quickaction_slider_grip_left=0x7f0200c1;
        public static int quickaction_slider_grip_right=0x7f0200c2;
        public static int quickaction_top_frame=0x7f0200c3;
        public static int quickcontact_drop_shadow=0x7f0200c4;
        public static int searchcol_bg=0x7f0200ca;
        public static int seek_bar_thumb=0x7f0200cb;
        public static int shadow=0x7f0200cf;
        public static int sky_small=0x7f0200d2;
        public static int slider=0x7f0200d6;
        public static int smal1px=0x7f0200d7;
        public static int sort_down=0x7f0200d8;
        public static int sort_up=0x7f0200d9;
        public static int textbox_search=0x7f0200db;
        public static int textbox_search_back=0x7f0200dc;
        public static int textlines=0x7f0200dd;
        public static int tick=0x7f0200de;
        public static int tick_deselect_png=0x7f0200df;
        public static int toolbar_close=0x7f0200e0;
        public static int toolbar_find=0x7f0200e1;
        public static int translucent_background=0x7f0200e9;
        public static int waiting=0x7f0200e2;
        public static int wheel_bg=0x7f0200e3;
        public static int wheel_val=0x7f0200e4;
    }
    public static final class id {
        public static int action_compass=0x7f070161;
        public static int action_controls=0x7f070162;
        public static int action_multitouch=0x7f070164;
        public static int action_my_location=0x7f070163;
        public static int action_polygon=0x7f070165;
        public static int action_road=0x7f070166;
        public static int arrow_down=0x7f070136;
        public static int arrow_up=0x7f070135;
        public static int bgColor=0x7f07014f;
        public static int btnBackMonth=0x7f070036;
        public static int btnBackPage=0x7f0700ec;
        public static int btnCancel_date=0x7f07012b;
        public static int btnCloseMapLay=0x7f0700e6;
        public static int btnCloseNewsDesc=0x7f0700e9;
        public static int btnDayDown=0x7f070129;
        public static int btnDayUp=0x7f070127;
        public static int btnDowhat=0x7f0700c3;
        public static int btnLayers=0x7f0700fd;
        public static int btnMainList=0x7f0700e4;
        public static int btnMonthDown=0x7f070125;
        public static int btnMonthUp=0x7f070123;
        public static int btnMyPlace=0x7f0700ef;
        public static int btnMyPossition=0x7f0700c6;
        public static int btnNewsSearch=0x7f0700c9;
        public static int btnNext=0x7f070131;
        public static int btnNextMonth=0x7f070035;
        public static int btnNextPage=0x7f0700eb;
        public static int btnOk_date=0x7f07012a;
        public static int btnOpenMapLay=0x7f0700cb;
        public static int btnPlay=0x7f070130;
        public static int btnPreview=0x7f07012f;
        public static int btnReload=0x7f070074;
        public static int btnRoute=0x7f0700ca;
        public static int btnSearch=0x7f070020;
        public static int btnSearchMapLay=0x7f0700c8;
        public static int btnSetting=0x7f0700c4;
        public static int btnShowGeoObjects=0x7f0700f2;
        public static int btnSound=0x7f07012e;
        public static int btnTraffic=0x7f0700fc;
        public static int btnYearDown=0x7f070121;
        public static int btnYearUp=0x7f07011f;
        public static int btnZoomIn=0x7f0700be;
        public static int btnZoomOut=0x7f0700bf;
        public static int bubble_description=0x7f07001c;
        public static int bubble_image=0x7f070019;
        public static int bubble_moreinfo=0x7f07001b;
        public static int bubble_subdescription=0x7f07001d;
        public static int bubble_title=0x7f07001a;
        public static int button_enter=0x7f07007b;
        public static int checkBox=0x7f070056;
        public static int clickRemove=0x7f070003;
        public static int click_remove=0x7f070001;
        public static int dialogShow=0x7f070043;
        public static int dialogShowModal=0x7f070042;
        public static int dialogShowRadioList=0x7f070044;
        public static int drag_handle=0x7f070000;
        public static int editText=0x7f070058;
        public static int edit_captcha=0x7f070078;
        public static int edit_password=0x7f070071;
        public static int edit_username=0x7f07006e;
        public static int edt_dest_lat=0x7f0700dd;
        public static int edt_dest_long=0x7f0700df;
        public static int edt_gps_lat=0x7f0700d1;
        public static int edt_gps_long=0x7f0700d3;
        public static int edt_org_lat=0x7f0700d7;
        public static int edt_org_long=0x7f0700d9;
        public static int etSearch=0x7f0700f0;
        public static int flingRemove=0x7f070004;
        public static int footer=0x7f0700b7;
        public static int form_layout=0x7f070046;
        public static int form_table_id=0x7f07014b;
        public static int fullscreen=0x7f07000a;
        public static int geo_layer_dialog_button=0x7f070055;
        public static int gridView1=0x7f07004a;
        public static int grid_item_image=0x7f070047;
        public static int grid_item_label=0x7f070048;
        public static int header2=0x7f07013a;
        public static int hsDown=0x7f070052;
        public static int hsTop=0x7f07004e;
        public static int i_more=0x7f070069;
        public static int ibGeoLayers=0x7f0700ba;
        public static int ibSettings=0x7f0700b9;
        public static int ibUpdateGeoLayers=0x7f0700ff;
        public static int idPlayer=0x7f07012c;
        public static int imageView=0x7f070057;
        public static int imageView1=0x7f070038;
        public static int imageView1Parent=0x7f070062;
        public static int imgCaptcha=0x7f070075;
        public static int imgListIco=0x7f070064;
        public static int ivRow=0x7f07005e;
        public static int ivTrafficHelp=0x7f0700fe;
        public static int ivWating=0x7f0700fb;
        public static int iv_icon=0x7f07000f;
        public static int label=0x7f070049;
        public static int labelItem=0x7f070063;
        public static int layout_btn=0x7f07007a;
        public static int layout_captcha=0x7f070077;
        public static int layout_captchaImage=0x7f070073;
        public static int layout_login=0x7f07006c;
        public static int layout_loginfrom=0x7f07006b;
        public static int layout_password=0x7f070070;
        public static int layout_username=0x7f07006d;
        public static int left=0x7f070008;
        public static int listView=0x7f070054;
        public static int listView1=0x7f070045;
        public static int llAttention=0x7f0700c1;
        public static int llCalendar_height=0x7f070034;
        public static int llContentSearch=0x7f07013f;
        public static int llDate=0x7f07011d;
        public static int llDay=0x7f070126;
        public static int llGallery=0x7f07004b;
        public static int llMapLayHead=0x7f0700e3;
        public static int llMapList=0x7f0700e7;
        public static int llMapVisualLayers=0x7f0700e2;
        public static int llMonth=0x7f070122;
        public static int llYear=0x7f07011e;
        public static int ll_destination=0x7f0700dc;
        public static int ll_gps=0x7f0700d0;
        public static int ll_origin=0x7f0700d6;
        public static int ll_top_bar=0x7f0700c5;
        public static int llayFooter=0x7f0700f9;
        public static int llayMapView=0x7f0700f1;
        public static int llayPathRow=0x7f07005b;
        public static int llayRoute=0x7f0700f3;
        public static int llayRouteFrom=0x7f0700f4;
        public static int llayRouteTo=0x7f0700f6;
        public static int llayRow=0x7f07005d;
        public static int lst_content=0x7f07014a;
        public static int lvGeoLayers=0x7f0700bb;
        public static int lvGeoObjects=0x7f0700b8;
        public static int lvSearchResult=0x7f070140;
        public static int lvSettings=0x7f0700bc;
        public static int mapView=0x7f0700bd;
        public static int margin=0x7f07000b;
        public static int menuDown=0x7f070050;
        public static int menuDown_img=0x7f070051;
        public static int menuTop=0x7f07004c;
        public static int menuTop_img=0x7f07004d;
        public static int menu_listTop=0x7f07004f;
        public static int menu_list_down=0x7f070053;
        public static int none=0x7f07000c;
        public static int onDown=0x7f070005;
        public static int onLongPress=0x7f070006;
        public static int onMove=0x7f070007;
        public static int pbPlayer=0x7f07012d;
        public static int pbSound=0x7f070132;
        public static int pbWait=0x7f070151;
        public static int rb_gps=0x7f0700ce;
        public static int rb_origin=0x7f0700cf;
        public static int rg_gps=0x7f0700cd;
        public static int right=0x7f070009;
        public static int rl_location_info=0x7f0700cc;
        public static int rlayHeader=0x7f0700ee;
        public static int rlayMain=0x7f0700ed;
        public static int sbWait=0x7f070152;
        public static int scroll=0x7f07013b;
        public static int scroller=0x7f070133;
        public static int search_dialog_button=0x7f070059;
        public static int selected_view=0x7f070002;
        public static int slidingmenumain=0x7f070141;
        public static int splashImageView=0x7f070149;
        public static int svNewsDescription=0x7f0700e8;
        public static int t_name=0x7f07006a;
        public static int tbxDay=0x7f070128;
        public static int tbxMonth=0x7f070124;
        public static int tbxSearch=0x7f07013e;
        public static int tbxYear=0x7f070120;
        public static int textView=0x7f0700db;
        public static int textView1=0x7f07011a;
        public static int textView2=0x7f0700da;
        public static int textView3=0x7f0700d8;
        public static int textView4=0x7f0700d2;
        public static int textView5=0x7f0700d4;
        public static int textView6=0x7f0700d5;
        public static int textView7=0x7f0700de;
        public static int textView8=0x7f0700e0;
        public static int textView9=0x7f0700e1;
        public static int text_captcha=0x7f070076;
        public static int text_captchaW=0x7f070079;
        public static int text_password=0x7f070072;
        public static int text_username=0x7f07006f;
        public static int textbox_search_back=0x7f07013d;
        public static int tracks=0x7f070134;
        public static int treeViewPage=0x7f07014c;
        public static int tvAttention=0x7f0700c2;
        public static int tvPathRow=0x7f07005c;
        public static int tvRouteDesc=0x7f0700f8;
        public static int tvRouteFrom=0x7f0700f5;
        public static int tvRouteTo=0x7f0700f7;
        public static int tvRow=0x7f07005a;
        public static int tvTitle=0x7f0700c0;
        public static int tvZoomLevel=0x7f0700fa;
        public static int tv_title=0x7f070010;
        public static int txtNewsDescription=0x7f0700ea;
        public static int txtSearch=0x7f0700c7;
        public static int txtTehranPlaces=0x7f0700e5;
        public static int txtWaitMessage=0x7f070150;
    }
    public static final class integer {
        public static int num_cols=0x7f0c0000;
    }
    public static final class layout {
        public static int action_item=0x7f030001;
        public static int action_item_horizontal=0x7f030002;
        public static int action_item_vertical=0x7f030003;
        public static int bonuspack_bubble=0x7f030006;
        public static int bonuspack_bubble_black=0x7f030007;
        public static int btn_moreinfo=0x7f03000a;
        public static int calendar_view=0x7f03000c;
        public static int dialog_show_modal=0x7f030013;
        public static int dialog_show_modal_slider=0x7f030014;
        public static int dialog_show_radiolist=0x7f030015;
        public static int dragable_list_page=0x7f030016;
        public static int form_page=0x7f030017;
        public static int gallery_item=0x7f030018;
        public static int gallery_page=0x7f030019;
        public static int gallery_page_lr=0x7f03001a;
        public static int gallery_page_lr1=0x7f03001b;
        public static int geo_layer_dialog=0x7f03001c;
        public static int geo_layer_list_row=0x7f03001d;
        public static int geo_layer_search=0x7f03001e;
        public static int geo_object_auto_row=0x7f03001f;
        public static int geo_object_list_path_row=0x7f030020;
        public static int geo_object_list_row=0x7f030021;
        public static int horiz_separator=0x7f030026;
        public static int image_page=0x7f030027;
        public static int itemslayout=0x7f030028;
        public static int list=0x7f03002d;
        public static int listview_item=0x7f03002e;
        public static int login_form_page=0x7f03002f;
        public static int login_form_page_old=0x7f030030;
        public static int login_form_page_old_v1=0x7f030031;
        public static int main=0x7f030032;
        public static int map_geo_objects=0x7f03003c;
        public static int map_layers=0x7f03003d;
        public static int map_main=0x7f03003e;
        public static int map_main_attention_dialog=0x7f03003f;
        public static int map_main_layers=0x7f030040;
        public static int map_next_back_page=0x7f030041;
        public static int map_welsano_main=0x7f030042;
        public static int map_settings=0x7f030043;
        public static int menu_page=0x7f03004e;
        public static int multi_page=0x7f030050;
        public static int persian_picker=0x7f030052;
        public static int player=0x7f030053;
        public static int popup_horizontal=0x7f030054;
        public static int popup_vertical=0x7f030055;
        public static int quickaction=0x7f030057;
        public static int radio_button=0x7f030058;
        public static int search_page=0x7f03005a;
        public static int settings_list_row=0x7f03005b;
        public static int slidingmenumain=0x7f03005c;
        public static int splashpage=0x7f030060;
        public static int t_form_portlet=0x7f030061;
        public static int t_list_portlet=0x7f030062;
        public static int t_table_form_portlet=0x7f030063;
        public static int text_page=0x7f030064;
        public static int tree_page=0x7f030065;
        public static int webservice_wait_page=0x7f030068;
    }
    public static final class menu {
        public static int welsano_map=0x7f0e0001;
    }
    public static final class string {
        public static int InTheNameOfGod=0x7f080013;
        public static int action_compass=0x7f080003;
        public static int action_controls=0x7f080004;
        public static int action_geo_layers=0x7f08000b;
        public static int action_layer_search=0x7f080012;
        public static int action_map_quest_route=0x7f080009;
        public static int action_multitouch=0x7f080006;
        public static int action_my_location=0x7f080005;
        public static int action_path_finder=0x7f08000c;
        public static int action_polygon=0x7f080007;
        public static int action_road=0x7f080008;
        public static int action_traffic_view=0x7f08000d;
        public static int action_update_geo_layers=0x7f08000a;
        public static int app_name=0x7f080001;
        public static int hello=0x7f080000;
        public static int hello_world=0x7f080002;
        public static int message_first_point=0x7f08000f;
        public static int message_points=0x7f080011;
        public static int message_second_point=0x7f080010;
        public static int total_distance=0x7f08000e;
    }
    public static final class style {
        public static int Animations=0x7f0a0000;
        public static int Animations_PopDownMenu=0x7f0a0002;
        public static int Animations_PopDownMenu_Center=0x7f0a0005;
        public static int Animations_PopDownMenu_Left=0x7f0a0003;
        public static int Animations_PopDownMenu_Right=0x7f0a0004;
        public static int Animations_PopUpMenu=0x7f0a0006;
        public static int Animations_PopUpMenu_Center=0x7f0a0009;
        public static int Animations_PopUpMenu_Left=0x7f0a0007;
        public static int Animations_PopUpMenu_Right=0x7f0a0008;
        public static int CustomButton=0x7f0a000b;
        public static int DashboardButton=0x7f0a000a;
        public static int DialogWindowTitle=0x7f0a000d;
        public static int RightJustifyDialogWindowTitle=0x7f0a000e;
        public static int RightJustifyTextView=0x7f0a000c;
        public static int RightJustifyTheme=0x7f0a000f;
        public static int SoundSeekBar=0x7f0a0010;
        public static int Theme_Translucent=0x7f0a0011;
        public static int blueColor=0x7f0a0012;
        public static int myBackgroundStyle=0x7f0a0001;
    }
    public static final class styleable {
        /** Attributes that can be used with a DragSortListView. */
        public static final int[] DragSortListView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
            0x7f010010, 0x7f010011
        };
        /**
		  * <p>
		  * This symbol is the offset where the {@link com.garrinix.R.attr#click_remove_id}
		  * attribute's value can be found in the {@link #DragSortListView} array.
		  */
        public static int DragSortListView_click_remove_id = 16;
        /**
		  * <p>
		  * This symbol is the offset where the {@link com.garrinix.R.attr#collapsed_height}
		  * attribute's value can be found in the {@link #DragSortListView} array.
		  */
        public static int DragSortListView_collapsed_height = 0;
        /**
		  * <p>
		  * This symbol is the offset where the {@link com.garrinix.R.attr#drag_enabled}
		  * attribute's value can be found in the {@link #DragSortListView} array.
		  */
        public static int DragSortListView_drag_enabled = 10;
        /**
		  * <p>
		  * This symbol is the offset where the {@link com.garrinix.R.attr#drag_handle_id}
		  * attribute's value can be found in the {@link #DragSortListView} array.
		  */
        public static int DragSortListView_drag_handle_id = 14;
        /**
		  * <p>
		  * This symbol is the offset where the {@link com.garrinix.R.attr#drag_scroll_start}
		  * attribute's value can be found in the {@link #DragSortListView} array.
		  */
        public static int DragSortListView_drag_scroll_start = 1;
        /**
		  * <p>
		  * This symbol is the offset where the {@link com.garrinix.R.attr#drag_start_mode}
		  * attribute's value can be found in the {@link #DragSortListView} array.
		  */
        public static int DragSortListView_drag_start_mode = 13;
        /**
		  * <p>
		  * This symbol is the offset where the {@link com.garrinix.R.attr#drop_animation_duration}
		  * attribute's value can be found in the {@link #DragSortListView} array.
		  */
        public static int DragSortListView_drop_animation_duration = 9;
        /**
		  * <p>
		  * This symbol is the offset where the {@link com.garrinix.R.attr#fling_handle_id}
		  * attribute's value can be found in the {@link #DragSortListView} array.
		  */
        public static int DragSortListView_fling_handle_id = 15;
        /**
		  * <p>
		  * This symbol is the offset where the {@link com.garrinix.R.attr#float_alpha}
		  * attribute's value can be found in the {@link #DragSortListView} array.
		  */
        public static int DragSortListView_float_alpha = 6;
        /**
		  * <p>
		  * This symbol is the offset where the {@link com.garrinix.R.attr#float_background_color}
		  * attribute's value can be found in the {@link #DragSortListView} array.
		  */
        public static int DragSortListView_float_background_color = 3;
        /**
		  * <p>
		  * This symbol is the offset where the {@link com.garrinix.R.attr#max_drag_scroll_speed}
		  * attribute's value can be found in the {@link #DragSortListView} array.
		  */
        public static int DragSortListView_max_drag_scroll_speed = 2;
        /**
		  * <p>
		  * This symbol is the offset where the {@link com.garrinix.R.attr#remove_animation_duration}
		  * attribute's value can be found in the {@link #DragSortListView} array.
		  */
        public static int DragSortListView_remove_animation_duration = 8;
        /**
		  * <p>
		  * This symbol is the offset where the {@link com.garrinix.R.attr#remove_enabled}
		  * attribute's value can be found in the {@link #DragSortListView} array.
		  */
        public static int DragSortListView_remove_enabled = 12;
        /**
		  * <p>
		  * This symbol is the offset where the {@link com.garrinix.R.attr#remove_mode}
		  * attribute's value can be found in the {@link #DragSortListView} array.
		  */
        public static int DragSortListView_remove_mode = 4;
        /**
		  * <p>
		  * This symbol is the offset where the {@link com.garrinix.R.attr#slide_shuffle_speed}
		  * attribute's value can be found in the {@link #DragSortListView} array.
		  */
        public static int DragSortListView_slide_shuffle_speed = 7;
        /**
		  * <p>
		  * This symbol is the offset where the {@link com.garrinix.R.attr#sort_enabled}
		  * attribute's value can be found in the {@link #DragSortListView} array.
		  */
        public static int DragSortListView_sort_enabled = 11;
        /**
		  * <p>
		  * This symbol is the offset where the {@link com.garrinix.R.attr#track_drag_sort}
		  * attribute's value can be found in the {@link #DragSortListView} array.
		  */
        public static int DragSortListView_track_drag_sort = 5;
        /**
		  * <p>
		  * This symbol is the offset where the {@link com.garrinix.R.attr#use_default_controller}
		  * attribute's value can be found in the {@link #DragSortListView} array.
		  */
        public static int DragSortListView_use_default_controller = 17;
        /** Attributes that can be used with a SlidingMenu. */
        public static final int[] SlidingMenu = {
            0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015,
            0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019,
            0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d,
            0x7f01001e, 0x7f01001f
        };
        /**
		  * <p>
		  * This symbol is the offset where the {@link com.garrinix.R.attr#behindOffset}
		  * attribute's value can be found in the {@link #SlidingMenu} array.
		  */
        public static int SlidingMenu_behindOffset = 3;
        /**
		  * <p>
		  * This symbol is the offset where the {@link com.garrinix.R.attr#behindScrollScale}
		  * attribute's value can be found in the {@link #SlidingMenu} array.
		  */
        public static int SlidingMenu_behindScrollScale = 5;
        /**
		  * <p>
		  * This symbol is the offset where the {@link com.garrinix.R.attr#behindWidth}
		  * attribute's value can be found in the {@link #SlidingMenu} array.
		  */
        public static int SlidingMenu_behindWidth = 4;
        /**
		  * <p>
		  * This symbol is the offset where the {@link com.garrinix.R.attr#fadeDegree}
		  * attribute's value can be found in the {@link #SlidingMenu} array.
		  */
        public static int SlidingMenu_fadeDegree = 11;
        /**
		  * <p>
		  * This symbol is the offset where the {@link com.garrinix.R.attr#fadeEnabled}
		  * attribute's value can be found in the {@link #SlidingMenu} array.
		  */
        public static int SlidingMenu_fadeEnabled = 10;
        /**
		  * <p>
		  * This symbol is the offset where the {@link com.garrinix.R.attr#mode}
		  * attribute's value can be found in the {@link #SlidingMenu} array.
		  */
        public static int SlidingMenu_mode = 0;
        /**
		  * <p>
		  * This symbol is the offset where the {@link com.garrinix.R.attr#selectorDrawable}
		  * attribute's value can be found in the {@link #SlidingMenu} array.
		  */
        public static int SlidingMenu_selectorDrawable = 13;
        /**
		  * <p>
		  * This symbol is the offset where the {@link com.garrinix.R.attr#selectorEnabled}
		  * attribute's value can be found in the {@link #SlidingMenu} array.
		  */
        public static int SlidingMenu_selectorEnabled = 12;
        /**
		  * <p>
		  * This symbol is the offset where the {@link com.garrinix.R.attr#shadowDrawable}
		  * attribute's value can be found in the {@link #SlidingMenu} array.
		  */
        public static int SlidingMenu_shadowDrawable = 8;
        /**
		  * <p>
		  * This symbol is the offset where the {@link com.garrinix.R.attr#shadowWidth}
		  * attribute's value can be found in the {@link #SlidingMenu} array.
		  */
        public static int SlidingMenu_shadowWidth = 9;
        /**
		  * <p>
		  * This symbol is the offset where the {@link com.garrinix.R.attr#touchModeAbove}
		  * attribute's value can be found in the {@link #SlidingMenu} array.
		  */
        public static int SlidingMenu_touchModeAbove = 6;
        /**
		  * <p>
		  * This symbol is the offset where the {@link com.garrinix.R.attr#touchModeBehind}
		  * attribute's value can be found in the {@link #SlidingMenu} array.
		  */
        public static int SlidingMenu_touchModeBehind = 7;
        /**
		  * <p>
		  * This symbol is the offset where the {@link com.garrinix.R.attr#viewAbove}
		  * attribute's value can be found in the {@link #SlidingMenu} array.
		  */
        public static int SlidingMenu_viewAbove = 1;
        /**
		  * <p>
		  * This symbol is the offset where the {@link com.garrinix.R.attr#viewBehind}
		  * attribute's value can be found in the {@link #SlidingMenu} array.
		  */
        public static int SlidingMenu_viewBehind = 2;
    };
}
