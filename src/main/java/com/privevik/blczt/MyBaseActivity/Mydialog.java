/*
 * Three ways to build a dialog and show it at once, each with its own layout: a fixed two-button
 * dialog, a message-only dialog, and one whose button labels, message and title come from the
 * caller. Every button wired here only dismisses the dialog, so callers get no hook for which one
 * was pressed.
 */
package com.privevik.blczt.MyBaseActivity;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.privevik.blczt.R;

public class Mydialog extends Dialog {
private Button confirmBt=null;
private TextView mtvMessagae=null,mtvTitle=null;
private Button cancelBt=null;
private View v=null;
/**
 * Touching outside does not close this dialog; only its two buttons do.
 */
public Mydialog(Context context,int theme) {
super(context, theme);
v=LayoutInflater.from(context).inflate(R.layout.send_tel_dailog, null);
setContentView(v);
setCanceledOnTouchOutside(false);
show();
confirmBt=(Button) v.findViewById(R.id.bt_send);
cancelBt=(Button)v.findViewById(R.id.bt_cancel);
confirmBt.setOnClickListener(new View.OnClickListener() {
	
	@Override
	public void onClick(View v) {
		dismiss();
	}
});
cancelBt.setOnClickListener(new View.OnClickListener() {
	
	@Override
	public void onClick(View v) {
		dismiss();
	}
});

}
/**
 * No buttons are wired here, and this dialog closes when touched outside.
 */
public Mydialog(Context context,String message,int theme) {
	super(context, theme);
	v=LayoutInflater.from(context).inflate(R.layout.dialog_twoly, null);
	mtvMessagae=(TextView) v.findViewById(R.id.act_dialogtwo_tvmessagae);
	mtvMessagae.setText(message);
	setContentView(v);
	setCanceledOnTouchOutside(true);
	show();
}
/**
 * The texts are set after show(), so the dialog appears first and is filled in right after.
 */
public Mydialog(Context context,String ok,String no,String message,String title,int theme) {
super(context, theme);
v=LayoutInflater.from(context).inflate(R.layout.dialog_one, null);
setContentView(v);
setCanceledOnTouchOutside(false);
show();
confirmBt=(Button) v.findViewById(R.id.act_dialogone_tvok);
cancelBt=(Button)v.findViewById(R.id.act_dialogone_tvno);
mtvMessagae=(TextView)v.findViewById(R.id.act_dialogone_tvmessage);
mtvTitle=(TextView)v.findViewById(R.id.act_dialogone_tvtitle);
confirmBt.setText(ok);
cancelBt.setText(no);
mtvMessagae.setText(message);
mtvTitle.setText(title);
confirmBt.setOnClickListener(new View.OnClickListener() {
	
	@Override
	public void onClick(View v) {
		dismiss();
	}
});
cancelBt.setOnClickListener(new View.OnClickListener() {
	
	@Override
	public void onClick(View v) {
		dismiss();
	}
});

}

}
