/*
 * Builds Universal Image Loader display settings, plus a shared listener that fades an image in
 * the first time its URI finishes loading. One option set draws images with rounded corners and
 * uses placeholder images for empty URIs and failures. The other adds a loading placeholder,
 * caches in memory and on disk, and ignores EXIF orientation.
 */
package com.privevik.blczt.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.privevik.blczt.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Util That provide default Image {@link DisplayImageOptions configurateText}
 */
public class DefaultDisplayImageOptions 
{
	/**
	 * Shared by all callers, so the first-display record covers every view that uses it.
	 */
	public static ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	
	public static DisplayImageOptions getRoundedDisplayImageOptions(Context context)
	{
		// RoundedBitmapDisplayer draws with a corner radius of 180 px. The no-argument
		// cacheInMemory and cacheOnDisc calls turn both caches on.
		return new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.uset_titleer)
		.showImageForEmptyUri(R.drawable.uset_titleer)
		.showImageOnFail(R.drawable.ic_launcher)
		.cacheInMemory().cacheOnDisc()
		.displayer(new RoundedBitmapDisplayer(180)).build();
	}
	
	public static DisplayImageOptions getDefaultDisplayImageOptions(Context context)
	{
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.tp_camel_bg).showImageForEmptyUri(R.drawable.myplan_no_data_expression).showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true).cacheOnDisk(true).considerExifParams(false).build();
	}
	
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener
	{
		/**
		 * Static and wrapped in synchronizedList. Entries are added and never removed here, so
		 * each distinct URI fades in at most once while the class stays loaded.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
		{
			if (loadedImage != null)
			{
				// The cast assumes the target view is an ImageView.
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay)
				{
					// A 500 ms fade. Later loads of the same URI skip it because the URI is now
					// recorded.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
