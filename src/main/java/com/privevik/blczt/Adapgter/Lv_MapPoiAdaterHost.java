/*
 * Lists PersonTable rows, showing each one's name, pkjingdu and pkweidu. Each row has a clear
 * control that deletes the record from the xUtils database by id and then from the list. The
 * TextView mtv passed in is shown while rows are bound and hidden once the last row is cleared.
 * The DbManager comes from XUtil's config when the adapter is created.
 */
package com.privevik.blczt.Adapgter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privevik.blczt.R;
import com.privevik.blczt.XutilsSql.PersonTable;
import com.privevik.blczt.XutilsSql.XUtil;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class Lv_MapPoiAdaterHost extends BaseAdapter {
	
	
	
	private List<PersonTable> mLs=null;
	private Context mCon=null;
	private TextView mtv=null;
	public Lv_MapPoiAdaterHost(List<PersonTable> mLs, Context mCon,TextView mtv) {
		super();
		this.mLs = mLs;
		this.mCon = mCon;
		this.mtv=mtv;
	}

	/**
	 * Field initializers run during construction, so db is ready before any row is bound.
	 */
	DbManager.DaoConfig daoConfig=XUtil.getDaoConfig();
	DbManager db=x.getDb(daoConfig);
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
	public View getView(final int position,  View v, ViewGroup parent) {
		
		
		
		viewHolder vh=null;
		if(v==null){
			
			v=LayoutInflater.from(mCon).inflate(R.layout.lv_mappoiseachly1, null);
			
			vh=new viewHolder();
			x.view().inject(vh, v);
			v.setTag(vh);
		}else{
			
			vh=(viewHolder) v.getTag();
		}
		PersonTable lh=mLs.get(position);
		vh.tvhostpkname.setText(lh.getPkname());
		vh.tvpkj.setText(lh.getPkjingdu());
		vh.tvpkw.setText(lh.getPkweidu());
		
		vh.tvclear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The database is changed first; if deleteById throws, the row stays in the
					// list, but the list is still refreshed below.
					db.deleteById(PersonTable.class,mLs.get(position).getId());
					mLs.remove(position);
				} catch (DbException e) {
					e.printStackTrace();
				}
				Lv_MapPoiAdaterHost.this.notifyDataSetChanged();
				// With no rows left getView no longer runs, so the label is hidden here.
				if (mLs.size() == 0) {
					mtv.setVisibility(View.GONE);
				}
			}
		});
		// True exactly when the list has rows; getView runs only for existing rows, so binding a
		// row always shows the label.
		if(mLs.size()>=0&&mLs.size()!=0){
			
			mtv.setVisibility(View.VISIBLE);
		}else{
			
			mtv.setVisibility(View.GONE);
		}
		
		return v;
	}
	
	/**
	 * LocView初始控件
	 */
	static class viewHolder{
		
		@ViewInject(R.id.lv_mappoiseach_pkname)
		TextView tvhostpkname=null;
		@ViewInject(R.id.lv_mappoiseach_clear)
		TextView tvclear=null;

		@ViewInject(R.id.lv_mappoiseach_pkj)
		TextView tvpkj=null;
		@ViewInject(R.id.lv_mappoiseach_pkw)
		TextView tvpkw=null;
		
	}

}
