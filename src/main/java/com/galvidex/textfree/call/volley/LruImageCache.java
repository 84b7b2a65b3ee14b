package com.galvidex.textfree.call.volley;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The in-memory cache of loaded images, by their URL; the oldest go first past an eighth of the
 * memory the app may use (counted in kilobytes).
 */
public class LruImageCache extends LruCache<String, Bitmap> {

    public LruImageCache() {
        super((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
    }

    @Override
    protected int sizeOf(String url, Bitmap bitmap) {
        return bitmap.getByteCount() / 1024;
    }

    public Bitmap getBitmap(String url) {
        return get(url);
    }
}
