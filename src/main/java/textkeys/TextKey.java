package textkeys;

import com.galvidex.textfree.call.R;

/**
 * String resource IDs of the group members' rows.
 */
public final class TextKey {
  public static int unknown = R.string.unknown;
  public static int single_param_string = R.string.single_formatted_string;

  private TextKey() {
  }
}
