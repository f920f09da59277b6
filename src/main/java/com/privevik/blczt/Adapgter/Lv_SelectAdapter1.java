/*
 * Shows fasejson_RightData entries in the same row layout as Lv_SelectAdapter, in its 520 form.
 * Every row gets the pkinfo_carimg icon and has its distance and divider views hidden, with only
 * title and address filled in. The adapter sets no click listeners, so the navigation and GPS
 * views do nothing here.
 */
package com.privevik.blczt.Adapgter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privevik.blczt.Person.fasejson_RightData;
import com.privevik.blczt.R;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class Lv_SelectAdapter1  extends BaseAdapter {
	/**
	 * Supplies both the row count and each row's text; must not be null when the list first asks
	 * for its count.
	 */
	private List<fasejson_RightData> mLs=null;
	private Activity mCon=null;
	
	public Lv_SelectAdapter1(List<fasejson_RightData> ls,Activity con) {
		super();
		mLs = ls;
		mCon=con;
	}
	
	@Override
	public int getCount() {
		return mLs.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index rather than the entry, so callers read data from their own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		final viewHolder myHolder;
		if (v==null) {
			v=	LayoutInflater.from(mCon).inflate(R.layout.act_lvselectadapterly, null);
			myHolder=new viewHolder();	
			x.view().inject(myHolder,v);
			v.setTag(myHolder);
		}else {
			myHolder=(viewHolder)v.getTag();
     	}
		// The same icon and visibility are set unconditionally on each row, so recycled views
		// always look consistent.
		myHolder.  parkImg.setImageResource(R.drawable.pkinfo_carimg);
		myHolder.linGone.setVisibility(View.GONE);
		myHolder.viewGone.setVisibility(View.GONE);
		myHolder.carKm.setVisibility(View.GONE);
		// The position indexes straight into mLs, so the list must not shrink without a
		// notifyDataSetChanged.
		fasejson_RightData fr=mLs.get(position);
		myHolder.carAddress.setText(fr.getAddress());
		myHolder.carName.setText(fr.getTitle());
		return v;
	}
	
	
	
	//创建一个Holder
	class viewHolder{
		   //车名
		@ViewInject(R.id.act_lvselectadapter_carname)
		   private TextView  carName=null;
		   //距离
		@ViewInject(R.id.act_lvselectadapter_carkm)
		   private TextView  carKm=null;
		   //地址
		@ViewInject(R.id.act_lvselectadapter_caraddress)
		   private TextView  carAddress=null;
		   //导航
		@ViewInject(R.id.act_lvselectadapter_carnavigation)
		   private TextView  carNavigation=null;
		   //gps
		@ViewInject(R.id.act_lvselectadapter_cargps)
		   private TextView  carGps=null;
		   
		/**
		 * Fields are filled by xUtils injection in getView, matching the ids in
		 * act_lvselectadapterly.
		 */
		@ViewInject(R.id.act_lvselectadapter_img)
		  private ImageView parkImg=null;
		   //线
		@ViewInject(R.id.act_lvselectadapter_lingone)
		   private LinearLayout linGone=null;
		@ViewInject(R.id.act_lvselectadapter_viewgone)
		   private View viewGone=null;
	}
}
