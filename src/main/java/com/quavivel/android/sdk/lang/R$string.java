/*
 * Holds named int values in public static fields grouped by name prefix, and has no methods. The
 * class is final and cannot be instantiated, so the fields are read statically, as in
 * R$string.account_account. The fields are not final: any code can reassign them, and because they
 * are not constant expressions Java rejects them as switch case labels. As initialised, the values
 * strictly increase in declaration order, which is also the alphabetical order of the names, from
 * 2131951651 to 2131956310. No two fields therefore start with the same value.
 */
package com.quavivel.android.sdk.lang;

public final class R$string {

  /**
   * The 52 fields here span 2131951651 to 2131951707, which is 57 values, so five values go
   * unused: 2131951652, 2131951653, 2131951660, 2131951671 and 2131951699.
   */
  public static int account_account = 2131951651;
  public static int account_changing_failed = 2131951654;
  public static int account_code_error = 2131951655;
  public static int account_code_is_sent = 2131951656;
  public static int account_code_send_failed = 2131951657;
  public static int account_coin_tip = 2131951658;
  public static int account_continue = 2131951659;
  public static int account_email = 2131951661;
  public static int account_email_not_valid = 2131951662;
  public static int account_enter_email = 2131951663;
  public static int account_enter_email_hint = 2131951664;
  public static int account_enter_name = 2131951665;
  public static int account_enter_phone = 2131951666;
  public static int account_enter_phone_hint = 2131951667;
  public static int account_input_your_code = 2131951668;
  public static int account_linked = 2131951669;
  public static int account_linked_account = 2131951670;
  /**
   * The names account_log_in, account_log_out and account_login differ only by underscores, yet
   * they hold the three distinct values 2131951672, 2131951673 and 2131951674. A lookup by name
   * must therefore match exactly.
   */
  public static int account_log_in = 2131951672;
  public static int account_log_out = 2131951673;
  public static int account_login = 2131951674;
  public static int account_login_failed_common_tip = 2131951675;
  public static int account_login_failed_tip = 2131951676;
  public static int account_login_success_tip = 2131951677;
  public static int account_login_with_apple = 2131951678;
  public static int account_login_with_email = 2131951679;
  public static int account_login_with_facebook = 2131951680;
  public static int account_login_with_google = 2131951681;
  public static int account_login_with_phone_number = 2131951682;
  public static int account_logo_tip = 2131951683;
  public static int account_logout_success_tip = 2131951684;
  /**
   * The names account_name, account_name20_characters and account_name_least3 share a stem but
   * hold 2131951685, 2131951686 and 2131951688, with 2131951687 taken by account_name_changed
   * between them.
   */
  public static int account_name = 2131951685;
  public static int account_name20_characters = 2131951686;
  public static int account_name_changed = 2131951687;
  public static int account_name_least3 = 2131951688;
  public static int account_no_account_linked = 2131951689;
  public static int account_or = 2131951690;
  public static int account_phone = 2131951691;
  public static int account_phone_not_valid = 2131951692;
  public static int account_phone_number = 2131951693;
  public static int account_please_input_correct_email = 2131951694;
  public static int account_please_input_correct_phone = 2131951695;
  public static int account_register_loginwith = 2131951696;
  public static int account_resend = 2131951697;
  public static int account_resend_in = 2131951698;
  public static int account_select_country_code = 2131951700;
  public static int account_send_code = 2131951701;
  public static int account_send_code_logo_tip = 2131951702;
  public static int account_send_code_status_tip = 2131951703;
  public static int account_send_code_success_tip = 2131951704;
  public static int account_send_sms_code_logo_tip = 2131951705;
  public static int account_skip = 2131951706;
  public static int account_verification_code = 2131951707;

  /**
   * These two values continue the account run without a break: 2131951708 follows
   * account_verification_code's 2131951707 directly.
   */
  public static int ad_seconds_remaining = 2131951708;
  public static int ad_swipe_up_to_continue_watching = 2131951709;

  /**
   * The values jump from 2131951709 to 2131952058, which leaves 348 values unused; the three
   * fields here are consecutive.
   */
  public static int basic_app_name = 2131952058;
  public static int basic_app_name_internal = 2131952059;
  public static int basic_app_quit_tip = 2131952060;

