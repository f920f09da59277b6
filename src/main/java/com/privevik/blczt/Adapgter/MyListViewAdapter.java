/*
 * Lists fasejson_MessageList entries as system messages. For each one getView shows a relative age
 * such as "3天前", the title, the raw read flag and a red dot for unread items. The age comes from
 * formatting the current time and the message's create_time, both in seconds, as date strings with
 * formatData. getTimeCha then parses the two strings back to get their difference. addItem appends
 * to the same list the adapter reads from.
 */
package com.privevik.blczt.Adapgter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privevik.blczt.Person.fasejson_MessageList;
import com.privevik.blczt.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyListViewAdapter extends BaseAdapter{
	private Context   mCon=null;
	private List<fasejson_MessageList> mLs=null;
	private int mread=-1;
	//构造方法
	public MyListViewAdapter(Context con,List<fasejson_MessageList>ml) {
		mCon=con;
		mLs=ml;
	}
	
	public void  dataCount(int read){
		mread = read;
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
	public View getView(int position, View v, ViewGroup parent) {
		viewHolder myhodler=null;
		if (v==null) {
			v= LayoutInflater.from(mCon).inflate(R.layout.act_lvadapterly, null);
			myhodler=new viewHolder();
			x.view().inject(myhodler,v);
			v.setTag(myhodler);
		}
		else {
			myhodler=(viewHolder) v.getTag();
		}
		
		fasejson_MessageList lp=mLs.get(position);
		
		//获取当前时间
	    String t=String.valueOf(System.currentTimeMillis() / 1000L);
		// create_time must be a numeric string of seconds since the epoch; anything else throws
		// here.
		long  times=Long.parseLong(lp.getCreate_time());
        // Both times are rendered at one-second resolution in the default time zone, so reparsing
        // them in getTimeCha keeps their difference intact.
        String startTime =formatData("yyyy-MM-dd HH:mm:ss",Long.parseLong(t));
        String endTime   =formatData("yyyy-MM-dd HH:mm:ss",times);
	    String  result=getTimeCha(startTime, endTime);
	    
	    myhodler.tvTop.setText(result);
	    myhodler.tvCenter.setText(lp.getTitle());
	    myhodler.tvBottom.setText("系统消息");
	    // Shows the read flag's raw text; the parse below fails if it is not a number.
	    myhodler.tvsaveRead.setText(lp.getRead());
	    
	   //判断 是否消息已是否读取
	   int  readcode=Integer.parseInt(lp.getRead()); 
		    switch (readcode) {
		    case 1:
		    	//已读取就不显示红点
		    	myhodler.tvread.setVisibility(View.GONE);
			break;
		default:
		    	//未读显示红点
		    	myhodler.tvread.setVisibility(View.VISIBLE);
			break;
			}
		    
		    
		return v;
	}
	
 //时间转换 
	public static  String formatData(String dataFormat, long timeStamp) {
        // A zero timestamp gives an empty string, which getTimeCha cannot parse, so that row's age
        // text becomes null.
        if (timeStamp == 0) {
            return "";
        }
        String result = "";
        SimpleDateFormat format = new SimpleDateFormat(dataFormat);
        // The value is in seconds, so it is multiplied by 1000 to get milliseconds for Date.
        result = format.format(new Date(timeStamp * 1000));
        return result;
    }
	//时间差方法
		private String  getTimeCha(String	startTime,String endTime ){
			
			 DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		        String resulttime=null;
		 try {
		        Date d1 = df.parse(startTime);
		        Date d2 = df.parse(endTime);
		        // startTime is now, so the difference is positive for messages created in the
		        // past.
		        long diff = d1.getTime() - d2.getTime();
		       // Counts months as whole 30-day blocks: a 65-day difference gives 2.
		       long moyue =  diff/(1000 * 60 * 60 * 24)/30;//月
		       long days = diff / (1000 * 60 * 60 * 24);//天
		       long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000* 60 * 60);//小時
		       long minutes = (diff-days*(1000 * 60 * 60 * 24)-hours*(1000* 60 * 60))/ (1000* 60);//分
		       //不滿一個月取得余數
		      long dasday = days %30;
              System.out.println(""+days+"天"+hours+"小时"+minutes+"分");
		      // 65 days gives "2月前", while 32 days (remainder 2) falls through to "32天前". A
		      // difference under a day with 3 whole hours gives "3小时前", and under an hour gives
		      // "1小时内".
		      if (dasday>2&&moyue>0) {
		    	  resulttime=""+moyue+"月前";
			}else if (days>0&&days>0) {
				  resulttime=""+days+"天前";
			}else if ( hours>0) {
				 resulttime=""+hours+"小时前";
			}else {
				 resulttime="1小时内";
			}
		      } catch (Exception e) {
		      }
		 // Stays null when either string fails to parse, because the exception is swallowed.
		 return resulttime;
		    }
	
	 //添加
	public  void addItem(fasejson_MessageList ft) {
		
		// Adds to the list the adapter reads from but does not call notifyDataSetChanged, so the
		// row appears only when the caller does.
		mLs.add(ft);
	};
	 //创建类
	class viewHolder{
		//时间
		@ViewInject(R.id.act_lvadapter_tvtop)
	    TextView  tvTop=null;
		//标题
		@ViewInject(R.id.act_lvadapter_tvcenter)
	    TextView  tvCenter=null;
		//消息类型
		@ViewInject(R.id.act_lvadapter_tvbottom)
	    TextView  tvBottom=null;
		//图片
		@ViewInject(R.id.act_lvadapter_imgleft)
		ImageView imgLeft=null;
		//最外层
		@ViewInject(R.id.act_lvadapter_linback)
		LinearLayout linBack=null;
		
		//是否读取
		@ViewInject(R.id.act_lvadapter_tvsaveread)
		TextView tvsaveRead=null;
		
		//提示值
		@ViewInject(R.id.act_lvadapter_tvread)
		TextView tvread=null;
				
	}

}
