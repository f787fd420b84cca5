/*
 * Gives Picasso an OkHttp downloader whose client uses an on-disk HTTP response cache. The cache
 * lives in ImageCache's cache directory and is sized by ImageCache.calculateDiskCacheSize for that
 * directory.
 */
package cn.evlalia.android.cache;

import android.content.Context;

import com.squareup.okhttp.HttpResponseCache;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.OkHttpDownloader;

import java.io.File;
import java.io.IOException;

final class CachedOkHttpDownloader extends OkHttpDownloader {

    HttpResponseCache responseCache;

    public CachedOkHttpDownloader(Context context) {
        super(new OkHttpClient());
        setupCache(context);
    }

    void setupCache(Context context) {
        File dir = ImageCache.getCacheDir(context);
        // If the cache cannot be created, the IOException is dropped, responseCache stays null and
        // the client is left without a response cache.
        try {
            responseCache = new HttpResponseCache(dir, ImageCache.calculateDiskCacheSize(dir));
            getClient().setResponseCache(responseCache);
        } catch (IOException ignore) {
        }
    }
}
