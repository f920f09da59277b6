/*
 * Binds a list of MyPerson records to rows of act_mycustomadapterly, showing a car name, address
 * and two further values in four TextViews. getView reuses a row's holder from its tag, and xUtils
 * injection fills the holder the first time a row is built.
 */
package com.privevik.blczt.Adapgter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privevik.blczt.Person.MyPerson;
import com.privevik.blczt.R;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyCustomAdapter extends BaseAdapter{
   private List<MyPerson> mlsPeson=null;
   private Context mCon=null;

	public MyCustomAdapter(List<MyPerson> mlsPeson, Context mCon) {
		super();
		this.mlsPeson = mlsPeson;
		this.mCon = mCon;
	}

	@Override
	public int getCount() {
		return mlsPeson.size();
	}

	@Override
	public Object getItem(int position) {
		// Gives back the position index, not the MyPerson object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 ViewHodler mho=null;
		 if (convertView ==null) {
			convertView=LayoutInflater.from(mCon).inflate(R.layout.act_mycustomadapterly, null);
			mho=new ViewHodler();
    		 x.view().inject(mho,convertView);
    		convertView.setTag(mho);
		}else {
			mho=(ViewHodler) convertView.getTag();
		}
		
		 MyPerson peo=mlsPeson.get(position);
		// Each getter's result has toString called on it, so every field must be non-null or the
		// row throws.
		mho. mtv_CarAddress.setText(peo.getCarAddress().toString());
		mho.mtv_CarName.setText(peo.getCarName().toString());
		// mtv_CarMoney is filled from getCarTime and mtv_CarCount from getCarCount.
		mho.mtv_CarMoney.setText(peo.getCarTime().toString());
		mho.mtv_CarCount.setText(peo.getCarCount().toString());
		
		return convertView;
	}
	
	/**
	 * Its annotated fields are set by x.view().inject when a row is first inflated.
	 */
	class ViewHodler{
		//车名
		@ViewInject(R.id.act_mycustomadapter_carname)
         private TextView mtv_CarName=null;
		//地址
		@ViewInject(R.id.act_mycustomadapter_caraddress)
		 private TextView mtv_CarAddress=null;
		//金额
		@ViewInject(R.id.act_mycustomadapter_carmoney)
		 private TextView mtv_CarMoney=null;
		//停车时间 
		@ViewInject(R.id.act_mycustomadapter_carcount)
		 private TextView mtv_CarCount=null;
	}

}
