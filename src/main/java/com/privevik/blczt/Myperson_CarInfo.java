/*
 * Binds a car to an unbind application: the screen shows a seven-character plate passed in by the
 * caller, lets the user supply two document photos, uploads each one and then submits the request.
 * Each photo comes from MyCamerDialog, goes through a system crop activity, and the resulting file
 * is displayed and uploaded; the server's returned imgurl is kept in imgurl or imgurl2. Submitting
 * needs both values and sends them with the carID extra in an MD5-signed request. All network
 * replies come back through the single handler and are routed by message code. A token-refresh
 * reply stores the new token and submits again.
 */
package com.privevik.blczt;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.privevik.blczt.MyBaseActivity.BaseActivity;
import com.privevik.blczt.MyBaseActivity.MyCamerDialog;
import com.privevik.blczt.util.Android_Window;
import com.privevik.blczt.util.DefaultDisplayImageOptions;
import com.privevik.blczt.util.HttpRequestCode;
import com.privevik.blczt.util.NetUtils;
import com.privevik.blczt.util.myMD5;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 车辆解绑申请：上传两张证件照片后提交
 */
@ContentView(R.layout.act_myperson_carinfoly)
public class Myperson_CarInfo extends BaseActivity {
  /**
   * Request codes for the camera, album and crop round trips. They must stay distinct from each
   * other and from CROP_REQUEST_one and CROP_REQUEST_CODE, because onActivityResult routes on the
   * code alone.
   */
  private final int ALBUM_OK = 301;
  private final int ALBUM_Car = 302;
  private final int ALBUM_OKtwo = 303;
  private final int ALBUM_Cartwo = 304;
  private final int ALBUM_CamerDataone = 305;
  private final int ALBUM_CamerDatatwo = 306;
  @ViewInject(R.id.act_mypersoncarinfo_tvprovince)
  private TextView mTvProvince = null;// 省份显示
  @ViewInject(R.id.act_mypersoncarinfo_box1)
  private TextView mTv_Box1 = null;// 显示第一位
  @ViewInject(R.id.act_mypersoncarinfo_paybox2)
  private TextView mTv_Box2 = null;// 显示第2位
  @ViewInject(R.id.act_mypersoncarinfo_paybox3)
  private TextView mTv_Box3 = null;// 显示第3位
  @ViewInject(R.id.act_mypersoncarinfo_paybox4)
  private TextView mTv_Box4 = null;// 显示第4位
  @ViewInject(R.id.act_mypersoncarinfo_paybox5)
  private TextView mTv_Box5 = null;// 显示第5位
  @ViewInject(R.id.act_mypersoncarinfo_paybox6)
  private TextView mTv_Box6 = null;// 显示第6位
  @ViewInject(R.id.act_mypersoncarinfo_btninput)
  private Button mBtnInput = null;// 提交申请
  @ViewInject(R.id.act_mypersoncarinfo_imgidcard)
  private ImageView mImg_IdCard = null;// 身份证
  @ViewInject(R.id.act_mypersoncarinfo_imgcar)
  private ImageView mImg_Car = null;// 行驶证
  private String mGvData = null;
  private Intent ti = null;
  private List<String> mLs = null;
  // imageloader
  private ImageLoader mImgLoader = null;
  private DisplayImageOptions option = null;
  // camera dialog
  private MyCamerDialog dia = null;
  private String m_appName = "";
  /**
   * Endpoint for the unbind request, posted to by getLoginData(String, String, String).
   */
  private String url = "https://api.app.example/Bz/UserCar/unbundApply";
  
