/*
 * Robolectric tests for the balance, recharge, expense-record, message and complaint screens. Each
 * test logs in a freshly registered user through TestSupport, opens a screen, and drives it with
 * clicks, looper idling and waits. It then checks views, started intents and toasts. Tests share
 * static state (MyApplication's token and balance, the default time zone, system properties and
 * the payment answer flags), so setUp pins it and tearDown puts it back.
 */
package com.privevik.blczt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.privevik.blczt.TestSupport.click;
import static com.privevik.blczt.TestSupport.next;
import static com.privevik.blczt.TestSupport.pause;
import static com.privevik.blczt.TestSupport.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.privevik.blczt.Adapgter.MyListViewAdapter1;
import com.privevik.blczt.Person.newExpensePerson;
import com.privevik.blczt.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Balance, recharge, expense records, messages and the complaint form against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest {

    /**
     * Captured when the test instance is built, before setUp changes it, so tearDown can restore
     * the host's zone for later test classes.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() {
        // A fixed zone keeps the dates and clock times asserted below the same on any host.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        // Starts the shared server on first use and points blczt.server at it, so every test
        // begins online.
        TestSupport.server();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        // The payment answer flags are static and outlive the test, so they go back to unpaid for
        // the next one.
        WXAPIFactory.answerPaid = false;
        PayTask.answerPaid = false;
        // Clears the one-second token lifetime that the token tests set, so later logins get
        // normal tokens.
        System.clearProperty("blczt.tokenLifetime");
        TestSupport.server(); // points the app back at the server after the offline test
    }

    /** A fresh user logged in as Login leaves it: token in memory, phone in the preferences. */
    private static String[] login() {
        // The array holds {tel, pwd, token}, as TestSupport.newUser builds it.
        String[] u = TestSupport.newUser();
        // Puts the token straight into memory, so screens can be opened without walking through
        // the Login screen.
        MyApplication.userToken = u[2];
        // Clears any balance left by an earlier test, so the balance test sees a value fetched for
        // this user.
        MyApplication.userMoney = null;
        // commit() writes before the screen opens; the complaint form prefills its phone field
        // from this entry.
        RuntimeEnvironment.getApplication().getSharedPreferences("apporder", Context.MODE_PRIVATE).edit()
                .putString("phone", u[0]).commit();
        return u;
    }

    private static <T extends Activity> T open(Class<T> c) {
        // setup() takes the activity through create, start, resume and visible, so requests a
        // screen makes on start are already under way.
        return Robolectric.buildActivity(c).setup().get();
    }

    private static Intent started(Activity a, Class<?> expected) {
        // next waits up to 10 s for a launch and fails if none comes; an intent without a
        // component would throw on getComponent.
        Intent i = next(a);
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    private static int rows(ListView lv) {
        // Counts data rows only. With 10 records and one footer, getCount is 11, giving 10. The
        // null check keeps an empty list with a footer from reading as -1.
        return lv.getAdapter() == null ? 0 : lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    private static void loadMore(MyExpense_List a) {
        // Calls the list's load-more hook directly instead of scrolling to the footer.
        a.onLoadMore();
        // Advances the paused main looper's clock by 2 s and runs whatever is due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void balanceShowsTheServersBalanceAndLinksOn() {
        login();
        Myperson_Blance a = open(Myperson_Blance.class);
        // A new user's balance reads 0.00; the same string must also land in
        // MyApplication.userMoney.
        TestSupport.await(() -> text(a, R.id.act_myblancemge_tvmoney).equals("0.00"));
        assertEquals("0.00", MyApplication.userMoney);
        click(a.findViewById(R.id.act_myblancemge_btnpay));
        // The recharge screen is opened for a result with request code 160.
        assertEquals(160, shadowOf(a).getNextStartedActivityForResult().requestCode);
        started(a, WXPayEntryActivity.class);
        click(a.findViewById(R.id.act_myblancemge_boundcar1));
        started(a, MyExpense_List.class);
        click(a.findViewById(R.id.act_myblancemge_tvwhy));
        // The explanation link opens MyDemo with tidemoCode 14.
        assertEquals(14, started(a, MyDemo.class).getIntExtra("tidemoCode", 0));
    }

    @Test
    public void rechargeRefusesBelowTwentyAndWeChatAnswersUnpaidThenPaid() {
        login();
        // The controller is kept so intents the screen sends to its own class can be delivered
        // back with newIntent, as a return from the payment app would be.
        ActivityController<WXPayEntryActivity> c = Robolectric.buildActivity(WXPayEntryActivity.class).setup();
        WXPayEntryActivity a = c.get();
        View pay = a.findViewById(R.id.act_mypayfor_btnpayfor);
        ((EditText) a.findViewById(R.id.act_mypayfor_etmoney)).setText("15");
        // 15 is under the minimum of 20, so a toast appears and nothing starts.
        click(pay);
        assertEquals("充值最低额度为20", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.act_mypayfor_etmoney)).setText("20.5");
        click(pay);
        // The screen launches its own class; feeding that intent back completes one payment round.
        c.newIntent(started(a, WXPayEntryActivity.class));
        click(a.findViewById(R.id.act_mypayfor_imgone));
        click(pay);
        c.newIntent(started(a, WXPayEntryActivity.class));
        // While answerPaid is false, a returned round leaves the screen open and starts nothing.
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
        WXAPIFactory.answerPaid = true;
        click(pay);
        c.newIntent(started(a, WXPayEntryActivity.class));
        // Once the answer is paid, the balance screen opens and the recharge screen finishes.
        started(a, Myperson_Blance.class);
        assertTrue(a.isFinishing());
    }

    @Test
    public void alipayUnpaidLeavesTheUserOnTheScreenAndPaidOpensTheBalance() {
        login();
        WXPayEntryActivity a = open(WXPayEntryActivity.class);
        click(a.findViewById(R.id.act_mypayfor_rbalipay));
        click(a.findViewById(R.id.act_mypayfor_btnpayfor));
        // Waits 1.5 s of wall-clock time while idling the looper, giving the Alipay call time to
        // answer before checking that nothing happened.
        long until = System.currentTimeMillis() + 1500;
        TestSupport.await(() -> System.currentTimeMillis() > until);
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
        // An unpaid Alipay answer shows no toast, unlike the older screen's failure toast tested
        // further down.
        assertNull(ShadowToast.getTextOfLatestToast());
        PayTask.answerPaid = true;
        click(a.findViewById(R.id.act_mypayfor_btnpayfor));
        started(a, Myperson_Blance.class);
        assertEquals("支付宝支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void recordsPageTenAtATimeAndAParkingRecordShowsItsDetail() {
        String[] u = login();
        // With this plate the user has 25 records, as the page sizes below show: 10, 20, then 25.
        TestSupport.post("/Bz/UserCar/insert", "plate", "赣C00025", "default", "1", "user_token", u[2]);
        MyExpense_List a = open(MyExpense_List.class);
        ListView lv = a.findViewById(R.id.act_myexpense_lv);
        TestSupport.await(() -> rows(lv) == 10);
        // The footer stays while more pages may follow.
        assertEquals(1, lv.getFooterViewsCount());
        loadMore(a);
        assertEquals(20, rows(lv));
        loadMore(a);
        // The third page brings only 5 rows, so the footer is removed and the last-data toast
        // shows.
        assertEquals(25, rows(lv));
        assertEquals(0, lv.getFooterViewsCount());
        assertEquals("已经是最后数据", ShadowToast.getTextOfLatestToast());
        // performItemClick bypasses click(), so the 300 ms click window is waited out here by
        // hand.
        pause();
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        MyExpense_Calendar d = Robolectric.buildActivity(MyExpense_Calendar.class,
                started(a, MyExpense_Calendar.class)).setup().get();
        // 2024-06-13 14:30 to 2024-06-14 17:00 is 24 h plus 2 h 30 min, shown as 26小时30.
        TestSupport.await(() -> text(d, R.id.act_myec_counttime).equals("26小时30"));
        assertEquals("赣C00025", text(d, R.id.act_myec_tvcardinfo));
        assertEquals("2024-06-13", text(d, R.id.act_myec_timeleft));
        assertEquals("14:30", text(d, R.id.act_myec_hourleft));
        assertEquals("2024-06-14", text(d, R.id.act_myec_timeright));
        assertEquals("17:00", text(d, R.id.act_myec_hourright));
        click(a, R.id.act_myexpense_netrestart); // reloaded after the last page: the first ten again
        TestSupport.await(() -> rows(lv) == 10);
        assertEquals(1, lv.getFooterViewsCount());
    }

    @Test
    public void twentyRecordsPageTenThenTwenty() {
        String[] u = login();
        TestSupport.post("/Bz/UserCar/insert", "plate", "赣C00020", "default", "1", "user_token", u[2]);
        MyExpense_List a = open(MyExpense_List.class);
        ListView lv = a.findViewById(R.id.act_myexpense_lv);
        TestSupport.await(() -> rows(lv) == 10);
        loadMore(a);
        assertEquals(20, rows(lv));
        // With exactly 20 records, the footer is already gone after the second page, so no empty
        // third page is requested.
        assertEquals(0, lv.getFooterViewsCount());
    }

    @Test
    public void recordsShowTheNoRecordPanelAndOfflineTheReloadPanel() {
        login();
        MyExpense_List a = open(MyExpense_List.class);
        // A user with no plate gets the no-record panel instead of a list.
        TestSupport.await(() -> a.findViewById(R.id.act_myexpense_trimlin).getVisibility() == View.VISIBLE);
        // Drops the active network and points the app at port 1, so the next request both sees no
        // network and cannot connect.
        TestSupport.offline(true);
        click(a.findViewById(R.id.act_myexpense_netrestart));
        TestSupport.await(() -> a.findViewById(R.id.act_myexpense_netlin).getVisibility() == View.VISIBLE);
        assertEquals("已经断开网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anExpenseRowReusedAfterARechargeRowShowsItsArrowAgain() {
        // A bare Activity is enough here: the adapter is tested alone, with no server or login.
        Activity a = open(Activity.class);
        List<newExpensePerson> rows = new ArrayList<>();
        for (String type : new String[] {"1", "2"}) {
            newExpensePerson p = new newExpensePerson();
            p.setExtype(type);
            p.setExread("1");
            p.setExcreate_time("1718398800");
            p.setExtotal_fee("5.00");
            rows.add(p);
        }
        MyListViewAdapter1 adapter = new MyListViewAdapter1(a, rows);
        View row = adapter.getView(0, null, null);
        assertEquals(View.GONE, row.findViewById(R.id.act_expericelvadapterly_imglift).getVisibility());
        // Row 0 (type 1) hid the arrow; reusing its view for row 1 (type 2) must show it again, so
        // the adapter has to reset visibility on reuse, not only when it inflates.
        adapter.getView(1, row, null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.act_expericelvadapterly_imglift).getVisibility());
        // The type 2 row shows its fee with a minus sign.
        assertEquals("-5.00", text(row, R.id.act_expericelvadapterly_imglefts));
    }

    @Test
    public void messagesShowUnreadDotsAndADetailMarksItsMessageRead() {
        login();
        MyMesssage a = open(MyMesssage.class);
        ListView lv = a.findViewById(R.id.act_mymessage_lv);
        TestSupport.await(() -> rows(lv) == 10);
        View row = lv.getAdapter().getView(1, null, lv);
        // Row 1 starts unread, with its dot showing.
        assertEquals(View.VISIBLE, row.findViewById(R.id.act_lvadapter_tvread).getVisibility());
        pause();
        lv.performItemClick(row, 1, 1);
        // The dot is hidden in the clicked row's view at once, before any reload.
        assertEquals(View.GONE, row.findViewById(R.id.act_lvadapter_tvread).getVisibility());
        Intent open = started(a, MyMesssage_Info.class);
        assertEquals(58, open.getIntExtra("msgcode", 0));
        MyMesssage_Info d = Robolectric.buildActivity(MyMesssage_Info.class, open).setup().get();
        // The detail title carries a leading tab.
        TestSupport.await(() -> text(d, R.id.act_mymessageinfo_tvtitle).equals("\t系统维护通知"));
        assertEquals("2024-06-14 20", text(d, R.id.act_mymessageinfo_tvtime));
        // The old adapter is kept so the wait below needs a newly built adapter, not the one
        // already holding 10 rows.
        Object before = lv.getAdapter();
        click(a.findViewById(R.id.act_mymessage_netrestart));
        TestSupport.await(() -> lv.getAdapter() != before && rows(lv) == 10);
        // After the reload, row 1 comes back read from the server and row 2 is still unread, so
        // only the opened message was marked.
        assertEquals(View.GONE, lv.getAdapter().getView(1, null, lv).findViewById(R.id.act_lvadapter_tvread).getVisibility());
        assertEquals(View.VISIBLE, lv.getAdapter().getView(2, null, lv).findViewById(R.id.act_lvadapter_tvread).getVisibility());
    }

    @Test
    public void messagesLoadTenThenTheRestOnLoadMore() {
        login();
        MyMesssage a = open(MyMesssage.class);
        ListView lv = a.findViewById(R.id.act_mymessage_lv);
        TestSupport.await(() -> rows(lv) == 10);
        // The last adapter position is the footer; clicking its view asks for the next page.
        lv.getAdapter().getView(lv.getCount() - 1, null, lv).performClick(); // the "load more" footer
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // This user has 12 messages: 10 on the first page and 2 on the second, which ends the
        // list.
        assertEquals(12, rows(lv));
        assertEquals(0, lv.getFooterViewsCount());
        assertEquals("已经是最后数据", ShadowToast.getTextOfLatestToast());
        click(a, R.id.act_mymessage_netrestart); // reloaded after the last page: the first ten again
        TestSupport.await(() -> rows(lv) == 10);
        assertEquals(1, lv.getFooterViewsCount());
    }

    @Test
    public void recordsPulledDownReloadFromTheServer() {
        String[] u = login();
        TestSupport.post("/Bz/UserCar/insert", "plate", "赣A88888", "default", "1", "user_token", u[2]);
        MyExpense_List a = open(MyExpense_List.class);
        ListView lv = a.findViewById(R.id.act_myexpense_lv);
        TestSupport.await(() -> rows(lv) == 1);
        // Added after the list has loaded, so only a reload can show it.
        TestSupport.post("/Bz/UserCar/insert", "plate", "赣B66666", "default", "2", "user_token", u[2]);
        // Drags 390 px down from near the top of the list to trigger the pull-down reload.
        TestSupport.drag(lv, 100, 10, 100, 400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestSupport.await(() -> rows(lv) == 2);
    }

    @Test
    public void olderRechargeScreenOrdersAndHandsOffToThePayStandIns() {
        // This screen is opened without login().
        MyPayFor a = open(MyPayFor.class);
        click(a.findViewById(R.id.act_mypayfor_btnpayfor));
        started(a, WXPayEntryActivity.class);
        // Without selecting Alipay, the default button hands off to WXPayEntryActivity with the
        // success toast.
        assertEquals("正常调起支付", ShadowToast.getTextOfLatestToast());
        // Selects Alipay directly, without waiting out the click window.
        a.findViewById(R.id.act_mypayfor_rbalipay).performClick();
        click(a.findViewById(R.id.act_mypayfor_btnpayfor));
        // PayTask.answerPaid is false, so the failure toast comes back and the screen stays.
        TestSupport.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
    }

    @Test
    public void complaintChecksEachFieldInOrderThenSubmits() {
        String[] u = login();
        MyRight a = open(MyRight.class);
        EditText phone = a.findViewById(R.id.act_myperson_myright_etphone);
        assertEquals(u[0], phone.getText().toString());
        View submit = a.findViewById(R.id.act_myperson_myright_btninput);
        click(submit);
        // Each submit reports only the first empty or invalid field: park, then plate, then phone
        // length, then suggestion.
        assertEquals("停车场不能为空", ShadowToast.getTextOfLatestToast());
        click(a.findViewById(R.id.act_myperson_myright_selectpark));
        Intent park = started(a, SelectCarParking.class);
        // The park picker is told its request code 520 through the requsetcode extra.
        assertEquals(520, park.getIntExtra("requsetcode", 0));
        shadowOf(a).receiveResult(park, Activity.RESULT_OK,
                new Intent().putExtra("data", "八一广场地下停车场").putExtra("pkid", "1"));
        click(submit);
        assertEquals("车牌号不能为空", ShadowToast.getTextOfLatestToast());
        click(a.findViewById(R.id.act_myperson_myright_etidcard));
        Intent car = started(a, MyCarMessage.class);
        assertEquals(250, car.getIntExtra("rightCarmessge", 0));
        // The plate picker's result is delivered with result code 250, the value it was given as
        // rightCarmessge.
        shadowOf(a).receiveResult(car, 250, new Intent().putExtra("carId", "7").putExtra("plate", "赣A12345"));
        // 7 digits is too short, so the phone-length toast appears.
        phone.setText("1390000");
        click(submit);
        assertEquals("请输入正确的手机号位数", ShadowToast.getTextOfLatestToast());
        phone.setText(u[0]);
        click(submit);
        assertEquals("投诉建议不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.act_myperson_myright_tvsuggest)).setText("收费与公示不符");
        click(submit);
        // A valid form opens MySuccessed with success 4 and closes itself.
        assertEquals(4, started(a, MySuccessed.class).getIntExtra("success", 0));
        assertTrue(a.isFinishing());
    }

    @Test
    public void anExpiredTokenIsRefreshedAndAnUnknownOneSendsTheUserToLogin() {
        String[] u = login();
        // A lifetime of 1, with the 1.1 s wait after it, makes the current token stale before the
        // balance screen asks for data.
        System.setProperty("blczt.tokenLifetime", "1");
        long until = System.currentTimeMillis() + 1100;
        TestSupport.await(() -> System.currentTimeMillis() > until);
        Myperson_Blance b = open(Myperson_Blance.class);
        TestSupport.await(() -> text(b, R.id.act_myblancemge_tvmoney).equals("0.00"));
        // The balance still loads, and the app now holds a different token than the one login()
        // stored.
        assertFalse(u[2].equals(MyApplication.userToken));
        MyApplication.userToken = "unknown";
        // A token the server does not know sends the user to Login.
        started(open(MyExpense_List.class), Login.class);
    }

    @Test
    public void aRefreshOfATokenRenewedElsewhereSendsTheUserToLogin() throws InterruptedException {
        String[] u = login();
        System.setProperty("blczt.tokenLifetime", "1");
        // Thread.sleep rather than await, so the main looper is not idled and no response is
        // handled early.
        Thread.sleep(1100);
        MyExpense_List a;
        synchronized (TestSupport.server()) { // the server answers "expired" only once the screen is up
            a = open(MyExpense_List.class);
        }
        Thread.sleep(500); // the answer waits on the main looper while the token is renewed elsewhere
        // Renews the token outside the app, so the app's own refresh with the old token fails and
        // Login opens.
        TestSupport.post("/Bz/Access/refreshUserAt", "user_token", u[2]);
        started(a, Login.class);
    }
}
