/*
 * Adds no behaviour to TextView; its single constructor is the one layout inflation uses.
 */
package com.privevik.blczt.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/*地图标注上的文字
 */
public class MyTextView extends TextView {

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
