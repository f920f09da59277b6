/*
 * Runs the phone-and-password login screen. After xUtils injects the views, initView wires
 * keyboard-driven animations and getData prepares the request helper and preferences. A tap on the
 * login button goes through etVerify to getLoginData, which builds a signed parameter set and
 * posts it. The reply arrives in handler as SUCCESS or ERROR, and a successful status stores the
 * user id and token before opening the drawer activity. A separate path runs OAuth through
 * UMShareAPI, whose activity results must be forwarded in onActivityResult.
 */
package com.privevik.blczt;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.privevik.blczt.util.Android_Window;
import com.privevik.blczt.util.HttpRequestCode;
import com.privevik.blczt.util.InputMethodLayout;
import com.privevik.blczt.util.NetUtils;
import com.privevik.blczt.util.myMD5;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.act_login_ly)
@SuppressLint("NewApi")
public class Login extends Activity{
   /**
    * These are the message codes passed to hr.urlConnectionRequest, and the handler's switch
    * matches on them, so the two sides must stay in step.
    */
   protected static final int ERROR=2;
   protected static final int SUCCESS=1;
   @ViewInject(R.id.act_login_etpassword)
   private EditText mEtPassword=null;
   @ViewInject(R.id.act_login_etusername)
   private EditText mEtUserName=null;
   @ViewInject(R.id.act_login_linyout)
   private LinearLayout mLinyout=null;
   @ViewInject(R.id.act_login_img)
   private ImageView mImg=null;
   @ViewInject(R.id.act_login_closeleft)
   private ImageView mcloseLeft=null;
   @ViewInject(R.id.act_login_imgbotton)
   private ImageView mtvbotton=null;
   @ViewInject(R.id.act_login_keyboardlayout)
   private InputMethodLayout minputLayout=null;
   /**
    * Created in getData with the handler below; getLoginData needs it for appID, version,
    * timestamp, signing and the request itself.
    */
   private HttpRequestCode hr=null;
   /**
    * Used only to post the scroll-to-top in the keyboard listener; server replies go to the
    * separate handler field.
    */
   private Handler mHandler=new Handler();
   private String url="https://api.app-service.example/Bz/User/login";
   @ViewInject(R.id.act_login_sv)
   private ScrollView mSv=null;
   @ViewInject(R.id.act_login_linpading)
   private LinearLayout mLinpading=null;
   /**
    * One Intent field reused for every screen this activity starts, each time overwritten before
    * startActivity.
    */
   private Intent ti=null;//跳转类
   private String mGetUsrName=null;
   private String mGetPassword=null;
   /**
    * Window height read in initView; a quarter of it is the slide distance in getViewAction, so
    * with 1920 px the form moves by 480 px.
    */
   private int mPhoneHeight=0;
   private int poid=0;
   private int pod=0;
   //UM
   private UMShareAPI mShareAPI = null;
   //SharedPreferences
   private SharedPreferences mShare=null;
   /**
    * Editor for the "apporder" preferences; the handler writes phone and userid through it and
    * commits.
    */
   SharedPreferences.Editor editor=null;
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Injection fills every @ViewInject field, so it must come before initView, which
    	// dereferences mLinyout, mSv and minputLayout.
    	x.view().inject(this);
    	initView();
    	// getData creates hr and editor; a login tap before this would hit null fields, so the
    	// order in onCreate matters.
    	getData();
    	getUM();
    }
    //init UM
    private void getUM() {
    	mShareAPI = UMShareAPI.get( this );
		mShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN);

	}
    
    /**
     * xUtils routes clicks from these five view ids here; an id added to the switch but not to
     * this list would never be dispatched.
     */
    @Event({R.id.act_login_closeleft,R.id.act_login_btninputer,
    	    R.id.act_login_frogetpw,R.id.act_login_login,
    	    R.id.act_login_imgbotton})
    private void getEvent(View v){
    	switch (v.getId()) {
		case R.id.act_login_closeleft:
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			break;
		case R.id.act_login_btninputer:
			mGetPassword = mEtPassword.getText().toString();
			mGetUsrName = mEtUserName.getText().toString();
			// etVerify sends the request only when both fields have non-blank text, otherwise it
			// shows a toast and stops.
			etVerify(mEtUserName, mEtPassword);
			break;
		case R.id.act_login_frogetpw:
			ti=new Intent(Login.this, Myperson_register.class);
			// The same register screen serves both flows, told apart by the codeid extra: 2 here
			// and 1 in the branch below.
			ti.putExtra("codeid", 2);
			startActivity(ti);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		case R.id.act_login_login:
			ti=new Intent(Login.this, Myperson_register.class);
			ti.putExtra("codeid", 1);
			startActivity(ti);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		case R.id.act_login_imgbotton:
			// Starts WeChat OAuth; the outcome comes back through onActivityResult into
			// umAuthListener.
			mShareAPI.doOauthVerify(this, SHARE_MEDIA.WEIXIN, umAuthListener);
			break;
		default:
			break;
		}
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	/** forward the result to UMShareAPI **/
    	mShareAPI.onActivityResult(requestCode, resultCode, data);
    	

    }
  //umlognlistener
    private UMAuthListener umAuthListener = new UMAuthListener() {
		// On success it asks for the profile asynchronously and shows a toast at once, so the
		// toast below appears before the profile callback fires.
		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			//授权成功之后获取用户信息
			mShareAPI.getPlatformInfo(Login.this, platform, new UMAuthListener() {
				
				@Override
				public void onError(SHARE_MEDIA arg0, int arg1, Throwable arg2) {
					
				}
				
				@Override
				public void onComplete(SHARE_MEDIA arg0, int arg1, Map<String, String> arg2) {
                   // Shows the returned profile map as text; the error and cancel cases of this
                   // inner listener do nothing.
                   Toast.makeText(Login.this.getApplicationContext(), "Authorize succeed" + arg2.toString(),Toast.LENGTH_SHORT).show();
				}
				
				@Override
				public void onCancel(SHARE_MEDIA arg0, int arg1) {
					
				}
			});
			Toast.makeText(Login.this.getApplicationContext(), "Authorize succeed",Toast.LENGTH_SHORT ).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			Toast.makeText(Login.this.getApplicationContext(), "Authorize fail",Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			Toast.makeText(Login.this.getApplicationContext(), "Authorize cancel",Toast.LENGTH_SHORT ).show();
		}
	};
    
	/**
	 * Binds hr to handler so that replies come back as SUCCESS or ERROR messages, and opens the
	 * private "apporder" preferences that the success branch writes to.
	 */
	private void getData() {
		hr=new HttpRequestCode(Login.this, handler);
		mShare=getSharedPreferences("apporder", Context.MODE_PRIVATE);
		editor=mShare.edit();
		
	}
	
	/**
	 * A field counts as empty when its trimmed text is empty, so "   " is rejected with a toast
	 * and no request is sent.
	 */
	private void etVerify(EditText etName,EditText etPsd){
		if (TextUtils.isEmpty(etName.getText().toString().trim())||etName.length()==0) {
			Toast.makeText(getApplicationContext(),"请输入您的手机号！", Toast.LENGTH_LONG).show();

		}
		else if (TextUtils.isEmpty(etPsd.getText().toString().trim())||etName.length()==0) {
			Toast.makeText(getApplicationContext(),"请输入您的密码！", Toast.LENGTH_LONG).show();
		}else {
		
			getLoginData();
			
		}
						
		
	}
	
	/**
	 * Slide-and-fade helper: 1 fades v out while lifting it by a quarter of the screen, 2 reverses
	 * that, 3 and 4 only lift or lower, and 5 and 6 drop v from -liu back to rest, with 6 also
	 * fading in.
	 */
	@SuppressLint("NewApi")
	private void getViewAction(View v,int poistion) {
		// liu is the lift distance plus the form's current height, e.g. 480 + 600 = 1080 px, so
		// cases 5 and 6 start the view fully above its resting place.
		float liu=(mPhoneHeight/4.0f)+mLinyout.getHeight();
		switch (poistion) {
		case 1:
			
			AnimatorSet sets=new AnimatorSet();
			sets.playTogether(ObjectAnimator.ofFloat(v, "alpha", 1.0f,0.0f),ObjectAnimator.ofFloat(v, "translationY", 0f,-(mPhoneHeight/4.0f)));
			sets.setDuration(300).start();
			break;
		case 2:
			AnimatorSet set=new AnimatorSet();
			set.playTogether(ObjectAnimator.ofFloat(v, "alpha", 0.0f,1.0f),ObjectAnimator.ofFloat(v, "translationY", -(mPhoneHeight/4.0f),0f));
			set.setDuration(300).start();
			break;
		case 3:
			ObjectAnimator.ofFloat(v, "translationY", 0f,-(mPhoneHeight/4.0f)).setDuration(200).start();;
			break;
		case 4:
			ObjectAnimator.ofFloat(v, "translationY",  -(mPhoneHeight/4.0f),0f).setDuration(200).start();;
			break;
		case 5:
			ObjectAnimator.ofFloat(v, "translationY",  -liu,0f).setDuration(200).start();;
			break;
		case 6:
			AnimatorSet seth=new AnimatorSet();
			seth.playTogether(ObjectAnimator.ofFloat(v, "alpha", 0.0f,1.0f),ObjectAnimator.ofFloat(v, "translationY",  -liu,0f));
			seth.setDuration(300).start();
			break;

		}	
	}

	/**
	 * Created while the activity is constructed, before onCreate, so getData can already pass it
	 * to hr; it runs on the main looper, so Toasts and startActivity are allowed here.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case SUCCESS:
				String text=(String) msg.obj;
				// msg.obj must be the JSON reply text; a missing "status", "data", "userID" or
				// "token" throws JSONException, which is only printed, and the user gets no
				// message.
				try {
					JSONObject obj=new JSONObject(text);
					Boolean result=obj.getBoolean("status");
					if (result) {
						JSONObject dataObj=obj.getJSONObject("data");
						String userID=dataObj.getString("userID");
						String token=dataObj.getString("token");
						// The stored phone is read again from the field here, not from the value
						// that was signed, so editing the field while the request is in flight
						// changes what is saved.
						editor.putString("phone", mEtUserName.getText().toString().trim());
						editor.putString("userid", userID);
						editor.commit();
						// The token is kept only in a static field of MyApplication, not in
						// preferences.
						MyApplication.userToken=token;
					    MyApplication.getLoctionclient().exitActivity1();
						ti=new Intent(Login.this, DrawerLayoutSampleActivity.class);
						startActivity(ti);
						// Finishing here removes the login screen, so Back from the drawer
						// activity does not come back to it.
						finish();

						overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
						
						Toast.makeText(getApplicationContext(),"登录成功！", Toast.LENGTH_LONG).show();
						
					}else {
						Toast.makeText(getApplicationContext(),"用户名或登录密码输入错误！", Toast.LENGTH_LONG).show();

					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			case ERROR:
				// Connectivity decides the message: with a network the request itself failed,
				// without one the user is told the network is gone.
				boolean isConnected=NetUtils.isNetworkConnected(Login.this);
				if (isConnected) {
					Toast.makeText(Login.this, "请求失败", Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(Login.this, "已经断开网络", Toast.LENGTH_LONG).show();

				}
			default:
				break;
			}
		}
	};
	
/**
 * Reads the screen height first because the keyboard callbacks below use it through getViewAction.
 */
