package app.core;

import android.content.Context;

import app.imageloader.ImageCache;
import app.imageloader.ImageLoader;

public class CacheHolder {

    public static ImageLoader cache;

    /**
     * Each construction replaces the shared static loader.
     */
    public CacheHolder(Context context) {
        ImageCache memoryCache = new ImageCache(context, Long.MAX_VALUE);
        ImageLoader.Builder builder = new ImageLoader.Builder(context);
        builder.cache(memoryCache);
        cache = builder.build();
    }

    /**
     * The first caller's context builds the loader, and later calls return it.
     */
    public static ImageLoader getCache(Context context) {
        // the constructor stores the built loader in the static field
        if (cache == null)
            new CacheHolder(context);
        return cache;
    }

}
