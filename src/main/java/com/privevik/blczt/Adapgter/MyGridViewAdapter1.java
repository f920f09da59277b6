/*
 * Fills grid cells with the message text of each Lv_Person. getView styles position 0 differently
 * from every other cell. A holder stored in each cell's tag keeps the one TextView found by id.
 */
package com.privevik.blczt.Adapgter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privevik.blczt.Person.Lv_Person;
import com.privevik.blczt.R;

import java.util.List;

public class MyGridViewAdapter1 extends BaseAdapter{
   List<Lv_Person> mLs=null;
   private Context  mCon=null;
	
	public MyGridViewAdapter1(List<Lv_Person> mLs, Context mCon) {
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
			// Uses act_gridveiw_adapter1, whose TextView id is act_gvadapter1_tv.
			convertView=LayoutInflater.from(mCon).inflate(R.layout.act_gridveiw_adapter1, null);
			mhac=new MyHachdler();
			mhac.intiView(convertView);
			convertView.setTag(mhac);
		}else {
			mhac=(MyHachdler) convertView.getTag();
		}
		
		mCon.getResources().getColor(R.color.green_);
		
		// The text is set before the styling below, and is replaced on every bind, including for
		// recycled cells.
		mhac.tv.setText(mLs.get(position).getMessageCondtext());
		
		// Only position 0 is given white text on the b_lan background; the others get the layout's
		// black text on back_eeeeee again, since a reused cell may come from position 0.
		if (position==0) {
			 mhac.tv.setTextColor(Color.WHITE);
			mhac.tv.setBackgroundResource(R.drawable.b_lan);	
		}else {
			mhac.tv.setTextColor(Color.BLACK);
			mhac.tv.setBackgroundResource(R.color.back_eeeeee);
		}
		
		return convertView;
	}
	
	class MyHachdler{
		   TextView tv=null;
		   
		   public void  intiView(View v){ 
			   // Called once per newly inflated cell; recycled cells keep the found view.
			   tv=(TextView) v.findViewById(R.id.act_gvadapter1_tv);
		   }
			}
	
}
