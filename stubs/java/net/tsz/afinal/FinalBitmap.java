/*
 * Stand-in for the afinal library's FinalBitmap: loads images from URLs into views.
 * Small working replacement: display(view, url) shows the URL's image at once when it is in the
 * memory cache (shared by all instances, keyed by URL); otherwise it loads the image on a
 * background thread and sets it on the main thread, as the image of an ImageView or as the
 * background of any other view, unless the view was given another URL meanwhile (recycled list
 * rows). A null or empty URL, or an image that cannot be loaded, leaves the view as it is.
 * getBitmapFromCache(url) returns the cached image, or null when it is not loaded.
 */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class FinalBitmap {

    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(
            (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private static final ExecutorService POOL = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "FinalBitmap");
            t.setDaemon(true);
            return t;
        }
    });

    /** The URL each view is waiting for; touched on the main thread only. */
    private static final Map<View, String> PENDING = new WeakHashMap<View, String>();

    public static FinalBitmap create(Context context) {
        return new FinalBitmap();
    }

    public void display(final View view, final String url) {
        if (url == null || url.length() == 0) {
            PENDING.remove(view);
            return;
        }
        Bitmap cached = CACHE.get(url);
        if (cached != null) {
            PENDING.remove(view);
            show(view, cached);
            return;
        }
        PENDING.put(view, url);
        final Handler main = new Handler(Looper.getMainLooper());
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(url);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            CACHE.put(url, bitmap);
                        }
                        if (url.equals(PENDING.get(view))) {
                            PENDING.remove(view);
                            if (bitmap != null) {
                                show(view, bitmap);
                            }
                        }
                    }
                });
            }
        });
    }

    public Bitmap getBitmapFromCache(String url) {
        return url == null ? null : CACHE.get(url);
    }

    private static Bitmap load(String url) {
        try {
            URLConnection conn = new URL(FinalHttp.escapeUrl(url)).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            byte[] bytes = FinalHttp.read(conn.getInputStream());
            return BitmapFactory.decodeStream(new ByteArrayInputStream(bytes));
        } catch (Exception e) {
            return null;
        }
    }

    private static void show(View view, Bitmap bitmap) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        } else {
            view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
        }
    }
}
