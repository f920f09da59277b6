/*
 * Shows the details of one parking lot handed over in the launching Intent and, for a lot whose
 * "Open" value is 1, keeps its free-space count current by asking the server again every two
 * minutes. onCreate binds the views, then getData reads the "bdistrue" extra and the "bunder"
 * bundle, fills the views and builds a single route entry from the app's GPS position to the lot.
 * getpoiRequest sends an MD5-signed request through HttpRequestCode, which reports back to handler
 * with SUCCESS or ERROR. TimeCounts restarts itself on each finish, and onDestroy cancels it.
 * Clicks cover sharing, navigation, handing the lot data on, and retrying after the network drops.
 */
package com.privevik.blczt;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.privevik.blczt.MyBaseActivity.BaseActivity;
import com.privevik.blczt.Person.MyBaiDuGps;
import com.privevik.blczt.Person.Person_DaoHang;
import com.privevik.blczt.util.Android_Window;
import com.privevik.blczt.util.HttpRequestCode;
import com.privevik.blczt.util.NetUtils;
import com.privevik.blczt.util.myMD5;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.act_carparkinginfoly)
public class CarParkingInfo extends BaseActivity {
	
	/**
	 * Message codes given to urlConnectionRequest and matched against msg.what in handleMessage.
	 */
	protected static final int ERROR = 2;
	protected static final int SUCCESS = 1;
	
	@ViewInject(R.id.act_carparkinginfo_pkdredge)
	private TextView mpkDredge = null;//开通状态字符串
	@ViewInject(R.id.act_carparkinginfo_carname)
	private TextView mcarName = null;//停车场名字
	@ViewInject(R.id.act_carparkinginfo_img)
	private ImageView mimgtitle = null;//标题图片
	@ViewInject(R.id.act_carparkinginfo_caraddress)
	private TextView mcarAddresss = null;//停车场地址
	@ViewInject(R.id.act_carparkinginfo_carkm)
	private TextView mcarKm = null;//停车场距离
	@ViewInject(R.id.act_carparkinginfo_pkmoney)
	private TextView mpkMoney = null;//停车费用
	@ViewInject(R.id.act_carparkinginfo_pkcount)
	private TextView mpkCount = null;//停车场车位数
	@ViewInject(R.id.act_carparkinginfo_pkclever)
	private TextView mpkClever = null;
	
	@ViewInject(R.id.act_carparkinginfo_linback)
	private LinearLayout mLinBack = null;//返回键
	
	@ViewInject(R.id.act_carparkinginfo_linpkmoney)
	private LinearLayout mLinPkmoney = null;//停车费用线性布局
	@ViewInject(R.id.act_carparkinginfo_lincarcount)
	private LinearLayout mLinCarcount = null;//停车位空余线性布局
	
	@ViewInject(R.id.act_carparkinginfo_recarnavigation)
	private RelativeLayout mRecarnavigation = null;//导航点击键
	@ViewInject(R.id.act_carparkinginfo_recargps)
	private RelativeLayout mRecargps = null;

	/**
	 * Holds the bundle's "Latitude" value and is sent on as extra "jindu".
	 */
	private double mlgJinDu ;
	/**
	 * Holds the bundle's "Longitude" value and is sent on as extra "weidu".
	 */
	private double mlgWeiDu ;
	
	/**
	 * Gets exactly one entry in getData and stays null when the bundle is not read, so the
	 * navigation click checks for it first.
	 */
	private List<Person_DaoHang> mLs_Dh = null;//百度导航数据
	
	private String mopentype;
	
	@ViewInject(R.id.act_carparkinginfo_trimlin)
	private LinearLayout mTrimLin = null;//数据识别码布局
	@ViewInject(R.id.act_carparkinginfo_netlin)
	private LinearLayout mNetLin = null;//网络断开布局
	@ViewInject(R.id.act_carparkinginfo_netrestart)
	private TextView mNetRestart = null;//重新加载网络
	private Intent ti = null;//外部传入接收
	private String dataStr = null;//Json数据返回字符串
	private String url = "https://api.parking.example/Bz/Depot/getPlot";//请求地址
	private int clo = 0;
	private HttpRequestCode hr = null;
	