private void initView() {
	mPhoneHeight=Android_Window.getHeight(Login.this);
	minputLayout.setOnkeyboarddStateListener(new InputMethodLayout.onKeyboardsChangeListener() {
		@Override
		public void onKeyBoardStateChange(int state) {
			switch (state) {
			// State -3 lifts the header image and the form by a quarter of the screen and hides
			// the close and bottom buttons; state -2 undoes each of these steps.
			case -3:
				getViewAction(mImg, 1);
				getViewAction(mLinyout, 3);
				mtvbotton.setVisibility(View.GONE);
				mcloseLeft.setVisibility(View.GONE);
				break;
			case -2:
				// Posted, so the scroll to the top runs after this callback returns instead of
				// during the state change.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						
						mSv.fullScroll(ScrollView.FOCUS_UP);
				    }
				});
				 getViewAction(mLinyout, 4);
				 getViewAction(mImg, 2);
				 mcloseLeft.setVisibility(View.VISIBLE);
				 mtvbotton.setVisibility(View.VISIBLE);
				break;

			}
			
		}
	});
   // Lifting a finger hides the soft keyboard; returning true consumes every touch, so the
   // ScrollView does not handle these events itself.
   mSv.setOnTouchListener(new View.OnTouchListener() {
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			Android_Window.closeInputMethod(Login.this);
			break;

		default:
			break;
		}
		return true;
	}
});
   

	
}




