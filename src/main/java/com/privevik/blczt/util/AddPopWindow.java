/*
 * Shows a full-screen popup that offers camera, album or cancel, and launches the chosen picker
 * through the host Activity. The album option starts ACTION_PICK on external images with request
 * code 102. The camera option starts ACTION_IMAGE_CAPTURE with request code 101 and an output file
 * URI, so both results arrive in the Activity's onActivityResult. The camera path takes three
 * steps: the click raises option to 1, getImgpath asks getImgAddress for a file name, and
 * getImgAddress resets option to 0. Cancel, or a touch released on the background layout,
 * dismisses the window.
 */
package com.privevik.blczt.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privevik.blczt.R;

import java.io.File;

public class AddPopWindow extends PopupWindow {
    //定义界面对象
    private View conentView;  
    private TextView mtvCanmer = null;     //相机
    private TextView mtvPhone = null;     //相册
    private TextView mtvCancle = null;     //取消
    private RelativeLayout mLinyout = null;  
    private Intent ti;  
    /**
     * Request codes that the Activity must match in onActivityResult.
     */
    private final int TAKE_PHOTO_WITH_DATA = 101;
    private final int ALBUM_OK = 102;
    /**
     * The last URI handed to the camera, kept after getImgpath returns.
     */
    Uri imageUri = null;  //相机路径
    private String strImgPath = null;  //保存张片路径
    /**
     * A camera tap sets this to 1. getImgAddress builds a new file name only while it is 1, then
     * resets it.
     */
    private int option= 0;
    private String m_appName = "MyCarparking";//保存文件名
    private Activity mCon = null;
    public AddPopWindow(Activity context) {
    	mCon = context;
        LayoutInflater inflater = (LayoutInflater) mCon
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.add_popup_dialog, null);  
        intiView(conentView);
        int h = context.getWindowManager().getDefaultDisplay().getHeight();  
        int w = context.getWindowManager().getDefaultDisplay().getWidth();  
      
        // 设置PopupWindow的View  
        this.setContentView(conentView);  
           
        // 设置PopupWindow弹出窗体的宽  
        this.setWidth(w);  
        // 填充父亲  
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);  
          
        // 设置PopupWindow弹出窗体可点击  
        this.setFocusable(true);  
        this.setOutsideTouchable(true);  
          
        // 刷新状态  
        this.update();  
          
        // 实例化一个透明的ColorDrawable  
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);  
        // 设置弹出窗体的背景  
        this.setBackgroundDrawable(dw);  
        //在源文件中添加一个style样式  
        this.setAnimationStyle(R.style.AnimationPreview);  
        
        //相册事件
        mtvPhone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//到相册中获取
        		ti = new Intent(Intent.ACTION_PICK,null);
                ti.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                mCon.startActivityForResult(ti, ALBUM_OK);
			}
		});
        //照相事件 
        mtvCanmer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// 点击相机拍照保存照片 调用照相
				option +=1;
				ti = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
				//图片保存的路径
				ti.putExtra(MediaStore.EXTRA_OUTPUT, getImgpath());
				mCon.startActivityForResult(ti, TAKE_PHOTO_WITH_DATA);
			}
		});
        //取消事件 
        mtvCancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
        //滑道窗口外关闭
        mLinyout.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				// Only ACTION_UP dismisses the window. Returning true for every event, ACTION_DOWN
				// included, is what lets the later ACTION_UP reach this listener.
				switch (event.getAction()) {
		    	case MotionEvent.ACTION_UP:
		    		dismiss();
			      break;
			    }
				return true;
			}
		});
    }
    
    private void intiView(View v){
    	mtvCancle = (TextView) v.findViewById(R.id.act_ppwindow_tvcancle);	
    	mtvCanmer = (TextView) v.findViewById(R.id.act_ppwindow_tvcamer);
    	mtvPhone =(TextView) v.findViewById(R.id.act_ppwindow_tvpicture);	
    	mLinyout =(RelativeLayout)v.findViewById(R.id.act_ppwindow_linyout);
    }
    
    /**
     * 图片保存路径
     */
    public Uri getImgpath() {
		// 图片保存的路径
		imageUri = Uri.fromFile(new File(getImgAddress()));
		return imageUri;
	}
    /**
     * 设置图片保存的路径(名称)
     * @return 返回图片保存的路径
     */
    public String getImgAddress(){
		// Math.random() is in [0,1), so numcode falls in 100000..999999. For example, 0.5 gives
		// (4.5+1)*100000 = 550000.
		int numcode = (int) ((Math.random()*9+1)*100000);
		// When option is not 1, the previous strImgPath is returned unchanged; it is null before
		// any camera tap.
		if(option==1)
		{
			// For example: <root>/MyCarparking/img/img550000tempcarking.jpg.
			strImgPath =getImageCachePath() + File.separator+"img"+numcode+"tempcarking.jpg";
			option = 0;
		}
		return strImgPath;
	}

    /**
     * 判断sdcard是否挂载
     * @return
     */
	private boolean isSDCardAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
	  /**
	    * 获取保存图片的根目录
	    *
	    * @return
	    */
	   private String getImageCachePath() {
	       String strRootPath;
	       // 判断SDCard是否存在
	       if (isSDCardAvailable()) {
	           // Mounted external storage is preferred; otherwise the app's private cache
	           // directory holds the MyCarparking folder.
	           strRootPath = Environment.getExternalStorageDirectory().getPath() + File.separator + m_appName;
	       } else {
	           strRootPath = mCon.getCacheDir().getAbsolutePath() + File.separator + m_appName;
	       }
	       // SD卡存储图片目录
	       strRootPath += File.separator + "img";
	       // 判断目录是否存在，不存在则创建
	       File fileDir = new File(strRootPath);
	       if (!fileDir.exists()) {
	           // Creates the img folder and any missing parents before the camera is asked to
	           // write there.
	           fileDir.mkdirs();
	       }
	       return strRootPath;
	   }

    /** 
     * 显示popupWindow
     *  
     * @param parent 
     */  
    public void showPopupWindow(View parent) {  
        if (!this.isShowing()) {  
            // 以下拉方式显示popupwindow  
            this.showAsDropDown(parent, parent.getLayoutParams().width/2, 18);  
        } else {  
            this.dismiss();  
        }  
    }  
}