  /**
   * The 32 fields span 2131952507 to 2131952588, which is 82 values, so 50 are unused. The widest
   * hole lies between common_enable at 2131952519 and common_later at 2131952540, where 20 values
   * go unused.
   */
  public static int common_all = 2131952507;
  public static int common_cancel = 2131952509;
  public static int common_close = 2131952513;
  public static int common_collapse = 2131952514;
  public static int common_confirm = 2131952515;
  public static int common_done = 2131952518;
  public static int common_enable = 2131952519;
  public static int common_later = 2131952540;
  public static int common_loading_failed = 2131952542;
  public static int common_more = 2131952543;
  public static int common_network_error = 2131952544;
  public static int common_no_more_results = 2131952548;
  public static int common_nothing_tip = 2131952549;
  public static int common_off = 2131952550;
  public static int common_reload = 2131952561;
  public static int common_retry = 2131952562;
  public static int common_save = 2131952563;
  public static int common_save_failed = 2131952564;
  public static int common_save_success = 2131952565;
  public static int common_search = 2131952566;
  public static int common_service_error = 2131952569;
  public static int common_share = 2131952570;
  public static int common_submission_failed = 2131952574;
  public static int common_submission_successful = 2131952575;
  public static int common_submit = 2131952576;
  public static int common_sure = 2131952577;
  public static int common_unknown_error = 2131952582;
  public static int common_unsave_success = 2131952583;
  public static int common_update_failed_tip = 2131952585;
  public static int common_update_message = 2131952586;
  public static int common_update_now = 2131952587;
  public static int common_update_title = 2131952588;

  /**
   * All 37 fields are consecutive, from 2131952730 to 2131952766. Each name ending _one has a
   * partner ending _other that is exactly one higher: date_time_x_days_one is 2131952754 and
   * date_time_x_days_other is 2131952755. There are 13 such pairs plus 11 single fields.
   */
  public static int date_time_about_x_hours_one = 2131952730;
  public static int date_time_about_x_hours_other = 2131952731;
  public static int date_time_about_x_months_one = 2131952732;
  public static int date_time_about_x_months_other = 2131952733;
  public static int date_time_about_x_years_one = 2131952734;
  public static int date_time_about_x_years_other = 2131952735;
  public static int date_time_almost_x_years_one = 2131952736;
  public static int date_time_almost_x_years_other = 2131952737;
  /**
   * The names date_time_days_ago and date_time_one_day_ago are separate fields at 2131952738 and
   * 2131952748, not a _one/_other pair.
   */
  public static int date_time_days_ago = 2131952738;
  public static int date_time_half_a_minute = 2131952739;
  public static int date_time_hours_ago = 2131952740;
  public static int date_time_just_now = 2131952741;
  public static int date_time_less_than_x_minutes_one = 2131952742;
  public static int date_time_less_than_x_minutes_other = 2131952743;
  public static int date_time_less_than_x_seconds_one = 2131952744;
  public static int date_time_less_than_x_seconds_other = 2131952745;
  public static int date_time_minutes_ago = 2131952746;
  public static int date_time_months_ago = 2131952747;
  public static int date_time_one_day_ago = 2131952748;
  public static int date_time_one_hour_ago = 2131952749;
  public static int date_time_one_month_ago = 2131952750;
  public static int date_time_one_year_ago = 2131952751;
  public static int date_time_over_x_years_one = 2131952752;
  public static int date_time_over_x_years_other = 2131952753;
  public static int date_time_x_days_one = 2131952754;
  public static int date_time_x_days_other = 2131952755;
  public static int date_time_x_minutes_one = 2131952756;
  public static int date_time_x_minutes_other = 2131952757;
  public static int date_time_x_months_one = 2131952758;
  public static int date_time_x_months_other = 2131952759;
  public static int date_time_x_seconds_one = 2131952760;
  public static int date_time_x_seconds_other = 2131952761;
  public static int date_time_x_weeks_one = 2131952762;
  public static int date_time_x_weeks_other = 2131952763;
  public static int date_time_x_years_one = 2131952764;
  public static int date_time_x_years_other = 2131952765;
  public static int date_time_years_ago = 2131952766;

