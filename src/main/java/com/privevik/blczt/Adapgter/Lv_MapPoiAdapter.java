/*
 * Binds each LvMapPoiseach to a lv_mappoiseachly2 row, showing its address, name, lanlg text,
 * latitude and longitude. The list is held by the reference passed in, so the caller changes it
 * and calls notifyDataSetChanged to update the rows.
 */
package com.privevik.blczt.Adapgter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privevik.blczt.Person.LvMapPoiseach;
import com.privevik.blczt.R;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class Lv_MapPoiAdapter extends BaseAdapter{
	
	
	private List<LvMapPoiseach> mLs=null;
	private Context mCon=null;
	
	
	

	public Lv_MapPoiAdapter(List<LvMapPoiseach> mLs, Context mCon) {
		super();
		this.mLs = mLs;
		this.mCon = mCon;
	}

	@Override
	public int getCount() {
		return mLs.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the LvMapPoiseach.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position,  View v, ViewGroup parent) {
		
		
		
		viewHolder vh=null;
		// Inflates and injects the holder only for a new view; a recycled view brings its holder
		// in its tag.
		if(v==null){
			
			v=LayoutInflater.from(mCon).inflate(R.layout.lv_mappoiseachly2, null);
			
			vh=new viewHolder();
			x.view().inject(vh, v);
			v.setTag(vh);
		}else{
			
			vh=(viewHolder) v.getTag();
		}
		LvMapPoiseach lh=mLs.get(position);
		vh.tvaddress.setText(lh.getPkAddress());
		vh.tvtwopkname.setText(lh.getPkName());
		vh.tvlanlg.setText(lh.getPkLanlg());
		// The view named tmjingdu receives getPkLatitude and tmweidu receives getPkLongitude; keep
		// this pairing if either side changes.
		vh.tmjingdu.setText(lh.getPkLatitude());
		vh.tmweidu.setText(lh.getPkLongitude());
		
		return v;
	}

	
	/**
	 * LocView初始控件
	 */
	static class viewHolder{
		@ViewInject(R.id.lv_mappoiseachtwo_pkname)
		TextView tvtwopkname=null;
		@ViewInject(R.id.lv_mappoiseachtwo_pkgps)
		TextView tvgps=null;

		@ViewInject(R.id.lv_mappoiseachtwo_pkaddress)
		TextView tvaddress=null;
		@ViewInject(R.id.lv_mappoiseachtwo_tvlanlg)
		TextView tvlanlg=null;
		@ViewInject(R.id.lv_mappoiseachtwo_tmjindu)
		TextView tmjingdu=null;
		@ViewInject(R.id.lv_mappoiseachtwo_tmweidu)
		TextView tmweidu=null;
		
		
	}
	
	
	
}
