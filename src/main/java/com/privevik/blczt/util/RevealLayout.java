/*
 * FrameLayout that clips its children to a circle of radius mRadius around its center, or draws
 * them unclipped when mRadius is negative. show animates that radius from 0 up to half the
 * diagonal and drops clipping at the end; setContentShown switches visibility with no animation.
 */
package com.privevik.blczt.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 揭示布局：内容先隐藏，show(ms) 时以中心为圆心的圆在给定时间内展开，露出内容
 */
public class RevealLayout extends FrameLayout {
	private float mRadius = -1;// -1 表示不裁剪
	private final Path mPath = new Path();

	public RevealLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setContentShown(boolean shown) {
		mRadius = -1;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
		}
		invalidate();
	}

	public void show(int duration) {
		// Half the diagonal reaches the corners: a 480 by 800 view gives hypot(480, 800)/2, about
		// 466.5 px. Size is read now, so before layout the end radius is 0.
		ValueAnimator anim = ValueAnimator.ofFloat(0, (float) Math.hypot(getWidth(), getHeight()) / 2);
		anim.setDuration(duration);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mRadius = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		anim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				mRadius = -1;
				invalidate();
			}
		});
		// Set before the children turn visible, so they are not drawn unclipped before the first
		// animation frame.
		mRadius = 0;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(View.VISIBLE);
		}
		anim.start();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (mRadius < 0) {
			super.dispatchDraw(canvas);
			return;
		}
		mPath.reset();
		mPath.addCircle(getWidth() / 2f, getHeight() / 2f, mRadius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mPath);
		super.dispatchDraw(canvas);
		canvas.restore();
	}
}
