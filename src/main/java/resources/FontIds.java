package resources;

import com.galvidex.textfree.call.R;

/**
 * Font resource IDs of the app.
 */
public final class FontIds {
  public static int aileron_regular_italic = R.font.aileron_regular_italic;

  private FontIds() {
  }
}
