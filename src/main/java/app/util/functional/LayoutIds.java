/*
 * Holds 36 layout IDs as public static int fields that callers read by name, with no logic or
 * instance state. The names are sorted, and the values form one unbroken run from 2131558849 to
 * 2131558884, rising by exactly one per field in the order they are declared.
 */
package app.util.functional;

/**
 * Is a collection of IDs of layouts
 */
public final class LayoutIds {
  /**
   * Because these fields are not final, they are not constant expressions, so they cannot be
   * switch case labels, and any code may reassign one, which changes what every later reader gets.
   */
  public static int zuia_bottom_sheet_view = 2131558849;
  public static int zuia_item_field_option = 2131558850;
  public static int zuia_view_article_content = 2131558851;
  public static int zuia_view_article_feedback_banner = 2131558852;
  public static int zuia_view_article_header = 2131558853;
  public static int zuia_view_attachment_carousel_article = 2131558854;
  public static int zuia_view_attachment_item_article_cell = 2131558855;
  public static int zuia_view_attachment_menu = 2131558856;
  public static int zuia_view_avatar_image = 2131558857;
  public static int zuia_view_carousel_cell = 2131558858;
  public static int zuia_view_carousel_item_article = 2131558859;
  public static int zuia_view_carousel_item_avatar = 2131558860;
  public static int zuia_view_carousel_item_button = 2131558861;
  public static int zuia_view_connection_banner = 2131558862;
  public static int zuia_view_conversation_cell = 2131558863;
  public static int zuia_view_conversation_header = 2131558864;
  public static int zuia_view_divider = 2131558865;
  public static int zuia_view_field = 2131558866;
  public static int zuia_view_field_response = 2131558867;
  public static int zuia_view_file_cell = 2131558868;
  public static int zuia_view_form = 2131558869;
  public static int zuia_view_image_cell = 2131558870;
  public static int zuia_view_image_viewer = 2131558871;
  public static int zuia_view_item = 2131558872;
  public static int zuia_view_item_group = 2131558873;
  public static int zuia_view_loading_indicator = 2131558874;
  public static int zuia_view_message_composer = 2131558875;
  public static int zuia_view_message_load_more = 2131558876;
  public static int zuia_view_message_receipt = 2131558877;
  public static int zuia_view_messages_divider = 2131558878;
  public static int zuia_view_quick_reply = 2131558879;
  public static int zuia_view_quick_reply_option = 2131558880;
  public static int zuia_view_retry_error_view = 2131558881;
  public static int zuia_view_text_cell = 2131558882;
  public static int zuia_view_typing_indicator_cell = 2131558883;
  /**
   * The last value is the first plus 35, one step for each field after the first; the run stays
   * gap-free only while each new entry's value is one above its neighbour.
   */
  public static int zuia_view_unread_messages = 2131558884;
}