  /**
   * After date_time_years_ago at 2131952766, 25 values go unused; these three fields then run
   * consecutively from 2131952792 to 2131952794.
   */
  public static int detail_long_press_or_double_click_to_view_game_details = 2131952792;
  public static int detail_play_game = 2131952793;
  public static int detail_view_game_details = 2131952794;

  /**
   * These five consecutive fields run from 2131952802 to 2131952806, seven values above the detail
   * group's last value.
   */
  public static int discover_discover_now = 2131952802;
  public static int discover_go_discover = 2131952803;
  public static int discover_logo_text = 2131952804;
  public static int discover_most_trending_games = 2131952805;
  public static int discover_new_games = 2131952806;

  /**
   * These 32 fields run consecutively from 2131952812 to 2131952843 with no unused value, starting
   * five above discover_new_games.
   */
  public static int drama_auto = 2131952812;
  public static int drama_coin_earned = 2131952813;
  public static int drama_continue_to_watch = 2131952814;
  public static int drama_donot_miss_out_between = 2131952815;
  public static int drama_dramas = 2131952816;
  public static int drama_episodes = 2131952817;
  public static int drama_invite = 2131952818;
  public static int drama_invite_friends_to_watch_together = 2131952819;
  /**
   * The field drama_membership, at 2131952820, is a different field from vip_vip_membership and
   * vip_basic_membership; the values share no prefix-based relation.
   */
  public static int drama_membership = 2131952820;
  public static int drama_mins_watched = 2131952821;
  public static int drama_not_now = 2131952822;
  public static int drama_quality = 2131952823;
  public static int drama_rate_message = 2131952824;
  public static int drama_rate_title = 2131952825;
  public static int drama_recommended_dramas = 2131952826;
  public static int drama_report = 2131952827;
  public static int drama_sorry_for_the_bad_experience = 2131952828;
  public static int drama_speed = 2131952829;
  public static int drama_subtitles = 2131952830;
  public static int drama_thank_you_for_your_interest = 2131952831;
  public static int drama_thank_you_for_your_support = 2131952832;
  public static int drama_thanks_for_your_rating = 2131952833;
  public static int drama_this_episode_need_to_be_unlocked_first = 2131952834;
  public static int drama_today_drama_watched = 2131952835;
  public static int drama_total_episodes = 2131952836;
  public static int drama_unable_to_load_video = 2131952837;
  public static int drama_unlock_now = 2131952838;
  public static int drama_watch_for_free_instantly_one_click_and_start_now = 2131952839;
  public static int drama_watch_together = 2131952840;
  public static int drama_would_you_like_to_invite_your_friends_to_watch_this_drama_with_you = 2131952841;
  public static int drama_you_can_revise_the_rating_again = 2131952842;
  public static int drama_you_have_already_rated_this_drama = 2131952843;

  /**
   * After drama_you_have_already_rated_this_drama at 2131952843, 161 values go unused; these four
   * fields then run consecutively from 2131953005 to 2131953008.
   */
  public static int feed_feedback = 2131953005;
  public static int feed_like = 2131953006;
  public static int feed_player_failed_toast_tip = 2131953007;
  public static int feed_pull_to_refresh_tip = 2131953008;

