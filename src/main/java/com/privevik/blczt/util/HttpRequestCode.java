/*
 * Builds flat JSON strings of quoted key/value pairs for a "params" form field and posts them
 * through xUtils, optionally with a file, reporting each result to the caller's Handler.
 * getKeyName and getName return parallel lists whose first four entries are the person_Json app id
 * and version, the device id and a seconds timestamp, and getListSign pairs them by index; getSign
 * and getHasSign build the same shape from an array or a map. All three builders write the shared
 * kke field, so each call overwrites the last string. Requests route their URL through serverUrl
 * and answer asynchronously as a Message whose what is the caller's success or error code.
 */
package com.privevik.blczt.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.privevik.blczt.Person.person_Json;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

//实现Xutis框架的网络请求类
public class HttpRequestCode {

    /**
     * Status codes for Handler messages; the request methods below take their own codes as
     * arguments instead of using these.
     */
    protected static final int ERROR = 2;
    protected static final int SUCCESS = 1;
    private Context mCon = null;
    private String result = "";
    private Handler mhandler = null;
    /**
     * Written only by urlConnectionRequest's cancel callback, with the exception's text; imgLoader
     * returns it.
     */
    private String strDaa = "";    //存放网络请求回来的字符串数据
    /**
     * Shared by all three sign builders; a call with postion other than 2 returns it unchanged, so
     * the last string built, or null if none was built yet.
     */
    private String kke = null;   //接口签名
    private String dh = null;
    public String appID = "501";
    public String recent_version = "0.1";
    public String key = "YOUR_API_KEY";

    public HttpRequestCode(Context mcon, Handler handler) {
        this.mCon = mcon;
        this.mhandler = handler;
    }

    //生成最终上传的json签名
    public String getSign(int postion, String[] kss, String[] keyGroup) {
        // Only postion 2 builds a string. Example: keyGroup {"id","n"} and kss {"7","a\"b"} give
        // {"id":"7","n":"a\"b"} with the quote escaped; an empty kss gives {}.
        switch (postion) {
            case 2:  //for循环生成json字符串
                kke = "{";  //生成json字符串的第一个字符
                dh = "";
                for (int i = 0; i < kss.length; i++) {//遍历string数组来拼接签名
                    String kks = kss[i];  //获取遍历到数组的无素值
                    // A comma follows every pair except the last, so the object never ends with a
                    // trailing comma.
                    if (i == kss.length - 1) {
                        dh = "";
                    } else {
                        dh = ",";
                    }
                    //转义含有UTF转义的字符串,字符串拼接
                    kke += "\"" + keyGroup[i] + "\"" + ":" + "\"" + StringEscapeUtils.escapeJava(kks) + "\"" + dh;
                }
                kke += "}";
                break;
            default:
                break;
        }

        return kke;
    }

    //生成最终上传的json签名（值从HashMap中按keyGroup取出）
    public String getHasSign(int postion, HashMap<String, Object> kss, String[] keyGroup) {
        switch (postion) {
            case 2:  //for循环生成json字符串
                kke = "{";  //生成json字符串的第一个字符
                dh = "";
                // The count comes from the map's size while keys come from keyGroup by index, so
                // keyGroup needs at least that many entries, each a map key with a non-null value,
                // or get/toString throws.
                for (int i = 0; i < kss.size(); i++) {//遍历keyGroup来拼接签名
                    String kks = kss.get(keyGroup[i]).toString();  //获取对应的值
                    if (i == kss.size() - 1) {
                        dh = "";
                    } else {
                        dh = ",";
                    }
                    //转义含有UTF转义的字符串
                    kke += "\"" + keyGroup[i] + "\"" + ":" + "\"" + StringEscapeUtils.escapeJava(kks) + "\"" + dh;
                }
                kke += "}";
                break;
        }

        return kke;
    }

