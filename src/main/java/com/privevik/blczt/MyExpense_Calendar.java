/*
 * Shows the detail of one parking order for a car whose ID comes in the launching intent under
 * "carID". getData shows a loading dialog and calls getpoiRequest, which signs the parameters and
 * posts them through urlConnectionRequest. The xUtils callbacks turn each reply into a Message for
 * the handlers Handler, which fills in the detail views or shows the no-order or no-network
 * layout. A code 2001 reply starts getRequestUserToken. A good token reply is saved and the same
 * order request is sent again, while a failed refresh or codes 2002 and 2003 send the user to
 * Login.
 */
package com.privevik.blczt;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privevik.blczt.MyBaseActivity.BaseActivity;
import com.privevik.blczt.util.Android_Window;
import com.privevik.blczt.util.HttpRequestCode;
import com.privevik.blczt.util.MyActionDiaLog;
import com.privevik.blczt.util.NetUtils;
import com.privevik.blczt.util.myMD5;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的--日历--当天订单详情
 */
@ContentView(R.layout.act_myexpense_calendarly)
public class MyExpense_Calendar extends BaseActivity{

	/**
	 * Message "what" codes shared by both request paths and the Handler; each request passes the
	 * success and error codes the Handler should get back.
	 */
	protected static final int SUCCESS=1;
	protected static final int ERROR=2;
	protected static final int UpdateToken_SUCCESS=10;
	
	/**
	 * Loading dialog, shown in getData and cancelled by the Handler branches that end a request.
	 */
	MyActionDiaLog md = null;
	
	@ViewInject(R.id.act_myec_tvcardinfo)
	private TextView mTvCardInfo = null;//车牌号
	
	@ViewInject(R.id.act_myec_tvording)
	private TextView mTvOrding = null;//订单号

	@ViewInject(R.id.act_myec_tvparkname)
	private TextView mTvParkname = null;//订单标题
	
	@ViewInject(R.id.act_myec_tvaddress)
	private TextView mTvAddress = null;//订单停车地址
	
	@ViewInject(R.id.act_myec_timeleft)
	private TextView mTimeLeft = null;//停车开始时间年月日
	
	@ViewInject(R.id.act_myec_hourleft)
	private TextView mHourLeft = null;//停车开始时间时分
	
	@ViewInject(R.id.act_myec_timeright)
	private TextView mTimeRight = null;//停车结束时间年月日
	
	@ViewInject(R.id.act_myec_hourright)
	private TextView mHourright = null;//停车结束时间时分
	
	@ViewInject(R.id.act_myec_counttime)
	private TextView mCountTime = null;//停车时长
	
	@ViewInject(R.id.act_myec_rightmoey)
	private TextView mRightMoney = null;//支付费用
	
	
	private HttpRequestCode hr=null;
	/**
	 * Raw JSON body of the last order reply, set by the SUCCESS branch.
	 */
	private String dataStr=null;
	private String url="https://api.carpark.example/Bz/UserCons/info";
	private Intent ti = null;
	
	@ViewInject(R.id.act_myec_linvisible)
	private LinearLayout mLinVisible = null;
	
	@ViewInject(R.id.act_myec_trimlin)
	private LinearLayout mTrimLin = null;//无订单布局
	
	@ViewInject(R.id.act_myec_netlin)
	private LinearLayout mNetLin = null;//无网络布局
	@ViewInject(R.id.act_myec_netrestart)
	private TextView mNetRestart = null;//重新加载
	
	private String tokenUrl="https://api.carpark.example/Bz/Access/refreshUserAt";//更新token
	private SharedPreferences  mShare=null;//SharedPreferences
	private SharedPreferences.Editor editor=null;
	