  /**
   * These 39 fields run consecutively from 2131953059 to 2131953097 with no unused value.
   */
  public static int game_claim_rewards = 2131953059;
  public static int game_coin_earned = 2131953060;
  public static int game_context = 2131953061;
  public static int game_continue_to_play = 2131953062;
  public static int game_current_game_play = 2131953063;
  public static int game_enter_full_screen = 2131953064;
  public static int game_invalid_tip = 2131953065;
  public static int game_leaderboard = 2131953066;
  public static int game_loading = 2131953067;
  public static int game_loading_error_tip = 2131953068;
  public static int game_loading_failed = 2131953069;
  public static int game_loading_leaderboard = 2131953070;
  /**
   * The fields tip0 to tip4 hold the consecutive values 2131953071 to 2131953075, so each one as
   * initialised equals tip0 plus its digit: tip3 is 2131953071 + 3 = 2131953074.
   */
  public static int game_loading_progress_tip0 = 2131953071;
  public static int game_loading_progress_tip1 = 2131953072;
  public static int game_loading_progress_tip2 = 2131953073;
  public static int game_loading_progress_tip3 = 2131953074;
  public static int game_loading_progress_tip4 = 2131953075;
  public static int game_mins_played = 2131953076;
  public static int game_my_rank = 2131953077;
  public static int game_play_for_free_instantly_one_click_and_start_now = 2131953078;
  public static int game_play_games_instantly = 2131953079;
  public static int game_quit = 2131953080;
  public static int game_rate = 2131953081;
  public static int game_rate_message = 2131953082;
  public static int game_rate_title = 2131953083;
  public static int game_rated = 2131953084;
  public static int game_recommended_games = 2131953085;
  public static int game_report = 2131953086;
  public static int game_save = 2131953087;
  public static int game_share = 2131953088;
  public static int game_sorry_for_the_bad_experience = 2131953089;
  public static int game_thank_you_for_your_support = 2131953090;
  public static int game_thanks_for_your_rating = 2131953091;
  public static int game_try_again = 2131953092;
  public static int game_unsave = 2131953093;
  public static int game_view_rewards = 2131953094;
  public static int game_will_continue_loading = 2131953095;
  public static int game_you_can_revise_the_rating_again = 2131953096;
  public static int game_you_have_already_rated_this_game = 2131953097;

  /**
   * After game_you_have_already_rated_this_game, 74 values go unused; these five fields then run
   * consecutively from 2131953172 to 2131953176.
   */
  public static int history_discover_now = 2131953172;
  public static int history_my_history = 2131953173;
  public static int history_no_content_history = 2131953174;
  public static int history_nothing_here_yet = 2131953175;
  public static int history_payment_history = 2131953176;

  /**
   * The 14 fields span 2131953186 to 2131953219, which is 34 values, so 20 are unused. Among the
   * tab names, home_tab_me at 2131953210 and home_tab_reward at 2131953212 skip 2131953211.
   */
  public static int home_all = 2131953186;
  public static int home_contact_us_at = 2131953191;
  public static int home_featured = 2131953192;
  public static int home_games = 2131953193;
  public static int home_more = 2131953202;
  public static int home_play = 2131953203;
  public static int home_rewards = 2131953205;
  public static int home_tab_discover = 2131953208;
  public static int home_tab_home = 2131953209;
  public static int home_tab_me = 2131953210;
  public static int home_tab_reward = 2131953212;
  public static int home_tab_video = 2131953213;
  public static int home_watch = 2131953218;
  public static int home_you_might_like = 2131953219;

  /**
   * After home_you_might_like at 2131953219, 334 values go unused; these four fields then run
   * consecutively from 2131953554 to 2131953557.
   */
  public static int language_country = 2131953554;
  public static int language_language = 2131953555;
  public static int language_search_country = 2131953556;
  public static int language_title = 2131953557;

