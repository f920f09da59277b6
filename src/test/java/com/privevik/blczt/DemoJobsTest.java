/*
 * Robolectric tests that drive MainActivity and the screens it launches: the delayed reveal and
 * four-tab pager, the two custom dialogs, the pull-to-refresh list in Refreshs, the QR scanner in
 * MipcaActivityCapture, the map tab and the console log of a connectivity broadcast. Each test
 * builds a fresh MainActivity through main() and clicks a demo button. Robolectric only records
 * the activities started that way, so the test takes the recorded intent from the shadow and
 * builds the target activity from it. Time-dependent steps run by idling the main looper or
 * through TestSupport.await, and the tab state is always checked as one unit by assertTab.
 */
package com.privevik.blczt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.privevik.blczt.Refresh.XListView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DemoJobsTest {

    /**
     * setup() takes the activity through create, start and resume, so its views are laid out and
     * listeners attached before a test touches them.
     */
    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Checks the pager page and all four tab buttons together: only index selected may be selected
     * and coloured red_deep, the other three gray; for example selected 2 expects pager item 2,
     * the third image selected and the third label red.
     */
    private static void assertTab(Activity a, int selected) {
        // The two arrays are parallel: index i of each belongs to tab i, which is also pager page
        // i.
        int[] imgs = {R.id.act_main_imgbtna, R.id.act_main_imgbtnb, R.id.act_main_imgbtnc, R.id.act_main_imgbtnd};
        int[] tvs = {R.id.act_main_tva, R.id.act_main_tvb, R.id.act_main_tvc, R.id.act_main_tvd};
        assertEquals(selected, ((ViewPager) a.findViewById(R.id.act_main_viewpager)).getCurrentItem());
        for (int i = 0; i < 4; i++) {
            assertEquals(i == selected, ((ImageView) a.findViewById(imgs[i])).isSelected());
            // getColor resolves the resource to the same packed int that getCurrentTextColor
            // returns, so the two can be compared directly.
            assertEquals(a.getResources().getColor(i == selected ? R.color.red_deep : R.color.gray),
                    ((TextView) a.findViewById(tvs[i])).getCurrentTextColor());
        }
    }

    /**
     * Asks the adapter for row row with no convertView and reads child id from the new view, so it
     * reads the row's data without the ListView having laid that row out.
     */
    private static String rowText(ListView lv, int row, int id) {
        return ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(id)).getText().toString();
    }

    @Test
    public void revealThenTabsFollowTapAndSwipe() {
        MainActivity a = main();
        // The first child of the layout starts INVISIBLE; the paused main looper runs nothing
        // until idled, and 60 ms of looper time must be enough for the reveal to run.
        View content = ((android.view.ViewGroup) a.findViewById(R.id.act_main_relayout)).getChildAt(0);
        assertEquals(View.INVISIBLE, content.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        assertEquals(View.VISIBLE, content.getVisibility());
        assertTab(a, 0);

        View pager = a.findViewById(R.id.act_main_viewpager);
        // A drag from near the right edge to x 10 swipes one page forward, from tab 0 to tab 1.
        TestSupport.drag(pager, pager.getWidth() - 10, 100, 10, 100);
        assertTab(a, 1);

        TestSupport.click(a.findViewById(R.id.act_main_fragmentc));
        assertTab(a, 2);
        ListView c = (ListView) a.findViewById(R.id.act_fragmentcarlotparking_lv);
        // Both lists' expected texts end in their row index: row 5 of the first ends in 5 and row
        // 0 of the second in 0.
        assertEquals(6, c.getAdapter().getCount());
        assertEquals("南昌市红谷滩停车场5", rowText(c, 5, R.id.act_mycustomadapter_caraddress));
        ListView d = (ListView) a.findViewById(R.id.act_fragmentcarparking_lv);
        assertEquals(4, d.getAdapter().getCount());
        assertEquals("南昌东湖区八一大道3330", rowText(d, 0, R.id.act_mycustomadapter_carname));
        assertEquals("15/小时0", rowText(d, 0, R.id.act_mycustomadapter_carmoney));
    }

    @Test
    public void dialogsShowTheirTextsAndClose() {
        MainActivity a = main();
        a.findViewById(R.id.btn_dia1).performClick();
        Dialog one = ShadowDialog.getLatestDialog();
        assertTrue(one.isShowing());
        assertEquals("说的好戏nag真的很第三方斯洛克房间里看书的房间里双方就开始",
                ((TextView) one.findViewById(R.id.act_dialogtwo_tvmessagae)).getText().toString());
        // A touch outside the window at -50,-50 closes the first dialog, while the same touch must
        // leave the second one showing.
        one.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, -50, -50, 0));
        assertFalse(one.isShowing());

        // The loop opens a fresh second dialog for each button, so both the confirm and the cancel
        // button are shown to close it.
        for (int button : new int[] {R.id.act_dialogone_tvok, R.id.act_dialogone_tvno}) {
            a.findViewById(R.id.btn_dia2).performClick();
            Dialog two = ShadowDialog.getLatestDialog();
            assertEquals("确认", ((TextView) two.findViewById(R.id.act_dialogone_tvok)).getText().toString());
            assertEquals("取消", ((TextView) two.findViewById(R.id.act_dialogone_tvno)).getText().toString());
            assertEquals("提示", ((TextView) two.findViewById(R.id.act_dialogone_tvtitle)).getText().toString());
            assertTrue(((TextView) two.findViewById(R.id.act_dialogone_tvmessage)).getText().toString().startsWith("快活锁定胜局"));
            two.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, -50, -50, 0));
            assertTrue(two.isShowing());
            two.findViewById(button).performClick();
            assertFalse(two.isShowing());
        }
    }

    @Test
    public void refreshListPullsDownLoadsMoreAndCloses() {
        MainActivity a = main();
        a.findViewById(R.id.btn_dia3).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so each call returns
        // the next recorded start.
        Intent next = shadowOf(a).getNextStartedActivity();
        Refreshs r = Robolectric.buildActivity(Refreshs.class, next).setup().get();
        XListView xlv = (XListView) r.findViewById(R.id.act_listrefresh_xlv);
        // ListView.getCount includes header and footer views, hence 12 data rows plus 2.
        assertEquals(12 + 2, xlv.getCount());

        // Dragging down from y 10 to 400 starts a refresh; the test waits for its toast before
        // reading the header's time text.
        TestSupport.drag(xlv, 100, 10, 100, 400);
        TextView time = (TextView) xlv.findViewById(R.id.xlistview_header_text);
        TestSupport.await(() -> "下拉".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(time.getText().toString().endsWith(new SimpleDateFormat("yyyy年MM月dd日").format(new Date())));

        // Clearing toasts first keeps the next await from being satisfied by the earlier pull-down
        // toast.
        ShadowToast.reset();
        // Dragging up from y 400 to 10 loads more rows.
        TestSupport.drag(xlv, 100, 400, 100, 10);
        TestSupport.await(() -> "上拉".equals(ShadowToast.getTextOfLatestToast()));

        r.findViewById(R.id.btn_closed).performClick();
        assertTrue(r.isFinishing());
    }

    /** An NV21 preview frame of w x h: white, with a QR code of text at its top left when text is given. */
    private static byte[] frame(int w, int h, String text) throws Exception {
        // NV21 holds w*h luma bytes followed by w*h/2 interleaved chroma bytes; for 640x480 that
        // is 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[w * h * 3 / 2];
        // Chroma at 128 carries no colour, so the frame is grey until the luma is set.
        Arrays.fill(nv21, (byte) 128);
        // Only the luma plane is set to 255, which makes the picture white.
        Arrays.fill(nv21, 0, w * h, (byte) 255);
        if (text != null) {
            // The 300x300 matrix is copied into luma with no scaling, so width and height must be
            // at least 300 or rows overlap or the index runs past the plane.
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    if (m.get(x, y)) {
                        nv21[y * w + x] = 0;
                    }
                }
            }
        }
        return nv21;
    }

    @Test
    public void scannedQrCodeComesBackToTabA() throws Exception {
        MainActivity a = main();
        a.findViewById(R.id.btn_dia4).performClick();
        Intent scan = shadowOf(a).getNextStartedActivityForResult().intent;
        MipcaActivityCapture cap = Robolectric.buildActivity(MipcaActivityCapture.class, scan).setup().get();
        // mCamera is private, so it is read by reflection; the frame is then built at the camera's
        // own preview size so the decoder gets the size it expects.
        Camera camera = ReflectionHelpers.getField(cap, "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();

        // A blank frame decodes to nothing, and the capture screen must stay open.
        shadowOf(camera).invokePreviewCallback(frame(size.width, size.height, null));
        assertFalse(cap.isFinishing());
        shadowOf(camera).invokePreviewCallback(frame(size.width, size.height, "PARK-A18"));
        assertTrue(cap.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cap).getResultCode());
        // Robolectric does not deliver the result on finish, so it is handed to MainActivity by
        // hand, and MainActivity toasts the scanned text with a prefix.
        shadowOf(a).receiveResult(scan, shadowOf(cap).getResultCode(), shadowOf(cap).getResultIntent());
        assertEquals("传过来的数据：PARK-A18", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        a.findViewById(R.id.btn_dia4).performClick();
        scan = shadowOf(a).getNextStartedActivityForResult().intent;
        cap = Robolectric.buildActivity(MipcaActivityCapture.class, scan).setup().get();
        // Back press ends the capture as RESULT_CANCELED, and after ShadowToast.reset no toast may
        // follow.
        cap.onBackPressed();
        shadowOf(a).receiveResult(scan, shadowOf(cap).getResultCode(), shadowOf(cap).getResultIntent());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cap).getResultCode());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void locationTabMarksLotsAndUserAfterFirstFix() {
        MainActivity a = main();
        TestSupport.click(a.findViewById(R.id.act_main_fragmentb));
        BaiduMap map = ((MapView) a.findViewById(R.id.act_fragmentmaps_bmapView)).getMap();
        // Bounds over nearly the whole globe make getMarkersInBounds return every marker on the
        // map.
        LatLngBounds all = new LatLngBounds.Builder().include(new LatLng(-89, -179)).include(new LatLng(89, 179)).build();
        TestSupport.await(() -> map.getMarkersInBounds(all).size() == 5);
        List<Marker> markers = map.getMarkersInBounds(all);
        // The fifth marker is expected where the map is centred, at zoom 14 and latitude 28.6830.
        assertEquals(new LatLng(28.695277, 115.943565), markers.get(0).getPosition());
        assertEquals(new LatLng(28.6830, 115.9500), markers.get(4).getPosition());
        assertEquals(14f, map.getMapStatus().zoom, 0);
        assertEquals(28.6830, map.getMapStatus().target.latitude, 1e-6);

        // Three more seconds of looper time must not add markers, so further location updates
        // leave the count at 5.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(5, map.getMarkersInBounds(all).size());
    }

    @Test
    public void connectivityBroadcastLogsNetworkState() {
        // System.out is captured to read the receiver's println output, and is restored in finally
        // so a failing assertion cannot leave it redirected.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            // A null active network means no connection, which the receiver logs as state false
            // and type -1.
            shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Idling runs the broadcast receiver on the main looper before the output is read.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.setOut(out);
        }
        assertTrue(log.toString().contains("网络状态：false"));
        assertTrue(log.toString().contains("网络连接类型：-1"));
    }
}
