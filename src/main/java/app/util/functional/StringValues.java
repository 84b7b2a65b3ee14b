/*
 * Holds 53 string IDs as public static int fields with no methods or instance state. The names are
 * sorted, and the values rise strictly with them, but the run has gaps, so a field's value cannot
 * be worked out from its position. No field is final, so none is a compile-time constant, and
 * reading any of them first triggers initialization of this class.
 */
package app.util.functional;

/**
 * Collection of string resource IDs
 */
public final class StringValues {
  public static int messaging_android_zuia_postback_error_banner_accessibility_label = 2131952636;
  /**
   * The value jumps here from 2131952636 to 2131953387, a step of 751 and the largest gap in this
   * file.
   */
  public static int view_article_html_body = 2131953387;
  public static int zuia_accessibility_loading_label = 2131953445;
  public static int zuia_accessibility_message_dismiss = 2131953446;
  /**
   * Steps of two begin here: 2131953446 above, then 2131953448, then 2131953450 on the next field,
   * so adjacent entries are not always one apart.
   */
  public static int zuia_back_button_accessibility_label = 2131953448;
  public static int zuia_connection_banner_label_connected = 2131953450;
  public static int zuia_connection_banner_label_disconnected = 2131953451;
  public static int zuia_connection_banner_label_reconnected = 2131953452;
  public static int zuia_connection_banner_label_reconnecting = 2131953453;
  public static int zuia_connection_banner_label_state_reconnected = 2131953454;
  public static int zuia_connection_refresh_button_accessibility_label = 2131953455;
  public static int zuia_conversation_header_logo = 2131953456;
  public static int zuia_conversation_list_item_unread_indicator_maximum = 2131953457;
  /**
   * A gap of nine, from 2131953457 to 2131953466, comes before the four dialog entries, which then
   * run one apart through 2131953469.
   */
  public static int zuia_dialog_camera = 2131953466;
  public static int zuia_dialog_gallery = 2131953467;
  public static int zuia_dialog_take_a_photo = 2131953468;
  public static int zuia_dialog_upload_a_file = 2131953469;
  /**
   * After 2131953469 the value skips to 2131953471, and the form and guide entries that follow run
   * one apart through 2131953499.
   */
  public static int zuia_form_dropdown_menu_accessibility_label = 2131953471;
  /**
   * A field with this same name in the view ID class holds 2131363513 instead; with wildcard
   * static imports of both classes the bare name is ambiguous and will not compile, so qualify it
   * with its class.
   */
  public static int zuia_form_field_counter_label = 2131953472;
  public static int zuia_form_field_invalid_email_error = 2131953473;
  public static int zuia_form_field_max_character_error = 2131953474;
  public static int zuia_form_field_min_character_error = 2131953475;
  public static int zuia_form_field_required_accessibility_label = 2131953476;
  public static int zuia_form_field_required_label = 2131953477;
  public static int zuia_form_next_button = 2131953478;
  public static int zuia_form_send_button = 2131953479;
  public static int zuia_form_submission_error = 2131953480;
  public static int zuia_guide_article_view_article_failed_to_load_label = 2131953481;
  public static int zuia_guide_article_view_attachment_carousel_accessibility_action = 2131953482;
  public static int zuia_guide_article_view_attachment_carousel_accessibility_hint = 2131953483;
  public static int zuia_guide_article_view_attachment_carousel_accessibility_label = 2131953484;
  public static int zuia_guide_article_view_attachment_carousel_accessibility_value = 2131953485;
  public static int zuia_guide_article_view_back_button_content_description = 2131953486;
  public static int zuia_guide_article_view_close_button_content_description = 2131953487;
  public static int zuia_guide_article_view_share_button_content_description = 2131953488;
  public static int zuia_guide_article_view_tap_to_retry_label = 2131953489;
  public static int zuia_guide_feedback_banner_option_no = 2131953490;
  public static int zuia_guide_feedback_banner_option_yes = 2131953491;
  public static int zuia_guide_feedback_banner_question = 2131953492;
  public static int zuia_hint_type_message = 2131953493;
  public static int zuia_image_thumbnail_accessibility_action_label = 2131953494;
  public static int zuia_image_thumbnail_accessibility_label = 2131953495;
  public static int zuia_label_add_attachments = 2131953496;
  public static int zuia_label_send_message = 2131953497;
  public static int zuia_load_more_messages_failed_to_load = 2131953498;
  public static int zuia_new_content_change_accessibility_label = 2131953499;
  /**
   * From here to the end the steps are irregular: 2131953501, 2131953502, 2131953505, 2131953506,
   * 2131953507, 2131953510 and 2131953512.
   */
  public static int zuia_new_messages_banner_close_button_accessibility_label = 2131953501;
  public static int zuia_new_messages_banner_new_messages_accessibility_label = 2131953502;
  public static int zuia_no_matches_found_label = 2131953505;
  public static int zuia_option_not_supported = 2131953506;
  public static int zuia_postback_error_banner_accessibility_label = 2131953507;
  public static int zuia_quick_reply_button_accessibility_label = 2131953510;
  public static int zuia_send_button_accessibility_label = 2131953512;
}