  /**
   * The 59 fields span 2131953749 to 2131953822, which is 74 values, so 15 are unused. The largest
   * hole is the six values between me_enable_push_notification_title at 2131953778 and me_liked at
   * 2131953785.
   */
  public static int me_account_and_security = 2131953749;
  public static int me_account_delete = 2131953750;
  public static int me_account_delete_message = 2131953751;
  public static int me_cache_cleaned = 2131953754;
  public static int me_cashback_is_coming_soon = 2131953755;
  public static int me_contact_us = 2131953757;
  public static int me_edit_profile = 2131953758;
  public static int me_edit_profile_gender = 2131953759;
  public static int me_edit_profile_gender_female = 2131953760;
  public static int me_edit_profile_gender_male = 2131953761;
  public static int me_edit_profile_gender_prefer_not_to_say = 2131953762;
  public static int me_edit_profile_gender_save = 2131953763;
  public static int me_edit_profile_name = 2131953764;
  public static int me_edit_profile_name_allowed_characters = 2131953765;
  public static int me_edit_profile_name_invalid = 2131953766;
  public static int me_edit_profile_name_length = 2131953767;
  public static int me_edit_profile_name_only_emojis = 2131953768;
  public static int me_edit_profile_name_only_symbols = 2131953769;
  public static int me_edit_profile_name_spaces = 2131953770;
  public static int me_edit_profile_name_spaces_multiple = 2131953771;
  public static int me_edit_profile_name_unsupported_characters = 2131953772;
  public static int me_edit_profile_region = 2131953773;
  public static int me_email_address_label = 2131953774;
  public static int me_enable_push_notification_goto_settings = 2131953775;
  public static int me_enable_push_notification_later = 2131953776;
  public static int me_enable_push_notification_message = 2131953777;
  public static int me_enable_push_notification_title = 2131953778;
  public static int me_liked = 2131953785;
  public static int me_liked_video = 2131953786;
  public static int me_my_content = 2131953787;
  public static int me_my_saved = 2131953789;
  public static int me_no_content_saved = 2131953790;
  public static int me_phone_number_label = 2131953793;
  public static int me_profile_photo = 2131953794;
  public static int me_saved = 2131953795;
  public static int me_saved_drama = 2131953796;
  public static int me_saved_game = 2131953797;
  public static int me_saved_video = 2131953798;
  public static int me_select_region = 2131953799;
  public static int me_settings = 2131953800;
  public static int me_settings_clean_cache = 2131953801;
  public static int me_settings_contact_tip = 2131953802;
  public static int me_settings_feedback = 2131953803;
  public static int me_settings_jolicoin = 2131953804;
  public static int me_settings_jolicoin_dialog_message = 2131953805;
  public static int me_settings_jolicoin_dialog_title = 2131953806;
  public static int me_settings_jolicoin_dialog_turn_off_tips = 2131953807;
  public static int me_settings_jolicoin_switch_description = 2131953808;
  public static int me_settings_jolicoin_switch_title = 2131953809;
  public static int me_settings_notifications = 2131953810;
  /**
   * The seven me_settings_push_notification fields run consecutively from 2131953811 to
   * 2131953817, and the next field, me_this_email_address_has_been_copied_to_the_clipboard, jumps
   * to 2131953821.
   */
  public static int me_settings_push_notification_dialog_keep_on = 2131953811;
  public static int me_settings_push_notification_dialog_message = 2131953812;
  public static int me_settings_push_notification_dialog_title = 2131953813;
  public static int me_settings_push_notification_dialog_turn_off = 2131953814;
  public static int me_settings_push_notification_dialog_turn_off_tips = 2131953815;
  public static int me_settings_push_notification_switch_title = 2131953816;
  public static int me_settings_push_notification_system_settings = 2131953817;
  public static int me_this_email_address_has_been_copied_to_the_clipboard = 2131953821;
  public static int me_version = 2131953822;

  /**
   * These 13 fields run consecutively from 2131953920 to 2131953932; every name repeats the
   * segment mj_refresh after the mjrefresh prefix.
   */
  public static int mjrefresh_mj_refresh_auto_footer_idle_text = 2131953920;
  public static int mjrefresh_mj_refresh_auto_footer_no_more_data_text = 2131953921;
  public static int mjrefresh_mj_refresh_auto_footer_refreshing_text = 2131953922;
  public static int mjrefresh_mj_refresh_back_footer_idle_text = 2131953923;
  public static int mjrefresh_mj_refresh_back_footer_no_more_data_text = 2131953924;
  public static int mjrefresh_mj_refresh_back_footer_pulling_text = 2131953925;
  public static int mjrefresh_mj_refresh_back_footer_refreshing_text = 2131953926;
  public static int mjrefresh_mj_refresh_header_date_today_text = 2131953927;
  public static int mjrefresh_mj_refresh_header_idle_text = 2131953928;
  public static int mjrefresh_mj_refresh_header_last_time_text = 2131953929;
  public static int mjrefresh_mj_refresh_header_none_last_date_text = 2131953930;
  public static int mjrefresh_mj_refresh_header_pulling_text = 2131953931;
  public static int mjrefresh_mj_refresh_header_refreshing_text = 2131953932;

  /**
   * After 698 unused values, these two fields hold 2131954631 and 2131954633, and 2131954632
   * belongs to no field in this class.
   */
  public static int permission_camera_required = 2131954631;
  public static int permission_goto_perm_settings_tip = 2131954633;

  /**
   * These four fields run consecutively from 2131954903 to 2131954906, after 269 unused values.
   */
  public static int rating_guide_message = 2131954903;
  public static int rating_guide_not_now = 2131954904;
  public static int rating_guide_rate_now = 2131954905;
  public static int rating_guide_title = 2131954906;

