/*
 * Offers a dialog with camera, gallery and close choices for one of two image slots chosen by pos.
 * Each slot has its own request codes and storage folder, so the Activity passed in can tell the
 * results apart when they come back to it. For a camera shot, getImgpath wraps a new file name
 * from getImgAddress, which builds it under the folder from getImageCachePath, and that URI goes
 * to the camera as its output.
 */
package com.privevik.blczt.MyBaseActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.privevik.blczt.R;

import java.io.File;

public class MyCamerDialog extends Dialog
{
private View v=null;
private TextView mtvCanmer=null,mtvPhone=null,mtvClose=null;
private Intent ti=null;
/**
 * Request codes sent to the Activity: 301 and 303 mark camera captures for slots 1 and 2, and 302
 * and 304 mark gallery picks; any other pos launches nothing.
 */
private final int ALBUM_OK=301,ALBUM_Car=302;
private final int ALBUM_OKtwo=303,ALBUM_Cartwo=304;
private static final String IMAGE_UNSPECIFIED = "image/*";
private static final int CROP_REQUEST_CODE = 4;
Uri imageUri=null;
private String strImgPath=null;
private Activity mCon=null;
private String m_appName="";
private int option=0;
private int optiontwo=0;
private int pos;
public MyCamerDialog(final Activity context,int theme,final int pos) {
	super(context, theme);
	mCon=context;
	this.pos=pos;
	v=LayoutInflater.from(context).inflate(R.layout.act_mycamerdialogly, null);
	setContentView(v);
	setCanceledOnTouchOutside(true);
	show();
	// intiView must run before the listeners are set, because the three text view fields are null
	// until it finds them.
	intiView(v);
    mtvCanmer.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ti= new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
			switch (pos) {
			case 1:
				option++;
				ti.putExtra(MediaStore.EXTRA_OUTPUT, getImgpath(1));
				context.startActivityForResult(ti,ALBUM_OK);
				break;
			case 2:
				optiontwo++;
				ti.putExtra(MediaStore.EXTRA_OUTPUT, getImgpath(2));
				context.startActivityForResult(ti,ALBUM_OKtwo);
				break;
			default:
				break;
			}
		}
	});
    mtvPhone.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ti=new Intent(Intent.ACTION_PICK,null);
			ti.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,IMAGE_UNSPECIFIED);
			switch (pos) {
			case 1:
				context.startActivityForResult(ti,ALBUM_Car);
				break;
			case 2:
				context.startActivityForResult(ti,ALBUM_Cartwo);
				break;
			default:
				break;
			}
		}
	});
    mtvClose.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
		}
	});
}
/**
 * For a path other than 1 or 2 this returns the imageUri left by the previous call, which is null
 * on first use.
 */
public Uri getImgpath(int path)
{
	switch (path) {
	case 1:
		imageUri = Uri.fromFile(new File(getImgAddress(1)));
		break;
	case 2:
		imageUri = Uri.fromFile(new File(getImgAddress(2)));
		break;
	default:
		break;
	}
	return imageUri;
}
public String getImgAddress(int path)
{
    // number lies in [1, 10), so numcode is six digits from 100000 to 999999; a random draw of 0.5
    // gives 5.5 and numcode 550000.
    double number = Math.random() * 9 + 1; 
    int numcode = (int) (100000 * number); 
	switch (path) {
	case 1:
		// The camera click raises option to 1 just before this call and this resets it to 0; if it
		// is not 1, the previous strImgPath is returned unchanged.
		if(option==1)
		{
		strImgPath =getImageCachePath(1)+File.separator+"img"+numcode+"temp.jpg";	
		option=0;
		}
		break;
	case 2:
		if(optiontwo==1)
		{
		strImgPath =getImageCachePath(2)+File.separator+"img_te"+numcode+"mp.jpg";	
		optiontwo=0;
		}
		break;
	default:
		break;
	}
	return strImgPath;
}
private boolean isSDCardAvailable() {
	 return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		 } 
private String getImageCachePath(int pos) {
	 String strRootPath;
	 switch (pos) {
	case 1:
		 m_appName="Carponearking";
		break;
	case 2:
		 m_appName="Carparktwoing";
		break;

	default:
		break;
	}
	 // Uses the external storage root when mounted, else the app cache directory; the folder ends
	 // in m_appName then img and is made with any missing parents.
	 if(isSDCardAvailable()) {
	  strRootPath = Environment.getExternalStorageDirectory().getPath()+File.separator+m_appName;
	 } else {
	  strRootPath = mCon.getCacheDir().getAbsolutePath()+File.separator+m_appName;
	 }

	 strRootPath += File.separator+"img";

	 File fileDir = new File(strRootPath);
	 if(!fileDir.exists()) {
	  fileDir.mkdirs();
	 }
	 return strRootPath;
 }
private void intiView(View v) {
	mtvCanmer=(TextView) v.findViewById(R.id.act_mycamerdialogly_tvcamer);
	mtvPhone=(TextView) v.findViewById(R.id.act_mycamerdialogly_tvpicture);
	mtvClose=(TextView) v.findViewById(R.id.act_mycamerdialogly_tvcancle);
}
}