//登录
/**
 * /Bz/User/login         登录(手机号、密码)
 *
 * mkeyName公共key加参数
 */
@SuppressWarnings("static-access")
private void getLoginData() {
	 // The values are trimmed here, so the signed and sent credentials carry no leading or
	 // trailing spaces.
	 String userName = mEtUserName.getText().toString().trim();
	 String userPsd = mEtPassword.getText().toString().trim();
	 
	 // Each prefix is paired by index with mCodeName, and the joined pairs make the string that
	 // gets hashed, so the order must match the server's.
	 String[] mkeyName={//公共key值
			    "appID=",
				"&version=",
				"&uuid=", 
				"&timestamp=", 
				"&tel=",
				"&pwd="
	  };
	 // The timestamp is taken once and reused in both arrays, so the signed value and the sent
	 // value are the same.
	 String tiemrup=hr.timeRup();
	 String[] mCodeName={//公共value值
			   hr.appID,
			   hr.recent_version,
			   hr.phoneCode(),
			   tiemrup,
			   userName,
			   userPsd
			   
	 };	
      // With appID A, version V, uuid U, time T, tel 138 and pwd p, this builds
      // appID=A&version=V&uuid=U&timestamp=T&tel=138&pwd=p, and the &key= suffix is then added.
      String signName="";
      for (int i = 0; i < mkeyName.length; i++) {
 		signName+=mkeyName[i]+mCodeName[i];
 	}
      signName+="&key=YOUR_SIGN_KEY";
      
      myMD5 mym=new myMD5();
      // The digest of the joined string becomes the sign value sent with the plain parameters.
      String getMd5=mym.textToMD5U32(signName);
		//进行签名 注意key和value 不能错
	String[] signkey={
			    "appID",
				"version",
				"uuid", 
				"timestamp", 
				"tel",
				"pwd",
				"sign"
	 };
	 // Values line up with signkey by index, and the last one is the MD5 sign, so adding a
	 // parameter means changing all four arrays.
	 String[] signkeyName={
			   hr.appID,
			   hr.recent_version,
			   hr.phoneCode(),
			   tiemrup,
			   userName,
			   userPsd,
			   getMd5
	};
	  // hr.getSign turns the name and value arrays into the request payload.
	  String requestCode= hr.getSign(2, signkeyName, signkey);
	  // The reply comes back to handler as SUCCESS with the text, or as ERROR.
	  hr.urlConnectionRequest(url, requestCode, SUCCESS, ERROR);

	}



}
