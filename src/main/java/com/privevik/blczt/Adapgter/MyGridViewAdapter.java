/*
 * Shows a list of strings, one per cell, in the act_gridveiw_adapter layout. The holder finds its
 * single TextView by id once per new cell and is kept in the cell's tag for reuse.
 */
package com.privevik.blczt.Adapgter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privevik.blczt.R;

import java.util.List;

public class MyGridViewAdapter extends BaseAdapter{
   List<String> mLs=null;
   private Context  mCon=null;
	
	public MyGridViewAdapter(List<String> mLs, Context mCon) {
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
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHachdler mhac=null;
		if (convertView==null) {
			convertView=LayoutInflater.from(mCon).inflate(R.layout.act_gridveiw_adapter, null);
			mhac=new MyHachdler();
			// Looks the view up with findViewById rather than xUtils injection, so the holder
			// needs no annotations.
			mhac.intiView(convertView);
			convertView.setTag(mhac);
		}else {
			mhac=(MyHachdler) convertView.getTag();
		}
		
		// A null entry in mLs makes toString throw here.
		mhac.tv.setText(mLs.get(position).toString());
		
		return convertView;
	}
	
	class MyHachdler{
		   TextView tv=null;
		   
		   public void  intiView(View v){ 
			   tv=(TextView) v.findViewById(R.id.act_gvadapter_tv);
		   }
			}
	
}
