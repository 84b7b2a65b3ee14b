package resources;

import com.galvidex.textfree.call.R;

/**
 * View IDs of the app's layouts.
 */
public final class ViewIds {
  public static int login_fragment = R.id.login_fragment;

  private ViewIds() {
  }
}
