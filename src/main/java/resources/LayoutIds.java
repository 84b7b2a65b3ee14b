package resources;

import com.galvidex.textfree.call.R;

/**
 * Layout resource IDs of the app.
 */
public final class LayoutIds {
  public static int login = R.layout.login;

  private LayoutIds() {
  }
}
