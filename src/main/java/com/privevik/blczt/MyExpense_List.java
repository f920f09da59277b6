/*
 * Loads the signed-in user's expense records from a server and shows them ten at a time in a
 * pull-to-refresh list. onCreate injects the views, then getData wires the list and sends the
 * first signed request through getpoiRequest. Each reply comes back to handler as a Message. A
 * successful reply fills mLs with every record and puts the first ten into mLs_Loader behind a new
 * adapter. onLoadMore pages through mLs without another request, onRefresh fetches again, and an
 * expired-token reply goes through getRequestUserToken, whose reply stores the new token and
 * repeats the main request.
 */
package com.privevik.blczt;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privevik.blczt.Adapgter.MyListViewAdapter1;
import com.privevik.blczt.MyBaseActivity.BaseActivity;
import com.privevik.blczt.Person.newExpensePerson;
import com.privevik.blczt.Refresh.XListView;
import com.privevik.blczt.util.HttpRequestCode;
import com.privevik.blczt.util.MyActionDiaLog;
import com.privevik.blczt.util.NetUtils;
import com.privevik.blczt.util.myMD5;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.act_myexpensely)
public class MyExpense_List extends BaseActivity implements XListView.IXListViewListener {

	//网络请求成功Code；
	protected static final int SUCCESS=1;
	//网络请求失败Code；
	protected static final int ERROR = 2;
	//刷新User_Token成功
	protected static final int UpdateToken_SUCCESS=10;
	
	/**
	 * Loading dialog shown by getData. Most handler branches cancel it, but server code 2001
	 * leaves it open until the token-refresh reply arrives.
	 */
	MyActionDiaLog actionDialog=null;
	//XList数据展示
	@ViewInject(R.id.act_myexpense_lv)
	private XListView mLv=null;
	//Handler 异步机制
	private Handler mHandler;
	//解析出的全部消息集合
	private List<newExpensePerson> mLs=null;
	/**
	 * Rows currently bound to the list. handleMessage replaces it on every message, and load-more
	 * appends to it through mAdapter.addItem.
	 */
	private List<newExpensePerson> mLs_Loader=null;
	/**
	 * Rebuilt together with mLs_Loader on every handler message, so any earlier adapter is
	 * dropped.
	 */
	private MyListViewAdapter1 mAdapter=null;
	
	private Intent intent=null;
	//主url
	private String url="https://api.service.example/Bz/UserCons/info";
	//刷新User_Token的URL
	private String tokenUrl="https://api.service.example/Bz/Access/refreshUserAt";
	//请求接口
	private HttpRequestCode httpRequest=null;
	//返回的json数据；
	private String dataStr=null;
	
	//SharedPerferences 
	private SharedPreferences mShare=null;
	private SharedPreferences.Editor editor=null;
	//无数据提示框(布局)
	@ViewInject(R.id.act_myexpense_trimlin)
	private LinearLayout mTrimLin=null;
	//断网提示框(布局)
	@ViewInject(R.id.act_myexpense_netlin)
	private LinearLayout mNetLin=null;
	//重新请求数据
	@ViewInject(R.id.act_myexpense_netrestart)
	private TextView mNetRestart=null;
	//加载更多（计次器）；
	private int refrshCount=0;
	//返回App服务器总数
	private int messageCount=0;
	
