/*
 * Lists Lv_Person car rows, marks one as active, and lets rows be deleted, sending each change to
 * the server as a signed request. Each bind in getView sends a set-default request for that row's
 * car through hr, with "1" if its codeId equals mCount and "2" otherwise; the replies come back to
 * handler. The delete button sends a request through deletehr, whose replies come back to
 * deletehandler. Both handlers open Login and finish the activity on codes 2002 and 2003, and ask
 * hr for a new token on 2001. A successful refresh stores the token and repeats any pending delete
 * and the last set-default request.
 */
package com.privevik.blczt.Adapgter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.privevik.blczt.Login;
import com.privevik.blczt.MyApplication;
import com.privevik.blczt.Person.Lv_Person;
import com.privevik.blczt.R;
import com.privevik.blczt.util.HttpRequestCode;
import com.privevik.blczt.util.myMD5;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class LvAdapter_CarGroup extends BaseAdapter {
	//保存状态



	private SharedPreferences mShare = null ;
	/**
	 * Editor for the "apporder" preferences; it is used only to save a refreshed token under
	 * "token".
	 */
	private SharedPreferences.Editor editor = null;
 private String url="https://api.carservice.example/Bz/UserCar/update";

	 private Activity mCon=null;
	 private List<Lv_Person> mLs=null;
	 /**
	  * Two request objects so that replies reach different handlers: hr posts to handler, and
	  * deletehr posts to deletehandler.
	  */
	 private HttpRequestCode  hr=null;
	 private HttpRequestCode deletehr=null;
	private String delteUrl="https://api.carservice.example/Bz/UserCar/del";
	private String tokenUrl="https://api.carservice.example/Bz/Access/refreshUserAt";//token刷新接口
	/**
	 * Message codes the requests post back with: SUCCESS/ERROR for deletes, SUCCESS1/ERROR1 for
	 * set-default and token refresh, and UpdateToken_SUCCESS for a refresh reply.
	 */
	protected static final int SUCCESS = 3;	
	protected static final int ERROR = 4;
	protected static final int ERROR1 = 44;
	protected static final int SUCCESS1 = 33;
	protected static final int UpdateToken_SUCCESS = 10;//token刷新成功
	/**
	 * Stays "0" unless a delete is waiting on the server, so a token refresh knows whether to send
	 * the delete again.
	 */
	private String deleteid="0";//删除的id
	/**
	 * SelectCarid and Selectdefaults are overwritten by every row that getView binds, so they hold
	 * the last row drawn; that row's request is the one repeated after a token refresh.
	 */
	private  String SelectCarid="0";//选中的CarID
	private  String Selectdefaults="0";//选中的default
	private Intent ti=null;
	
	/**
	 * Static, so it is shared by every instance; each constructor replaces it with a fresh map
	 * that intiData then fills.
	 */
	private static HashMap<Integer,Integer> isSelect=null;//删除按钮的可见状态
	public LvAdapter_CarGroup(Activity mCon,List<Lv_Person> mLs) {
		super();
		mShare = mCon.getSharedPreferences("apporder", Context.MODE_PRIVATE);
		editor = mShare.edit();
		this.mCon=mCon;
		this.mLs=mLs;
		// handler and deletehandler are field initializers, which run before this constructor
		// body, so they already exist when passed here.
		hr=new HttpRequestCode(mCon,handler);
		deletehr=new HttpRequestCode(mCon, deletehandler);
		isSelect=new HashMap<Integer, Integer>();//hashmap
		intiData();
	}
	/**
	 * 初始化数据
	 */
private void intiData() {
	// Seeds GONE for each position so that later put and get calls on these positions return a
	// value; getView unboxes those values, and a null would throw.
	for(int i=0;i<mLs.size();i++){
		
		getIsHasmap().put(i, View.GONE);
	}
	
}

	public int mCount=-1;//记录选中的条目
	private int numId=0;
	/**
	 * cou is compared with a row's codeId, not with its position; numId 1 reveals the delete
	 * button on rows that are not selected.
	 */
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
		int getColor=mCon.getResources().getColor(R.color.green_);//选中颜色
		myhodler.tvTop.setText(lp.getUserTime());
		 myhodler.tvCenter.setText(lp.getMessageCondtext());
		 myhodler.tvcodeid.setText(lp.getCodeId());//车牌id
		

		
		
		// Example: after selectItem(5,1), the row with codeId "5" shows as active in green with
		// its delete button hidden, and every other row is gray with delete shown. parseInt throws
		// on a non-numeric codeId.
		if(mCount==(Integer.parseInt(lp.getCodeId()))){//选中之后 而且数值相等
		String	codeCarid=mLs.get(position).getCodeId();
			SelectCarid=codeCarid;
			Selectdefaults="1";
		// A request is sent on every bind, so scrolling a row back into view sends it again.
		getdefaltCarID(codeCarid,"1");
			
			myhodler.tvCenter.setText("已激活");
			myhodler.tvTop.setTextColor(getColor);
		 myhodler.tvCenter.setTextColor(getColor);
			myhodler.imgLeft.setImageResource(R.drawable.carmessage_yellow);
			// put returns the previous value, which is applied briefly here; the stored value is
			// applied again further down.
			myhodler.imgdelete.setVisibility((int) getIsHasmap().put(position, View.GONE));
		}else{
			String	codeCarid=mLs.get(position).getCodeId();
			SelectCarid=codeCarid;
			Selectdefaults="2";
			getdefaltCarID(codeCarid,"2");
			
			myhodler.tvTop.setTextColor(Color.BLACK);
			 myhodler.tvCenter.setTextColor(Color.GRAY);
			switch (numId) {
			
			case 1:
				myhodler.imgLeft.setImageResource(R.drawable.carmessage_gray);
				// The map keeps VISIBLE, and the default branch never resets it, so a button once
				// revealed stays visible until its row is selected.
				myhodler.imgdelete.setVisibility((int) getIsHasmap().put(position, View.VISIBLE));
				break;
				
				
			default:
				 myhodler.imgLeft.setImageResource(R.drawable.carmessage_gray);
				break;
			}

		}
		
		myhodler.imgdelete.setVisibility(getIsHasmap().get(position));
	myhodler.imgdelete.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		//删除点击事件
		deleteid=mLs.get(position).getCodeId();
		// The request is sent before the row is removed; position is the one captured when the row
		// was bound.
		deleteCarid(deleteid);
		mLs.remove(position);
		LvAdapter_CarGroup.this.notifyDataSetChanged();
		}
	});
		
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
		
		@ViewInject(R.id.act_lvcaradapter_imgdelete)
		ImageButton imgdelete=null;
	}
	
	/**
	 * 返回HashMap<Integer,Integer>对象
	 */
	public static HashMap<Integer, Integer> getIsHasmap() {
		return isSelect;
	}
	/**
	 * 需要修改HahMap时调用
	 * @param mhs
	 */
	public static void setHasMap(  HashMap<Integer, Integer> mhs ){
		isSelect = mhs;
	}
	/**
	 * 删除carid方法
	 * @param id
	 */
	private void deleteCarid(String id) {
		
		// Names and values pair up by index, and this order is the signing order. Example for car
		// 5: "appID=A&version=V&uuid=U&timestamp=T&carID=5&user_token=K", then the key part, then
		// hashed.
		String[] mkeyName={"appID=","&version=","&uuid=","&timestamp=","&carID=","&user_token=" };//传递的参数名
		// One timestamp is used for both the hashed text and the sent fields, so the signature
		// matches the request.
		String tiemrup=deletehr.timeRup();
		String[] mCodeName={deletehr.appID,deletehr.recent_version,deletehr.phoneCode(),tiemrup,id,MyApplication.userToken};//传递的参数值
		
		
		String signName="";

		
		
		for(int i=0;i<mkeyName.length;i++){
			
			  signName+=(mkeyName[i]+mCodeName[i]);
		}
		
	
		// The key goes only into the hashed text; the sent fields carry the resulting sign
		// instead.
		signName+="&key=YOUR_SIGN_KEY";
			
		
		myMD5 mym=new myMD5();
		String getMd5=mym.textToMD5U32(signName);
		
		
		String[] signkey={"appID","version","uuid","timestamp","carID","user_token","sign" };//解析json传递参数名
		String[] signkeyName={deletehr.appID,deletehr.recent_version,deletehr.phoneCode(),tiemrup,id,MyApplication.userToken,getMd5};//解析json传递参数值
			
		// signkey and signkeyName pair up by index, with the hash in the last slot.
		String requestCode=deletehr.getSign(2, signkeyName, signkey);
		
			deletehr.urlConnectionRequest(delteUrl, requestCode, SUCCESS, ERROR);
		
		
	}
	//删除请求
	private Handler deletehandler=new Handler(){
		

		@Override
		public void handleMessage(Message msg) {
		
			switch (msg.what) {
		case SUCCESS:
			
			
			String deletestr=(String) msg.obj;
			JSONObject jsonObject;
			try {
				
				jsonObject = new JSONObject(deletestr);
			// status is read, but only code chooses the branch.
			boolean deletestatus=jsonObject.getBoolean("status");
			int deletecode=jsonObject.getInt("code");
			
			switch (deletecode) {
			case 1:
				Toast.makeText(mCon, "删除车牌成功！", Toast.LENGTH_LONG).show();
				// Reset so that a later token refresh does not send this delete again.
				deleteid="0";
				
				break;
			case 2002:
				//登陆过期
				ti = new Intent(mCon,Login.class);
				mCon.startActivity(ti);
				mCon.finish();
				mCon.overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out);
			break;
			case 2003:
				//会话失效
				ti = new Intent(mCon,Login.class);
				mCon.startActivity(ti);
				mCon.finish();
				mCon.overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out);
				break;
			// The refresh goes through hr, so its reply arrives in handler, not here.
			case 2001:
				//调用token刷新接口
				getRequestUserToken(MyApplication.userToken);
				
				break;
			default:
				break;
			}
			
			
			
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			
			break;
		case ERROR:
			Toast.makeText(mCon, "请求失败", Toast.LENGTH_SHORT).show();
			break;
		

		default:
			break;
		}
		}


		
	};
	/**
	 * Receives both set-default replies and token-refresh replies, because both are sent through
	 * hr.
	 */
	private Handler handler=new Handler(){
	
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
		case SUCCESS1:
			
			
			String str=(String) msg.obj;
			JSONObject jsonObject;
			try {
				
				jsonObject = new JSONObject(str);
			boolean status=jsonObject.getBoolean("status");
		int	code=jsonObject.getInt("code");
		// A successful set-default reply falls to default, which shows nothing.
		switch (code) {
		case 2002:
			//登陆过期
			ti = new Intent(mCon,Login.class);
			mCon.startActivity(ti);
			mCon.finish();
			mCon.overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out);
		break;
		case 2003:
			//会话失效
			ti = new Intent(mCon,Login.class);
			mCon.startActivity(ti);
			mCon.finish();
			mCon.overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out);
			break;
		case 2001:
			//调用token刷新接口
			getRequestUserToken(MyApplication.userToken);
			
			break;
		default:
			break;
		}

			
			
			
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			
			break;
		case ERROR1:
			Toast.makeText(mCon, "请求失败", Toast.LENGTH_SHORT).show();
			break;
		case UpdateToken_SUCCESS:
			String tokenifo=(String) msg.obj;
			JSONObject objss;
			try {
				objss = new JSONObject(tokenifo);
				String  tokeninfo=objss.getString("info");
				int		tokencode=objss.getInt("code");
				switch (tokencode) {
				case 1://token刷新成功
					// The new token sits under data.token; it is kept in memory and saved to
					// preferences so that both stay in step.
					String	getuserToken=objss.getJSONObject("data").getString("token");
					MyApplication.userToken=getuserToken;//把整个读写到一处MyApplication
                   editor.putString("token", getuserToken).commit();//单独写出来

					// deleteid is "0" until a row is deleted and again once its delete succeeds, so
					// only a pending delete is sent again. parseInt throws on a non-numeric id.
					int did=Integer.parseInt(deleteid);
					if(did>0){
						deleteCarid(deleteid);
					}
					// After any bind Selectdefaults is "1" or "2", so the last row's request is
					// repeated whenever its car id is positive.
					int dSelectCarid=Integer.parseInt(SelectCarid);
					int dSelectdefaults=Integer.parseInt(Selectdefaults);
					if(dSelectCarid>0&&dSelectdefaults>0){
				
						getdefaltCarID(SelectCarid,Selectdefaults);
					}
					
					break;

				default:
					break;
				}

				
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		default:
			break;
		}
		}
		
		
	};	
 



	/**
	 * 设置为默认车牌
	 * @param Carid
	 * @param defaults
	 */
	private void getdefaltCarID(String Carid,String defaults) {
		
		// Example signed text for car 5 as default:
		// "appID=A&version=V&uuid=U&timestamp=T&carID=5&default=1&user_token=K", then the key
		// part.
		String[] mkeyName={"appID=","&version=","&uuid=","&timestamp=","&carID=","&default=","&user_token=" };//传递的参数名
		
		String tiemrup=hr.timeRup();
		String[] mCodeName={hr.appID,hr.recent_version,hr.phoneCode(),tiemrup,Carid,defaults,MyApplication.userToken};//传递的参数值
		
		
		String signName="";

		
		
		for(int i=0;i<mkeyName.length;i++){
			
			  signName+=(mkeyName[i]+mCodeName[i]);
		}
		
	
		signName+="&key=YOUR_SIGN_KEY";
			
		
		myMD5 mym=new myMD5();
		String getMd5=mym.textToMD5U32(signName);
		
		
		String[] signkey={"appID","version","uuid","timestamp","carID","default","user_token","sign" };//解析json传递参数名
		String[] signkeyName={hr.appID,hr.recent_version,hr.phoneCode(),tiemrup,Carid,defaults,MyApplication.userToken,getMd5};//解析json传递参数值
			
		String requestCode=hr.getSign(2, signkeyName, signkey);
		
			// Same signing steps as the delete, with the default value added; its reply arrives as
			// SUCCESS1 or ERROR1.
			hr.urlConnectionRequest(url, requestCode, SUCCESS1, ERROR1);
		
		
	
		
	}

	/**
	 * 刷新token
	 * @param user_token
	 */
	private void getRequestUserToken(String user_token) {
		
		// Signs without a carID, passing the current token as user_token.
		String[] mkeyName={"appID=","&version=","&uuid=","&timestamp=","&user_token=" };//传递的参数名
		
		String tiemrup=hr.timeRup();
		String[] mCodeName={hr.appID,hr.recent_version,hr.phoneCode(),tiemrup,user_token};//传递的参数值
		
		
		String signName="";

		
		
		for(int i=0;i<mkeyName.length;i++){
			
			  signName+=(mkeyName[i]+mCodeName[i]);
		}
		
	
		signName+="&key=YOUR_SIGN_KEY";
			
		
		myMD5 mym=new myMD5();
		String getMd5=mym.textToMD5U32(signName);
		
		
		String[] signkey={"appID","version","uuid","timestamp","user_token","sign" };//解析json传递参数名
		String[] signkeyName={hr.appID,hr.recent_version,hr.phoneCode(),tiemrup,user_token,getMd5};//解析json传递参数值
			
		String requestCode=hr.getSign(2, signkeyName, signkey);
		
			// A reply arrives as UpdateToken_SUCCESS; a failure shares ERROR1 with failed
			// set-default requests.
			hr.urlConnectionRequest(tokenUrl, requestCode, UpdateToken_SUCCESS, ERROR1);
		
		
	
		
	}
	
	
	

}
