/*
 * Copies string resource IDs from the generated R class into public static int fields. Callers
 * refer to a string by the name here and resolve it through a Context or Resources. The fields are
 * not final, so each holds R's value from class initialisation unless code assigns it again. The
 * private constructor keeps the class from being instantiated.
 */
package resources;

import com.galvidex.textfree.call.R;

/**
 * String resource IDs of the app.
 */
public final class SkuStringIds {
  /**
   * The Braze API key is read as a string resource, and a second key, braze_api_key_dev, is kept
   * further down.
   */
  public static int braze_api_key = R.string.braze_api_key;
  public static int product_sku_enable_portout = R.string.product_sku_enable_portout;
  public static int google_account_needed = R.string.google_account_needed;
  public static int title_account_missing = R.string.title_account_missing;
  public static int button_show_me = R.string.button_show_me;
  public static int cancel = R.string.cancel;
  public static int generic_purchase_error = R.string.generic_purchase_error;
  public static int upsell_second_description = R.string.upsell_second_description;
  public static int copied = R.string.copied;
  public static int braze_api_key_dev = R.string.braze_api_key_dev;
  /**
   * error_email_format_incorrect and validation_error_incorrect_email are separate resources, as
   * are the two password errors, so editing one wording leaves its counterpart unchanged.
   */
  public static int choose_application_number = R.string.choose_application_number;
  public static int error_email_format_incorrect = R.string.error_email_format_incorrect;
  public static int error_invalid_password = R.string.error_invalid_password;
  public static int error_password_no_spaces_allowed = R.string.error_password_no_spaces_allowed;
  public static int login_title = R.string.login_title;
  public static int incoming_call_summary = R.string.incoming_call_summary;
  public static int outgoing_call_summary = R.string.outgoing_call_summary;
  public static int unknown = R.string.unknown;
  public static int validation_error_incorrect_email = R.string.validation_error_incorrect_email;
  public static int validation_error_incorrect_password = R.string.validation_error_incorrect_password;
  public static int app_name = R.string.app_name;
  /**
   * The contact_us_ strings are one resource per detail: device ID, app name, login, missing
   * credentials and phone number.
   */
  public static int contact_us_unique_device_id = R.string.contact_us_unique_device_id;
  public static int contact_us_app_name = R.string.contact_us_app_name;
  public static int contact_us_login = R.string.contact_us_login;
  public static int contact_us_no_credentials = R.string.contact_us_no_credentials;
  public static int contact_us_phone_number = R.string.contact_us_phone_number;
  public static int microphone_permission_required = R.string.microphone_permission_required;
  public static int phone_permission_required = R.string.phone_permission_required;
  public static int verification_code_selected_message = R.string.verification_code_selected_message;
  public static int single_formatted_string = R.string.single_formatted_string;
  public static int subscribe = R.string.subscribe;
  public static int ok = R.string.ok;
  public static int text_must_be_a_number = R.string.text_must_be_a_number;
  public static int too_many_group_members = R.string.too_many_group_members;
  public static int rejected_invalid_phone_number = R.string.rejected_invalid_phone_number;
  public static int duplicate_number_in_search = R.string.duplicate_number_in_search;

  /**
   * The auto reply strings start here. They share the class with the fields above, so every field
   * name must stay unique across the whole class.
   */
  public static int delete_autoreply = R.string.delete_autoreply;
  public static int duplicate_custom_label = R.string.duplicate_custom_label;
  public static int auto_reply_to_text_label = R.string.auto_reply_to_text_label;
  public static int auto_reply_to_call_label = R.string.auto_reply_to_call_label;
  public static int default_reply = R.string.default_reply;
  public static int edit_custom_reply = R.string.edit_custom_reply;
  public static int default_label = R.string.default_label;
  public static int default_reply_text = R.string.default_reply_text;
  public static int create_custom_reply = R.string.create_custom_reply;
  /**
   * The constructor sits among the fields, which Java allows. Fields before and after it are
   * initialised alike, in textual order, when the class loads.
   */
  private SkuStringIds() {
  }
  public static int resend_message = R.string.resend_message;
  public static int attribution_icon = R.string.attribution_icon;
  /**
   * The cd_link_preview_ strings give each part of a link preview its own resource: title,
   * description, site, prefix, and a text for when details are unavailable.
   */
  public static int cd_link_preview_title = R.string.cd_link_preview_title;
  public static int cd_link_preview_description = R.string.cd_link_preview_description;
  public static int cd_link_preview_site = R.string.cd_link_preview_site;
  public static int cd_link_preview_prefix = R.string.cd_link_preview_prefix;
  public static int cd_link_preview_details_unavailable = R.string.cd_link_preview_details_unavailable;
  public static int unsupported_media_received_conversation = R.string.unsupported_media_received_conversation;
  public static int duration_format_minutes = R.string.duration_format_minutes;
}
