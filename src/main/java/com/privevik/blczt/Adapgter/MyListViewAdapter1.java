/*
 * Binds a list of newExpensePerson records to the rows of a message list. Each row shows how long
 * ago the record was created, its title, its order number, its read flag and a signed fee. getView
 * reuses rows through a viewHolder whose views xUtils injects once per inflated row. It then turns
 * the record's creation time and the current time, both in seconds, into text with formatData and
 * hands both strings to getTimeCha for the age label. The list passed to the constructor is held
 * by reference, so addItem and any outside change act on the same list.
 */
package com.privevik.blczt.Adapgter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privevik.blczt.Person.newExpensePerson;
import com.privevik.blczt.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/*自定义适配器
 */
public class MyListViewAdapter1 extends BaseAdapter{	
	private Context mCon=null;
	private List<newExpensePerson> mLs=null;
	public MyListViewAdapter1(Context mCon,List<newExpensePerson> ml) {
	   this.mCon=mCon;
	   this.mLs=ml;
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
	@SuppressLint("NewApi") @Override
	public View getView(int position, View v, ViewGroup parent) {
		viewHolder myhodler=null;
		newExpensePerson lp=null;
		// A null v means the ListView has no row to recycle, so one is inflated, its holder is
		// filled by injection and stored in the tag; a recycled row gets its holder back from the
		// tag.
		if (v==null) {
			v=LayoutInflater.from(mCon).inflate(R.layout.act_expericelvadapterly, null);
			myhodler=new viewHolder();
			x.view().inject(myhodler, v);
			v.setTag(myhodler);
		}else {
			myhodler=(viewHolder)v.getTag();
		}
		lp=mLs.get(position);
		
		// Current time in whole seconds. It and the record's time go through the same format, so
		// getTimeCha compares the two at one-second precision.
		String t=String.valueOf(System.currentTimeMillis()/1000);
		// getExcreate_time must hold a decimal count of seconds, or parseLong throws. A value of 0
		// makes formatData return an empty string, which getTimeCha cannot parse.
		long times=Long.parseLong(lp.getExcreate_time());
		String startTime=formatData("yyyy-MM-dd HH:mm:ss", Long.parseLong(t));
		String endTime=formatData("yyyy-MM-dd HH:mm:ss", times);
		String result=getTimeCha(startTime,endTime);
	
		myhodler.tvTop.setText(result);
		myhodler.tvCenter.setText(lp.getExtitle());
		myhodler.tvBottom.setText("订单号："+lp.getExorder_no());
		myhodler.tvsaveRead.setText(lp.getExread());
		// getExread must parse as an int, or parseInt throws.
		int readcode=Integer.parseInt(lp.getExread());
		int color1=mCon.getResources().getColor(R.color.baceground_expenone);
		int color2=mCon.getResources().getColor(R.color.baceground_expentwo);
		switch (readcode) {
		case 1: //代表该消息已读，隐藏读或未读的按钮
			myhodler.tvread.setVisibility(View.GONE);
			break;
		default: //代表该消息未读	显示未读按钮		
			myhodler.tvread.setVisibility(View.VISIBLE);
			break;
		}		
		// Extype 1 (income) shows "+fee" and hides tvread and imglift whatever the read state. 2
		// (expense) shows "-fee" and imglift. Other codes leave imgLeft as the recycled row had it.
		int typeCode=Integer.parseInt(lp.getExtype());
		switch (typeCode) {
		case 1: //1代表消息类型为收益
			myhodler.imgLeft.setText("+"+lp.getExtotal_fee());
			myhodler.tvread.setVisibility(View.GONE);
			myhodler.imglift.setVisibility(View.GONE);
			myhodler.imgLeft.setBackgroundResource(R.drawable.button_round_green);
			break;
		case 2: //2代表消息类型为支出
			myhodler.imgLeft.setText("-"+lp.getExtotal_fee());
			myhodler.imglift.setVisibility(View.VISIBLE);
			myhodler.imgLeft.setBackgroundResource(R.drawable.button_round_greentwo);
			break;
		}
		return v;
	}
	/*
	 * 将秒级时间戳转成符合格式的日期时间
	 */
	public static String formatData(String dataFormat,long timeStamp) {  
        if(timeStamp==0){  
            return "";  
        }  
        // Date takes epoch milliseconds, so the seconds are scaled; for example 90 becomes 90000.
        timeStamp=timeStamp*1000;  
        String result="";  
        SimpleDateFormat format =new SimpleDateFormat(dataFormat);  
        result = format.format(new Date(timeStamp));  
        return result;  
    }
	/**
	 *计算时间差
	 */
	private String getTimeCha(String startTime, String endTime) {
		 DateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
		 String resulttime=null;
		    try {  
		        Date d1=df.parse(startTime);  
		        Date d2=df.parse(endTime); 		        
		        // Positive when the record lies in the past. Every unit below is derived from this
		        // value by integer division, which truncates.
		        long diff=d1.getTime()-d2.getTime();//这样得到的差值是毫秒级别    
		        long moyue=diff/(1000*60*60*24)/30;
		        long days=diff/(1000*60*60*24);
		        long hours=(diff-days*(1000*60*60*24))/(1000*60*60);
		        long minutes=(diff-days*(1000*60*60*24)-hours*(1000*60*60))/(1000*60);
		        long dasday=days%30;
		        System.out.println(""+days+"天"+hours+"小时"+minutes+"分"); 
		        // Months count as 30 days. A 40-day gap gives moyue 1 and dasday 10, so "1月前". A
		        // 31-day gap gives dasday 1, which skips this branch and yields "31天前". A gap of 5
		        // h 20 min gives "5小时前". A gap under an hour, or any negative gap, gives "1小时内".
		        if (dasday>2&&(moyue)>0) {
		        	resulttime=moyue+"月前";
				}else if (days>0&&(days)>0) {
					resulttime=days+"天前";
				}else if (hours>0) {
					resulttime=hours+"小时前";
				}else {
					resulttime="1小时内";
				}
		    } catch (Exception e) {  
		    }
		// If either string fails to parse, the exception is swallowed and null is returned.
		return resulttime;
	}
	/**
	 * 适配器中添加表格的每条数据
	 */
	public void addItem(newExpensePerson ft) {
		// Appends without calling notifyDataSetChanged, so the list shows the new row only after
		// the caller notifies the adapter.
		mLs.add(ft);
	}
	class viewHolder{
		@ViewInject(R.id.act_expericelvadapterly_tvtop)
		TextView tvTop=null;
		@ViewInject(R.id.act_expericelvadapterly_tvcenter)
		TextView tvCenter=null;
		@ViewInject(R.id.act_expericelvadapterly_tvbottom)
		TextView tvBottom=null;
		@ViewInject(R.id.act_expericelvadapterly_imglefts)
		TextView imgLeft=null;
		@ViewInject(R.id.act_expericelvadapterly_linback)
		LinearLayout linBack=null;
		@ViewInject(R.id.act_expericelvadapterly_tvsaveread)
		TextView tvsaveRead;
		@ViewInject(R.id.act_expericelvadapterly_tvread)
		TextView tvread;
		@ViewInject(R.id.act_expericelvadapterly_imglift)
		ImageView imglift;
	}
}
