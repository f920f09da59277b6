/*
 * Wraps Toast for one stored Context: plain short or long text toasts, and a centred long toast
 * built from the tip layout with an optional icon and text.
 */
package com.privevik.blczt.MyBaseActivity;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.privevik.blczt.R;

public class ToaskUtil {
	private Context context;

	public ToaskUtil(Context context) 
	{
		this.context = context;
	}
	public void showShortToast(int pResId) 
	{
		showShortToast(context.getString(pResId));
	}
	public void showLongToast(String pMsg) 
	{
		Toast.makeText(context, pMsg, Toast.LENGTH_LONG).show();
	}
	public void showShortToast(String pMsg)
	{
		Toast.makeText(context, pMsg, Toast.LENGTH_SHORT).show();
	}
	/**
	 * The stored context must be an Activity here, or the casts throw ClassCastException; the
	 * toast itself is made from the application context.
	 */
	public void showCustomToast(String pMsg, boolean showIcon, boolean showText) 
	{
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		// If layout_hint is not in the Activity, the root is null and the tip layout is inflated
		// on its own.
		View layout = inflater.inflate(R.layout.tip,(ViewGroup) ((Activity) context).findViewById(R.id.layout_hint));
		ImageView image = (ImageView) layout.findViewById(R.id.image_loading);
		if (!showIcon) {
			image.setVisibility(View.GONE);
		}
		TextView title = (TextView) layout.findViewById(R.id.text_tip);
		title.setText(pMsg);
		if (!showText) {
			title.setVisibility(View.GONE);
		}
		Toast toast = new Toast(context.getApplicationContext());
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}
}
