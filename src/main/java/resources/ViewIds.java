/*
 * Copies three view IDs from the generated R class into static fields that are read by name; the
 * private constructor blocks instances.
 */
package resources;

import com.galvidex.textfree.call.R;

/**
 * View IDs of the app's layouts.
 */
public final class ViewIds {
  public static int login_fragment = R.id.login_fragment;
  public static int upsell_subscription_fragment = R.id.upsell_subscription_fragment;
  public static int purchase_layout = R.id.purchase_layout;

  private ViewIds() {
  }
}
