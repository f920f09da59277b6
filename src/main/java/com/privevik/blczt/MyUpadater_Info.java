/*
 * Lets the user change their display name and avatar, then sends each change to the server as a
 * signed request. onCreate injects the views and getdata fills them from the app-wide statics and
 * the "apporder" preferences. Saving the name fills mLs/mLs_Key and calls getUpadateRequest.
 * Changing the avatar goes through the AddPopWindow chooser, onActivityResult, a crop, and an
 * upload in imgLoader, whose returned URL is then posted by getUpdateHeadimgurl. Every reply
 * arrives on handler keyed by msg.what. A 2001 code refreshes the token, and nameRetry or imgRetry
 * decides which request is replayed once the new token arrives.
 */
package com.privevik.blczt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.privevik.blczt.util.AddPopWindow;
import com.privevik.blczt.util.Android_Window;
import com.privevik.blczt.util.DefaultDisplayImageOptions;
import com.privevik.blczt.util.HttpRequestCode;
import com.privevik.blczt.util.NetUtils;
import com.privevik.blczt.util.myMD5;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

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
 * 个人资料
 * 
 */
@ContentView(R.layout.act_myupadate_info)
public class MyUpadater_Info extends Activity {
	/**
	 * Static pointer to the running screen, assigned in getdata so other code can reach it.
	 */
	public static MyUpadater_Info instance;
	/**
	 * msg.what values passed to HttpRequestCode and imgLoader; handler dispatches each reply by
	 * these numbers, so they must stay distinct from each other.
	 */
	protected static final int SUCCESS = 1;
	protected static final int ERROR = 2;
	/**
	 * Request code for the gallery crop started by startCrop; its result carries the bitmap
	 * inline.
	 */
	private static final int CROP_REQUEST_CODE = 103;
	protected static final int Img_SUCCESS = 6;
	private final String m_appName = "Carparking";
	// 修改个人资料标题图片点击更换上传图片
	@ViewInject(R.id.act_myupadateinfo_imgtitle)
	private ImageView mImgtitle = null;
	// 修改个人资料设置用户名
	@ViewInject(R.id.act_myupadateinfo_etname)
	private EditText metName = null;
	// 更换头像
	@ViewInject(R.id.act_myupadateinfo_upadateimg)
	private RelativeLayout mRelayout = null;
	// 选择照片布局
	@ViewInject(R.id.act_myupadateinfo_lintitleimg)
	private LinearLayout mLintitleimg = null;
	// 点击保存提交资料到服务器
	@ViewInject(R.id.act_myupadateinfo_btnsave)
	private Button mbtnsave = null;
	private String url = "https://api.parking-service.example/Bz/User/update";
	private Intent ti = null;
	protected static final int Img_Upadate = 8;
	private ImageLoader mImgLoader = null;
	private DisplayImageOptions option = null;
	private AddPopWindow pop = null;
	private String IMAGE_FILE_LOCATION = null;

