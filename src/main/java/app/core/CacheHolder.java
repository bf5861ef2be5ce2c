/*
 * Keeps one Picasso image loader, built on an OkHttp-backed downloader, in a static field;
 * getCache builds it on first use and returns the stored instance after that.
 */
package app.core;

import android.content.Context;

import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

public class CacheHolder {

    public static Picasso cache;

    /**
     * Each call rebuilds the loader and replaces the static one.
     */
    public CacheHolder(Context context) {
        OkHttpDownloader memoryCache = new OkHttpDownloader(context, Long.MAX_VALUE);
        Picasso.Builder builder = new Picasso.Builder(context);
        builder.downloader(memoryCache);
        cache = builder.build();
    }

    public static Picasso getCache(Context context) {
        // the constructor stores the built loader in the static field
        if (cache == null)
            new CacheHolder(context);
        return cache;
    }

}
