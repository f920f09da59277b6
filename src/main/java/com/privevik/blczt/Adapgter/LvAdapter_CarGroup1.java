/*
 * Shows a read-only list of Lv_Person rows in the same row layout as LvAdapter_CarGroup. Each row
 * gets its time text and codeId, hides the centre text and left image, and shows the right image.
 * No requests are sent and no delete handler is attached.
 */
package com.privevik.blczt.Adapgter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.privevik.blczt.Person.Lv_Person;
import com.privevik.blczt.R;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class LvAdapter_CarGroup1 extends BaseAdapter {

	
	private Context mCon=null;
	private List<Lv_Person> mLs=null;
	public LvAdapter_CarGroup1(Context mCon,List<Lv_Person> mLs) {
		super();
		this.mCon=mCon;
		this.mLs=mLs;
	}
	
	
	public int mCount=-1;//记录选中的条目
	private int numId=0;
	public void selectItem(int cou,int numId){//点击选中条目,numId的表示作用在代码中起作用
		
		this.mCount=cou;
		this.numId=numId;
		
		
	}
	@Override
	public int getCount() {
		return mLs.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the Lv_Person.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position,  View v, ViewGroup parent) {
		
		
		viewHolder myhodler=null;
		if(v==null){
			
			v=LayoutInflater.from(mCon).inflate(R.layout.act_lvcarmessage_adapterly, null);
			myhodler=new viewHolder();
			x.view().inject(myhodler, v);
			v.setTag(myhodler);
		}else{
			
			myhodler= (viewHolder) v.getTag();
		}
		
		
		
		Lv_Person lp=mLs.get(position);
		myhodler.tvTop.setText(lp.getUserTime());
		// Hidden on every bind and never shown here, so recycled rows all look the same.
		myhodler.tvCenter.setVisibility(View.GONE);
		myhodler.imgLeft.setVisibility(View.GONE);
		myhodler.tvcodeid.setText(lp.getCodeId());
		

		myhodler.imgRight.setVisibility(View.VISIBLE);

		
		return v;
	}
	
	
	
	static class viewHolder{
		
		@ViewInject(R.id.act_lvcaradapter_idcard)//车牌长id
		TextView tvTop=null;
		@ViewInject(R.id.act_lvcaradapter_tvcodeid)
		TextView tvcodeid=null;
		@ViewInject(R.id.act_lvcaradapter_tvcode)//车牌短id
		TextView tvCenter=null;
		@ViewInject(R.id.act_lvcaradapter_img)//车牌地区图片
		ImageView imgLeft=null;
		/**
		 * An extra view in this holder, shown on every row.
		 */
		@ViewInject(R.id.act_lvcaradapter_imgright)
		ImageView imgRight=null;
		
		@ViewInject(R.id.act_lvcaradapter_imgdelete)
		ImageButton imgdelete=null;

	}
	
	
	
	

}
