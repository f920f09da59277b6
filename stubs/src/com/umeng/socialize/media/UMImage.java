// Stand-in for the Umeng social SDK (com.umeng.socialize), a share and sign-in service not rebuilt here.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/** An image to share; shared content goes nowhere here. */
public class UMImage {

	public UMImage(Context context, Bitmap bitmap) {
	}
}