	/**
	 * mLs holds query-name fragments such as "&truename=" and mLs_Key holds the matching values at
	 * the same index; getUpadateRequest walks both together, so they must stay the same length.
	 */
	private List<String> mLs = null;// 判断条件赋值
	private List<String> mLs_Key = null;
	private String headimgurl = null;
	private HttpRequestCode hr = null;
	/**
	 * json_Ls holds parameter names and json_lsKey the values at the same index; both are handed
	 * to hr.getListSign as parallel lists.
	 */
	private List<String> json_Ls = null;
	private List<String> json_lsKey = null;
	private SharedPreferences mShare = null;
	private SharedPreferences.Editor editor = null;
	private String tiemCuo = null;
	private String imgurl = null;
	/**
	 * Set when a request got code 2001; the UpdateToken_SUCCESS branch clears each flag and
	 * resends that request with the refreshed token.
	 */
	private boolean nameRetry = false, imgRetry = false;// 令牌刷新后需重发的请求
	protected static final int UpdateToken_SUCCESS = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);
		getdata();
	}

	@SuppressLint("SdCardPath")
	private void getdata() {
		instance = this;
		mLs = new ArrayList<String>();
		mLs_Key = new ArrayList<String>();
		json_lsKey = new ArrayList<String>();
		json_Ls = new ArrayList<String>();
		mShare = getSharedPreferences("apporder", MODE_PRIVATE);
		editor = mShare.edit();
		hr = new HttpRequestCode(MyUpadater_Info.this, handler);
		mImgLoader = ImageLoader.getInstance();
		option = DefaultDisplayImageOptions
				.getRoundedDisplayImageOptions(MyUpadater_Info.this);
		Android_Window.getViewImg(MyUpadater_Info.this, mbtnsave);

		// The in-memory avatar URL wins; the "imgtitle" preference is only a fallback when the
		// static is null or blank.
		if (!isEmptyString(MyApplication.userImgTitle)) {
			mImgLoader.displayImage(MyApplication.userImgTitle, mImgtitle, option,
					DefaultDisplayImageOptions.animateFirstListener);
		} else {
			if (!isEmptyString(mShare.getString("imgtitle", ""))) {
				mImgLoader.displayImage(mShare.getString("imgtitle", ""), mImgtitle, option,
						DefaultDisplayImageOptions.animateFirstListener);
			}
		}
		String userName = mShare.getString("username", null);
		String idcard = mShare.getString("idcard", null);
		if (!isEmptyString(userName)) {

			metName.setText(userName);
		}
	}

	@Event({ R.id.act_myupadateinfo_imgleft,
			R.id.act_myupadateinfo_upadateimg, R.id.act_myupadateinfo_btnsave })
	@SuppressLint("NewApi")
	private void getEvent(View v) {
		switch (v.getId()) {
		case R.id.act_myupadateinfo_imgleft:
			Intent tre = new Intent();
			// imgurl is only set after a successful upload (Img_SUCCESS), so the caller gets
			// "titleimg" just when the avatar changed on this screen.
			if (!Android_Window.isEmptyString(imgurl)) {
				tre.putExtra("titleimg", imgurl);
			}
			// Uses the field resultCode (66), not a platform constant, so the calling screen must
			// check for 66.
			setResult(resultCode, tre);
			MyUpadater_Info.this.finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			break;
		case R.id.act_myupadateinfo_upadateimg:
			pop = new AddPopWindow(MyUpadater_Info.this);
			pop.showAtLocation(mRelayout, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.act_myupadateinfo_btnsave:
			// The lists are rebuilt on each save so values from an earlier attempt never get into
			// the signature.
			json_Ls.clear();
			mLs.clear();
			mLs_Key.clear();
			json_Ls.add("appID");
			json_Ls.add("version");
			json_Ls.add("uuid");
			json_Ls.add("timestamp");
			json_Ls.add("user_token");

			// A trimmed empty name shows a toast and sends nothing; e.g. "  Tom " is sent as
			// "Tom".
			if (metName.getText().toString().trim().length() > 0) {
				String usName = metName.getText().toString().trim();
				mLs.add("&truename=");
				mLs_Key.add(usName);
				json_Ls.add("truename");
				getUpadateRequest();
			} else {
				Toast.makeText(this, "请输入您的用户名", Toast.LENGTH_SHORT).show();
			}

			break;
		default:
			break;
		}

	}

	private final int resultCode = 66;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// pop is only created by the change-avatar click, so results are expected only after that
		// chooser has been shown.
		pop.dismiss();
		switch (requestCode) {
		// Result 101 is cropped to 120x120 in place over pop.getImgpath() and comes back as 104.
		case 101: if (resultCode == RESULT_OK) {
			cropImageUri(pop.getImgpath(), 120, 120, 104);
		}
			break;
		// 102 delivers a picked image URI, which is cropped and returned under CROP_REQUEST_CODE.
		case 102:
			if (data != null) {
				startCrop(data.getData());
			}
			break;
		// 处理裁剪后的图片
		case CROP_REQUEST_CODE:
			// The crop from startCrop returns the bitmap in the intent, so it is written to a file
			// before uploading.
			if (data != null) {
				String urls = saveImg(data);
				headimgurl = "file://" + urls;
				getRequeltImgAddress(urls);
			}
			break;
		case 104:
			if (data != null) {
				// The 104 crop wrote its output to the URI itself, so the upload reads the file
				// path kept by pop rather than the intent data.
				headimgurl = "file://" + pop.getImgAddress();
				getRequeltImgAddress(pop.getImgAddress());
			}
			break;
		}
	}

	// 裁剪选中的图片
	private void startCrop(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);// 指定要裁剪的图片
		intent.putExtra("crop", "true");// 设置宽高比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);// 设置图片的输出大小
		intent.putExtra("outputX", 120);
		intent.putExtra("outputY", 120);
		// return-data true makes the crop app put the bitmap in the "data" extra, which saveImg
		// reads.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, CROP_REQUEST_CODE);// 启动系统裁剪，参数二是裁剪完成时候的标示，用于返回剪切完成后执行的操作
	}

	private String Imgurl(Uri contentUri) {
		String strFilePath = null;
		try {
			String[] prioj = { MediaStore.Images.Media.DATA };
			// Resolves a content URI to a file path through the MediaStore DATA column; any
			// exception falls back to the URI's own path.
			Cursor cursor = managedQuery(contentUri, prioj, null, null, null);
			int colunm_index = cursor
					.getColumnIndex(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			strFilePath = cursor.getString(colunm_index);
		} catch (Exception e) {
			// 这里处理一般路径获取问题
			strFilePath = contentUri.getPath();
		}

		return strFilePath;
	}

	// 保存裁剪之后的图片数据
	private String saveImg(Intent picdata) {
		// Math.random() is in [0,1), so (r*9+1)*100000 lies in [100000, 999999]; e.g. r=0.5 gives
		// 550000 and the file "pi550000ppo.jpg".
		int numcode = (int) ((Math.random() * 9 + 1) * 100000);
		String s = "你本次生成的6位安全验证码为：" + numcode;
		String filename = "pi" + numcode + "ppo" + ".jpg";
		Bundle extras = picdata.getExtras();
		// The file goes straight into the external storage root, named by that random number.
		File sd = Environment.getExternalStorageDirectory();
		File dest = new File(sd, filename);
		Bitmap bitmap = extras.getParcelable("data");
		// try-with-resources closes the stream; on failure the stack trace is printed and the path
		// is still returned, even if nothing was written.
		try (FileOutputStream out = new FileOutputStream(dest)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dest.getAbsolutePath();// 返回为保存的路径
	}

	private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		// EXTRA_OUTPUT points at the source URI with return-data false, so the crop overwrites
		// that file instead of returning a bitmap.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, requestCode);

	}

	private boolean isSDCardAvailable() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/** 获得缓存图片的地址 */
	private String getImageCachePath() {
		// Chooses external storage when it is mounted, else the app cache dir, then appends the
		// app-name folder and "img" and creates missing directories.
		String strRootPath;
		if (isSDCardAvailable()) {
			strRootPath = Environment.getExternalStorageDirectory().getPath()
					+ File.separator + m_appName;
		} else {
			strRootPath = getCacheDir().getAbsolutePath() + File.separator
					+ m_appName;
		}

		strRootPath += File.separator + "img";

		File fileDir = new File(strRootPath);
		if (!fileDir.exists())
			fileDir.mkdirs();

		return strRootPath;
	}

	@SuppressWarnings("unused")
	private void getUpadateRequest() {
		// mLs.size() is never negative, so this branch runs on every call.
		if (mLs.size() >= 0) {// 判断条件
			json_lsKey.clear();
			// On a replay after a token refresh json_Ls still ends with "sign" from the last call;
			// removing it keeps names and values aligned before sign is added again.
			json_Ls.remove("sign");
			String tiemrup = hr.timeRup();
			List<String> ls_Name = new ArrayList<String>();
			ls_Name.add("appID=");
			ls_Name.add("&version=");
			ls_Name.add("&uuid=");
			ls_Name.add("&timestamp=");
			ls_Name.add("&user_token=");
			// ls_Key is only for the signature text, while json_lsKey is the value list actually
			// sent; both start with the same five fields.
			List<String> ls_Key = new ArrayList<String>();
			ls_Key.add(hr.appID);
			ls_Key.add(hr.recent_version);
			ls_Key.add(hr.phoneCode());
			ls_Key.add(tiemrup);
			ls_Key.add(MyApplication.userToken);
			json_lsKey.add(hr.appID);
			json_lsKey.add(hr.recent_version);
			json_lsKey.add(hr.phoneCode());
			json_lsKey.add(tiemrup);
			json_lsKey.add(MyApplication.userToken);
			int i;
			for (i = 0; i < mLs.size(); i++) {
				ls_Name.add(mLs.get(i));
				ls_Key.add(mLs_Key.get(i));
				json_lsKey.add(mLs_Key.get(i));
			}

			// Concatenates name and value pairs in list order, e.g.
			// "appID=A&version=V&uuid=U&timestamp=T&user_token=K&truename=Tom", before the key
			// suffix and hashing.
			String signName = "";
			for (i = 0; i < ls_Name.size(); i++) {
				signName += ls_Name.get(i) + ls_Key.get(i);
			}

			signName += "&key=YOUR_SIGN_KEY";
			myMD5 mym = new myMD5();
			// The digest becomes the last parameter, "sign", appended to both parallel lists.
			String getMd5 = mym.textToMD5U32(signName);
			json_Ls.add("sign");
			json_lsKey.add(getMd5);
			String requestCode = hr.getListSign(2, json_lsKey, json_Ls);
			hr.urlConnectionRequest(url, requestCode, SUCCESS, ERROR);
		} else {
			MyApplication.getLoctionclient().exitActivity1();
			ti = new Intent(MyUpadater_Info.this, DrawerLayoutSampleActivity.class);
			MyUpadater_Info.this.startActivity(ti);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			MyUpadater_Info.this.finish();

		}
	}

	/**
	 * Created during field initialisation with the default constructor, so it is bound to the
	 * looper of the thread building the Activity, and every server reply is handled here.
	 */
	private Handler handler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(android.os.Message msg) {
			String text = null;
			switch (msg.what) {
			case SUCCESS:// 请求成功
				text = (String) msg.obj;
				try {
					JSONObject obj = new JSONObject(text);
					// Each reply is parsed for "info", the server's text shown on code 0, and
					// "code", which picks the branch; a JSON error is only logged.
					String resultCode = obj.getString("info");
					int codes = obj.getInt("code");
					switch (codes) {
					case 0:// 失败
						Toast.makeText(MyUpadater_Info.this, resultCode, Toast.LENGTH_SHORT).show();
						break;
					case 1:// 成功
						// The name is copied to the app-wide static only after the server accepts
						// it.
						MyApplication.userName = metName.getText().toString().trim();
						ti = new Intent(MyUpadater_Info.this, MySuccessed.class);
						ti.putExtra("success", 1);
						startActivity(ti);
						MyUpadater_Info.this.finish();
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_right_out);
						Toast.makeText(MyUpadater_Info.this, "修改资料成功！",
								Toast.LENGTH_SHORT).show();
						break;
					case 2001:
						// A 2001 reply marks the name update for replay and asks for a fresh
						// token.
						nameRetry = true;
						getRequestUserToken(MyApplication.userToken);
						break;
					case 2002:
						// 2002 and 2003 both send the user to Login and close this screen.
						ti = new Intent(MyUpadater_Info.this, Login.class);
						startActivity(ti);
						MyUpadater_Info.this.finish();
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_right_out);
						break;

					case 2003:
						ti = new Intent(MyUpadater_Info.this, Login.class);
						startActivity(ti);
						MyUpadater_Info.this.finish();
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_right_out);
						break;
					default:
						Toast.makeText(MyUpadater_Info.this, "其它错误！",
								Toast.LENGTH_SHORT).show();
						break;
					}

				} catch (JSONException e) {
					e.printStackTrace();

				}

				break;
			case ERROR:// 请求失败
				// A failed request shows a different toast depending on whether the device still
				// has a network connection.
				boolean isConnected = NetUtils
						.isNetworkConnected(MyUpadater_Info.this);
				if (isConnected) {
					Toast.makeText(MyUpadater_Info.this, "请求失败",
							Toast.LENGTH_SHORT).show();
					return;
				} else {
					Toast.makeText(MyUpadater_Info.this, "已经断开网络",
							Toast.LENGTH_LONG).show();
					return;
				}

			case Img_SUCCESS:// 上传图片成功返回图片地址
				String texts = (String) msg.obj;
				try {
					JSONObject obj = new JSONObject(texts);
					String resultCode = obj.getString("info");
					int codes = obj.getInt("code");
					switch (codes) {
					case 0:
						Toast.makeText(MyUpadater_Info.this, resultCode,
								Toast.LENGTH_SHORT).show();
						break;
					case 1:
						// The uploaded image's URL sits at data.key.imgurl; it is stored, posted
						// as the new headimgurl, and shown at once.
						JSONObject objdata = obj.getJSONObject("data");
						JSONObject objkey = objdata.getJSONObject("key");
						imgurl = objkey.getString("imgurl");
						MyApplication.userImgTitle = imgurl;

						getUpdateHeadimgurl(imgurl);// 获取更改
						mImgLoader.displayImage(imgurl, mImgtitle, option,
								DefaultDisplayImageOptions.animateFirstListener);
						break;
					default:
						Toast.makeText(MyUpadater_Info.this, "其它错误！",
								Toast.LENGTH_SHORT).show();
						break;
					}

				} catch (JSONException e) {

					e.printStackTrace();
				}

				break;

			case Img_Upadate:// 更新头像地址的结果
				String textss = (String) msg.obj;
				try {
					JSONObject obj = new JSONObject(textss);
					String resultCode = obj.getString("info");
					int codes = obj.getInt("code");
					switch (codes) {
					case 0:
						Toast.makeText(MyUpadater_Info.this, resultCode,
								Toast.LENGTH_SHORT).show();
						break;
					case 1:
						// Success on the avatar URL update needs no action, since the image was
						// already displayed after upload.
						break;
					case 2001:
						imgRetry = true;
						getRequestUserToken(MyApplication.userToken);
						break;
					case 2002:
						ti = new Intent(MyUpadater_Info.this, Login.class);
						startActivity(ti);
						MyUpadater_Info.this.finish();
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_right_out);
						break;

					case 2003:
						ti = new Intent(MyUpadater_Info.this, Login.class);
						startActivity(ti);
						MyUpadater_Info.this.finish();
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_right_out);
						break;
					default:
						Toast.makeText(MyUpadater_Info.this, "其它错误！",
								Toast.LENGTH_SHORT).show();
						break;
					}

				} catch (JSONException e) {
					e.printStackTrace();

				}

				break;
			case UpdateToken_SUCCESS:// 刷新令牌的结果
				String tokenifo = (String) msg.obj;
				try {
					JSONObject objss = new JSONObject(tokenifo);
					String resultCode = objss.getString("info");
					int codes = objss.getInt("code");
					// Only code 1 is handled here; any other reply leaves both retry flags set.
					switch (codes) {
					case 1:
						JSONObject dataObj = objss.getJSONObject("data");
						String tkn = dataObj.getString("token");
						MyApplication.userToken = tkn;
						// commit() writes the new token to preferences synchronously before any
						// request is replayed.
						editor.putString("token", tkn).commit();
						String ett = metName.getText().toString().trim();
						// The name is replayed only if the field still holds text, and imgurl must
						// be non-empty for the avatar replay; each flag is cleared first, so a
						// second 2001 sets it again.
						if (nameRetry && !Android_Window.isEmptyString(ett)) {
							nameRetry = false;
							getUpadateRequest();// 获取更改
						}
						if (imgRetry && !Android_Window.isEmptyString(imgurl)) {
							imgRetry = false;
							getUpdateHeadimgurl(imgurl);// 获取更改
						}
						break;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		};
	};

	// 判断字符串是否是空格或者是空
	private boolean isEmptyString(String str) {
		// Treats null and whitespace-only strings alike as empty.
		return (str == null || str.trim().length() == 0);
	}

	/**
	 * Signs only the app fields (no user_token) and sends the file to the upload endpoint through
	 * imgLoader.
	 */
	private void getRequeltImgAddress(String fileaddress) {
		String[] mkeyName = { "appID=", "&version=", "&uuid=", "&timestamp=" };
		String tiemrup = hr.timeRup();
		String[] mCodeName = { hr.appID, hr.recent_version, hr.phoneCode(),
				tiemrup };
		String signName = "";
		int i;
		// Builds "appID=…&version=…&uuid=…&timestamp=…" before appending the key and hashing, the
		// same scheme as the name update.
		for (i = 0; i < mkeyName.length; i++) {
			signName += mkeyName[i] + mCodeName[i];
		}

		signName += "&key=YOUR_SIGN_KEY";
		myMD5 mym = new myMD5();
		String getMd5 = mym.textToMD5U32(signName);
		String[] signkey = { "appID", "version", "uuid", "timestamp", "sign" };
		String[] signkeyName = { hr.appID, hr.recent_version, hr.phoneCode(),
				tiemrup, getMd5 };
		// hr.getSign takes the values array first and the names array second, with sign last in
		// both.
		String requestCode = hr.getSign(2, signkeyName, signkey);// 获得加密格式
		imgLoader("https://api.parking-service.example/Bz/Media/uploadfile?type=image", requestCode,
				Img_SUCCESS, ERROR, fileaddress);
	}

	/**
	 * Posts the uploaded image URL to the same update endpoint as the name, signed with headimgurl
	 * and user_token in that order.
	 */
	private void getUpdateHeadimgurl(String imgurl) {
		String[] mkeyName = { "appID=", "&version=", "&uuid=", "&timestamp=",
				"&headimgurl=", "&user_token=" };
		String tiemrup = hr.timeRup();
		String[] mCodeName = { hr.appID, hr.recent_version, hr.phoneCode(),
				tiemrup, imgurl, MyApplication.userToken };
		String signName = "";
		int i;
		for (i = 0; i < mkeyName.length; i++) {
			signName += mkeyName[i] + mCodeName[i];
		}

		signName += "&key=YOUR_SIGN_KEY";
		myMD5 mym = new myMD5();
		String getMd5 = mym.textToMD5U32(signName);
		String[] signkey = { "appID", "version", "uuid", "timestamp",
				"headimgurl", "user_token", "sign" };
		String[] signkeyName = { hr.appID, hr.recent_version, hr.phoneCode(),
				tiemrup, imgurl, MyApplication.userToken, getMd5 };
		String requestCode = hr.getSign(2, signkeyName, signkey);// 获得加密格式
		hr.urlConnectionRequest(url, requestCode, Img_Upadate, ERROR);
	}

	// 更新令牌
	private String tokenUrl = "https://api.parking-service.example/Bz/Access/refreshUserAt";

	/**
	 * Sends the current token to the refresh endpoint; the reply comes back as
	 * UpdateToken_SUCCESS.
	 */
	private void getRequestUserToken(String user_token) {
		String[] mkeyName = { "appID=", "&version=", "&uuid=", "&timestamp=",
				"&user_token=" };
		String tiemrup = hr.timeRup();
		String[] mCodeName = { hr.appID, hr.recent_version, hr.phoneCode(),
				tiemrup, user_token };
		String signName = "";
		int i;
		for (i = 0; i < mkeyName.length; i++) {
			signName += mkeyName[i] + mCodeName[i];
		}

		signName += "&key=YOUR_SIGN_KEY";
		myMD5 mym = new myMD5();
		String getMd5 = mym.textToMD5U32(signName);
		String[] signkey = { "appID", "version", "uuid", "timestamp",
				"user_token", "sign" };
		String[] signkeyName = { hr.appID, hr.recent_version, hr.phoneCode(),
				tiemrup, user_token, getMd5 };
		String requestCode = hr.getSign(2, signkeyName, signkey);// 获得加密格式
		hr.urlConnectionRequest(tokenUrl, requestCode, UpdateToken_SUCCESS,
				ERROR);
	}

	// xutils图片上传
	private static final String IMAGE_UNSPECIFIED = "image/*";
	private static final String requestURL = "https://api.parking-service.example/Bz/Media/uploadfile?type=image";

	/**
	 * Here imgurl is the endpoint, hiding the field of the same name; the file goes under "key"
	 * and the signed parameter string under "params".
	 */
	private void imgLoader(String imgurl, final String kk, final int succss,
			final int error, String fileaddress) {

		RequestParams params = new RequestParams(HttpRequestCode.serverUrl(imgurl));
		params.addParameter("key", new File(fileaddress));
		params.addParameter("params", kk);
		x.http().post(params, new CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cancelledException) {
				Message msg = Message.obtain();
				msg.what = error;
				handler.sendMessage(msg);
			}

			@Override
			public void onError(Throwable throwable, boolean onCallback) {
				handler.sendEmptyMessage(error);
			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(String result) {
				// The raw response text travels in msg.obj with the caller's success code.
				Message msg = Message.obtain();
				msg.obj = result;
				msg.what = succss;
				handler.sendMessage(msg);
			}
		});
	}
}
