/*
 * Sets up process-wide services once when the application starts. It stores the application
 * context in a static field for other code to read, then configures Bugly crash reporting and the
 * Universal Image Loader singleton. onCreate assigns the context before either init method runs,
 * because both of them read it.
 */
package com.jalvofen.application;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.tencent.bugly.crashreport.CrashReport;
import com.jalvofen.util.ApplicationUtil;
import com.jalvofen.util.ViewUtil;

/**
 * 全局类
 */
public class MyApplication extends Application {
	// 全局context
	private static Context appContext;
	
	/**
	 * Returns the context stored in onCreate, so it is null if called before the application's
	 * onCreate has run.
	 */
	public static Context getAppContext() {
		return appContext;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Must come before initBugly and initImageLoader, since both read appContext.
		appContext = getApplicationContext();
		// 初始化Bugly
		initBugly();
		// 初始化ImageLoader
		initImageLoader();
	}
	
	/**
	 * 初始化Bugly
	 */
	private void initBugly() {
		boolean isDebug = false;
		String appId = "YOUR_BUGLY_APP_ID";
		// The channel and version set on this strategy are attached to the crash reports.
		CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this.getApplicationContext());
		// 标识渠道
		strategy.setAppChannel("offlicial");
		// 标识版本号
		strategy.setAppVersion(ApplicationUtil.getVersion(appContext));
		// 初始化Bugly
        CrashReport.initCrashReport(MyApplication.appContext, appId, isDebug, strategy);
        // ANR信息捕获
        strategy.setEnableANRCrashMonitor(true);
        CrashReport.initCrashReport(MyApplication.appContext, appId, isDebug, strategy);
	}
	
	/**
	 * 初始化ImageLoader配置
	 */
	private void initImageLoader() {
		// Settings are gathered on the builder and take effect only when the built configuration
		// is passed to init at the end; for example thread priority is NORM_PRIORITY − 2 = 3 and
		// the disk limit is 1024 × 1024 × 100 = 104857600 bytes.
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(appContext);
		// 线程池内加载的数量
		config.threadPoolSize(5);
		// 线程优先级 MIN_PRORITY = 1;MAX_PRORITY = 10; NORM_PRORITY = 5;
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		// 设置内存缓存图片的最大宽高
		config.memoryCacheExtraOptions(ViewUtil.getScreenWidth(appContext), ViewUtil.getScreenHeight(appContext));
		// 不缓存多种尺寸下的图片
		config.denyCacheImageMultipleSizesInMemory();
		// 设置缓存大小 采用占用最大内存的30%来作为图片的缓存
		int cacheSize = (int)Math.round(Runtime.getRuntime().maxMemory() * 0.3);
		// The memory cache gets about 30% of the maximum heap; a 256 MB heap gives round(268435456
		// × 0.3) = 80530637 bytes, and the same figure is passed as the cache size below.
		config.memoryCache(new UsingFreqLimitedMemoryCache(cacheSize));
		config.memoryCacheSize(cacheSize);
		// 设置SD卡Cache
		config.diskCacheExtraOptions(ViewUtil.getScreenWidth(appContext), ViewUtil.getScreenHeight(appContext),
				null);
		// 限制文件缓存大小 - 100M
		config.diskCacheSize(1024 * 1024 * 100);
		// 设置缓存文件名生成器
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		// 把显示图片顺序设置为后进先出
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		// 设置最大缓存文件数
		config.diskCacheFileCount(100);
		// 连接超时/读取超时
		config.imageDownloader(new BaseImageDownloader(appContext, 30000, 30000));
		// 输出调试日志
		config.writeDebugLogs();
		// 填入配置
		ImageLoader.getInstance().init(config.build());
	}
}
