/*
 * Copies four colour resource ids from R into static fields for code outside the resource package,
 * and the private constructor keeps the class from being instantiated.
 */
package uiresources;

import com.galvidex.textfree.call.R;

/**
 * Colour resource ids of the app.
 */
public final class ColorIds {
  public static int colorTextSecondary = R.color.colorTextSecondary;
  public static int colorTextError = R.color.colorTextError;
  public static int colorIconTintSecondary = R.color.colorIconTintSecondary;
  public static int colorIconTintDisabled = R.color.colorIconTintDisabled;

  private ColorIds() {
  }
}
