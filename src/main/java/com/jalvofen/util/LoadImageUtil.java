package com.jalvofen.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.jalvofen.R;

public class LoadImageUtil {
	/**
	 * 加载图片，并替换空格替换，防止字符串中含有空格
	 * <Function loadPicWithResId>
	 * <Description>
	 * <param> @param url 图片路径</param>
	 * <param> @param iv imageview控件</param>
	 * </function>
	 */
	public static void loadPicWithResId(String url, ImageView iv) {
		// Every space is removed, not only leading and trailing ones, so "a b.png" becomes
		// "ab.png". A null url throws here, before the loader runs.
		loadStationPicWithResId(url.replaceAll(" ", ""),
							   R.drawable.empty_photo, iv);
	}
	
	/**
	 * 使用图片加载器加载图片
	 * <Function loadStationPicWithResId>
	 * <Description>
	 * <param> @param url 图片路径</param>
	 * <param> @param drawableRes 图片资源ID</param>
	 * <param> @param iv imageview控件</param>
	 * </function>
	 */
	public static void loadStationPicWithResId(String url,
			 								   int drawableRes,
											   ImageView iv) {
		// The same drawable stands in while loading, for an empty URI and on failure.
		DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
		options.showImageOnLoading(drawableRes);
		options.showImageForEmptyUri(drawableRes);
		options.showImageOnFail(drawableRes);
		options.cacheInMemory(true);
		options.cacheOnDisk(true);
		// RGB_565 uses 2 bytes per pixel with no alpha, half of ARGB_8888.
		options.bitmapConfig(Bitmap.Config.RGB_565);
		// Applies the EXIF orientation so rotated photos display upright.
		options.considerExifParams(true);
		options.displayer(new RoundedClipedBitmapDisplayer(5));
		// Decodes with an integer sample size, so large images are shrunk in memory before
		// display.
		options.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
		ImageLoader.getInstance().displayImage(url,
												iv,
												options.build(),
												null);
	}
}
