/*
 * Configures Glide through the GlideModule hooks: decoding prefers ARGB_8888, and the disk cache
 * is a 50 MB directory named glide under the external cache. The static getters compute image size
 * limits from screen metrics on first use and keep them; zero marks a value not yet computed.
 */
package com.linecorp.foodcam.android.infra.config;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.module.GlideModule;
import com.linecorp.foodcam.android.utils.device.DeviceUtils;
import com.linecorp.foodcam.android.utils.device.ScreenSizeHelper;

public class GlideModuleConfilg implements GlideModule {
	private static int maxWidth = 0;
	private static int maxHeight = 0;
	private static int thumbLength = 0;
	
	@Override
	public void applyOptions(Context context, GlideBuilder builder) {
		builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
		
		builder.setDiskCache(
				new ExternalCacheDiskCacheFactory(context, "glide", 50 * 1024 * 1024)
		);
	}
	
	@Override
	public void registerComponents(Context context, Glide glide) {
	}
	
	public static int getMaxWidth() {
		// maxsize 1440
		if(maxWidth == 0)
			maxWidth = Math.min(ScreenSizeHelper.getScreenWidth(), 1440);
			
		return maxWidth;
	}
	
	public static int getMaxHeight() {
		if(maxHeight == 0)
			maxHeight = 4 * getMaxWidth() / 3;
			
		return maxHeight;
	}
	
	public static int getThumbLength() {
		if(thumbLength == 0)
			thumbLength = DeviceUtils.getScreenDisplayWidth() / 3;
			
		return thumbLength;
	}

}