	/**
	 * How many rows should be visible. It starts at 10, grows by 10 per load-more, and onRefresh
	 * and every parsed code-1 reply reset it to 10.
	 */
	private int mDataCount=10;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before getData, because mLv, mTrimLin and mNetLin stay null until injection.
		x.view().inject(this);
		getData();
	}
	
	/**
	 * xUtils binds this to the back image, which closes the screen with a slide animation, and to
	 * the retry text shown when offline.
	 */
	@Event({R.id.act_myexpense_imgleft,R.id.act_myexpense_netrestart})
	private void getEvent(View v){
		
		switch (v.getId()) {
		case R.id.act_myexpense_imgleft:
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			break;
		case R.id.act_myexpense_netrestart:
			//重新请求数据
			getpoiRequest();
			break;
		}
	}
	
	private void getData(){
		// Resets a shared application field to "0" on every open of this screen.
		MyApplication.userPayforId="0";
		actionDialog=new MyActionDiaLog(MyExpense_List.this, R.style.CamerDialogTheme);
		actionDialog.show();
		// Plain handler used only to delay onRefresh and onLoadMore by two seconds; network
		// replies go to the separate handler field.
		mHandler=new Handler();
		mLv.setPullLoadEnable(true);
		mLv.setXListViewListener(this);
		// The request helper posts its results to handler, so it has to exist before getpoiRequest
		// runs below.
		httpRequest=new HttpRequestCode(this, handler);

		// Private preferences file where a refreshed token is saved under "token".
		mShare=getSharedPreferences("apporder",MODE_PRIVATE);
		editor=mShare.edit();

		getpoiRequest();
	}
	
	
	/**
	 * Every message first swaps in an empty list and a fresh adapter, whatever its type, so an
	 * error or a token refresh also clears the visible rows. The item click listener is attached
	 * again at the end of each message.
	 */
	private Handler handler=new Handler(){
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			//1.适配器加载数据
			mLs_Loader=new ArrayList<newExpensePerson>();
			mAdapter=new MyListViewAdapter1(MyExpense_List.this, mLs_Loader);
			mLv.setAdapter(mAdapter);
			
			switch (msg.what) {
			case SUCCESS:
				//网络连接正常；
				mTrimLin.setVisibility(View.GONE);
				mNetLin.setVisibility(View.GONE);
				dataStr=(String) msg.obj;
				try {
					JSONObject obj=new JSONObject(dataStr);
					String resultCode=obj.getString("info");
					// Codes 1, 0, 1001, 2001, 2002 and 2003 each get their own branch below; any
					// other code only shows a toast.
					int codes=obj.getInt("code");
					// The footer is removed up front and added back only for a code-1 reply with
					// at least ten rows.
					mLv.removeFoot();
					switch (codes) {
					case 1:
						//正确返回的数据；
						JSONObject objData=obj.getJSONObject("data");
						objData.getString("unread");
						String count=objData.getString("count");
						// Paging is driven by the server's "count" field, not by the length of the
						// "list" array.
						messageCount=Integer.parseInt(count);
						//新建一个无参构造的消息集合;
						mLs=new ArrayList<newExpensePerson>();
						JSONArray array=objData.getJSONArray("list");
							for (int i = 0; i <array.length(); i++) {
								//1.根据类型存储内容；
								String order_no="";
								JSONObject jj=array.getJSONObject(i);
								newExpensePerson np=new newExpensePerson();
								String id=jj.getString("id");
								String user_id=jj.getString("user_id");
								String title=jj.getString("title");
								String total_fee=jj.getString("total_fee");
								String type=jj.getString("type");
								// Type 1 reads only order_no from "content". Type 2 also reads the
								// parking fields, and other types leave those fields unset.
								switch (Integer.parseInt(type)) {
								case 1:
									//消费类型，暂无值；
									JSONObject jContext=jj.getJSONObject("content");
									order_no=jContext.getString("order_no");
									break;
								case 2:
									//停车消费；
									JSONObject jcarContext=jj.getJSONObject("content");
									order_no=jcarContext.getString("order_no");
									String plate=jcarContext.getString("plate");
									String park_name=jcarContext.getString("park_name");
									String address=jcarContext.getString("address");
									String start_time=jcarContext.getString("start_time");
									String end_time=jcarContext.getString("end_time");
									
									//停车类型的独有参数；
									np.setExplate(plate);
									np.setExpark_name(park_name);
									np.setExaddress(address);
									np.setExstart_time(start_time);
									np.setExend_time(end_time);
									break;
								}
								String read=jj.getString("read");
								String sort=jj.getString("sort");
								String create_time=jj.getString("create_time");
								String update_time=jj.getString("update_time");
								String status=jj.getString("status");
								np.setExid(id);
								np.setExsort(sort);
								np.setExcreate_time(create_time);
								np.setExorder_no(order_no); 
								np.setExread(read);
								np.setExstatus(status);
								np.setExtitle(title);
								np.setExtotal_fee(total_fee);
								np.setExtype(type);
								np.setExupdate_time(update_time);
								np.setExuser_id(user_id);
								mLs.add(np);
							}
							
							// A new list shows its first ten rows again, whatever load-more reached before.
							mDataCount=10;
							//大于10条让原始List<> 数据写入；
							if(messageCount>10){
								for (int i = 0; i <mDataCount; i++) {
									newExpensePerson np=new newExpensePerson();
									np.setExid(mLs.get(i).getExid());
									np.setExaddress(mLs.get(i).getExaddress());
									np.setExcreate_time(mLs.get(i).getExcreate_time());
									np.setExend_time(mLs.get(i).getExend_time());
									np.setExorder_no(mLs.get(i).getExorder_no());
									np.setExpark_name(mLs.get(i).getExpark_name());
									np.setExplate(mLs.get(i).getExplate());
									np.setExread(mLs.get(i).getExread());
									np.setExsort(mLs.get(i).getExsort());
									np.setExstart_time(mLs.get(i).getExstart_time());
									np.setExstatus(mLs.get(i).getExstatus());
									np.setExtitle(mLs.get(i).getExtitle());
									np.setExtotal_fee(mLs.get(i).getExtotal_fee());
									np.setExtype(mLs.get(i).getExtype());
									np.setExupdate_time(mLs.get(i).getExupdate_time());
									np.setExuser_id(mLs.get(i).getExuser_id());
									mLs_Loader.add(np);
								}
							}else{
								//小于10条就让List<>数据全部加载；
								for(newExpensePerson fs:mLs){
									mLs_Loader.add(fs);
								}
							}
							
							mLv.addFoot();
							// A page of fewer than ten rows cannot have more to load. For example,
							// 7 rows adds the footer and removes it at once.
							if(mLs_Loader.size()<10){
								mLv.removeFoot();
							}
							
							mAdapter.notifyDataSetChanged();
							actionDialog.cancel();
						break;
					case 0:
						actionDialog.cancel();
						// The server's "info" text is shown as the message.
						Toast.makeText(MyExpense_List.this, resultCode, Toast.LENGTH_SHORT).show();
						break; 
					// Cancels the dialog and shows the no-data layout; the list stays empty.
					case 1001:
						actionDialog.cancel();
						//无数据状态；
						mTrimLin.setVisibility(View.VISIBLE);
						break;
					case 2001:
						//刷新User_Token
						getRequestUserToken(MyApplication.userToken);
						break;
					case 2002:
						//重新登录；
						actionDialog.cancel();
						intent=new Intent(MyExpense_List.this,Login.class);
						startActivity(intent);
						finish();
						overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
						break;
					// Handled the same as 2002: open Login and close this screen.
					case 2003:
						//重新登录；
						actionDialog.cancel();
						intent=new Intent(MyExpense_List.this,Login.class);
						startActivity(intent);
						finish();
						overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
						break;
					default:
						//没有消息状态；
						actionDialog.cancel();
						Toast.makeText(MyExpense_List.this, "没有列表消息", Toast.LENGTH_SHORT).show();
						break; 
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case ERROR:
				//网络请求失败；
				actionDialog.cancel();
				mTrimLin.setVisibility(View.GONE);
				// A failed request while still connected only shows a toast. Without a connection,
				// the retry layout appears instead.
				if(NetUtils.isNetworkConnected(MyExpense_List.this)){
					
					Toast.makeText(MyExpense_List.this, "请求失败", Toast.LENGTH_SHORT).show();
				}else{
					mNetLin.setVisibility(View.VISIBLE);
					Toast.makeText(MyExpense_List.this, "已经断开网络", Toast.LENGTH_LONG).show();
				}
				
				break;
			case UpdateToken_SUCCESS:
				String tokenifo=(String) msg.obj;
				try {
					JSONObject objss=new JSONObject(tokenifo);
					objss.getString("info");
					// On code 1 the new token replaces the in-memory one and is saved with commit
					// before the list request is sent again. Any other code sends the user to
					// Login.
					switch (objss.getInt("code")) {
					case 1:
						//切换token(字符窜)成功;
						JSONObject dataObj=objss.getJSONObject("data");
						String tkn=dataObj.getString("token");
						MyApplication.userToken=tkn;
						editor.putString("token", tkn).commit();
						getpoiRequest();
						break;

					default:
						//刷新失败，重新登录；
						actionDialog.cancel();
						intent=new Intent(MyExpense_List.this,Login.class);
						startActivity(intent);
						finish();
						overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
			
			
			
			//给他设置个监听事件；
			mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									// The first data row is reported at position 1, so one is
									// subtracted to index mLs_Loader.
									int typeCode=Integer.parseInt(mLs_Loader.get(position-1).getExtype());
									mLs_Loader.get(position-1).getExtitle();
									switch (typeCode) {
									case 1:
										//非停车类型

										break;

									// Any type other than 1 opens MyExpense_Calendar, passing the
									// record id as "carID".
									default:
										intent=new Intent(MyExpense_List.this, MyExpense_Calendar.class);
										intent.putExtra("carID", mLs_Loader.get(position-1).getExid());
										startActivity(intent);
										overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
										break;
									}
				}
			});
		}
	};
	//发送退出广播，关闭当前活动；
	protected void myExit(){
		// Broadcasts the "ExitApp" action and then finishes this activity.
		Intent intent = new Intent();
		intent.setAction("ExitApp");  
		sendBroadcast(intent);
		super.finish();  
	}

	@Override
	public void onRefresh() {
		// After two seconds, the visible rows are cleared and the request is sent again. onLoad
		// stops the header right away, without waiting for the reply.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				//刷新之前要清空数据源；
				mLs_Loader.clear();
				//刷新数据之前，先移除脚部的“加载更多”；
				mLv.removeFoot();
				//并将刷新计次器置0;
				refrshCount=0;
				mDataCount=10;
				//重新请求服务器数据；
				getpoiRequest();
				onLoad();
			}
		},2000);
	}

	@Override
	public void onLoadMore() {
		// Load-more makes no request; it copies the next slice of mLs into the adapter. With count
		// 25, the first call sets mDataCount to 20 and copies 10 to 19. The second sets it to 30,
		// copies 20 to 24, removes the footer and shows the last-data toast.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				refrshCount++;
				mDataCount+=10;
				int dataCountCopy=mDataCount;
				
				//取他的服务器返回总数的整数
				int pageCount=messageCount/10;
				// First index of the slice being added, which is the row count before this step.
				int chushiData=mDataCount-10;
				if(mDataCount<messageCount){
					for (int i = chushiData; i < mDataCount; i++) {
						newExpensePerson np=new newExpensePerson();
						np.setExid(mLs.get(i).getExid());
						np.setExaddress(mLs.get(i).getExaddress());
						np.setExcreate_time(mLs.get(i).getExcreate_time());
						np.setExend_time(mLs.get(i).getExend_time());
						np.setExorder_no(mLs.get(i).getExorder_no());
						np.setExpark_name(mLs.get(i).getExpark_name());
						np.setExplate(mLs.get(i).getExplate());
						np.setExread(mLs.get(i).getExread());
						np.setExsort(mLs.get(i).getExsort());
						np.setExstart_time(mLs.get(i).getExstart_time());
						np.setExstatus(mLs.get(i).getExstatus());
						np.setExtitle(mLs.get(i).getExtitle());
						np.setExtotal_fee(mLs.get(i).getExtotal_fee());
						np.setExtype(mLs.get(i).getExtype());
						np.setExupdate_time(mLs.get(i).getExupdate_time());
						np.setExuser_id(mLs.get(i).getExuser_id());
						mAdapter.addItem(np);
					}
					mAdapter.notifyDataSetChanged();
				}else{
						// The switch has only a default branch, so this final copy runs for any
						// difference, stopping at messageCount rather than mDataCount.
						switch (mDataCount-messageCount) {
						default:
							//写入多余的数据;
								for (int i =chushiData; i <messageCount; i++) {
										newExpensePerson np=new newExpensePerson();
										np.setExid(mLs.get(i).getExid());
										np.setExaddress(mLs.get(i).getExaddress());
										np.setExcreate_time(mLs.get(i).getExcreate_time());
										np.setExend_time(mLs.get(i).getExend_time());
										np.setExorder_no(mLs.get(i).getExorder_no());
										np.setExpark_name(mLs.get(i).getExpark_name());
										np.setExplate(mLs.get(i).getExplate());
										np.setExread(mLs.get(i).getExread());
										np.setExsort(mLs.get(i).getExsort());
										np.setExstart_time(mLs.get(i).getExstart_time());
										np.setExstatus(mLs.get(i).getExstatus());
										np.setExtitle(mLs.get(i).getExtitle());
										np.setExtotal_fee(mLs.get(i).getExtotal_fee());
										np.setExtype(mLs.get(i).getExtype());
										np.setExupdate_time(mLs.get(i).getExupdate_time());
										np.setExuser_id(mLs.get(i).getExuser_id());
										mAdapter.addItem(np);
								}
							mAdapter.notifyDataSetChanged();
							//移除脚部的“加载更多”的提示；
							mLv.removeFoot();
							break;
						}
						Toast.makeText(MyExpense_List.this, "已经是最后数据", Toast.LENGTH_SHORT).show();
				}
				onLoad();
			}
		}, 2000);
	}
	
	/**
	 * Uses the same signature scheme as getpoiRequest, but signs the given token and sends it to
	 * tokenUrl, with the reply tagged UpdateToken_SUCCESS.
	 */
	private void getRequestUserToken(String user_token){
		final String[] mkeyName={"appID=","&version=","&uuid=","&timestamp=","&user_token="};
		// The timestamp is read once so that the signed text and the sent parameters carry the
		// same value.
		String tiemrup=httpRequest.timeRup();
		final String[] mCodeName={httpRequest.appID,httpRequest.recent_version,httpRequest.phoneCode(),tiemrup,user_token};
		String signName="";
		for (int i = 0; i < mkeyName.length; i++) {
			signName=signName+mkeyName[i]+mCodeName[i];
		}
		signName=signName+"&key=YOUR_SIGN_KEY";
		myMD5 md5Helper=new myMD5();
		// The digest of the joined string goes out as the "sign" parameter next to the plain
		// values.
		String getMd5=md5Helper.textToMD5U32(signName);
		String[] signkey={"appID","version","uuid","timestamp","user_token","sign"};
		String[] signkeyName={httpRequest.appID,httpRequest.recent_version,httpRequest.phoneCode(),tiemrup,user_token,getMd5};
		String requestCode=httpRequest.getSign(2, signkeyName, signkey);
		httpRequest.urlConnectionRequest(tokenUrl, requestCode, UpdateToken_SUCCESS, ERROR);
		
	}
	//刷新之后的调用；
	private void onLoad() {
		// Ends both the pull-to-refresh header and the load-more footer animations, whichever one
		// started.
		mLv.stopRefresh();
		mLv.stopLoadMore();
	}
	//重新加载数据的操作
	private void getpoiRequest(){
		final String[] mkeyName={"appID=","&version=","&uuid=","&timestamp=","&user_token="};
		String tiemrup=httpRequest.timeRup();
		// The token is read from MyApplication when the request is built, so a retry after a
		// refresh uses the new token.
		final String[] mCodeName={httpRequest.appID,httpRequest.recent_version,httpRequest.phoneCode(),tiemrup,MyApplication.userToken};
		String signName="";
		// Builds "appID=..&version=..&uuid=..&timestamp=..&user_token=..". The field order and
		// names are part of the signature.
		for (int i = 0; i < mkeyName.length; i++) {
			signName=signName+mkeyName[i]+mCodeName[i];
		}
		signName=signName+"&key=YOUR_SIGN_KEY";
		myMD5 md5Helper=new myMD5();
		String getMd5=md5Helper.textToMD5U32(signName);
		
		String[] signkey={"appID","version","uuid","timestamp","user_token","sign"};
		String[] signkeyName={httpRequest.appID,httpRequest.recent_version,httpRequest.phoneCode(),tiemrup,MyApplication.userToken,getMd5};
		String requestCode=httpRequest.getSign(2, signkeyName, signkey);
		// The helper answers through handler with SUCCESS or ERROR as msg.what.
		httpRequest.urlConnectionRequest(url, requestCode,SUCCESS , ERROR);
	}
}
