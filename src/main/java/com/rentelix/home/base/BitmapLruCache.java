/*
 * LRU cache for ImageLoader that weighs each entry by its bitmap size in kilobytes, matching the
 * kilobyte budget ImageLoader passes as maxSize.
 */
package com.rentelix.home.base;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

class BitmapLruCache extends android.support.v4.util.LruCache {
	final ImageLoader imageLoader;

    BitmapLruCache(ImageLoader imageLoader, int maxSize) {
        super(maxSize);
    	this.imageLoader = imageLoader;
    }

    @Override
    protected int sizeOf(Object url, Object bitmap) {
    	return getBitmapSize((String) url, (Bitmap) bitmap);
    }

    @SuppressLint("NewApi")
	protected int getBitmapSize(String url, Bitmap bitmap) {
        // Integer division: a 100x100 ARGB_8888 bitmap has 40000 bytes and counts as 39.
        return bitmap.getByteCount() / 1024;
    }
}
