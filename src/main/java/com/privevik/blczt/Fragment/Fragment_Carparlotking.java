/*
 * Builds six sample MyPerson parking entries when the view is created and shows them in a ListView
 * through MyCustomAdapter.
 */
package com.privevik.blczt.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.privevik.blczt.Adapgter.MyCustomAdapter;
import com.privevik.blczt.Person.MyPerson;
import com.privevik.blczt.R;

import java.util.ArrayList;
import java.util.List;

/*碎片的切换之状态C:
 */
public class Fragment_Carparlotking extends Fragment {
	private View v=null;
	private ListView mLv=null;
	private List<MyPerson> mltPerson=null;
	private MyCustomAdapter mAdapter=null;
	/**
	 * The tags argument is not used; each call returns a new instance.
	 */
	public static Fragment_Carparlotking newFragment(String tags){
		return new Fragment_Carparlotking();	
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@SuppressWarnings("deprecation")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {		
	    v=inflater.inflate(R.layout.act_fragmentcarlotparkingly,null, false);		    		
		getData();
		return v;
	}
	/**
	 * Must run after v is inflated, since the ListView is looked up in it.
	 */
	private void getData() {
		mltPerson=new ArrayList<>();
		// Indices 0 to 5 are appended as text, so for i=5 carCount is "3665" and carName ends in
		// "6665".
		for (int i = 0; i <6; i++) {
			MyPerson per=new MyPerson();
			per.carAddress="南昌市红谷滩停车场"+i;
			per.carCount="366"+i;
			per.carName="南昌青山湖区井冈山大道666"+i;
			per.carTime="18/小时"+i;		
			mltPerson.add(per);
		}
	    // 实例化自定义的Adapter
		mAdapter=new MyCustomAdapter(mltPerson,getActivity());
		// 把Adapter设置给ListView
		mLv=(ListView) v.findViewById(R.id.act_fragmentcarlotparking_lv);
		// Set after the loop fills the list, so the adapter starts with all six entries.
		mLv.setAdapter(mAdapter);		
	}
}
