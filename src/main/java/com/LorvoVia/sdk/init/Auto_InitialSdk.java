/*
 * Performs one-time SDK setup. The first getinstance call creates the singleton, and its
 * constructor opens the database, configures Universal Image Loader and installs the crash
 * handler, in that order. Later calls return the same instance and ignore their context.
 */
package com.LorvoVia.sdk.init;

import android.content.Context;

import com.LorvoVia.sdk.crash.Auto_CrashHandler;
import com.LorvoVia.sdk.db.helper.Auto_DbHelper;
import com.LorvoVia.sdk.helper.Auto_FileHelper;
import com.LorvoVia.sdk.helper.Auto_ImageLoaderHelper;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class Auto_InitialSdk {

    private static Auto_InitialSdk autoSdk;


    public static Auto_InitialSdk getinstance(Context context) {
        // Locking on the class keeps two threads from both seeing null and running the setup
        // twice.
        synchronized (Auto_InitialSdk.class) {
            if (autoSdk == null) {
                autoSdk = new Auto_InitialSdk(context);
            }
            return autoSdk;
        }
    }

    private Auto_InitialSdk(Context context) {
        initDB(context);
        initImageLoader(context);
        initCrash(context);
    }

    /**
     * 初始化数据库
     *
     * @param context 上下文
     */
    private void initDB(Context context) {
        Auto_DbHelper.db_create(context);
    }

    private void initImageLoader(Context context) {
        // Images are cached on disk in the app's own cache directory, under the folder name from
        // Auto_FileHelper, with no size limit.
        File cacheDir = StorageUtils.getOwnCacheDirectory(context, Auto_FileHelper.getAppImageLoaderDirForRoot());
        // Three loader threads run one step below normal priority and take tasks in arrival order.
        // Memory caching uses weak references and keeps one size per image.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 1)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .memoryCache(new WeakMemoryCache())
                .denyCacheImageMultipleSizesInMemory()
                .memoryCacheSizePercentage(35)
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .build();
        // The global loader is configured before the app's own loader helper is initialised.
        ImageLoader.getInstance().init(config);
        Auto_ImageLoaderHelper.getInstance().init(context);
    }

    /**
     * 初始化崩溃处理
     */
    private void initCrash(Context mContext) {
        Auto_CrashHandler crashHandler = Auto_CrashHandler.getInstance();
        crashHandler.init(mContext);
    }

}
