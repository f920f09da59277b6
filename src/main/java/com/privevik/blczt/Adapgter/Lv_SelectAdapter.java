/*
 * Shows parking lots in a list row layout, taking either a list of fasejson_arrayData or, through
 * the second constructor, a list of fasejson_RightData with a result code. getView fills title,
 * address, a distance cut to four characters and an icon chosen by the open value. With result
 * code 520 it hides the distance and divider views and takes the title and address from the
 * fasejson_RightData entry at the same position. Each row has two click handlers: one plans a
 * Baidu route from the app's stored GPS position to the lot. The other returns the lot's details
 * to the calling activity with result code 68 and finishes it.
 */
package com.privevik.blczt.Adapgter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.privevik.blczt.MyApplication;
import com.privevik.blczt.Person.MyBaiDuGps;
import com.privevik.blczt.Person.Person_DaoHang;
import com.privevik.blczt.Person.fasejson_RightData;
import com.privevik.blczt.Person.fasejson_arrayData;
import com.privevik.blczt.R;
import com.privevik.blczt.util.Android_Window;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class Lv_SelectAdapter  extends BaseAdapter {
	private List<fasejson_arrayData> mLs=null;
	private List<fasejson_RightData> mLs_Right=null;
	private Activity mCon=null;
	//导航需要的坐标集合
	private List<Person_DaoHang>mLs_DaoHang=null;
	/**
	 * Stays 0 with the first constructor, so getView's switch falls to default and rows keep their
	 * fasejson_arrayData text.
	 */
	private int resultcode;
    
	public Lv_SelectAdapter(List<fasejson_arrayData> ls,Activity con) {
		super();
		mLs = ls;
		mCon=con;
	}
	
	/**
	 * ls must be non-null, since its size sets how many placeholder rows mLs gets.
	 */
	public Lv_SelectAdapter(List<fasejson_RightData> ls,Activity con,int resultcode) {
		super();
		mLs_Right = ls;
		mCon=con;
		this.resultcode=resultcode;
		// One mLs row per lot, so getCount and getView run; of it only the icon (open 1) shows.
		mLs = new ArrayList<fasejson_arrayData>();
		for (int i = 0; i < ls.size(); i++) {
			fasejson_arrayData p = new fasejson_arrayData();
			p.setDistance("");
			p.setOpen("1");
			mLs.add(p);
		}
	}
	
	
	@Override
	public int getCount() {
		// Both constructors fill mLs, so the row count always comes from it, even when the
		// displayed text comes from mLs_Right.
		return mLs.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index rather than the data object; callers must look rows up in their own
		// list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		final viewHolder myHolder;
		// Inflates and injects a holder only for a new row; a recycled view reuses the holder
		// stored in its tag.
		if (v==null) {
			v=	LayoutInflater.from(mCon).inflate(R.layout.act_lvselectadapterly, null);
			myHolder=new viewHolder();	
			x.view().inject(myHolder,v);
			v.setTag(myHolder);
		}else {
			myHolder=(viewHolder)v.getTag();
     	}
		final fasejson_arrayData p=	mLs.get(position);
		myHolder.carAddress.setText(p.getAddress());
		myHolder.carName.setText(p.getTitle());
		String km=	p.getDistance();
		 // Keeps at most four characters before adding "km": "12.3456" becomes "12.3km", "5"
		 // becomes "5km", and an empty distance becomes "km".
		 myHolder.carKm.setText(km.substring(0,Math.min(4,km.length()))+"km");
		 
		 // A non-numeric open value makes parseInt throw; 1 picks pkinfo_carimg and every other
		 // number picks pkinfo_carcount.
		 int open=Integer.parseInt(p.getOpen());
		 switch (open) {
		case 1:
			myHolder.parkImg.setImageResource(R.drawable.pkinfo_carimg);
			break;
			
		case 2:
			myHolder.parkImg.setImageResource(R.drawable.pkinfo_carcount);
			break;
		default:
			myHolder.parkImg.setImageResource(R.drawable.pkinfo_carcount);
			break;
		}
		 
		//添加右侧地址数据
		 switch (resultcode) {
			// resultcode is fixed for the adapter's life, so every row gets the same hidden views
			// and recycled rows never need them shown again.
			case 520:
			myHolder.linGone.setVisibility(View.GONE);
			myHolder.viewGone.setVisibility(View.GONE);
			myHolder.carKm.setVisibility(View.GONE);
			fasejson_RightData fr=mLs_Right.get(position);
			myHolder.carAddress.setText(fr.getAddress());
			myHolder.carName.setText(fr.getTitle());
			break;

		default:
			break;
		}
		 
		 
		 
		 
		//导航按钮事件
		 myHolder.carNavigation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new one-element list is built on each click, so the route always reflects the
				// row that was tapped.
				mLs_DaoHang=new ArrayList<Person_DaoHang>();
				mLs_DaoHang.clear();
				//终点
				final double zjindu= Android_Window.getDbString(p.getLat());
				final double zweidu=  Android_Window.getDbString(p.getLng());
				Person_DaoHang pb=new Person_DaoHang();
				//起点
				pb.setJingdu   (((MyApplication)mCon.getApplication()).mGpsJingdu);
			    pb.setWeidu    (((MyApplication)mCon.getApplication()).mGpsWeidu);
			    pb.setzJingdu  (zjindu);
			    pb.setzWeidu   (zweidu);
			    pb.setQishi    (((MyApplication)mCon.getApplication()).mAddressInfo);
			    pb.setChushi   (p.getAddress());
	
			    mLs_DaoHang.add(pb);	
				// Route planning happens inside getNavigation, which does nothing unless the Baidu
				// navigator is already initialised.
				getNavigation(mCon,mLs_DaoHang,v);
			}
		});
	
		  
		
		  
		  //把停车场信息返回给调用的界面
		  myHolder.carGps.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Carries the lot's coordinates, name, address, daylight price, open flag and id
				// back to the activity that opened this list.
				Intent  ti=new Intent();
				double jd= Android_Window.getDbString(p.getLat());
				double wd=  Android_Window.getDbString(p.getLng());
				ti.putExtra("jindu", jd);
				ti.putExtra("weidu", wd);
				ti.putExtra("pkname", p.getTitle());
				ti.putExtra("pkaddress", p.getAddress());
				ti.putExtra("pkmoney", p.getDaylight());
				ti.putExtra("pkopen", p.getOpen());
				ti.putExtra("parkID", p.getId());
				
				String pkcount;
				// Only an open value of 1 reports the free spaces from getPlot; any other value
				// sends "未知".
				switch (Integer.parseInt(p.getOpen())) {
				case 1:
					 pkcount=p.getPlot();//剩余车位
					break;

				default:
					 pkcount="未知";//剩余车位
					break;
				}
				
				ti.putExtra("plot", pkcount);
				// The caller receives these extras in onActivityResult under result code 68, and
				// finish closes this list screen.
				mCon.setResult(68,ti);
				mCon.finish();
			}
		});
	
		 
		 
		return v;
	}
	
	
	//调取百度的界面进行导航
	private void  getNavigation(Activity cc,
								List<Person_DaoHang>mLs_Dh,
								View v) {
		// MyBaiDuGps receives the activity, the route points and the clicked view.
		final MyBaiDuGps  mg=new MyBaiDuGps(cc,mLs_Dh,v);
		 if ( BaiduNaviManager.isNaviInited() ) {
 	    // BD09LL is Baidu's latitude/longitude coordinate type, so the lot coordinates are passed
 	    // in that system.
 	    mg.routeplanToNavi(BNRoutePlanNode.CoordinateType.BD09LL);
	    }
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
		 * Shows the icon that getView picks from the open value.
		 */
		@ViewInject(R.id.act_lvselectadapter_img)
		  private ImageView parkImg=null;
		   //线
		@ViewInject(R.id.act_lvselectadapter_lingone)
		   private LinearLayout linGone=null;
		/**
		 * Hidden together with linGone when resultcode is 520.
		 */
		@ViewInject(R.id.act_lvselectadapter_viewgone)
		   private View viewGone=null;
	}
}