  private String strImgPath = null;
  private HttpRequestCode hr = null;
  private String tokenUrl = "https://api.app.example/Bz/Access/refreshUserAt"; //token
  private static final String IMAGE_UNSPECIFIED = "image/*";
  /**
   * Opened in getData; getTokenInfo writes the refreshed token through editor.
   */
  private SharedPreferences mShare = null; //共享参数
  private SharedPreferences.Editor editor = null; //编辑参数
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection fills the @ViewInject fields and binds getEvent. It must run before getData, which
    // writes to those views.
    x.view().inject(this);
    getData();
  }
  private static final String  requestURL  = "https://api.app.example/Bz/Media/uploadfile?type=image";
  /**
   * Sets up the preferences, the request helper bound to handler, and the image loader, then
   * splits the "plate" extra into the province view and six boxes.
   */
  private void getData() {
    mShare = getSharedPreferences("apporder", MODE_PRIVATE);
    editor=mShare.edit();
    hr = new HttpRequestCode(this, handler);
    mImgLoader = ImageLoader.getInstance();
    option = DefaultDisplayImageOptions.getDefaultDisplayImageOptions(this);
    Android_Window.getViewImg(this, mBtnInput);
    ti = getIntent();
    String plate = ti.getStringExtra("plate");
    // Reads exactly the first seven characters, so the extra must be at least seven long or
    // substring throws. For "粤B12345", "粤" goes to the province view and "B" through "5" go to
    // boxes one to six.
    for (int i = 0; i < 7; i++) {
      String b = plate.substring(i, i + 1);
      switch (i) {
      case 0:
        mTvProvince.setText(b);
        break;
      case 1:
        mTv_Box1.setText(b);
        break;
      case 2:
        mTv_Box2.setText(b);
        break;
      case 3:
        mTv_Box3.setText(b);
        break;
      case 4:
        mTv_Box4.setText(b);
        break;
      case 5:
        mTv_Box5.setText(b);
        break;
      case 6:
        mTv_Box6.setText(b);
        break;
      }
    }
  }
  public static int imgId = 0;
  /**
   * xUtils routes clicks on the five listed views here. The back view and the province view only
   * finish or set a transition.
   */
  @Event({ R.id.act_mypersoncarinfo_tvleft, R.id.act_mypersoncarinfo_btninput,
      R.id.act_mypersoncarinfo_tvprovince,
      R.id.act_mypersoncarinfo_imgbtnright, R.id.act_mypersoncarinfo_imgbtnleft })
  private void getEvent(View v) {
    switch (v.getId()) {
    case R.id.act_mypersoncarinfo_tvleft:
      finish();
      overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);// 左进右出
      break;
    case R.id.act_mypersoncarinfo_tvprovince:
      overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);// 左进右出
      break;
    case R.id.act_mypersoncarinfo_imgbtnleft:
      // The third argument, 1 or 2, tells the dialog which photo slot it serves. The same slot
      // number is later passed back to dia.getImgpath and dia.getImgAddress.
      dia = new MyCamerDialog(this, R.style.CamerDialogTheme, 1);
      dia.show();
      Window dialogWindow = dia.getWindow();
      dialogWindow.getAttributes();
      dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
      break;
    case R.id.act_mypersoncarinfo_imgbtnright:
      dia = new MyCamerDialog(this, R.style.CamerDialogTheme, 2);
      dia.show();
      Window dialogWindows = dia.getWindow();
      dialogWindows.getAttributes();
      dialogWindows.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
      break;
    case R.id.act_mypersoncarinfo_btninput:
      // Submitting does nothing until both uploads have returned an imgurl. carID is read now and
      // kept in person_carID so a token refresh can resubmit with it.
      if (!Android_Window.isEmptyString(imgurl) && !Android_Window.isEmptyString(imgurl2)) {
        person_carID = ti.getStringExtra("carID");
        getLoginData(person_carID, imgurl, imgurl2);
      }
      break;
    }
  }
  /**
   * Routes results by request code; resultCode is not examined. Slot 1 ends in mImg_IdCard and
   * slot 2 in mImg_Car, and each finished image is uploaded with its slot number.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
    // Result of startCrop for slot 1. The cropped bitmap arrives in the intent extras, is written
    // to external storage by saveImg, and is then uploaded and displayed from that file.
    case CROP_REQUEST_one:
      if (data != null) {
        final String getImgCar = "file://" + saveImg(data, 1);
        getRequeltImgAddress(saveImg(data, 1), 1);
        mImgLoader.displayImage(getImgCar, mImg_IdCard, option);
      }
      break;
    case CROP_REQUEST_CODE:
      if (data != null) {
        final String getImgCartwo = "file://" + saveImg(data, 2);
        getRequeltImgAddress(saveImg(data, 2), 2);
        mImgLoader.displayImage(getImgCartwo, mImg_Car, option);
      }
      break;
    // Camera photo for slot 1 is cropped in place at a 2:1 aspect. The result returns under
    // ALBUM_CamerDataone.
    case ALBUM_OK:
      dia.cancel();
      cropImageUris(dia.getImgpath(1), 500, 500, ALBUM_CamerDataone);
      break;
    // Album pick for slot 1. The picked Uri is cropped by startCrop, which returns under
    // CROP_REQUEST_one.
    case ALBUM_Car:
      dia.cancel();
      if (data != null) {
        startCrop(data.getData(), 1);
      }
      break;
    // Camera photo for slot 2 is cropped in place at 1:1 and returns under ALBUM_CamerDatatwo.
    case ALBUM_OKtwo:
      dia.cancel();
      cropImageUri(dia.getImgpath(2), 500, 500, ALBUM_CamerDatatwo);
      break;
    case ALBUM_Cartwo:
      dia.cancel();
      if (data != null) {
        startCrop(data.getData(), 2);
      }
      break;
    // The in-place crop wrote back to the dialog's file, so the path comes from dia.getImgAddress
    // rather than from the intent.
    case ALBUM_CamerDataone:// 拍照
      if (data != null) {
        final String idCardImgUri = "file://" + dia.getImgAddress(1);
        getRequeltImgAddress(dia.getImgAddress(1), 1);
        mImgLoader.displayImage(idCardImgUri, mImg_IdCard, option,
            DefaultDisplayImageOptions.animateFirstListener);
      }
      break;
    case ALBUM_CamerDatatwo:// 拍照
      if (data != null) {
        final String carImgUri = "file://" + dia.getImgAddress(2);
        getRequeltImgAddress(dia.getImgAddress(2), 2);
        mImgLoader.displayImage(carImgUri, mImg_Car, option,
            DefaultDisplayImageOptions.animateFirstListener);
      }
      break;
    }
  }
  // imgpath处理
  private String Imgurl(Uri contentUri) {
    // Looks up the MediaStore DATA column for a content Uri to get a file path. Any exception,
    // such as a null cursor, falls back to the Uri's own path.
    String imgPath;
    try {
      String[] prioj = { MediaStore.Images.Media.DATA };
      Cursor cursor = managedQuery(contentUri, prioj, null, null, null);
      int colunm_index = cursor
          .getColumnIndex(MediaStore.Images.Media.DATA);
      cursor.moveToFirst();
      imgPath = cursor.getString(colunm_index);
    } catch (Exception e) {
      imgPath = contentUri.getPath();
    }
    return imgPath;
  }

  
  /**
   * Asks the system crop activity for a 500x500, 1:1 crop. The slot selects the request code, so
   * any pos other than 1 or 2 starts nothing.
   */
  private void startCrop(Uri uri, int pos) {
    Intent intent = new Intent("com.android.camera.action.CROP");
    intent.setDataAndType(uri, "image/*");
    intent.putExtra("crop", "true");
    intent.putExtra("aspectX", 1);
    intent.putExtra("aspectY", 1);
    intent.putExtra("outputX", 500);
    intent.putExtra("outputY", 500);
    // With return-data true the bitmap comes back inside the result intent; saveImg reads it from
    // the "data" extra.
    intent.putExtra("return-data", true);
    switch (pos) {
    case 1:
      startActivityForResult(intent, CROP_REQUEST_one);
      break;
    case 2:
      startActivityForResult(intent, CROP_REQUEST_CODE);
      break;
    }
  }

  /**
   * Writes the cropped bitmap from the "data" extra to a new file in the external storage root and
   * returns its absolute path. A write failure is only printed, and the path is still returned.
   */
  private String saveImg(Intent data, int pos) {
    String filename = "";
    switch (pos) {
    case 1:
      // Math.random() is in [0,1), so the number runs from 100000 to 999999. For example, 0.5
      // gives 5.5 × 100000 = 550000, which makes "pipp550000o.jpg". Slot 2 uses a different prefix
      // and suffix.
      int numcode = (int) ((Math.random() * 9 + 1) * 100000);
      filename = "pipp" + numcode + "o.jpg";
      break;
    case 2:
      int numcodes = (int) ((Math.random() * 9 + 1) * 100000);
      filename = "pi" + numcodes + "ppo.jpg";
      break;
    }
    Bundle extras = data.getExtras();
    File sd = Environment.getExternalStorageDirectory();// 拿到sd路径
    File dest = new File(sd, filename); // 在sd路径下建立文件，用于接收裁剪所得到的图片
    // If the crop result has no "data" bitmap, this is null and compress throws inside the try,
    // which is caught.
    Bitmap bitmap = (Bitmap) extras.getParcelable("data");// 拿到图片
    try (FileOutputStream out = new FileOutputStream(dest)) {// 建立输出流，准备将裁剪的图片输出到对应文件，结束或出错时关闭。
      bitmap.compress(CompressFormat.PNG, 90, out);// 输出时压缩图片
      out.flush();// 缓存
    } catch (Exception e) {

      e.printStackTrace();
    }
    return dest.getAbsolutePath();// 返回绝对路径
  }

  /**
   * Crops a file Uri in place. EXTRA_OUTPUT is the same Uri and return-data is false, so the
   * result intent carries no bitmap.
   */
  private void cropImageUri(Uri uri, int outputX, int outputY,
      int requestCode) {
    Intent intent = new Intent("com.android.camera.action.CROP");
    intent.setDataAndType(uri, "image/*");
    intent.putExtra("crop", "true");
    intent.putExtra("aspectX", 1);
    intent.putExtra("aspectY", 1);
    intent.putExtra("outputX", outputX);
    intent.putExtra("outputY", outputY);
    intent.putExtra("scale", true);
    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri); // 指定输出保存文件路径
    intent.putExtra("return-data", false);
    intent.putExtra("outputFormat", CompressFormat.JPEG.toString());
    intent.putExtra("noFaceDetection", true);
    startActivityForResult(intent, requestCode);
  }

  /**
   * Same as cropImageUri except that the aspect is 2:1, not 1:1. Used only for the slot 1 camera
   * photo.
   */
  private void cropImageUris(Uri uri, int outputX, int outputY,
      int requestCode) {
    Intent intent = new Intent("com.android.camera.action.CROP");
    intent.setDataAndType(uri, "image/*");
    intent.putExtra("crop", "true");
    intent.putExtra("aspectX", 2);
    intent.putExtra("aspectY", 1);
    intent.putExtra("outputX", outputX);
    intent.putExtra("outputY", outputY);
    intent.putExtra("scale", true);
    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri); // 指定输出保存文件路径
    intent.putExtra("return-data", false);
    intent.putExtra("outputFormat", CompressFormat.JPEG.toString());
    intent.putExtra("noFaceDetection", true);
    startActivityForResult(intent, requestCode);
  }

  /**
   * 提交解绑申请
   */
  private void getLoginData(String carID, String drivingLicense,
      String vehicleFront) {
    // Each key prefix is paired by index with the value in mCodeName, so the two arrays must stay
    // the same length and order.
    String[] mkeyName = { "appID=", "&version=", "&uuid=", "&timestamp=",
        "&carID=", "&drivingLicense=", "&vehicleFront=", "&user_token=" };
    // One timestamp is taken and reused so that the signed string and the sent parameters agree.
    String tiemrup = hr.timeRup();
    String[] mCodeName = { hr.appID, hr.recent_version, hr.phoneCode(),
        tiemrup, carID, drivingLicense, vehicleFront,
        MyApplication.userToken };
    String signName = "";
    // The sign string joins the keys in this fixed order, e.g.
    // "appID=A&version=V&uuid=U&timestamp=T&carID=C&...&user_token=K", then appends the key and is
    // hashed with MD5; changing the order or a key name changes the hash.
    for (int i = 0; i < mkeyName.length; i++) {
      signName += mkeyName[i] + mCodeName[i];
    }
    // A fixed key parameter is appended to the signed string only; it is not among the sent
    // fields.
    signName += "&key=YOUR_SIGN_KEY";
    myMD5 mym = new myMD5();
    String getMd5 = mym.textToMD5U32(signName);
    // The sent fields repeat the signed ones in the same order and add the MD5 result as "sign".
    // It is the ninth name, matched by the ninth value.
    String[] signkey = { "appID", "version", "uuid", "timestamp", "carID",
        "drivingLicense", "vehicleFront", "user_token", "sign" };
    String[] signkeyName = { hr.appID, hr.recent_version, hr.phoneCode(),
        tiemrup, carID, drivingLicense, vehicleFront, MyApplication.userToken, getMd5 };
    // hr.getSign builds the request body from parallel value and name arrays. The reply arrives in
    // handler as SUCCESS or ERROR.
    String requestCode = hr.getSign(2, signkeyName, signkey);
    hr.urlConnectionRequest(url, requestCode, SUCCESS, ERROR);
  }

  // 获得图片请求地址
  private void getRequeltImgAddress(String fileaddress, int postion) {
    // Upload requests sign only the four common fields; the file itself is not part of the
    // signature.
    String[] mkeyName = { "appID=", "&version=", "&uuid=", "&timestamp="
     };
    String tiemrup = hr.timeRup();
    String[] mCodeName = { hr.appID, hr.recent_version, hr.phoneCode(),
        tiemrup};
    String signName = "";
    for (int i = 0; i < mkeyName.length; i++) {
      signName += mkeyName[i] + mCodeName[i];
    }
    signName += "&key=YOUR_SIGN_KEY";
    myMD5 mym = new myMD5();
    String getMd5 = mym.textToMD5U32(signName);
    String[] signkey = { "appID", "version", "uuid", "timestamp", "sign" };
    String[] signkeyName = { hr.appID, hr.recent_version, hr.phoneCode(),
        tiemrup, getMd5 };
    String requestCode = hr.getSign(2, signkeyName, signkey);
    // The slot picks the success code, Img_SUCCESS or Img_SUCCESS2, so handler knows whether the
    // reply fills imgurl or imgurl2. Both slots share ERROR.
    switch (postion) {
    case 1: // 身份证
      hr.imgLoader(requestURL, requestCode, Img_SUCCESS, ERROR,fileaddress);
      break;
    case 2: // 行驶证
      hr.imgLoader(requestURL, requestCode, Img_SUCCESS2, ERROR,fileaddress);
      break;
    }
  }

  /**
   * Handler message codes. They must differ from each other, since handleMessage switches on
   * msg.what alone.
   */
  protected static final int SUCCESS = 11;
  protected static final int ERROR = 22;
  private static final int CROP_REQUEST_CODE = 4;
  private static final int CROP_REQUEST_one = 3;
  private static final int Img_SUCCESS = 6;
  private static final int Img_SUCCESS2 = 8;
  protected static final int UpdateToken_SUCCESS = 10;
  /**
   * Server image reference for slot 1, and imgurl2 for slot 2. Both are set only by successful
   * upload replies and are checked before submit.
   */
  private String imgurl = null; // 身份证imgid
  private String imgurl2 = null;
  /**
   * Kept so that getTokenInfo can resubmit with the same car after a token refresh.
   */
  private String person_carID = null;
  /**
   * Receives replies from HttpRequestCode and dispatches each one to its parser by msg.what;
   * msg.obj is expected to hold the raw response text.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
      case SUCCESS:
        getLoginData((String) msg.obj);
        break;
      case UpdateToken_SUCCESS:
        getTokenInfo((String) msg.obj);
        break;
      case Img_SUCCESS:
        getcanshu((String) msg.obj);
        break;
      case Img_SUCCESS2:
        getcanshus((String) msg.obj);
        break;
      // Errors only produce a toast when the device reports no network connection; otherwise the
      // failure passes silently.
      case ERROR:
        Boolean isConnected = NetUtils.isNetworkConnected(Myperson_CarInfo.this);
        if (!isConnected) {
          Toast.makeText(Myperson_CarInfo.this, "已经断开网络", Toast.LENGTH_LONG)
              .show();
        }
        break;
      }
    };
  };

  // 图片上传成功URL获取
  protected void getcanshu(String text) {
    // Code 1 stores data.key.imgurl as the slot 1 reference, code 0 shows the server's info, and
    // any other code shows a generic error.
    try {
      JSONObject obj = new JSONObject(text);
      // "info" is read before the switch, so a reply without it throws and skips the switch, even
      // on code 1.
      String resultCode = obj.getString("info");
      int codes = obj.getInt("code");
      switch (codes) {
      case 1:
        JSONObject objdata = obj.getJSONObject("data");
        JSONObject objkey = objdata.getJSONObject("key");
        imgurl = objkey.getString("imgurl");
        break;
      case 0:
        // The server's info text is shown as is.
        Toast.makeText(Myperson_CarInfo.this, resultCode, Toast.LENGTH_SHORT)
            .show();
        // 请求失败
        break;
      default:
        Toast.makeText(Myperson_CarInfo.this, "其它错误！", Toast.LENGTH_SHORT)
            .show();
        break;
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Same parsing as getcanshu, but a successful reply fills imgurl2 for slot 2.
   */
  protected void getcanshus(String textss) {
    try {
      JSONObject obj = new JSONObject(textss);
      String resultCode = obj.getString("info");
      int codes = obj.getInt("code");
      switch (codes) {
      case 1:
        JSONObject objdata = obj.getJSONObject("data");
        JSONObject objkey = objdata.getJSONObject("key");
        imgurl2 = objkey.getString("imgurl");
        break;
      case 0:
        Toast.makeText(Myperson_CarInfo.this, resultCode, Toast.LENGTH_SHORT)
            .show();
        // 请求失败
        break;
      default:
        Toast.makeText(Myperson_CarInfo.this, "其它错误！", Toast.LENGTH_SHORT)
            .show();
        break;
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  // 获取token的值
  protected void getTokenInfo(String tokenifo) {
    // Only code 1 is acted on; any other code, or a JSON error, leaves the token unchanged and
    // does not resubmit.
    try {
      JSONObject objss = new JSONObject(tokenifo);
      String info = objss.getString("info");
      int codes = objss.getInt("code");
      switch (codes) {
      case 1:
        JSONObject dataObj = objss.getJSONObject("data");
        String tkn = dataObj.getString("token");
        MyApplication.userToken = tkn;
        //写入到共享sharedpreferences
        editor.putString("token", tkn).commit();
        // Resubmits the unbind request with the saved carID and image references, now signed with
        // the new token.
        getLoginData(person_carID, imgurl, imgurl2);
        break;
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  // 提交解绑申请请求返回
  protected void getLoginData(String text) {
    // "status", "info" and "code" are all required; if one is missing the JSON exception is
    // printed and nothing happens.
    try {
      JSONObject obj = new JSONObject(text);
      Boolean result = obj.getBoolean("status");
      String info = obj.getString("info");
      int codes = obj.getInt("code");
      switch (codes) {
      case 0:
        Toast.makeText(getApplicationContext(), info, Toast.LENGTH_LONG)
            .show();
        // 请求失败
        break;
      case 1:
        // On success the caller's screens are closed and MySuccessed opens with success = 3, then
        // myExit finishes this screen.
        MyApplication.getLoctionclient().exitActivity();
        ti = new Intent(this, MySuccessed.class);
        ti.putExtra("success", 3);
        startActivity(ti);
        myExit();  
        overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out);// 左进右出
        break;
      default:
        Toast.makeText(getApplicationContext(), "请求失败",
            Toast.LENGTH_LONG).show();
        break;
      }
      // When status is true, a missing "data" object throws here and is caught. This runs after
      // the switch, so a success has already navigated away.
      if (result) {
        JSONObject objdata = obj.getJSONObject("data");
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
  /**
   * Broadcasts the "ExitApp" action for any registered receivers, then calls the superclass finish
   * directly.
   */
  protected void myExit() {
    Intent intent = new Intent();
    intent.setAction("ExitApp");
    sendBroadcast(intent);
    super.finish();
  }
}
