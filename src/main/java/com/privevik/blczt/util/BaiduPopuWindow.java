/*
 * Popup card that shows a parking lot's car count, name and fee, taken from the first entry of the
 * list passed in. It links to a details screen and to turn-by-turn navigation. Tapping the address
 * opens CarParkingInfo. Tapping navigation copies the first entry's coordinates into a
 * Person_DaoHang and hands it to MyBaiDuGps, which plans a route once the Baidu navigation SDK is
 * initialised.
 */
package com.privevik.blczt.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.privevik.blczt.CarParkingInfo;
import com.privevik.blczt.Person.MyBaiDuGps;
import com.privevik.blczt.Person.Person_DaoHang;
import com.privevik.blczt.Person.Person_baidu;
import com.privevik.blczt.R;

import java.util.ArrayList;
import java.util.List;

public class BaiduPopuWindow extends PopupWindow {
	//定义界面对象
    private View conentView; 
    
    private TextView mParkName = null;
    private TextView mCarCount = null;
    private TextView mAddressInfo = null;
    private TextView mParkPayfor = null;
    private TextView mNavigation = null;
    List<Person_baidu> mLs = null;
    private Activity mCon = null;
    private List<Person_DaoHang> mLs_DaoHang = null;
    private Intent ti = null;
    public BaiduPopuWindow(Activity context,List<Person_baidu> mLs) {
    	this.mLs = mLs;
    	mCon = context;
    	// Order matters here. initializePopuwindow inflates the layout and binds the TextViews
    	// that getData then fills; reversing the calls would hit null fields.
    	initializePopuwindow();
    	getData();
        }
    
    private void initializePopuwindow()
    {
	    mLs_DaoHang = new ArrayList<Person_DaoHang>();
	    LayoutInflater inflater = (LayoutInflater) mCon
		        .getSystemService(mCon.LAYOUT_INFLATER_SERVICE);
		    conentView = inflater.inflate(R.layout.act_baidupopuwindly, null);  
		    intiView(conentView);
		    int h = mCon.getWindowManager().getDefaultDisplay().getHeight();  
		    int w = mCon.getWindowManager().getDefaultDisplay().getWidth();  
		    // 设置PopupWindow的View  
		    this.setContentView(conentView);  
		           
		    // 设置PopupWindow弹出窗体的宽  
		    this.setWidth(w/10*9);  
		    // 高度自适应内容  
		    this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);  
		          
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
    }
    private void getData(){
    	// Only index 0 is shown, and an empty list throws IndexOutOfBoundsException here.
    	mCarCount.setText(mLs.get(0).getCarCount());
    	mParkName.setText(mLs.get(0).getParkName());
    	mParkPayfor.setText(mLs.get(0).getCarPayfor());
    	mAddressInfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// CarParkingInfo is started with no extras, so it gets no details of this lot from
				// the intent.
				ti = new Intent(mCon , CarParkingInfo.class);
				mCon.startActivity(ti);
			}
		});
    	mNavigation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tap appends a new entry to mLs_DaoHang, which lives as long as the window.
				// Repeated taps therefore leave several entries in the list given to MyBaiDuGps.
				Person_DaoHang pd = new  Person_DaoHang();
				pd.setJingdu(mLs.get(0).getJingdu());
				pd.setWeidu(mLs.get(0).getWeidu());
				pd.setzJingdu(mLs.get(0).getzJingdu());
				pd.setzWeidu(mLs.get(0).getzWeidu());
				pd.setQishi(mLs.get(0).getQishi());
				pd.setChushi(mLs.get(0).getChushi());
				mLs_DaoHang.add(pd);
				 MyBaiDuGps mg = new MyBaiDuGps(mCon,mLs_DaoHang,v);  	
		        // A route is requested only when isNaviInited is true; otherwise the tap does
		        // nothing more. BD09LL is Baidu's own latitude/longitude coordinate system.
		        if (BaiduNaviManager.isNaviInited()) {
		 			  mg.routeplanToNavi(BNRoutePlanNode.CoordinateType.BD09LL);
		        }
			}
		});
    }
    
    private void intiView(View v){
    	mCarCount = (TextView) v.findViewById(R.id.act_baidupopuwindly_carcount);
    	mAddressInfo = (TextView) v.findViewById(R.id.act_baidupopuwindly_addressinfo);
    	mParkPayfor = (TextView) v.findViewById(R.id.act_baidupopuwindly_parkpayfor);
    	mNavigation = (TextView) v.findViewById(R.id.act_baidupopuwindly_navigation);
    	mParkName = (TextView) v.findViewById(R.id.act_baidupopuwindly_parkname);
    }

}
