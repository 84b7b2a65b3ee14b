/*
 * Holds 121 view IDs as public static int fields, with no methods or instance state. The names are
 * in ASCII order, so the zui_ entries come before the zuia_ ones because an underscore sorts
 * before a lowercase a, and the values rise strictly in the same order. Apart from the first two
 * fields, the values form one unbroken run, and none of them equals a value in the integer,
 * layout, string or style ID classes.
 */
package app.util.functional;

/**
 * Is a collection of IDs of views according to Android resources type.
 */
public final class ViewIds {
  /**
   * These fields are not final, so they are not constant expressions. They cannot label switch
   * cases, reading one first triggers initialization of the class, and any code that reassigns one
   * changes it for every later reader.
   */
  public static int menu_item_camera = 2131362789;
  /**
   * This value is five above the 2131362789 before it, which is the only step in this file other
   * than one and the large jump below.
   */
  public static int menu_item_gallery = 2131362794;
  /**
   * The value leaps by 638 from 2131362794. From here on every field is exactly one above the one
   * before, so a field's value equals 2131363432 plus its position counted from this entry.
   */
  public static int zui_divider_view_end = 2131363432;
  public static int zui_divider_view_start = 2131363433;
  public static int zui_message_divider = 2131363434;
  public static int zui_message_divider_text = 2131363435;
  public static int zuia_action_buttons_container = 2131363436;
  public static int zuia_arrow_down = 2131363437;
  public static int zuia_article_back_button = 2131363438;
  public static int zuia_article_close_button = 2131363439;
  public static int zuia_article_header = 2131363440;
  public static int zuia_article_loading_indicator_view = 2131363441;
  public static int zuia_article_retry_error_view = 2131363442;
  public static int zuia_article_scrollview = 2131363443;
  public static int zuia_article_share_button = 2131363444;
  public static int zuia_article_title = 2131363445;
  public static int zuia_article_webview = 2131363446;
  public static int zuia_attach_button = 2131363447;
  public static int zuia_attachment_carousel_list = 2131363448;
  public static int zuia_attachment_carousel_list_item_article_detail_container = 2131363449;
  public static int zuia_attachment_carousel_list_item_container = 2131363450;
  /**
   * Worked through that rule: this is the twentieth entry of the run, so its value is 2131363432
   * plus 19, giving 2131363451.
   */
  public static int zuia_attachment_carousel_list_item_image = 2131363451;
  public static int zuia_attachment_carousel_list_item_separator = 2131363452;
  public static int zuia_attachment_carousel_list_item_size = 2131363453;
  public static int zuia_attachment_carousel_list_item_type = 2131363454;
  public static int zuia_attachment_carousel_next_button = 2131363455;
  public static int zuia_attachment_carousel_next_button_icon_view = 2131363456;
  public static int zuia_attachment_carousel_prev_button = 2131363457;
  public static int zuia_attachment_carousel_prev_button_icon_view = 2131363458;
  public static int zuia_attachment_carousel_title = 2131363459;
  public static int zuia_avatar_container = 2131363460;
  public static int zuia_avatar_image_view = 2131363461;
  public static int zuia_back_button_icon_view = 2131363462;
  public static int zuia_banner_background = 2131363463;
  public static int zuia_banner_label = 2131363464;
  public static int zuia_banner_layer = 2131363465;
  public static int zuia_bottom_sheet_actions_text = 2131363466;
  public static int zuia_bottom_sheet_container = 2131363467;
  public static int zuia_bottom_sheet_message_text = 2131363468;
  public static int zuia_button = 2131363469;
  public static int zuia_carousel_list = 2131363470;
  public static int zuia_carousel_list_item_article_button = 2131363471;
  public static int zuia_carousel_list_item_article_button_container = 2131363472;
  public static int zuia_carousel_list_item_avatar = 2131363473;
  public static int zuia_carousel_list_item_container = 2131363474;
  public static int zuia_carousel_list_item_description = 2131363475;
  public static int zuia_carousel_list_item_image = 2131363476;
  public static int zuia_carousel_list_item_title = 2131363477;
  public static int zuia_carousel_next_button = 2131363478;
  public static int zuia_carousel_next_button_icon_view = 2131363479;
  public static int zuia_carousel_prev_button = 2131363480;
  public static int zuia_carousel_prev_button_icon_view = 2131363481;
  /**
   * The two cell menu entries differ only in their last word and are one apart, 2131363482 and
   * 2131363483, like every neighbouring pair in this run.
   */
  public static int zuia_cell_menu_copy = 2131363482;
  public static int zuia_cell_menu_remove = 2131363483;
  public static int zuia_close_button_icon_view = 2131363484;
  public static int zuia_composer_container = 2131363485;
  public static int zuia_connection_banner = 2131363486;
  public static int zuia_conversation_avatar_image_view = 2131363487;
  public static int zuia_conversation_date_timestamp = 2131363488;
  public static int zuia_conversation_divider = 2131363489;
  public static int zuia_conversation_header = 2131363490;
  /**
   * As another check, the entry 59 places into the run carries 2131363432 plus 59, which is
   * 2131363491.
   */
  public static int zuia_conversation_header_toolbar = 2131363491;
  public static int zuia_conversation_latest_message = 2131363492;
  public static int zuia_conversation_participants = 2131363493;
  public static int zuia_conversation_unread_count = 2131363494;
  public static int zuia_dismiss = 2131363495;
  public static int zuia_dismiss_accessibility = 2131363496;
  public static int zuia_error_indicator = 2131363497;
  public static int zuia_error_retry_button = 2131363498;
  public static int zuia_error_retry_message_text = 2131363499;
  public static int zuia_error_text = 2131363500;
  public static int zuia_error_view = 2131363501;
  public static int zuia_feedback_banner_bottom_guideline = 2131363502;
  public static int zuia_feedback_banner_guideline = 2131363503;
  public static int zuia_feedback_banner_label = 2131363504;
  public static int zuia_feedback_banner_options = 2131363505;
  public static int zuia_field_input = 2131363506;
  public static int zuia_field_label = 2131363507;
  public static int zuia_field_layout = 2131363508;
  public static int zuia_field_option = 2131363509;
  public static int zuia_file_icon = 2131363510;
  public static int zuia_file_name = 2131363511;
  public static int zuia_file_size = 2131363512;
  /**
   * The same name in the string ID class holds 2131953472. With wildcard static imports of both
   * classes, an unqualified use of this name will not compile, so refer to it through its class.
   */
  public static int zuia_form_field_counter_label = 2131363513;
  public static int zuia_form_fields_container = 2131363514;
  public static int zuia_form_layout = 2131363515;
  public static int zuia_form_response_subtitle = 2131363516;
  public static int zuia_form_response_title = 2131363517;
  public static int zuia_header_view = 2131363518;
  public static int zuia_icon_image = 2131363519;
  public static int zuia_image_view = 2131363520;
  public static int zuia_image_view_overlay = 2131363521;
  public static int zuia_item_container = 2131363522;
  public static int zuia_item_subtitle = 2131363523;
  public static int zuia_item_title = 2131363524;
  public static int zuia_label_text = 2131363525;
  public static int zuia_message_composer_view = 2131363526;
  public static int zuia_message_load_more_progress_indicator = 2131363527;
  public static int zuia_message_load_retry_button = 2131363528;
  public static int zuia_message_load_retry_container_view = 2131363529;
  public static int zuia_message_load_retry_label = 2131363530;
  public static int zuia_message_receipt_container = 2131363531;
  public static int zuia_message_text = 2131363532;
  public static int zuia_min_left_margin_text_field = 2131363533;
  /**
   * Names that share a prefix sort the shorter one first, which is why the barrier entry follows
   * the margin entry and takes the next value, 2131363534.
   */
  public static int zuia_min_left_margin_text_field_barrier = 2131363534;
  public static int zuia_new_messages_second_background = 2131363535;
  public static int zuia_progress_indicator = 2131363536;
  public static int zuia_quick_reply_chip_group = 2131363537;
  public static int zuia_quick_reply_options_view = 2131363538;
  public static int zuia_quick_reply_options_view_container = 2131363539;
  public static int zuia_retry_button = 2131363540;
  public static int zuia_send_button = 2131363541;
  public static int zuia_share_button_icon_view = 2131363542;
  public static int zuia_submit_button = 2131363543;
  public static int zuia_text_cell_view = 2131363544;
  public static int zuia_text_field = 2131363545;
  public static int zuia_typing_indicator = 2131363546;
  public static int zuia_unread_messages_accessibility = 2131363547;
  public static int zuia_unread_messages_label = 2131363548;
  public static int zuia_unread_messages_label_accessibility = 2131363549;
  /**
   * This final value, 2131363550, is the run's start plus 118, one step for each of the 119 run
   * entries after the first; the gap-free pattern continues only while each new value is one above
   * the one before it.
   */
  public static int zuia_unread_messages_view = 2131363550;
}
