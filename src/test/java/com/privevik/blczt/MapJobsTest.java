/*
 * Robolectric tests of the map side of the app against the server that TestSupport.server()
 * starts: the splash-to-intro-to-map start, the drawer menu and map controls, the marker panel and
 * car-park detail, place search and its history, the car-park list, push notices and offline
 * retry. Tests get the map screen from startMap, which waits until the six server car parks are on
 * the map, and find markers by the extras "op" and "opentype". A click only records an intent on
 * the shadow; the test builds the target from it and hands results back through receiveResult.
 * MyApplication's static user fields are reset before each test because they outlive the
 * activities.
 */
package com.privevik.blczt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.privevik.blczt.TestSupport.click;
import static com.privevik.blczt.TestSupport.text;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.privevik.blczt.Adapgter.Lv_SelectAdapter;
import com.privevik.blczt.Person.fasejson_RightData;
import com.tencent.android.tpush.XGPushBaseReceiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Start, intro, main map, menu, push notices, place search, car-park list and detail, against the server. */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {

    /**
     * Robolectric gives each test a new application, and this field holds that test's instance.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test: server and permission first, then the static user state is put back
     * to logged out, since statics keep the previous test's values.
     */
    @Before
    public void setUp() {
        TestSupport.server();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MyApplication.userToken = null;
        MyApplication.userPayforId = "0";
        MyApplication.userMoney = null;
    }

    @Test
    public void firstRunShowsIntroThenMapLaterRunsGoToMap() {
        // On the first run the splash leads to the intro, MyOrdering.
        Intent next = afterSplash();
        assertEquals(MyOrdering.class.getName(), next.getComponent().getClassName());
        Activity intro = Robolectric.buildActivity(MyOrdering.class, next).setup().get();
        ViewPager pager = (ViewPager) intro.findViewById(R.id.act_contentmain_viewpager);
        LinearLayout dots = (LinearLayout) intro.findViewById(R.id.act_contentmain_lin);
        // The three pages start with dot 0 drawn as yuan_pk; after moving to page 2 the dot
        // expected at child 4 takes yuan_pk and child 0 becomes yuan_pk1.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(R.drawable.yuan_pk, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.yuan_pk, shadowOf(dots.getChildAt(4).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.yuan_pk1, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                pager.getChildAt(i).performClick();
            }
        }
        // Clicking through the last page starts the map and finishes the intro.
        next = shadowOf(intro).getNextStartedActivity();
        assertEquals(DrawerLayoutSampleActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(intro.isFinishing());
        // A second splash in the same test goes straight to the map, so the intro appears only on
        // the first run.
        assertEquals(DrawerLayoutSampleActivity.class.getName(), afterSplash().getComponent().getClassName());
    }

    @Test
    public void mapStartShowsServerCarParksAndTheUserInTheMenu() {
        // newUser's index 0 is used as the phone and index 2 as the token.
        String[] user = TestSupport.newUser();
        app.getSharedPreferences("apporder", Context.MODE_PRIVATE).edit().putString("phone", user[0]).commit();
        MyApplication.userToken = user[2];
        DrawerLayoutSampleActivity map = startMap(new Intent(app, DrawerLayoutSampleActivity.class));
        List<String> names = new ArrayList<String>();
        for (Marker m : LaunchTest.markers(baiduMap(map))) {
            names.add(m.getExtraInfo().getString("op"));
            assertTrue(Integer.parseInt(m.getExtraInfo().getString("plot")) > 0);
        }
        // Markers come back in the order the server lists the six car parks, each with a plot
        // greater than zero.
        assertEquals("[八一广场地下停车场, 百货大楼停车场, 人民公园停车场, 胜利路停车场, 南昌站停车场, 南昌东站停车场]",
                names.toString());
        // The first car park's distance extra is "0.151", with the map centred at latitude
        // 28.6830.
        assertEquals("0.151", LaunchTest.markers(baiduMap(map)).get(0).getExtraInfo().getString("distance"));
        assertEquals(28.6830, baiduMap(map).getMapStatus().target.latitude, 1e-6);
        // The balance arrives asynchronously, so the menu's phone and money texts are read only
        // once userMoney is set.
        TestSupport.await(() -> MyApplication.userMoney != null);
        assertEquals(user[0], text(map, R.id.act_drawlayout_tvphone));
        assertEquals(MyApplication.userMoney, text(map, R.id.act_drawlayout_money));
        // The test also waits for "xgptarget" to be saved in the "apporder" preferences.
        TestSupport.await(() -> app.getSharedPreferences("apporder", 0).getString("xgptarget", null) != null);
        // logged in, the menu opens the user's screens
        map.findViewById(R.id.act_drawlayout_money).performClick();
        // With a token set, the money entry opens Myperson_Blance instead of Login.
        assertEquals(Myperson_Blance.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuSendsToLoginWhenLoggedOutAndMapControlsWork() {
        // setUp left the token null, so each of the six menu entries must open Login;
        // getNextStartedActivity removes each intent, so every check sees only its own click.
        DrawerLayoutSampleActivity map = startMap(new Intent(app, DrawerLayoutSampleActivity.class));
        for (int id : new int[] {R.id.act_drawlayout_titleimg, R.id.act_drawlayout_tvpay, R.id.act_drawlayout_tvmoney,
                R.id.act_drawlayout_message, R.id.act_drawlayout_rights, R.id.act_drawlayout_setup}) {
            click(map, id);
            assertEquals(Login.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
        }
        BaiduMap baiduMap = baiduMap(map);
        // The left image shows the map options panel holding the satellite and traffic boxes, the
        // gps button and the zoom buttons.
        click(map, R.id.act_drawlayoutrmain_imgleft);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, map.findViewById(R.id.act_drawlayoutrmain_mapimg).getVisibility());
        ((android.widget.CheckBox) map.findViewById(R.id.act_poiseach_cbx1)).performClick();
        assertEquals(BaiduMap.MAP_TYPE_SATELLITE, baiduMap.getMapType());
        ((android.widget.CheckBox) map.findViewById(R.id.act_poiseach_cbx2)).performClick();
        assertTrue(baiduMap.isTrafficEnabled());
        click(map, R.id.act_poiseach_imggps);
        assertEquals(R.drawable.pp_gensui, shadowOf(((android.widget.ImageView) map.findViewById(R.id.act_poiseach_imggps))
                .getDrawable()).getCreatedFromResId());
        // Zoom in then zoom out must land on 19 and then 18, one level apart; each needs an idle
        // to apply the map status.
        click(map, R.id.act_poiseach_imgadd);
        ShadowLooper.idleMainLooper();
        assertEquals(19f, baiduMap.getMapStatus().zoom, 0.01);
        click(map, R.id.act_poiseach_imgcut);
        ShadowLooper.idleMainLooper();
        assertEquals(18f, baiduMap.getMapStatus().zoom, 0.01);
        click(map, R.id.act_drawlayoutrmain_tvtile);
        assertEquals(MainActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
        // The first back press only toasts, and the second one finishes the map.
        map.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        map.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertTrue(map.isFinishing());
    }

    @Test
    public void markerTapOpensDetailWithLiveSpacesAndShowOnMapComesBack() {
        DrawerLayoutSampleActivity map = startMap(new Intent(app, DrawerLayoutSampleActivity.class));
        // The one-argument marker() looks for opentype 1, the server car parks.
        Marker park = marker(map, "八一广场地下停车场");
        // A marker click centres the map on the marker and fills the info panel with its name and
        // plot.
        baiduMap(map).performMarkerClick(park);
        ShadowLooper.idleMainLooper();
        assertEquals(park.getPosition(), baiduMap(map).getMapStatus().target);
        assertEquals(View.VISIBLE, map.findViewById(R.id.act_poiseach_layoutinfo).getVisibility());
        assertEquals("八一广场地下停车场", text(map, R.id.act_poiseach_parkname));
        assertEquals(park.getExtraInfo().getString("plot"), text(map, R.id.act_poiseach_carcount));
        ShadowActivity.IntentForResult detailIntent = openDetail(map);
        CarParkingInfo info = Robolectric.buildActivity(CarParkingInfo.class, detailIntent.intent).setup().get();
        assertEquals("八一广场地下停车场", text(info, R.id.act_carparkinginfo_carname));
        assertEquals("0.15km", text(info, R.id.act_carparkinginfo_carkm));
        assertEquals("已开通", text(info, R.id.act_carparkinginfo_pkdredge));
        // The detail loads the live space count asynchronously; it must equal the plot the marker
        // carries.
        TestSupport.await(() -> !"".equals(text(info, R.id.act_carparkinginfo_pkcount)));
        assertEquals(park.getExtraInfo().getString("plot"), text(info, R.id.act_carparkinginfo_pkcount));
        // The gps button returns result code 68, and the map given that result recentres to
        // latitude 28.6841 and keeps the lot selected.
        click(info, R.id.act_carparkinginfo_recargps);
        assertEquals(68, shadowOf(info).getResultCode());
        shadowOf(map).receiveResult(detailIntent.intent, 68, shadowOf(info).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertEquals(28.6841, baiduMap(map).getMapStatus().target.latitude, 1e-6);
        assertEquals("八一广场地下停车场", text(map, R.id.act_poiseach_parkname));
        // the selection's distance goes on in km, as from a marker
        CarParkingInfo again = Robolectric.buildActivity(CarParkingInfo.class, openDetail(map).intent).setup().get();
        assertTrue(Double.parseDouble(text(again, R.id.act_carparkinginfo_carkm).replace("km", "")) < 1);
        // a move the user makes hides the panel
        baiduMap(map).setMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(new LatLng(28.6679, 115.9589)).zoom(18).build()));
        assertEquals(View.GONE, map.findViewById(R.id.act_poiseach_layoutinfo).getVisibility());
    }

    @Test
    public void detailSharesToAPickedPlatform() {
        DrawerLayoutSampleActivity map = startMap(new Intent(app, DrawerLayoutSampleActivity.class));
        baiduMap(map).performMarkerClick(marker(map, "八一广场地下停车场"));
        CarParkingInfo info = Robolectric.buildActivity(CarParkingInfo.class, openDetail(map).intent).setup().get();
        click(info, R.id.act_carparkinginfo_tvshare);
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        // The share board lists five platforms; clicking item 1, QQ, must toast that platform's
        // success text.
        assertEquals("[SINA, QQ, QZONE, WEIXIN, WEIXIN_CIRCLE]", Arrays.toString(shadowOf(board).getItems()));
        shadowOf(board).clickOnItem(1);
        assertEquals("QQ 分享成功啦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mapMoveAddsNearbySearchMarkersThatKeepUnknownSpaces() {
        DrawerLayoutSampleActivity map = startMap(new Intent(app, DrawerLayoutSampleActivity.class));
        BaiduMap baiduMap = baiduMap(map);
        // Moving the map to this point at zoom 18 starts a nearby search, whose markers carry
        // opentype 2 and may share a name with a server car park.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(new LatLng(28.6679, 115.9589)).zoom(18).build()));
        TestSupport.await(() -> marker(map, "胜利路停车场", 2) != null);
        baiduMap.performMarkerClick(marker(map, "胜利路停车场", 2));
        // A search marker has no space count, so the panel shows the unknown-spaces text and hides
        // the attestation view, and a second click keeps it that way.
        assertEquals("未知", text(map, R.id.act_poiseach_carcount));
        assertEquals(View.GONE, map.findViewById(R.id.act_poiseach_parkattestation).getVisibility());
        baiduMap.performMarkerClick(marker(map, "胜利路停车场", 2));
        assertEquals("未知", text(map, R.id.act_poiseach_carcount));
        CarParkingInfo info = Robolectric.buildActivity(CarParkingInfo.class, openDetail(map).intent).setup().get();
        assertEquals("未知", text(info, R.id.act_carparkinginfo_pkcount));
        assertEquals("待开通", text(info, R.id.act_carparkinginfo_pkdredge));
        // A tap on the map hides the panel and removes the search marker, leaving the six server
        // car parks.
        baiduMap.performMapClick(new LatLng(28.6679, 115.9589));
        assertEquals(View.GONE, map.findViewById(R.id.act_poiseach_layoutinfo).getVisibility());
        assertEquals(null, marker(map, "胜利路停车场", 2));
        assertEquals(6, LaunchTest.markers(baiduMap).size());
    }

    @Test
    public void searchPickCentresTheMapLoadsCarParksAndKeepsHistory() throws Exception {
        DrawerLayoutSampleActivity map = startMap(new Intent(app, DrawerLayoutSampleActivity.class));
        map.findViewById(R.id.searchkey).performClick();
        ShadowActivity.IntentForResult search = shadowOf(map).getNextStartedActivityForResult();
        MapPoiseach poi = Robolectric.buildActivity(MapPoiseach.class, search.intent).setup().get();
        ListView results = (ListView) poi.findViewById(R.id.act_mappoiseach_lvinfo);
        ((TextView) poi.findViewById(R.id.act_mappoiseach_searchkey)).setText("绳金塔");
        TestSupport.await(() -> results.getAdapter().getCount() > 0);
        assertEquals(View.VISIBLE, results.getVisibility());
        // Picking row 0 ends the search screen with RESULT_OK and an intent whose "jin" extra is
        // the latitude the map must centre on.
        results.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(poi).getResultCode());
        Intent picked = shadowOf(poi).getResultIntent();
        // The map is cleared before the result is handed back, so six markers afterwards show they
        // were loaded again for the pick.
        baiduMap(map).clear();
        shadowOf(map).receiveResult(search.intent, Activity.RESULT_OK, picked);
        TestSupport.await(() -> LaunchTest.markers(baiduMap(map)).size() == 6);
        assertEquals(picked.getDoubleExtra("jin", 0), baiduMap(map).getMapStatus().target.latitude, 1e-6);
        // history: the pick is listed; it comes back when the box is cleared; a row can be deleted
        MapPoiseach again = Robolectric.buildActivity(MapPoiseach.class, search.intent).setup().get();
        ListView history = (ListView) again.findViewById(R.id.act_mappoiseach_lvrecord);
        int rows = history.getAdapter().getCount();
        assertTrue(rows > 0);
        assertEquals(View.VISIBLE, again.findViewById(R.id.act_mappoiseach_tvtitle).getVisibility());
        TextView box = (TextView) again.findViewById(R.id.act_mappoiseach_searchkey);
        box.setText("西");
        assertEquals(View.GONE, history.getVisibility());
        click(again, R.id.act_mappoiseach_ivDeleteText);
        assertEquals(View.VISIBLE, history.getVisibility());
        // The pick is the last history row, and its clear button removes exactly one row.
        View row = history.getAdapter().getView(rows - 1, null, history);
        assertEquals("绳金塔停车场", ((TextView) row.findViewById(R.id.lv_mappoiseach_pkname)).getText().toString());
        row.findViewById(R.id.lv_mappoiseach_clear).performClick();
        assertEquals(rows - 1, history.getAdapter().getCount());
    }

    @Test
    public void searchFromTheListOpensANewMapAtThePick() {
        // With the "near" extra, picking a result starts a new map at the pick and finishes the
        // search instead of returning a result.
        MapPoiseach poi = Robolectric.buildActivity(MapPoiseach.class,
                new Intent(app, MapPoiseach.class).putExtra("near", 55)).setup().get();
        ListView results = (ListView) poi.findViewById(R.id.act_mappoiseach_lvinfo);
        ((TextView) poi.findViewById(R.id.act_mappoiseach_searchkey)).setText("胜利路");
        TestSupport.await(() -> results.getAdapter().getCount() > 0);
        results.performItemClick(null, 0, 0);
        Intent next = shadowOf(poi).getNextStartedActivity();
        assertTrue(poi.isFinishing());
        DrawerLayoutSampleActivity map = startMap(next);
        assertEquals(next.getDoubleExtra("jin", 0), baiduMap(map).getMapStatus().target.latitude, 1e-6);
    }

    @Test
    public void searchLeftBeforeItsResultsArriveReleasesTheSearch() {
        // Built with no intent, the search screen is left and destroyed before its results arrive;
        // after idling its list must still be empty.
        ActivityController<MapPoiseach> c = Robolectric.buildActivity(MapPoiseach.class).setup();
        ListView results = (ListView) c.get().findViewById(R.id.act_mappoiseach_lvinfo);
        ((TextView) c.get().findViewById(R.id.act_mappoiseach_searchkey)).setText("绳金塔");
        c.get().onBackPressed();
        c.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        assertEquals(0, results.getAdapter().getCount());
    }

    @Test
    public void listShowsNearbyLotsOpensDetailReturnsResult68AndRetryKeepsNearbyRows() {
        DrawerLayoutSampleActivity map = startMap(new Intent(app, DrawerLayoutSampleActivity.class));
        click(map, R.id.act_drawlayoutrmain_imgreight);
        ShadowActivity.IntentForResult list = shadowOf(map).getNextStartedActivityForResult();
        SelectCarParking select = Robolectric.buildActivity(SelectCarParking.class, list.intent).setup().get();
        ListView lv = (ListView) select.findViewById(R.id.act_selectcar_lv);
        // The list loads asynchronously; 14 rows are expected, the server car parks together with
        // nearby search rows.
        TestSupport.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 14);
        lv.performItemClick(null, 0, 0);
        Intent detail = shadowOf(select).getNextStartedActivity();
        // Row 0 opens the detail with "bdistrue" 3 and the lot's fields in the "bunder" bundle.
        assertEquals(3, detail.getIntExtra("bdistrue", 0));
        assertEquals("八一广场地下停车场", detail.getBundleExtra("bunder").getString("Name"));
        // retry sends the request again; the nearby search rows are listed again
        Object first = lv.getAdapter();
        click(select, R.id.act_selectcar_netrestart);
        TestSupport.await(() -> lv.getAdapter() != first && lv.getAdapter().getCount() == 14);
        // Row 1's gps button returns result code 68, and the map then selects that row's lot.
        View row = lv.getAdapter().getView(1, null, lv);
        row.findViewById(R.id.act_lvselectadapter_cargps).performClick();
        assertEquals(68, shadowOf(select).getResultCode());
        shadowOf(map).receiveResult(list.intent, 68, shadowOf(select).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertEquals("阳明路停车场", text(map, R.id.act_poiseach_parkname));
    }

    @Test
    public void listShowsTheLotTheUserStandsIn() {
        // The property sets the user's position for this test; it is cleared in finally so other
        // tests in the same JVM run without it.
        System.setProperty("blczt.location", "28.6803,115.9511");
        try {
            DrawerLayoutSampleActivity map = startMap(new Intent(app, DrawerLayoutSampleActivity.class));
            click(map, R.id.act_drawlayoutrmain_imgreight);
            SelectCarParking select = Robolectric.buildActivity(SelectCarParking.class,
                    shadowOf(map).getNextStartedActivityForResult().intent).setup().get();
            ListView lv = (ListView) select.findViewById(R.id.act_selectcar_lv);
            TestSupport.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 9);
            List<String> rows = new ArrayList<String>();
            for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                View row = lv.getAdapter().getView(i, null, lv);
                rows.add(text(row, R.id.act_lvselectadapter_carname) + " " + text(row, R.id.act_lvselectadapter_carkm));
            }
            // The lot the user stands in must be listed at 0.0km, and its detail must show the
            // same distance.
            assertTrue(rows.toString(), rows.contains("民德路停车场 0.0km"));
            lv.performItemClick(null, rows.indexOf("民德路停车场 0.0km"), 0);
            CarParkingInfo info = Robolectric.buildActivity(CarParkingInfo.class, shadowOf(select).getNextStartedActivity())
                    .setup().get();
            assertEquals("0.0km", text(info, R.id.act_carparkinginfo_carkm));
        } finally {
            System.clearProperty("blczt.location");
        }
    }

    @Test
    public void pickALotModeReturnsTheLot() {
        // With "requsetcode" 520 the list holds the six server car parks, and a row click returns
        // RESULT_OK with the lot's name in "data" and its id in "pkid".
        Intent pick = new Intent(app, SelectCarParking.class).putExtra("requsetcode", 520);
        SelectCarParking select = Robolectric.buildActivity(SelectCarParking.class, pick).setup().get();
        ListView lv = (ListView) select.findViewById(R.id.act_selectcar_lv);
        TestSupport.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 6);
        lv.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertEquals("百货大楼停车场", shadowOf(select).getResultIntent().getStringExtra("data"));
        assertEquals("2", shadowOf(select).getResultIntent().getStringExtra("pkid"));
        // the list adapter's 520 mode lists picked lots by title and address too
        fasejson_RightData lot = new fasejson_RightData();
        lot.setTitle("百货大楼停车场");
        lot.setAddress("南昌市东湖区中山路21号");
        // The adapter is also built directly in mode 520 with one lot that has only a title and an
        // address, to check that such a row still renders.
        Lv_SelectAdapter rows = new Lv_SelectAdapter(Arrays.asList(lot), select, 520);
        assertEquals(1, rows.getCount());
        assertEquals("百货大楼停车场", text(rows.getView(0, null, lv), R.id.act_lvselectadapter_carname));
    }

    @Test
    public void pushNoticesNotifyShowDotsAnd1001LogsOut() {
        String[] user = TestSupport.newUser();
        MyApplication.userToken = user[2];
        DrawerLayoutSampleActivity map = startMap(new Intent(app, DrawerLayoutSampleActivity.class));
        // Each push is posted as a notification under its noticeID; code 1004 also shows both red
        // dots and is stored in userPayforId.
        push("1004", "7", "新消息", "您有一条系统消息");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        TestSupport.await(() -> shadowOf(nm).getNotification(7) != null);
        assertEquals("新消息", shadowOf(shadowOf(nm).getNotification(7)).getContentTitle().toString());
        assertEquals(View.VISIBLE, map.findViewById(R.id.act_drawlayoutrmain_imgdian).getVisibility());
        assertEquals(View.VISIBLE, map.findViewById(R.id.act_drawlayout_imgenpec).getVisibility());
        assertEquals("1004", MyApplication.userPayforId);
        push("1005", "8", "通知", "停车场维护");
        TestSupport.await(() -> shadowOf(nm).getNotification(8) != null);
        // Code 1001 clears the token in memory and in preferences, then opens Login.
        push("1001", "9", "下线通知", "您的账号在其他设备登录");
        TestSupport.await(() -> shadowOf(nm).getNotification(9) != null);
        assertNull(MyApplication.userToken);
        assertNull(app.getSharedPreferences("apporder", 0).getString("token", null));
        Intent login = shadowOf(map).getNextStartedActivity();
        assertNotNull(login);
        assertEquals(Login.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void offlineShowsTheBarAndRetryLoads() {
        // While offline, the map shows its network bar after an await with a toast, while the
        // search screen shows its bar as soon as it is built.
        TestSupport.offline(true);
        DrawerLayoutSampleActivity map = Robolectric.buildActivity(DrawerLayoutSampleActivity.class).setup().get();
        View bar = map.findViewById(R.id.act_poiseach_netlin);
        TestSupport.await(() -> bar.getVisibility() == View.VISIBLE);
        assertEquals("已经断开网络", ShadowToast.getTextOfLatestToast());
        MapPoiseach poi = Robolectric.buildActivity(MapPoiseach.class).setup().get();
        assertEquals(View.VISIBLE, poi.findViewById(R.id.act_mappoiseach_netlin).getVisibility());
        // The detail gets a bundle built by hand, since no marker can be loaded offline; its
        // "plot" of "-" must become digits after the retry.
        Bundle lot = new Bundle();
        lot.putString("Name", "八一广场地下停车场");
        lot.putString("Distance", "0.150");
        lot.putString("Open", "1");
        lot.putString("parkID", "1");
        lot.putString("plot", "-");
        Intent detail = new Intent(app, CarParkingInfo.class).putExtra("bunder", lot).putExtra("bdistrue", 3);
        CarParkingInfo info = Robolectric.buildActivity(CarParkingInfo.class, detail).setup().get();
        TestSupport.await(() -> info.findViewById(R.id.act_carparkinginfo_netlin).getVisibility() == View.VISIBLE);
        // After going back online, each screen's retry button reloads its own data and hides its
        // bar.
        TestSupport.offline(false);
        click(map, R.id.act_poiseach_netrestart);
        TestSupport.await(() -> LaunchTest.markers(baiduMap(map)).size() == 6);
        assertEquals("0.151", LaunchTest.markers(baiduMap(map)).get(0).getExtraInfo().getString("distance"));
        assertEquals(View.GONE, bar.getVisibility());
        click(poi, R.id.act_mappoiseach_netrestart);
        assertEquals(View.GONE, poi.findViewById(R.id.act_mappoiseach_netlin).getVisibility());
        ListView results = (ListView) poi.findViewById(R.id.act_mappoiseach_lvinfo);
        ((TextView) poi.findViewById(R.id.act_mappoiseach_searchkey)).setText("绳金塔");
        TestSupport.await(() -> results.getAdapter().getCount() > 0);
        click(info, R.id.act_carparkinginfo_netrestart);
        TestSupport.await(() -> text(info, R.id.act_carparkinginfo_pkcount).matches("\\d+"));
        assertEquals(View.GONE, info.findViewById(R.id.act_carparkinginfo_netlin).getVisibility());
    }

    /**
     * Builds Welcome, idles past the splash delay, and returns the intent it started, after
     * asserting that Welcome finished.
     */
    private Intent afterSplash() {
        Activity welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        assertTrue(welcome.isFinishing());
        return shadowOf(welcome).getNextStartedActivity();
    }

    /**
     * Waits until the map has six markers and the last server car park among them with opentype 1,
     * so a partial load is not taken as ready.
     */
    private static DrawerLayoutSampleActivity startMap(Intent intent) {
        DrawerLayoutSampleActivity map = Robolectric.buildActivity(DrawerLayoutSampleActivity.class, intent).setup().get();
        TestSupport.await(() -> LaunchTest.markers(baiduMap(map)).size() == 6 && marker(map, "南昌东站停车场") != null);
        return map;
    }

    private static BaiduMap baiduMap(Activity map) {
        return ((MapView) map.findViewById(R.id.act_drawlayoutrmain_bmapView)).getMap();
    }

    private static Marker marker(Activity map, String name) {
        return marker(map, name, 1);
    }

    /**
     * Returns the first marker whose "op" and "opentype" both match, or null; Bundle.getInt gives
     * 0 for a missing key, so such markers never match 1 or 2.
     */
    private static Marker marker(Activity map, String name, int opentype) {
        for (Marker m : LaunchTest.markers(baiduMap(map))) {
            if (name.equals(m.getExtraInfo().getString("op")) && m.getExtraInfo().getInt("opentype") == opentype) {
                return m;
            }
        }
        return null;
    }

    /**
     * Clicks the panel's address area, which must start CarParkingInfo for a result; the returned
     * record keeps the intent for receiveResult.
     */
    private static ShadowActivity.IntentForResult openDetail(DrawerLayoutSampleActivity map) {
        click(map, R.id.act_poiseach_addressinfo);
        ShadowActivity.IntentForResult detail = shadowOf(map).getNextStartedActivityForResult();
        assertEquals(CarParkingInfo.class.getName(), detail.intent.getComponent().getClassName());
        return detail;
    }

    /**
     * Posts a push broadcast whose custom content is JSON with code and noticeID; the values are
     * inserted without escaping, so they must not contain quotes.
     */
    private void push(String code, String noticeID, String title, String content) {
        app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE)
                .putExtra(XGPushBaseReceiver.EXTRA_TITLE, title).putExtra(XGPushBaseReceiver.EXTRA_CONTENT, content)
                .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT,
                        "{\"code\":\"" + code + "\",\"noticeID\":\"" + noticeID + "\"}"));
    }
}
