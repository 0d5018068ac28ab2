package com.dorvitro.windflow;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int black = 2131034145;

    public static int ic_launcher_background = 2131034222;

    public static int purple_200 = 2131034318;

    public static int purple_500 = 2131034319;

    public static int purple_700 = 2131034320;

    public static int teal_200 = 2131034334;

    public static int teal_700 = 2131034335;

    public static int white = 2131034342;
  }

  public static final class drawable {
    private drawable() {}

    public static int add_image_icon = 2131165296;

    public static int agree_icon = 2131165297;

    public static int ai_deep_analyze_avatar_app = 2131165298;

    public static int ai_deep_analyze_avatar_app_v2 = 2131165299;

    public static int ai_noraml_avatar_app = 2131165300;

    public static int aichat_ai_avatar_deep_analyze = 2131165301;

    public static int aichat_ai_avatar_normal = 2131165302;

    public static int aichatpage_bg = 2131165303;

    public static int app_text_bar_back_icon = 2131165304;

    public static int app_text_bar_down_icon = 2131165305;

    public static int app_text_bar_east_option_card = 2131165306;

    public static int app_text_bar_east_option_card_single = 2131165307;

    public static int app_text_bar_north_option_card = 2131165308;

    public static int avatar_feifei = 2131165309;

    public static int avatar_feilian = 2131165310;

    public static int avatar_feipeng = 2131165311;

    public static int bottom_bar_avatar = 2131165314;

    public static int bottom_bar_avatar_v2 = 2131165315;

    public static int buypage_bg = 2131165324;

    public static int chat_buy_button = 2131165325;

    public static int chat_character1_enter_avatar = 2131165326;

    public static int chat_character1_enter_hint = 2131165327;

    public static int chat_character1_main = 2131165328;

    public static int chat_character2_enter_avatar = 2131165329;

    public static int chat_character2_enter_hint = 2131165330;

    public static int chat_character2_main = 2131165331;

    public static int chat_character3_enter_avatar = 2131165332;

    public static int chat_character3_enter_hint = 2131165333;

    public static int chat_character3_main = 2131165334;

    public static int chat_deep_analyze_icon = 2131165335;

    public static int chat_enter_active_icon = 2131165336;

    public static int chat_enter_main = 2131165337;

    public static int chat_enter_nonactive_icon = 2131165338;

    public static int chat_hint_card1 = 2131165339;

    public static int chat_hint_card2 = 2131165340;

    public static int chat_hint_card3 = 2131165341;

    public static int chat_hint_card4 = 2131165342;

    public static int chat_hint_card5 = 2131165343;

    public static int chat_hint_card6 = 2131165344;

    public static int chat_hint_card7 = 2131165345;

    public static int chat_input_box_main = 2131165346;

    public static int chat_to_history_icon = 2131165347;

    public static int chatpage_character1_empty = 2131165348;

    public static int chatpage_character1_empty_main = 2131165349;

    public static int chatpage_character2_empty = 2131165350;

    public static int chatpage_character2_empty_main = 2131165351;

    public static int chatpage_character3_empty = 2131165352;

    public static int chatpage_character3_empty_main = 2131165353;

    public static int chatpage_inchat_main = 2131165354;

    public static int chatpage_queryhint_close_icon = 2131165355;

    public static int chatpage_queryhint_main = 2131165356;

    public static int chatpage_queryhint_refresh_icon = 2131165357;

    public static int chatpage_thinking_icon = 2131165358;

    public static int confirm_hint_card_bg = 2131165359;

    public static int deep_analyze_selected = 2131165360;

    public static int deep_analyze_unselected = 2131165361;

    public static int delete_image_icon = 2131165362;

    public static int disagree_icon = 2131165369;

    public static int edit_enter_card = 2131165370;

    public static int edit_enter_main = 2131165371;

    public static int edit_gender_female = 2131165372;

    public static int edit_gender_male = 2131165373;

    public static int edit_gender_others = 2131165374;

    public static int edit_gender_secret = 2131165375;

    public static int edit_lunar_day_card = 2131165376;

    public static int edit_lunar_hour_card = 2131165377;

    public static int edit_lunar_month_card = 2131165378;

    public static int edit_lunar_year_card = 2131165379;

    public static int edit_over_button = 2131165380;

    public static int edit_over_main = 2131165381;

    public static int edit_select_bar = 2131165382;

    public static int enter_next_step_notok = 2131165383;

    public static int enter_next_step_ok = 2131165384;

    public static int exchange_code_card_bg = 2131165385;

    public static int exchange_fengling_icon = 2131165386;

    public static int exchange_fengling_main = 2131165387;

    public static int exchange_share_main = 2131165388;

    public static int first_enter_active_icon = 2131165389;

    public static int first_enter_card_main1 = 2131165390;

    public static int first_enter_card_main2 = 2131165391;

    public static int first_enter_card_main3 = 2131165392;

    public static int first_enter_card_main4 = 2131165393;

    public static int first_enter_nonactive_icon = 2131165394;

    public static int function_panel_main = 2131165397;

    public static int good_bad_main = 2131165398;

    public static int guanyin_card_animation = 2131165399;

    public static int history_record_card_bg = 2131165400;

    public static int history_search_icon = 2131165401;

    public static int historypage_bg = 2131165402;

    public static int historypage_empty_icon = 2131165403;

    public static int home_feifei_avatar = 2131165404;

    public static int home_wind_enter_button = 2131165405;

    public static int homepage_bg = 2131165406;

    public static int homepage_main = 2131165407;

    public static int ic_launcher_background = 2131165418;

    public static int ic_launcher_foreground = 2131165419;

    public static int jp_card_animation = 2131165426;

    public static int landing_app_icon = 2131165427;

    public static int landing_app_icon_v2 = 2131165428;

    public static int landing_page_new = 2131165429;

    public static int landingpage_app_icon = 2131165430;

    public static int landingpage_bg = 2131165431;

    public static int landingpage_flow_icon_1 = 2131165432;

    public static int landingpage_flow_icon_2 = 2131165433;

    public static int landingpage_flow_icon_3 = 2131165434;

    public static int landingpage_flow_icon_4 = 2131165435;

    public static int landingpage_ip_full_img_1 = 2131165436;

    public static int login_button_bg = 2131165437;

    public static int loginpage_avatar = 2131165438;

    public static int lot_card_bg = 2131165439;

    public static int lot_confirm_hind_card_button = 2131165440;

    public static int lot_confirm_hint_card_north_wind = 2131165441;

    public static int lot_download_button_bg = 2131165442;

    public static int lot_guanyin_page_bg = 2131165443;

    public static int lot_interpretation_card_bottom = 2131165444;

    public static int lot_interpretation_card_middle = 2131165445;

    public static int lot_interpretation_card_middle_v2 = 2131165446;

    public static int lot_interpretation_card_top = 2131165447;

    public static int lot_jp_page_bg = 2131165448;

    public static int lot_level_box_bg = 2131165449;

    public static int lot_mbti_page_bg = 2131165450;

    public static int lot_select_guanyin_card_bg = 2131165451;

    public static int lot_select_jp_card_bg = 2131165452;

    public static int lot_select_mbti_card_bg = 2131165453;

    public static int lot_select_taro_card_bg = 2131165454;

    public static int lot_subject_item = 2131165455;

    public static int lot_subject_select_card = 2131165456;

    public static int lot_subject_switch_button = 2131165457;

    public static int lot_submit_button = 2131165458;

    public static int lot_taro_page_bg = 2131165459;

    public static int lot_waiting_box_icon = 2131165460;

    public static int mbti_card_animation = 2131165471;

    public static int membership_box_monthly = 2131165472;

    public static int membership_box_quarterly = 2131165473;

    public static int membership_box_yearly = 2131165474;

    public static int membership_card_month_bg = 2131165475;

    public static int membership_card_quarter_bg = 2131165476;

    public static int membership_card_year_bg = 2131165477;

    public static int mode_switch_sep_star_icon = 2131165478;

    public static int numerology_panel_bg = 2131165502;

    public static int numerology_panel_main = 2131165503;

    public static int op_about_icon = 2131165504;

    public static int op_buy_icon = 2131165505;

    public static int op_exchange_icon = 2131165506;

    public static int op_forward_icon = 2131165507;

    public static int op_history_icon = 2131165508;

    public static int op_info_edit_icon = 2131165509;

    public static int op_opinion_icon = 2131165510;

    public static int opinion_submit_button = 2131165511;

    public static int opinionsubmitpage_bg = 2131165512;

    public static int person_edit_card_forward = 2131165513;

    public static int person_info_edit_card_bg = 2131165514;

    public static int person_operation_panel = 2131165515;

    public static int plain_interpretation_switch_icon = 2131165516;

    public static int query_send_icon_available = 2131165517;

    public static int query_send_icon_normal = 2131165518;

    public static int tabbar = 2131165526;

    public static int tabbar_home_selected_v2 = 2131165527;

    public static int tabbar_home_unselected_v2 = 2131165528;

    public static int tabbar_self_selected = 2131165529;

    public static int tabbar_self_unselected = 2131165530;

    public static int tabbar_wind_selected = 2131165531;

    public static int tabbar_wind_unselected = 2131165532;

    public static int taro_card_animation = 2131165533;

    public static int thinking_loading_icon = 2131165536;

    public static int thinking_text_hide_icon = 2131165537;

    public static int thinking_text_show_icon = 2131165538;

    public static int to_buy_history_icon = 2131165539;

    public static int user_avatar_panel_bg = 2131165542;

    public static int welcome_avatar = 2131165543;

    public static int welcome_lotcard = 2131165544;

    public static int welcome_minicard1 = 2131165545;

    public static int welcome_minicard2 = 2131165546;

    public static int wind_east_bg_card = 2131165547;

    public static int wind_enter_east_bg_card = 2131165548;

    public static int wind_enter_north_bg_card = 2131165549;

    public static int wind_enter_south_bg_card = 2131165550;

    public static int wind_enter_west_bg_card = 2131165551;

    public static int wind_north_bg_card = 2131165552;

    public static int wind_south_bg_card = 2131165553;

    public static int wind_west_bg_card = 2131165554;

    public static int windpage_card_main = 2131165555;

    public static int windpage_card_main2 = 2131165556;

    public static int windpage_guanyin_card = 2131165557;

    public static int windpage_jp_card = 2131165558;

    public static int windpage_mbti_card = 2131165559;

    public static int windpage_taro_card = 2131165560;
  }

  public static final class font {
    private font() {}

    public static int kaishu_jianti_2 = 2131230720;

    public static int pingfang_sc_bold = 2131230721;

    public static int pingfang_sc_medium = 2131230722;

    public static int pingfang_sc_regular = 2131230723;

    public static int shuti = 2131230724;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 2131623936;

    public static int ic_launcher_foreground = 2131623937;

    public static int ic_launcher_round = 2131623938;
  }

  public static final class string {
    private string() {}

    public static int app_name = 2131755036;
  }

  public static final class style {
    private style() {}

    public static int Theme_Windflow = 2131821014;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 2131951616;

    public static int data_extraction_rules = 2131951617;
  }
}