	/**
	 * Car ID of the first request, kept so a token refresh can send the same order request again.
	 */
	private String caCarID = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binds the @ViewInject fields and the @Event click handler; it must run before getData
		// touches any view.
		x.view().inject(this);
		getData();
	}
	private void getData() {
		// The refreshed token is written back to these preferences under "token".
		mShare=getSharedPreferences("apporder", MODE_PRIVATE);//拿到SharedPreferences
		editor = mShare.edit();//拿到Editor
		
		md = new MyActionDiaLog(this,R.style.CamerDialogTheme);
		md.show();
		
		// The detail layout stays hidden until a code 1 reply fills it in.
		mLinVisible.setVisibility(View.GONE);//隐藏
		
		// The HttpRequestCode helper gets the Handler and supplies the app ID, version, device
		// code, timestamp and request encoding.
		hr = new HttpRequestCode(this, handlers);
		ti = getIntent();
		// With no user token, no request is sent.
		if(!Android_Window.isEmptyString(MyApplication.userToken)){
			caCarID = ti.getStringExtra("carID");
			getpoiRequest(caCarID); 
		}
	}
	
	@Event({R.id.act_myec_imgleft,R.id.act_myec_netrestart})
	private void getEvent(View v) {
		switch (v.getId()) {
		case R.id.act_myec_imgleft:
			finish();
			overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
			break;
		case R.id.act_myec_netrestart://重新加载
			if(!Android_Window.isEmptyString(MyApplication.userToken)){
				ti.getStringExtra("consNo");
				// Reload reads the car ID from the intent again, not from caCarID.
				String carID = ti.getStringExtra("carID");
				getpoiRequest(carID); 
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Order detail request: the MD5 signature covers every parameter, then the signed set is
	 * encoded and posted to url.
	 */
	private void getpoiRequest(String carID) {//订单详情
		String tiemrup=hr.timeRup();//当前时间戳
		String[] mkeyName={"appID=","&version=","&uuid=","&timestamp=","&consID=","&user_token="	};
		String[] mCodeName={hr.appID,hr.recent_version,hr.phoneCode(),tiemrup,carID,MyApplication.userToken};
		String signName="";
		// Joins names and values in fixed order, giving
		// "appID=<id>&version=<v>&...&user_token=<t>"; both arrays must keep the same order and
		// length.
		for(int i=0;i<mkeyName.length;i++){
			signName+=mkeyName[i]+mCodeName[i];
		}
		signName+="&key=YOUR_SIGN_KEY";
		
		myMD5 mym=new myMD5();
		// Upper-case 32-character MD5 of the joined string, sent as the "sign" parameter.
		String getMd5=mym.textToMD5U32(signName);
		
		String[] signkey={"appID","version","uuid","timestamp","consID","user_token","sign"};
		String[] signkeyName={hr.appID,hr.recent_version,hr.phoneCode(),tiemrup,carID,MyApplication.userToken,getMd5};
		
		// The two arrays are parallel, values first and names second, with the signature added as
		// the last pair.
		String requestCode=hr.getSign(2, signkeyName, signkey);
		urlConnectionRequest(url, requestCode, SUCCESS, ERROR);
	}
	

	/**发送退出广播并结束当前页面。 */
	protected void myExit() {

		// Action-only implicit broadcast, so any receiver registered for "ExitApp" gets it before
		// this page finishes.
		Intent intent = new Intent();

		intent.setAction("ExitApp");

		sendBroadcast(intent);

		super.finish();
	}
	
	/**
	 * Created on the main thread, so replies posted from the xUtils callbacks are handled there
	 * and may touch views.
	 */
	private Handler handlers=new Handler(){

		@SuppressLint("NewApi")
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case SUCCESS:	
				
				// Clearing both empty-state layouts first means a successful reload hides an
				// earlier no-network screen.
				mTrimLin.setVisibility(View.GONE);//隐藏无订单布局
				mNetLin.setVisibility(View.GONE);
				dataStr=(String) msg.obj;
				try {
					JSONObject obj=new JSONObject(dataStr);
					
					// getString and getInt throw JSONException when "info" or "code" is missing,
					// and the catch below only prints it.
					String resultCode=obj.getString("info");
					int codess=obj.getInt("code");
					switch (codess) {
					case 0:
						md.cancel();
						Toast.makeText(MyExpense_Calendar.this, resultCode, Toast.LENGTH_SHORT).show();
						break;
					case 1://成功
						{
						md.cancel();
						
						mLinVisible.setVisibility(View.VISIBLE);//显示订单详情布局
						
						JSONObject jdata = obj.getJSONObject("data");
						
						// Only the first list entry is shown; an empty list throws and falls to
						// the catch.
						JSONArray ja = jdata.getJSONArray("list");
						
						JSONObject jb = ja.getJSONObject(0);
						
						JSONObject jcarContext = jb.getJSONObject("content");
						String order_no = jcarContext.getString("order_no");
						String plate = jcarContext.getString("plate");//车牌号
						jcarContext.getString("park_name");
						String address = jcarContext.getString("address");
						String start_time = jcarContext.getString("start_time");
						String end_time = jcarContext.getString("end_time");
						
						String title = jb.getString("title");//停车名字
						
						// start_time and end_time are second-based timestamps, shown as a date and
						// an hours:minutes part on each side.
						String stime=formatData("yyyy-MM-dd", Long.parseLong(start_time));
						String shourtime=formatData("HH:mm", Long.parseLong(start_time));
						String stimeRight=formatData("yyyy-MM-dd", Long.parseLong(end_time));
						String shourtimeRight=formatData("HH:mm", Long.parseLong(end_time));
						
						String startTiemes=formatData("yyyy-MM-dd HH:mm:ss", Long.parseLong(start_time));
						String endTiemes=formatData("yyyy-MM-dd HH:mm:ss", Long.parseLong(end_time));
						
						// The end time is passed first, so the difference is end minus start and
						// stays positive for a normal order.
						String countTime = getTimeCha(endTiemes, startTiemes);//时间差
						
						String free = jb.getString("total_fee");
						
						mTvOrding.setText("订单号："+order_no);
						mTvCardInfo.setText(plate);
						mTvParkname.setText(title);
						mTvAddress.setText(address);
						mTimeLeft.setText(stime);
						mHourLeft.setText(shourtime);
						mTimeRight.setText(stimeRight);
						mHourright.setText(shourtimeRight);
						mCountTime.setText(countTime+"");
						mRightMoney.setText(free);
						}
						break;
					// 1001 means this car has no order, so the no-order layout is shown instead of
					// the details.
					case 1001:
						md.cancel();
						
						mTrimLin.setVisibility(View.VISIBLE);//显示无订单布局
						break;
						
					// The dialog stays open because the order request is sent again after the
					// refresh.
					case 2001://token过期，刷新token
						getRequestUserToken(MyApplication.userToken);
						break;
					case 2002:
						md.cancel();
						ti = new Intent(MyExpense_Calendar.this,Login.class);
						startActivity(ti);
						finish();
						overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out);
						break;
					case 2003:
						md.cancel();
						ti = new Intent(MyExpense_Calendar.this,Login.class);
						startActivity(ti);
						finish();
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_right_out);
						break;
					default:
						md.cancel();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Cancel and error callbacks carry no body. The connection state decides between a
			// short toast and the no-network layout with its reload button.
			case ERROR:
				md.cancel();
				
				mTrimLin.setVisibility(View.GONE);
				if(NetUtils.isNetworkConnected(MyExpense_Calendar.this)){
					Toast.makeText(MyExpense_Calendar.this, "请求失败", Toast.LENGTH_SHORT).show();
				}else{
					mNetLin.setVisibility(View.VISIBLE);
					Toast.makeText(MyExpense_Calendar.this, "已经断开网络", Toast.LENGTH_LONG).show();
				}
				break;
				
				
			// Reply of the token refresh request.
			case UpdateToken_SUCCESS:
				
				String tokenifo=(String) msg.obj;
				try {
					JSONObject objss=new JSONObject(tokenifo);
					
					objss.getString("info");
					int codesss=objss.getInt("code");
					switch (codesss) {
					case 1://成功
						JSONObject dataObj = objss.getJSONObject("data");
						String tkn = dataObj.getString("token");
						MyApplication.userToken = tkn;
						// commit writes the preferences synchronously, so the new token is stored
						// before the order request is sent again.
						editor.putString("token", tkn).commit();
						
						getpoiRequest(caCarID); //用户车牌订单详情
						
						break;
					default://刷新失败，重新登录
						md.cancel();
						ti = new Intent(MyExpense_Calendar.this,Login.class);
						startActivity(ti);
						finish();
						overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out);
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
				
			}
		}
	};

	/** 将秒级时间戳按给定格式转换成字符串，时间戳为0时返回空串 */
	public static String formatData(String dataFormat, long timeStamp) {
		String result = "";
		// A zero timestamp gives an empty string instead of the epoch.
		if (timeStamp == 0) {
			return result;
		}
		SimpleDateFormat format = new SimpleDateFormat(dataFormat);
		// Seconds become milliseconds for Date; the pattern is applied in the default time zone
		// and locale.
		result = format.format(new Date(timeStamp * 1000));
		return result;
	}
	//计算两个时间的时差
	private String getTimeCha(String startTime,String endTime) {

		 // The pattern must match the one formatData used to build both arguments, or parse throws
		 // and the method returns null.
		 DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		 String resulttime = null;
		 try {

		  Date d1 = df.parse(startTime);

		  Date d2 = df.parse(endTime);

		  // First minus second in milliseconds. For 5,400,000 ms, days is 0, hours 1 and minutes
		  // 30, giving "1小时30". Whole days are counted into the hours.
		  long diff = d1.getTime() - d2.getTime();// 这样得到的差值是毫秒级别

		  long days = diff / (1000 * 60 * 60 * 24);

		  // Integer division drops parts. With 90,000,000 ms, days is 1, hours is (90,000,000 −
		  // 86,400,000) / 3,600,000 = 1, and minutes is 0. Seconds are dropped by the minute
		  // division.
		  long hours = (diff-days*(1000 * 60 * 60 * 24))/(1000* 60 * 60);

		  long minutes = (diff-days*(1000 * 60 * 60 * 24)-hours*(1000* 60 * 60))/(1000* 60);
		  System.out.println(days+"天"+hours+"小时"+minutes+"分");
		  // Minutes are not padded, so 5 minutes gives "0小时5".
		  resulttime = (days*24+hours)+"小时"+minutes;
		  

		  } catch (Exception e) {  
			  
		  }

		  return resulttime;

		 }
	

	 
	 /**
	  * Token refresh, signed like getpoiRequest but without consID and sent to tokenUrl. Its reply
	  * comes back as UpdateToken_SUCCESS or ERROR.
	  */
	 private void getRequestUserToken(String user_token) {
		//获取字符串的拼接值	
			String[] mkeyName={"appID=","&version=","&uuid=","&timestamp=","&user_token="};
			String tiemrup=hr.timeRup();//当前时间戳
			String[] mCodeName={hr.appID,hr.recent_version,hr.phoneCode(),tiemrup,user_token };
			String signName="";
			for(int i=0;i<mkeyName.length;i++){
				signName+=mkeyName[i]+mCodeName[i];
			}
			signName+="&key=YOUR_SIGN_KEY";
			//调用加密算法
			myMD5 mym=new myMD5();
			String getMd5=mym.textToMD5U32(signName);
			String[] signkey={"appID","version","uuid","timestamp","user_token","sign"};
			String[] signkeyName={hr.appID,hr.recent_version,hr.phoneCode(),tiemrup,user_token,getMd5};
			String requestCode=hr.getSign(2, signkeyName, signkey);
			//联网
			hr.urlConnectionRequest(tokenUrl, requestCode, UpdateToken_SUCCESS, ERROR);
	 }
	 
	 public void urlConnectionRequest(String urls,final String requestCode,final int succss,final int error){
			
			// The encoded request goes as one "params" form field in a POST to the address from
			// HttpRequestCode.serverUrl.
			RequestParams params = new RequestParams(HttpRequestCode.serverUrl(urls));
			params.addParameter("params", requestCode);
			x.http().post(params, new CommonCallback<String>() {

				@Override
				public void onCancelled(CancelledException arg0) {
					// Cancellation is reported as the same error code as a failure, with no
					// message object.
					Message msg=Message.obtain();
					msg.what=error;
					handlers.sendMessage(msg);
					
				}

				@Override
				public void onError(Throwable arg0, boolean arg1) {
					Message msg=Message.obtain();
					msg.what=error;
					handlers.sendMessage(msg);
				}

				@Override
				public void onFinished() {
					
				}

				@Override
				public void onSuccess(String result) {
					// The response body travels as msg.obj; the Handler casts it back to String.
					Message msg=Message.obtain();
					msg.obj=result;
					msg.what=succss;
					handlers.sendMessage(msg);
					
					
				}
				
			});
			
		}
	 
	

}
