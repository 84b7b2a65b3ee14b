/*
 * Holds six IDs as public static int fields with no methods, their values running from 2131427410
 * to 2131427415, each one above the field before it.
 */
package app.util.functional;

/**
 * Collection of integer resource IDs.
 */
public final class IntegerValues {
  public static int zuia_button_banner_animation_delay = 2131427410;
  public static int zuia_button_banner_animation_duration = 2131427411;
  public static int zuia_button_banner_max_lines = 2131427412;
  public static int zuia_button_line_count = 2131427413;
  public static int zuia_connection_banner_animation_duration = 2131427414;
  public static int zuia_conversation_cell_divider_alpha = 2131427415;
}
