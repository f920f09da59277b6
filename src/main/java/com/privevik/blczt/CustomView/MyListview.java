/*
 * Measures to the full height of all its rows, so it can sit inside a ScrollView without scrolling
 * itself.
 */
package com.privevik.blczt.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/*在ScrollView中显示全部行的ListView
 */
public class MyListview extends ListView {

	public MyListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is shifted right by two so it fits in the 30 bits a MeasureSpec leaves beside
		// its two mode bits.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
