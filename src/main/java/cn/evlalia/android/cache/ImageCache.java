package cn.evlalia.android.cache;

import android.content.Context;
import android.os.StatFs;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;

/**
 * The app's one Picasso, downloading through CachedOkHttpDownloader into an HTTP cache on disk.
 * Its OkHttp client follows the default proxy selector, so it honours the device's proxy setting.
 */
public class ImageCache {
    private static final long MIN_DISK_CACHE_SIZE = 5 * 1024 * 1024;
    private static final long MAX_DISK_CACHE_SIZE = 50 * 1024 * 1024;

    private static Picasso picasso;
    private static CachedOkHttpDownloader downloader;

    public static synchronized Picasso getPicasso(Context context) {
        if (picasso == null) {
            Context app = context.getApplicationContext();
            downloader = new CachedOkHttpDownloader(app);
            picasso = new Picasso.Builder(app).downloader(downloader).build();
        }
        return picasso;
    }

    static File getCacheDir(Context context) {
        File dir = new File(context.getApplicationContext().getCacheDir(), "picasso-cache");
        dir.mkdirs();
        return dir;
    }

    /** 2% of the disk holding dir, kept between 5 and 50 MB. */
    static long calculateDiskCacheSize(File dir) {
        long size = MIN_DISK_CACHE_SIZE;
        try {
            StatFs statFs = new StatFs(dir.getAbsolutePath());
            size = (long) statFs.getBlockCount() * statFs.getBlockSize() / 50;
        } catch (IllegalArgumentException ignored) {
        }
        return Math.max(Math.min(size, MAX_DISK_CACHE_SIZE), MIN_DISK_CACHE_SIZE);
    }

    /** Bytes in the disk cache; 0 before getPicasso has been called. */
    public static synchronized long getCacheSize() {
        return downloader == null || downloader.responseCache == null ? 0 : downloader.responseCache.getSize();
    }

    /** Deletes the disk cache and gives the downloader a new, empty one. */
    public static synchronized void clearCache(Context context) {
        getPicasso(context);
        if (downloader.responseCache != null) {
            try {
                downloader.responseCache.delete();
            } catch (IOException ignored) {
            }
        }
        downloader.setupCache(context.getApplicationContext());
    }
}
