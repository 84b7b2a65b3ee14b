package uiresources;

import com.galvidex.textfree.call.R;

/**
 * Drawable resource ids of the app.
 */
public final class DrawableIds {
  public static int ic_lock = R.drawable.ic_lock;
  public static int ic_clear = R.drawable.ic_clear;

  private DrawableIds() {
  }
}