  /**
   * The two fields hold 2131954913 and 2131954914, six values above rating_guide_title.
   */
  public static int recent_no_data_tip = 2131954913;
  public static int recent_title = 2131954914;

  /**
   * These four fields run consecutively from 2131954952 to 2131954955.
   */
  public static int report_failed = 2131954952;
  public static int report_provide_brief_explanation = 2131954953;
  public static int report_successfully = 2131954954;
  public static int report_title = 2131954955;

  /**
   * These three fields run consecutively from 2131955015 to 2131955017.
   */
  public static int rewards_claim_reward_tab_tip = 2131955015;
  public static int rewards_get_free_reward = 2131955016;
  public static int rewards_got_it = 2131955017;

  /**
   * The 10 fields span 2131955097 to 2131955112, which is 16 values, so six are unused: four
   * between search_delete_all and search_no_more, one before search_search_games and one before
   * search_tip.
   */
  public static int search_coming_soon = 2131955097;
  public static int search_delete_all = 2131955098;
  public static int search_no_more = 2131955103;
  public static int search_no_result_tip = 2131955104;
  public static int search_no_search_found = 2131955105;
  public static int search_no_search_result = 2131955106;
  public static int search_search_games = 2131955108;
  public static int search_search_histories = 2131955109;
  public static int search_tip = 2131955111;
  public static int search_view_more = 2131955112;

  /**
   * After search_view_more at 2131955112, 1047 values go unused, the widest gap in the class;
   * these 36 fields then run consecutively from 2131956160 to 2131956195.
   */
  public static int vip_basic = 2131956160;
  public static int vip_basic_membership = 2131956161;
  public static int vip_cashback = 2131956162;
  public static int vip_coming_soon = 2131956163;
  public static int vip_day_free_trial = 2131956164;
  public static int vip_everything_in_basic_and = 2131956165;
  public static int vip_expired_date = 2131956166;
  public static int vip_free_trial = 2131956167;
  public static int vip_gem = 2131956168;
  public static int vip_join_membership_to_enjoy_ads_free_experience = 2131956169;
  public static int vip_join_now = 2131956170;
  public static int vip_jolicoin = 2131956171;
  public static int vip_manage = 2131956172;
  public static int vip_membership_expired = 2131956173;
  public static int vip_monthly = 2131956174;
  public static int vip_next_billing_date = 2131956175;
  public static int vip_payment_failed = 2131956176;
  public static int vip_play_games_with = 2131956177;
  public static int vip_popular = 2131956178;
  public static int vip_remove_ads = 2131956179;
  public static int vip_renew_now = 2131956180;
  public static int vip_skip_ads_with_membership = 2131956181;
  public static int vip_standard = 2131956182;
  public static int vip_standard_membership = 2131956183;
  /**
   * The two names vip_start_your_free_trial and vip_start_your_n_free_trial differ only by the n
   * segment and hold the adjacent values 2131956184 and 2131956185.
   */
  public static int vip_start_your_free_trial = 2131956184;
  public static int vip_start_your_n_free_trial = 2131956185;
  public static int vip_subscribe_now = 2131956186;
  public static int vip_unlock_drama_with = 2131956187;
  public static int vip_unlock_with = 2131956188;
  public static int vip_valid_until = 2131956189;
  public static int vip_vip_membership = 2131956190;
  public static int vip_watch_ads_to_unlock = 2131956191;
  public static int vip_weekly = 2131956192;
  public static int vip_yearly = 2131956193;
  /**
   * These two long names sort after vip_yearly because "your" follows "yearly" alphabetically,
   * which is why they hold the group's two highest values.
   */
  public static int vip_your_subscription_will_be_renewed_automatically_after_the_free_trial = 2131956194;
  public static int vip_your_subscription_will_be_renewed_automatically_based_on_the_plan_you_choose = 2131956195;

  /**
   * This field holds the largest value in the class, 2131956310, which is 115 above
   * vip_your_subscription_will_be_renewed_automatically_based_on_the_plan_you_choose.
   */
  public static int welcome_welcome = 2131956310;

  /**
   * This is the only constructor, so no code outside the class can create an instance, and static
   * access is the only way to reach the fields.
   */
  private R$string() {
    // no instance
  }
}
