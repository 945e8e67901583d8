/*
 * Loads bitmaps by URL with a process-wide LRU cache: loadBitmap returns a cached bitmap at once,
 * otherwise it returns null and queues a BitmapLoadTask on a five-thread pool, whose result is
 * cached and posted back through this Handler to the listener.
 */
package com.rentelix.home.base;

import android.graphics.Bitmap;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader extends Handler {

	abstract public interface OnBitmapLoadedListener {
		public abstract void onBitmapLoaded(Bitmap bitmap, int id, int state);
	}

	private static android.support.v4.util.LruCache lruCache = null;
	public Map memoryCache = new HashMap();
	private ExecutorService executor = Executors.newFixedThreadPool(5);

    public ImageLoader() {
    	if(lruCache == null) {
    		// The budget is one eighth of the max heap in KB, built only by the first instance; a
    		// 256 MB heap gives 262144 KB and a 32768 KB cache.
    		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
    		int cacheSize = maxMemory / 8;
    		lruCache = new BitmapLruCache(this, cacheSize);
    	}
    }

    public static void putBitmap(String url, Bitmap bitmap) {
    	// When two downloads of one URL finish, the bitmap stored first is kept.
    	if(getBitmap(url) == null) {
    		lruCache.put(url, bitmap);
    	}  	
    }

    public static Bitmap getBitmap(String url) {
        return (Bitmap) lruCache.get(url);
    }

    public Bitmap loadBitmap(final String url, final OnBitmapLoadedListener listener, final int id, final int state) {
        Bitmap bitmap = null;
 
        if(getBitmap(url) != null) {
        	bitmap = getBitmap(url);
        	return bitmap;
        }
        else {
            executor.submit(new BitmapLoadTask(this, url, listener, id, state));
        }
        return bitmap;
    }
}