	/**
	 * A value of 0 means no lot bundle is read. A value of 3 makes the GPS button open the map
	 * screen. Any other value makes that button return the lot data to the caller.
	 */
	private int bdistrue = 0;//判定停车场类型
	/**
	 * Latest plot count: taken from the bundle first, then replaced by each successful response,
	 * and passed on as "plot".
	 */
	private String carColunt = "";
	private int mcctv = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binds the @ViewInject fields and the @Event handler. This must run before getData, which
		// writes to those views.
		x.view().inject(this);
		
		getData();
	}
	/**
	 * One click handler serves every listed id and dispatches on the view id.
	 */
	@Event(value ={R.id.act_carparkinginfo_imgleft, R.id.act_carparkinginfo_tvshare, R.id.act_carparkinginfo_recargps,
			R.id.act_carparkinginfo_linback, R.id.act_carparkinginfo_linpkmoney, R.id.act_carparkinginfo_lincarcount,
			R.id.act_carparkinginfo_pkclever, R.id.act_carparkinginfo_recarnavigation, R.id.act_carparkinginfo_netrestart
				   },type = View.OnClickListener.class)
	private void getEvent (View v) {
		switch (v.getId()) {
		case  R.id.act_carparkinginfo_imgleft:
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);	
			break;
		case  R.id.act_carparkinginfo_tvshare:
			// The share media is the image built in getData, and share results are reported
			// through umShareListener.
			new ShareAction(this).setDisplayList( SHARE_MEDIA.SINA,SHARE_MEDIA.QQ,  SHARE_MEDIA.QZONE,   SHARE_MEDIA.WEIXIN,  SHARE_MEDIA.WEIXIN_CIRCLE  )
			.withText("来自智慧停车分享面板").withMedia(image).withTitle("畅行智停").withTargetUrl("http://www.share.example/")
			.setCallback(umShareListener).open();
			
			
			break;
		case  R.id.act_carparkinginfo_recarnavigation:
			if (mLs_Dh != null && mLs_Dh.size() > 0) {
				getNavigation(mLs_Dh,mRecarnavigation);
			}
			break;
			
		case R.id.act_carparkinginfo_recargps:
			switch (bdistrue) {
			// Calls exitActivity1 on the location client, then opens the map screen with the lot
			// extras plus "riri" 28. myExit then broadcasts "ExitApp" and finishes this screen.
			case 3:	
				MyApplication.getLoctionclient().exitActivity1();
				Intent tis = new Intent(this,DrawerLayoutSampleActivity.class);
				tis.putExtra("jindu", mlgJinDu);
				tis.putExtra("weidu", mlgWeiDu);
				tis.putExtra("pkname", mcarName.getText().toString().trim());
				tis.putExtra("pkaddress", mcarAddresss.getText().toString().trim());
				tis.putExtra("pkmoney", mpkMoney.getText().toString().trim());
				tis.putExtra("pkopen", mopentype);
				tis.putExtra("plot", carColunt);
				tis.putExtra("riri", 28); 
				tis.putExtra("parkID", carParkID);
				startActivity(tis);
				myExit();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				break;
			default:
				// A local Intent, separate from the field ti, that carries the lot data back under
				// result code 0x44 (68).
				Intent ti = new Intent();
				ti.putExtra("plot", carColunt);
				ti.putExtra("jindu", mlgJinDu);
				ti.putExtra("weidu", mlgWeiDu);
				ti.putExtra("pkname", mcarName.getText().toString().trim());
				ti.putExtra("pkaddress", mcarAddresss.getText().toString().trim());
				ti.putExtra("pkmoney", mpkMoney.getText().toString().trim());
				ti.putExtra("pkopen", mopentype);
				ti.putExtra("parkID", carParkID);
				setResult(0x44, ti);//返回停车场数据
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
			
			
			
			break;
		case R.id.act_carparkinginfo_netrestart:
			// Retries the count request for the lot id read in getData.
			getpoiRequest(carParkID);
			break;
		default:
			break;
			
		
		}
		
		
		
		
		
	}
	
	private TimeCounts timeToto = null;//定时器
	private int timeMuite ;//请求定时器
	
	private void getData() {
		
		// 2 * 60 * 1000 = 120000 ms with a 1000 ms tick. onTick is empty, so only onFinish
		// matters.
		timeMuite = 2 * 60 * 1000;
		timeToto = new TimeCounts(timeMuite, 1000);
		// The share image is decoded once here, so the share click always has media to send.
		image = new UMImage(this,BitmapFactory.decodeResource(getResources(),R.drawable.syseter_message));
		mTrimLin.setVisibility(View.GONE);
		ti = getIntent();//获取停车场信息
		hr = new HttpRequestCode(this, handler);
		
		
		// With no "bdistrue" extra the value defaults to 0, which shows the identifier-code layout
		// instead of lot data.
		bdistrue = ti.getIntExtra("bdistrue", 0);
		switch (bdistrue) {
		case 0:
			mTrimLin.setVisibility(View.VISIBLE);		
			break;
			
		default:
			Bundle bd = ti.getBundleExtra("bunder");
			// An empty bundle leaves every lot view unset and shows the identifier-code layout.
			if (bd.size() > 0) {
			
				mLs_Dh = new ArrayList<Person_DaoHang>();
				mLs_Dh.clear();
				
				Person_DaoHang pb = new Person_DaoHang();
				
				// The start point is the app's current GPS fix and address. The destination is the
				// bundle's Latitude/Longitude and Address, passed in that order.
				pb.setJingdu(MyApplication.mGpsJingdu);
				pb.setWeidu(MyApplication.mGpsWeidu );
				pb.setzJingdu(bd.getDouble("Latitude"));
				pb.setzWeidu(bd.getDouble("Longitude"));
				pb.setQishi(MyApplication.mAddressInfo);
				pb.setChushi(bd.getString("Address"));
				mLs_Dh.add(pb);
				
				carParkID = bd.getString("parkID");
				mlgJinDu = bd.getDouble("Latitude");
				mlgWeiDu = bd.getDouble("Longitude");
				mopentype = bd.getString("Open");
				mcarName.setText(bd.getString("Name"));
				mcarAddresss.setText(bd.getString("Address"));
				carColunt = bd.getString("plot");
				mpkCount.setText(bd.getString("plot"));
				
				// Distance is cut to at most four characters before parsing. For example,
				// "12.5678" becomes "12.5", and the parsed value is shown with "km" appended.
				String  sub = bd.getString("Distance").substring(0, Math.min(4, bd.getString("Distance").length()));
				double kms = Android_Window.getDbString(sub);
				
				
				mcarKm.setText(""+kms+"km");
				mpkMoney.setText(bd.getString("Money"));
				
				// "Open" must hold an integer string, because Integer.parseInt throws
				// NumberFormatException otherwise.
				int openid = Integer.parseInt(bd.getString("Open"));
				
				// A value of 1 starts the two-minute timer and also requests the count at once. A
				// value of 2 only shows the pending text and image. Other values leave the status
				// untouched.
				switch (openid) {
				case 1:
					mimgtitle.setImageResource(R.drawable.pkinfo_carimg);
					timeToto.start();//开启定时
					getpoiRequest(carParkID);
					mpkDredge.setText("已开通");
					break;
				case 2:
					mpkDredge.setText("待开通");
					mimgtitle.setImageResource(R.drawable.pkinfo_carcount);
					
					break;
				default:
					break;
				}
				
				
			} else {
				mTrimLin.setVisibility(View.VISIBLE);
			}
			break;
		}
		
		
		
		
		
	}
	
	
	class TimeCounts extends CountDownTimer {
		 
		public TimeCounts(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {//计时完毕时触发
			// Restarting before the request keeps the polling going every two minutes until
			// onDestroy cancels the timer.
			timeToto.start();
			getpoiRequest(carParkID);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			
		}
	}

	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	
	/**Handler 返回数据区
	 * 
	 */
	private Handler handler = new Handler () {

		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				
				// Any response hides both the identifier-code layout and the network-lost layout.
				mTrimLin.setVisibility(View.GONE);
				mNetLin.setVisibility(View.GONE);
				
				dataStr = (String) msg.obj ;
				
				try {
					JSONObject obj = new JSONObject(dataStr);
					// "info" is read before the switch and is only shown when code is 0.
					String resultCode = obj.getString("info");
					int codes = obj.getInt("code");
					// Code 1 replaces the count with data.plot. Code 1001 shows the
					// identifier-code layout. Any other code shows the no-lot toast. A JSON parse
					// failure only prints the trace and leaves the views as they were.
					switch (codes) {
					case 0:	
						Toast.makeText(CarParkingInfo.this, resultCode, Toast.LENGTH_SHORT).show();
						
						break;
					case 1:
						
						
						JSONObject data = obj.getJSONObject("data");
						String plot = data.getString("plot");
						
						mpkCount.setText(plot);
						
						carColunt = plot;
						break;
					case 1001:
						//数据识别码拒绝访问
						mTrimLin.setVisibility(View.VISIBLE);
						
						break;
						
					default:
						Toast.makeText(CarParkingInfo.this, "未发现附近的停车场！", Toast.LENGTH_SHORT).show();
						break;
					}
					
					
					
				} catch (JSONException e) {
					e.printStackTrace();
				}			
				

				break;
			case ERROR:
				mTrimLin.setVisibility(View.GONE);
				// A failure with the network up gives a short toast. With the network down, the
				// retry layout is shown, and its button calls getpoiRequest again.
				boolean isConnected = NetUtils.isNetworkConnected(CarParkingInfo.this);	
				
				if (isConnected) {
					Toast.makeText(CarParkingInfo.this, "请求失败", Toast.LENGTH_SHORT).show();
				} else {
					mNetLin.setVisibility(View.VISIBLE);
					Toast.makeText(CarParkingInfo.this, "已经断开网络", Toast.LENGTH_LONG).show();
				}
				
					
				break;

			default:
				break;
			}
			
		}
		
	};
	
	/**
	 * 请求停车场车位数据
	 */
	
	private void getpoiRequest(String parkID) {
		// The timestamp is taken once, so the signed string and the sent parameters carry the same
		// value.
		String tiemrup = hr.timeRup();
		// The sign string joins the pairs in fixed order,
		// "appID=…&version=…&uuid=…&timestamp=…&parkID=…", then adds the key suffix and hashes the
		// result with textToMD5U32.
		String[] mkeyName = {"appID=","&version=" ,"&uuid=", "&timestamp=", "&parkID=" };
		String[] mCodeName = {hr.appID, hr.recent_version, hr.phoneCode(),tiemrup,parkID };
		String signName = "" ;
		for (int i = 0; i < mkeyName.length; i++) {
			signName = signName  +  mkeyName[i] + mCodeName[i] ;
		}
		
		signName = signName + "&key=YOUR_SIGN_KEY" ;
		myMD5 mym = new myMD5();
		String getMd5 = mym.textToMD5U32(signName);
		
		// The same five values plus the MD5 sign, listed in matching order, are built into the
		// request by getSign with mode 2.
		String[] signkey = {"appID","version","uuid","timestamp","parkID","sign"};
		String[] signkeyName = {hr.appID, hr.recent_version,  hr.phoneCode(),tiemrup,parkID,getMd5};
		
		String requestCode = hr.getSign(2, signkeyName, signkey);
		// The reply comes back later through handler as SUCCESS or ERROR.
		hr.urlConnectionRequest(url, requestCode,SUCCESS,ERROR);
		
	}
	
	
	//第三方分享相关
	private UMImage image;//分享图标

	/**
	 * Toasts the platform name together with the share outcome.
	 */
	private UMShareListener umShareListener = new UMShareListener() {

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(CarParkingInfo.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(CarParkingInfo.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(CarParkingInfo.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
		}
	};
	/**
	 * Set only from the bundle's "parkID" in getData, and used by the timer, the retry button and
	 * the returned extras.
	 */
	private String carParkID = null;
	// 导航相关函数以及参数
	/*
	 * 
	 * 调用百度地图导航引擎，GPS定位
	 */
	private void getNavigation(List<Person_DaoHang> mLs_dh,View v) {
		// Route planning runs only when the Baidu navigation engine reports that it is
		// initialized. Otherwise the click has no effect.
		MyBaiDuGps mg = new MyBaiDuGps(CarParkingInfo.this, mLs_dh, v);
			if (BaiduNaviManager.isNaviInited()) {
				mg.routeplanToNavi(BNRoutePlanNode.CoordinateType.BD09LL);
			}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling here stops onFinish from restarting the timer and sending requests after the
		// screen is destroyed.
		timeToto.cancel();//停止定时器
	}
	
	/**
	 * Sends a broadcast with action "ExitApp", then finishes through super.finish.
	 */
	protected void myExit() {
		Intent intent = new Intent();
		intent.setAction("ExitApp");
		sendBroadcast(intent);
		super.finish();
	}
	
	
	
	

}
