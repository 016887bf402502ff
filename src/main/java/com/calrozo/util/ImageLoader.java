package com.calrozo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Loads local image files into ImageViews as thumbnails on a few worker threads, keeping decoded
 * bitmaps in a memory cache. The first getInstance call fixes the thread count; LIFO is the only
 * queue type.
 */
public class ImageLoader {

    public enum QueueType {
        /** The latest request is served first. */
        LIFO
    }

    private static ImageLoader instance;

    private final ThreadPoolExecutor executor;
    private final LruCache<String, Bitmap> cache;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(int threadCount) {
        LinkedBlockingDeque<Runnable> queue = new LinkedBlockingDeque<Runnable>() {
            @Override
            public boolean offer(Runnable task) {
                return offerFirst(task);
            }
        };
        executor = new ThreadPoolExecutor(threadCount, threadCount, 0L, TimeUnit.MILLISECONDS, queue);
        cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public static synchronized ImageLoader getInstance(int threadCount, QueueType type) {
        if (instance == null) {
            instance = new ImageLoader(threadCount);
        }
        return instance;
    }

    /**
     * The view's tag is set to the path, so a recycled view shows only the image it last asked
     * for.
     */
    public void displayImage(final String path, final ImageView imageView) {
        imageView.setTag(path);
        Bitmap cached = cache.get(path);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (!path.equals(imageView.getTag())) {
                    return;
                }
                final Bitmap bitmap = decodeThumbnail(path, imageView);
                if (bitmap == null) {
                    return;
                }
                cache.put(path, bitmap);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (path.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /** Samples the file down by powers of two while it stays at least the view's width. */
    private Bitmap decodeThumbnail(String path, ImageView imageView) {
        int target = imageView.getWidth();
        if (target <= 0) {
            // Not laid out yet: grid cells take about a third of the screen width.
            target = imageView.getResources().getDisplayMetrics().widthPixels / 3;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= target && options.outHeight / (sampleSize * 2) >= target) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
