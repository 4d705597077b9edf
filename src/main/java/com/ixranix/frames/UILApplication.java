/*
 * Configures the shared Universal Image Loader when the application process starts, before any
 * activity runs, so later ImageLoader.getInstance() calls find it initialized.
 */
package com.ixranix.frames;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ixranix.base.BaseApplication;

public class UILApplication extends BaseApplication
{
	@Override
    public void onCreate()
    {
        super.onCreate();
        initImageLoader(getApplicationContext());
    }

    public static void initImageLoader(Context context)
    {
        // NORM_PRIORITY - 2 gives a thread priority of 3. The disk cache holds 50 * 1024 * 1024 =
        // 52,428,800 bytes in MD5-named files. A single worker thread takes the newest queued
        // request first (LIFO).
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
            .threadPriority(Thread.NORM_PRIORITY - 2)
            .denyCacheImageMultipleSizesInMemory()
            .diskCacheFileNameGenerator(new Md5FileNameGenerator())
			.diskCacheSize(50 * 1024 * 1024)
            .tasksProcessingOrder(QueueProcessingType.LIFO)
		    .threadPoolSize(1)
            .build();

        ImageLoader.getInstance().init(config);
    }
}
