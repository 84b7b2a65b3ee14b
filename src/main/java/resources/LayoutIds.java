/*
 * Copies four layout resource IDs from the generated R class into static fields that are read by
 * name; the private constructor blocks instances.
 */
package resources;

import com.galvidex.textfree.call.R;

/**
 * Layout resource IDs of the app.
 */
public final class LayoutIds {
  public static int login = R.layout.login;
  public static int upsell_subscription_activity_layout = R.layout.upsell_subscription_activity_layout;
  public static int deny_permission_fragment_layout = R.layout.deny_permission_fragment_layout;
  public static int custom_reply_layout = R.layout.custom_reply_layout;

  private LayoutIds() {
  }
}
