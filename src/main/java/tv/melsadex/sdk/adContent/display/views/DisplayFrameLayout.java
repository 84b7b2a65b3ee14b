/*
 * Scales a bitmap given by the caller to the layout's measured width at each measure, keeping its
 * aspect ratio. The result becomes a background that repeats vertically. On detach, the scaled
 * bitmap is recycled and the background cleared, while the caller's bitmap is kept for the next
 * measure.
 */
package tv.melsadex.sdk.adContent.display.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;

public class DisplayFrameLayout extends FrameLayout {

  private Bitmap background;

  public DisplayFrameLayout(Context context) {
    super(context);
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    scaleBackground(View.MeasureSpec.getSize(widthMeasureSpec));
  }

  /**
   * Only stores the bitmap, and nothing is redrawn here; it takes effect at the next onMeasure.
   */
  public void setBackground(Bitmap background) {
    this.background = background;
  }

  private void scaleBackground(int parentWidth) {
    if (background == null) {
      return;
    }
    if (parentWidth <= 0) {
      return;
    }
    try {
      // A 200x100 bitmap at parentWidth 400 gives a ratio of 0.5 and a height of 200.0, so it is
      // scaled to 400x200; fractional heights are truncated by the int cast.
      float aspectRatio = (float) background.getHeight() / background.getWidth();
      float correctHeight = parentWidth * aspectRatio;
      Bitmap b = Bitmap.createScaledBitmap(background, parentWidth, (int) correctHeight, false);
      BitmapDrawable d = new BitmapDrawable(getResources(), b);
      d.setTileModeY(Shader.TileMode.REPEAT);
      // View.setBackground(Drawable) exists from API 16, so older devices get no background. Any
      // exception during scaling leaves the current background unchanged.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        this.setBackground(d);
      }
    } catch (Exception e) {

    }
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    recycleBackground();
  }

  public void recycleBackground() {
    // Assumes a BitmapDrawable background; any other drawable throws ClassCastException. The
    // caller's bitmap (the scaled one when the sizes matched) is kept; the next measure scales it
    // again.
    if (getBackground() != null
        && ((BitmapDrawable) getBackground()).getBitmap() != null
        && ((BitmapDrawable) getBackground()).getBitmap() != background) {
      ((BitmapDrawable) getBackground()).getBitmap().recycle();
      // Clearing the background after the recycle keeps the view from drawing a recycled bitmap.
      setBackground((Drawable) null);
    }
  }
}