    //生成最终上传的json签名（键和值都由List给出）
    public String getListSign(int postion, List<String> mls, List<String> mls_key) {
        switch (postion) {
            case 2:  //for循环生成json字符串
                kke = "{";  //生成json字符串的第一个字符
                dh = "";
                // mls_key is read at the same index, so it must be at least as long as mls;
                // getKeyName and getName produce such a matching pair.
                for (int i = 0; i < mls.size(); i++) {//遍历List来拼接签名
                    String kks = mls.get(i);  //获取List的无素值
                    if (i == mls.size() - 1) {
                        dh = "";
                    } else {
                        dh = ",";
                    }
                    //转义含有UTF转义的字符串
                    kke += "\"" + mls_key.get(i) + "\"" + ":" + "\"" + StringEscapeUtils.escapeJava(kks) + "\"" + dh;
                }
                kke += "}";
                break;
        }

        return kke;
    }

    //获取时间戳（秒）
    public String timeRup() {
        // Integer division drops the milliseconds, e.g. 12345 ms gives "12".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    //获取机器码
    public String phoneCode() {
        TelephonyManager tm = (TelephonyManager) mCon.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    //给key赋值
    public List<String> getKeyName(String[] data) {
        // Key order must match getName's value order: the four fixed names first, then data in its
        // given order.
        List<String> mls = new ArrayList<String>();
        mls.add(person_Json.appIDName);
        mls.add(person_Json.recent_versionName);
        mls.add(person_Json.uuidName);
        mls.add(person_Json.timestampName);
        for (int i = 0; i < data.length; i++) {
            mls.add(data[i]);
        }
        return mls;
    }

    //给key的value赋值
    public List<String> getName(String[] data) {
        List<String> mls = new ArrayList<String>();
        mls.add(person_Json.appID);
        mls.add(person_Json.recent_version);
        // phoneCode and timeRup run at each call, so every value list gets the current device id
        // and a fresh timestamp.
        mls.add(phoneCode());
        mls.add(timeRup());
        for (int i = 0; i < data.length; i++) {
            mls.add(data[i]);
        }
        return mls;
    }

    //服务器设置：系统属性blczt.server给出时，请求发往该地址，保留原链接的路径和查询
    public static String serverUrl(String url) {
        String server = System.getProperty("blczt.server");
        return server == null ? url : server + url.replaceFirst("^[a-zA-Z]+://[^/]*", "");
    }

    //网络请求
    public void urlConnectionRequest(String urls, String kk, final int succss, final int error) {
        RequestParams params = new RequestParams(serverUrl(urls));
        // The whole JSON string travels as one form parameter named params.
        params.addParameter("params", kk);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String o) {
                // Success hands the raw response body to the handler as msg.obj, with what set to
                // the caller's success code.
                Message msg = Message.obtain();
                msg.obj = o;
                msg.what = succss;
                mhandler.sendMessage(msg);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Errors send only the error code, carrying neither body nor exception.
                mhandler.sendEmptyMessage(error);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                // Keeps the cancellation text in strDaa before reporting the error code.
                strDaa = e.toString();
                Message msg = Message.obtain();
                msg.what = error;
                mhandler.sendMessage(msg);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    //图片上传  imgurl:网络请求的链接  kk:签名  succss:成功返回的值  error:失败返回的值   fileaddress:本地图片存放的地址
    public String imgLoader(String imgurl, String kk, final int succss, final int error, String fileaddress) {
        RequestParams params = new RequestParams(serverUrl(imgurl));
        // The file at fileaddress is attached under the parameter name key, alongside the params
        // JSON.
        params.addParameter("key", new File(fileaddress));
        params.addParameter("params", kk);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String o) {
                Message msg = Message.obtain();
                msg.obj = o;
                msg.what = succss;
                mhandler.sendMessage(msg);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                mhandler.sendEmptyMessage(error);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                Message msg = Message.obtain();
                msg.what = error;
                mhandler.sendMessage(msg);
            }

            @Override
            public void onFinished() {

            }
        });

        // Returns strDaa as it stands at call time; the upload's own result reaches the caller
        // only through the handler.
        return strDaa;
    }


    //将流型转换成json字符串
    private String initstream(InputStream inputStream) {
        // Reads to end of stream in 1024-byte chunks, then decodes with the platform default
        // charset; an IOException is printed and whatever was read so far is returned.
        byte[] bytes = new byte[1024];
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        String msg = null;
        try {
            int readsize = 0;
            while ((readsize = inputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, readsize);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        msg = new String(outputStream.toByteArray());
        return msg;
    }

}
