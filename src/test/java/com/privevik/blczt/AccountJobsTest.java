/*
 * Robolectric tests that drive the account screens by typing into fields and clicking views, then
 * check the toasts, started intents, activity results and apporder preferences they leave. setUp
 * calls TestSupport.server() and grants READ_PHONE_STATE before each test. TestSupport.newUser
 * gives phone, password and token at indexes 0, 1 and 2, and SMS codes are read back with lastSms.
 * Results that come back from the server later are polled with TestSupport.await. The
 * blczt.tokenLifetime and blczt.recentVersion system properties steer token expiry and the update
 * check, and each is cleared in a finally block.
 */
package com.privevik.blczt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static com.privevik.blczt.TestSupport.click;
import static com.privevik.blczt.TestSupport.next;
import static com.privevik.blczt.TestSupport.text;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Login, register, reset password, settings, profile: driven through the screens against the API server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	@Before
	public void setUp() {
		TestSupport.server();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	/**
	 * A null intent becomes an empty one; otherwise the given intent is retargeted at c, so an
	 * intent captured from the previous screen can open the next one. setup() drives the activity
	 * through create, start and resume.
	 */
	private static <T extends Activity> T open(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i == null ? new Intent() : i.setClass(RuntimeEnvironment.getApplication(), c)).setup().get();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void awaitToast(String text) {
		TestSupport.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Only taps the login button. Empty-field checks toast before it returns, but the server's
	 * answer may come later, so callers await the toast or finishing they expect.
	 */
	private static Login login(String tel, String pwd) {
		Login a = open(Login.class, null);
		type(a, R.id.act_login_etusername, tel);
		type(a, R.id.act_login_etpassword, pwd);
		click(a, R.id.act_login_btninputer);
		return a;
	}

	/** Logs a fresh user in through the Login screen, as the app does before the account screens. */
	private static String[] loggedIn() {
		String[] u = TestSupport.newUser();
		Login a = login(u[0], u[1]);
		TestSupport.await(a::isFinishing);
		// Consumes the intent Login started, so it is not mistaken for one started by a later
		// screen.
		shadowOf(a).getNextStartedActivity();
		return u;
	}

	private static String freshPhone() {
		// 137 plus eight zero-padded digits of nanoTime, 11 digits in all: a nanoTime ending in 42
		// gives 13700000042, so each call is very likely a number no account has yet.
		return String.format("137%08d", System.nanoTime() % 100000000);
	}

	@Test
	public void loginKeepsTokenAndOpensMap() {
		String[] u = TestSupport.newUser();
		Login a = login(u[0], u[1]);
		Intent i = next(a);
		assertEquals(DrawerLayoutSampleActivity.class.getName(), i.getComponent().getClassName());
		assertTrue(a.isFinishing());
		assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
		// Login replaces the token the user was created with.
		assertNotEquals(u[2], MyApplication.userToken);
		// Only the phone is remembered in apporder; no psd entry is written.
		assertEquals(u[0], a.getSharedPreferences("apporder", Context.MODE_PRIVATE).getString("phone", null));
		assertFalse(a.getSharedPreferences("apporder", Context.MODE_PRIVATE).contains("psd"));
	}

	@Test
	public void loginRefusesWrongPasswordAndEmptyFields() {
		String[] u = TestSupport.newUser();
		Login a = login(u[0], "wrong1");
		awaitToast("用户名或登录密码输入错误！");
		assertFalse(a.isFinishing());

		// Reset so the count covers just the empty-phone attempt: one toast means only the phone
		// was complained about.
		ShadowToast.reset();
		login("", "secret1");
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("请输入您的手机号！", ShadowToast.getTextOfLatestToast());
		// A single space is treated as no password.
		login(u[0], " ");
		assertEquals("请输入您的密码！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginLinksWeChatKeyboardAndClose() {
		Login a = open(Login.class, null);
		click(a, R.id.act_login_frogetpw);
		// Forgot-password opens the register screen with codeid 2, while register uses codeid 1.
		assertEquals(2, shadowOf(a).getNextStartedActivity().getIntExtra("codeid", 0));
		click(a, R.id.act_login_login);
		Intent reg = shadowOf(a).getNextStartedActivity();
		assertEquals(Myperson_register.class.getName(), reg.getComponent().getClassName());
		assertEquals(1, reg.getIntExtra("codeid", 0));
		click(a, R.id.act_login_imgbotton);
		// The WeChat login attempt fails and says so in a toast.
		assertEquals("Authorize fail", ShadowToast.getTextOfLatestToast());

		View root = a.findViewById(R.id.act_login_keyboardlayout);
		View wechat = a.findViewById(R.id.act_login_imgbotton);
		// Laying the root out 800 then 400 px tall is a shrink, read as the keyboard opening,
		// which hides WeChat and close; growing back to 800 shows both again.
		root.layout(0, 0, 480, 800);
		root.layout(0, 0, 480, 400);
		assertEquals(View.GONE, wechat.getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.act_login_closeleft).getVisibility());
		root.layout(0, 0, 480, 800);
		assertEquals(View.VISIBLE, wechat.getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.act_login_closeleft).getVisibility());

		click(a, R.id.act_login_closeleft);
		assertTrue(a.isFinishing());
	}

	@Test
	public void registerWithSmsCodeLogsInAndOpensBindingplates() {
		// Cleared so the last assertion proves that registration itself set a token.
		MyApplication.userToken = null;
		String tel = freshPhone();
		Myperson_register r = open(Myperson_register.class, new Intent().putExtra("codeid", 1));
		assertEquals("注册(1/3)", text(r, R.id.act_mypersonregister_tvtitles));
		// inputcode takes the phone number and inputiphone the SMS code.
		type(r, R.id.act_mypersonregister_inputcode, tel);
		click(r, R.id.act_mypersonregister_btn);
		// Waits for the phone field to be disabled, the sign that the code request was handled,
		// before reading that SMS back from the server.
		TestSupport.await(() -> !r.findViewById(R.id.act_mypersonregister_inputcode).isEnabled());
		type(r, R.id.act_mypersonregister_inputiphone, TestSupport.server().lastSms(tel));
		click(r, R.id.act_mypersonregister_tvnext);
		Intent i = next(r);
		assertEquals(tel, i.getStringExtra("phone"));

		Myperson_register1 p = open(Myperson_register1.class, i);
		type(p, R.id.act_myperson_register1_etpassword, "abc123");
		click(p, R.id.act_myperson_register1_btnnext);
		Intent b = next(p);
		assertEquals(Bindingplates.class.getName(), b.getComponent().getClassName());
		assertEquals(1, b.getIntExtra("code", 0));
		assertTrue(p.isFinishing());
		assertEquals(tel, p.getSharedPreferences("apporder", Context.MODE_PRIVATE).getString("phone", null));
		assertFalse(p.getSharedPreferences("apporder", Context.MODE_PRIVATE).contains("psd"));
		assertTrue(MyApplication.userToken != null);
	}

	@Test
	public void registerRules() {
		Myperson_register r = open(Myperson_register.class, new Intent().putExtra("codeid", 1));
		TextView btn = r.findViewById(R.id.act_mypersonregister_btn);
		// Seven digits is refused as a phone number, and tapping next with no code entered is
		// refused too.
		type(r, R.id.act_mypersonregister_inputcode, "1370000");
		click(r, R.id.act_mypersonregister_btn);
		assertEquals("您输入的手机号有误", ShadowToast.getTextOfLatestToast());
		click(r, R.id.act_mypersonregister_tvnext);
		assertEquals("您输入验证码", ShadowToast.getTextOfLatestToast());

		String tel = freshPhone();
		type(r, R.id.act_mypersonregister_inputcode, tel);
		click(r, R.id.act_mypersonregister_btn);
		TestSupport.await(() -> TestSupport.server().lastSms(tel) != null);
		// While the countdown runs, the button text ends in 秒 and the button ignores taps.
		assertTrue(btn.getText().toString().endsWith("秒"));
		assertFalse(btn.isClickable());
		type(r, R.id.act_mypersonregister_inputiphone, "wrong");
		click(r, R.id.act_mypersonregister_tvnext);
		awaitToast("验证码错误或已过期");
		// Advancing the main looper 61 seconds runs the countdown out; the button then offers 重新验证
		// and is clickable again.
		ShadowLooper.idleMainLooper(61, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals("重新验证", btn.getText().toString());
		assertTrue(btn.isClickable());

		// Opened straight on the password step with codeid 1 and the phone, to check its rules in
		// turn: too short, empty, then the terms box unchecked.
		Myperson_register1 p = open(Myperson_register1.class, new Intent().putExtra("codeid", 1).putExtra("phone", tel));
		type(p, R.id.act_myperson_register1_etpassword, "abc");
		click(p, R.id.act_myperson_register1_btnnext);
		assertEquals("密码个数为6—16位数，请再次输入！", ShadowToast.getTextOfLatestToast());
		type(p, R.id.act_myperson_register1_etpassword, "");
		click(p, R.id.act_myperson_register1_btnnext);
		assertEquals("您输入的密码不能为空", ShadowToast.getTextOfLatestToast());
		// The terms box starts checked, so one click unchecks it.
		click(p, R.id.act_myperson_register1_cbx2);
		assertFalse(((CheckBox) p.findViewById(R.id.act_myperson_register1_cbx2)).isChecked());
		type(p, R.id.act_myperson_register1_etpassword, "abc123");
		click(p, R.id.act_myperson_register1_btnnext);
		assertEquals("您未同意条款和保险协议！", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(p).getNextStartedActivity() == null);
	}

	@Test
	public void resetPasswordThenLoginWithTheNewOne() {
		String[] u = TestSupport.newUser();
		// codeid 2 puts the same screen into reset mode with its own title.
		Myperson_register r = open(Myperson_register.class, new Intent().putExtra("codeid", 2));
		assertEquals("修改密码", text(r, R.id.act_mypersonregister_tvtitles));
		type(r, R.id.act_mypersonregister_inputcode, u[0]);
		click(r, R.id.act_mypersonregister_btn);
		TestSupport.await(() -> TestSupport.server().lastSms(u[0]) != null);
		type(r, R.id.act_mypersonregister_inputiphone, TestSupport.server().lastSms(u[0]));
		click(r, R.id.act_mypersonregister_tvnext);
		Intent i = next(r);
		assertEquals("验证码检验成功！", ShadowToast.getTextOfLatestToast());

		Myperson_register1 p = open(Myperson_register1.class, i);
		assertEquals("填写新密码", text(p, R.id.act_myperson_register1_newpsd));
		// In reset mode the password step is relabelled and the row lingone is hidden.
		assertEquals(View.GONE, p.findViewById(R.id.act_myperson_register1_lingone).getVisibility());
		type(p, R.id.act_myperson_register1_etpassword, "newpwd99");
		click(p, R.id.act_myperson_register1_btnnext);
		assertEquals(Login.class.getName(), next(p).getComponent().getClassName());
		assertEquals("密码修改成功！", ShadowToast.getTextOfLatestToast());

		// After the reset the old password is refused and the new one logs in.
		login(u[0], u[1]);
		awaitToast("用户名或登录密码输入错误！");
		Login a = login(u[0], "newpwd99");
		TestSupport.await(a::isFinishing);
	}

	@Test
	public void settingsShowHeaderAndLogOut() {
		String[] u = loggedIn();
		Myperson_Set s = open(Myperson_Set.class, null);
		// The settings header shows the logged-in phone.
		assertEquals(u[0], text(s, R.id.act_messageset_setuserphone));
		// btnsave logs out here: the token and the saved phone are cleared and the map screen
		// opens.
		click(s, R.id.act_messageset_btnsave);
		Intent i = next(s);
		assertEquals(DrawerLayoutSampleActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(null, MyApplication.userToken);
		assertTrue(s.isFinishing());
		assertFalse(s.getSharedPreferences("apporder", Context.MODE_PRIVATE).contains("phone"));
	}

	@Test
	public void settingsLogOutWithAnExpiredTokenRefreshesItFirst() throws InterruptedException {
		// A one-second token lifetime, slept past, makes the log-out request meet an expired
		// token; log-out must still complete.
		System.setProperty("blczt.tokenLifetime", "1");
		try {
			loggedIn();
			Thread.sleep(1100);
			Myperson_Set s = open(Myperson_Set.class, null);
			click(s, R.id.act_messageset_btnsave);
			assertEquals(DrawerLayoutSampleActivity.class.getName(), next(s).getComponent().getClassName());
			assertEquals(null, MyApplication.userToken);
		} finally {
			System.clearProperty("blczt.tokenLifetime");
		}
	}

	@Test
	public void settingsUpdateCheckShareIntroAndProfile() {
		loggedIn();
		Myperson_Set s = open(Myperson_Set.class, null);
		// With no version property set, the check reports the app as current.
		click(s, R.id.act_messageset_linbacks);
		awaitToast("亲，已经是最新版本号！");
		System.setProperty("blczt.recentVersion", "0.09");// older than the installed 0.1
		try {
			ShadowToast.reset();
			click(s, R.id.act_messageset_linbacks);
			awaitToast("亲，已经是最新版本号！");
			// A newer version opens an ACTION_VIEW intent for the apk instead of the toast.
			System.setProperty("blczt.recentVersion", "0.2");
			click(s, R.id.act_messageset_linbacks);
			Intent v = next(s);
			assertEquals(Intent.ACTION_VIEW, v.getAction());
			assertTrue(v.getData().toString().endsWith("app.apk"));
		} finally {
			System.clearProperty("blczt.recentVersion");
		}

		click(s, R.id.act_messageset_boundcar4);
		AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
		// Item 3 of the share board is WeChat, whose success is shown by toast.
		shadowOf(board).clickOnItem(3);
		assertEquals("WEIXIN 分享成功啦", ShadowToast.getTextOfLatestToast());

		click(s, R.id.act_messageset_boundcar6);
		Intent d = shadowOf(s).getNextStartedActivity();
		// tidemoCode 13 selects the intro title and text that MyDemo shows.
		assertEquals(13, d.getIntExtra("tidemoCode", 0));
		MyDemo demo = open(MyDemo.class, d);
		assertEquals("智停介绍", text(demo, R.id.act_mydemo_tvttile));
		assertEquals("快泊助手介绍", text(demo, R.id.act_mydemo_tvtime));
		click(demo, R.id.act_mydemo_imgleft);
		assertTrue(demo.isFinishing());

		// The user row opens profile editing and boundcar1 opens My Cars.
		click(s, R.id.act_messageset_setuser);
		assertEquals(MyUpadater_Info.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		click(s, R.id.act_messageset_boundcar1);
		assertEquals(MyCarMessage.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void nameSaveOpensSuccessPage() {
		loggedIn();
		MyUpadater_Info m = open(MyUpadater_Info.class, null);
		type(m, R.id.act_myupadateinfo_etname, "");
		click(m, R.id.act_myupadateinfo_btnsave);
		// An empty name is refused before any request is sent.
		assertEquals("请输入您的用户名", ShadowToast.getTextOfLatestToast());
		type(m, R.id.act_myupadateinfo_etname, "张三");
		click(m, R.id.act_myupadateinfo_btnsave);
		Intent i = next(m);
		assertEquals(1, i.getIntExtra("success", 0));
		assertEquals("修改资料成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("张三", MyApplication.userName);
		type(m, R.id.act_myupadateinfo_etname, "王五");// a second save sends the new name alone
		click(m, R.id.act_myupadateinfo_btnsave);
		assertEquals(1, next(m).getIntExtra("success", 0));
		// Reads the profile back from the server with the current token.
		assertEquals("王五", TestSupport.post("/Bz/User/info", "user_token", MyApplication.userToken)
				.getJSONObject("data").getString("truename"));

		// Replays the first save's intent: success 1 gives the 修改成功 title and a button back to the
		// map screen that finishes this page.
		MySuccessed ok = open(MySuccessed.class, i);
		assertEquals("修改成功", text(ok, R.id.act_mysuccessed_tvtitle));
		click(ok, R.id.act_mysuccessed_btnnext);
		assertEquals(DrawerLayoutSampleActivity.class.getName(), shadowOf(ok).getNextStartedActivity().getComponent().getClassName());
		assertTrue(ok.isFinishing());
	}

	@Test
	public void expiredTokenIsRefreshedAndTheSaveRetried() throws InterruptedException {
		// Sleeping past the one-second lifetime makes the save meet an expired token; reaching
		// MySuccessed with a changed token shows it was refreshed and the save resent.
		System.setProperty("blczt.tokenLifetime", "1");
		try {
			loggedIn();
			String old = MyApplication.userToken;
			Thread.sleep(1100);
			MyUpadater_Info m = open(MyUpadater_Info.class, null);
			type(m, R.id.act_myupadateinfo_etname, "李四");
			click(m, R.id.act_myupadateinfo_btnsave);
			assertEquals(MySuccessed.class.getName(), next(m).getComponent().getClassName());
			assertNotEquals(old, MyApplication.userToken);
		} finally {
			System.clearProperty("blczt.tokenLifetime");
		}
	}

	@Test
	public void refreshedTokenResendsOnlyTheRequestThatHadExpired() throws InterruptedException {
		System.setProperty("blczt.tokenLifetime", "1");
		try {
			loggedIn();
			String old = MyApplication.userToken;
			MyUpadater_Info m = open(MyUpadater_Info.class, null);
			type(m, R.id.act_myupadateinfo_etname, "赵六");
			// Offline, the name save fails, leaving a request behind that must not be replayed
			// later.
			TestSupport.offline(true);
			click(m, R.id.act_myupadateinfo_btnsave);
			awaitToast("已经断开网络");
			TestSupport.offline(false);
			// Past the lifetime, so the avatar upload below is the request that meets the expired
			// token.
			Thread.sleep(1100);
			// A gallery pick, then a crop result with an 8x8 bitmap, starts the avatar upload.
			shadowOf(m).receiveResult(pick(m, R.id.act_ppwindow_tvpicture), Activity.RESULT_OK,
					new Intent().setData(Uri.parse("content://media/external/images/media/1")));
			shadowOf(m).receiveResult(shadowOf(m).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
					new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
			// A new token means the refresh has run.
			TestSupport.await(() -> !old.equals(MyApplication.userToken));
			// Cleared here so tokens issued from now on get the default lifetime during the checks
			// below.
			System.clearProperty("blczt.tokenLifetime");
			TestSupport.await(() -> MyApplication.userImgTitle != null && MyApplication.userImgTitle.equals(
					TestSupport.post("/Bz/User/info", "user_token", MyApplication.userToken).getJSONObject("data").getString("headimgurl")));
			TestSupport.pause();
			assertFalse(m.isFinishing());// the failed name save is not sent again with the avatar's new token
			assertNotEquals("赵六", TestSupport.post("/Bz/User/info", "user_token", MyApplication.userToken)
					.getJSONObject("data").getString("truename"));
		} finally {
			System.clearProperty("blczt.tokenLifetime");
		}
	}

	/** Taps the avatar row and one of the popup's choices; returns the intent the host is asked to answer. */
	private static Intent pick(MyUpadater_Info m, int choice) {
		click(m, R.id.act_myupadateinfo_upadateimg);
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The avatar row opens a popup; its choice buttons start an activity for result, which the
		// test answers itself.
		assertTrue(pop.isShowing());
		pop.getContentView().findViewById(choice).performClick();
		return shadowOf(m).getNextStartedActivityForResult().intent;
	}

	@Test
	public void avatarIsCroppedUploadedAndReturned() {
		loggedIn();
		// Cleared so the await waits for this upload's URL rather than an earlier one.
		MyApplication.userImgTitle = null;
		MyUpadater_Info m = open(MyUpadater_Info.class, null);
		Intent gallery = pick(m, R.id.act_ppwindow_tvpicture);
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		shadowOf(m).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Intent crop = shadowOf(m).getNextStartedActivityForResult().intent;
		// A picked image goes to the system crop action before upload.
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap cropped = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		shadowOf(m).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		TestSupport.await(() -> MyApplication.userImgTitle != null);
		assertTrue(MyApplication.userImgTitle.contains("/uploads/"));

		click(m, R.id.act_myupadateinfo_imgleft);
		// Going back sets result code 66 with the avatar URL in titleimg.
		assertEquals(66, shadowOf(m).getResultCode());
		assertEquals(MyApplication.userImgTitle, shadowOf(m).getResultIntent().getStringExtra("titleimg"));
	}

	@Test
	public void cameraPhotoThatCannotBeSentSaysSo() {
		loggedIn();
		MyUpadater_Info m = open(MyUpadater_Info.class, null);
		Intent camera = pick(m, R.id.act_ppwindow_tvcamer);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera answers with no data intent, and the screen still moves on to cropping.
		shadowOf(m).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(m).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		System.setProperty("blczt.server", "http://127.0.0.1:1"); // the upload can't reach the server
		// The crop result carries no bitmap.
		shadowOf(m).receiveResult(crop, Activity.RESULT_OK, new Intent());
		awaitToast("请求失败");
	}

	@Test
	public void changePasswordScreenReturnsToLogin() {
		UpadaterPassword a = open(UpadaterPassword.class, null);
		// Save here goes straight to Login and finishes, with no server answer to wait for.
		click(a, R.id.act_updatepsd_save);
		assertEquals(Login.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}
}
