package resources;

import com.galvidex.textfree.call.R;

/**
 * String resource IDs of the app's common buttons.
 */
public final class StringResources {
  public static int settings = R.string.settings;
  public static int button_not_now = R.string.button_not_now;

  private StringResources() {
  }
}
