/*
 * Shows Person_list entries as list rows with a name and an address. A row is inflated only when
 * the ListView has none to recycle, and its looked-up views are kept in a holder stored in the
 * row's tag.
 */
package com.privevik.blczt.Adapgter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privevik.blczt.Person.Person_list;
import com.privevik.blczt.R;

import java.util.List;

public class MyPoisearchAdapter extends BaseAdapter {	
	private List<Person_list> mLs=null;	
	private Context mCon=null;
	public MyPoisearchAdapter(List<Person_list> ls,Context mCon) {
		this.mLs=ls;
		this.mCon=mCon;
	}
	@Override
	public int getCount() {
		return mLs.size();
	}
	@Override
	public Object getItem(int position) {
		return mLs.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		viewHolder myHolder=null;
		if (v==null) {
			v=LayoutInflater.from(mCon).inflate(R.layout.act_listadapter_listpersonly, null);
			myHolder=new viewHolder();
			// The views are looked up once per inflated row; recycled rows reuse them through the
			// tag.
			myHolder.intiView(v);
			v.setTag(myHolder);
		}else {
			myHolder=(viewHolder)v.getTag();
		}
		Person_list p=mLs.get(position);
		// getListName must not return null, since toString is called on its result.
		myHolder.tvName.setText(p.getListName().toString());
		myHolder.tvAddress.setText(p.getListAddaress());
		return v;
	}
	class viewHolder{
		private TextView tvName=null;
		private TextView tvAddress=null;
		private TextView tvJinwei=null;
		
		public void intiView(View v) {
			tvName=(TextView) v.findViewById(R.id.act_listpersonadapter_tvname);
			tvAddress=(TextView) v.findViewById(R.id.act_listpersonadapter_tvaddress);
			tvJinwei=(TextView) v.findViewById(R.id.act_listpersonadapter_jinweidu);
		}
	}
}
