/*
 * Robolectric tests of plate binding and the My Cars list, driven through Bindingplates' plate
 * keyboard, list rows and retry bars. A test logs a user in by putting index 2 of
 * TestSupport.newUser, the token, into MyApplication.userToken. bind types a fresh plate and taps
 * done, returning the intent it started; open starts MyCarMessage and waits for its list adapter;
 * row waits for a list child to exist. TestSupport.offline makes requests fail so that retry bars
 * appear, and the blczt.tokenLifetime property shortens tokens to exercise refresh.
 */
package com.privevik.blczt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.privevik.blczt.TestSupport.next;
import static com.privevik.blczt.TestSupport.text;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Bind a plate, my cars (default, delete, picker), unbind application. */
@RunWith(RobolectricTestRunner.class)
public class CarJobsTest {

    @Before
    public void setUp() {
        TestSupport.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void bindPlateAfterLoginShowsItInMyCars() {
        MyApplication.userToken = TestSupport.newUser()[2];
        String plate = newPlate();
        // With code 2, a successful bind opens My Cars, and the plate is in its first row.
        MyCarMessage cars = open(bind(plate, 2));
        assertEquals("车牌添加成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(plate, text(row(cars, 0), R.id.act_lvcaradapter_idcard));
    }

    @Test
    public void unfinishedPlateIsRefusedAndRetrySendsTheFinishedOne() {
        MyApplication.userToken = TestSupport.newUser()[2];
        // code 1, the value registration passes on.
        Bindingplates b = Robolectric.buildActivity(Bindingplates.class,
                new Intent().putExtra("code", 1)).setup().get();
        String plate = newPlate();
        // Types the letter and first digit, deletes that digit, then types the first four digits:
        // for 赣A12345 the slots hold 赣A1234, one slot short.
        type(b, plate.substring(1, 3));
        TestSupport.click(b.findViewById(R.id.act_bindingplates_imgbtn)); // the delete key clears the last key
        type(b, plate.substring(2, 6));
        b.findViewById(R.id.act_bindingplates_btnok).performClick();
        // Done with an unfinished plate shows a toast and starts nothing.
        assertEquals("请您完成车牌输入！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(b).getNextStartedActivity());

        // The last digit completes the plate.
        type(b, plate.substring(6));
        // offline, the insert fails and the bar with the retry shows
        TestSupport.offline(true);
        b.findViewById(R.id.act_bindingplates_btnok).performClick();
        // Waits for the network bar, which offers the retry.
        TestSupport.await(() -> b.findViewById(R.id.act_bindingplates_netlin).getVisibility() == View.VISIBLE);
        TestSupport.offline(false);
        // Retry resends the insert, which now succeeds.
        TestSupport.click(b.findViewById(R.id.act_bindingplates_netrestart));
        Intent main = next(b);
        assertEquals(DrawerLayoutSampleActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("车牌添加成功！", ShadowToast.getTextOfLatestToast());
        TestSupport.click(b.findViewById(R.id.act_bindingplates_tvright)); // "enter the app"
        assertEquals(DrawerLayoutSampleActivity.class.getName(),
                shadowOf(b).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPlateSlotOnTheFirstSlotsReusedCellIsNotHighlighted() {
        Bindingplates b = Robolectric.buildActivity(Bindingplates.class,
                new Intent().putExtra("code", 2)).setup().get();
        AdapterView<?> slots = b.findViewById(R.id.act_bindingplates_gvprovince);
        // Slot 1 is rendered fresh and again into slot 0's recycled view; the reused view must
        // drop the first slot's highlight, with black text and the same background color as the
        // fresh one.
        TextView plain = (TextView) slots.getAdapter().getView(1, null, slots);
        TextView reused = (TextView) slots.getAdapter().getView(1, slots.getAdapter().getView(0, null, slots), slots);
        assertEquals(Color.BLACK, reused.getCurrentTextColor());
        assertEquals(((ColorDrawable) plain.getBackground()).getColor(), ((ColorDrawable) reused.getBackground()).getColor());
    }

    @Test
    public void deleteBeforeMyCarsLoadIsIgnoredAndTheRetryShowsThem() {
        MyApplication.userToken = TestSupport.newUser()[2];
        String plate = newPlate();
        bind(plate, 2);
        // Offline, the list load fails and the retry bar shows.
        TestSupport.offline(true);
        MyCarMessage cars = Robolectric.buildActivity(MyCarMessage.class).setup().get();
        TestSupport.await(() -> cars.findViewById(R.id.act_cargourpmessage_netlin).getVisibility() == View.VISIBLE);
        // Toggling delete mode before the list has loaded must do nothing.
        TestSupport.click(cars.findViewById(R.id.act_cargourpmessage_tvright));
        TestSupport.offline(false);
        // Retry loads the list and hides the bar.
        TestSupport.click(cars.findViewById(R.id.act_cargourpmessage_netrestart));
        assertEquals(plate, text(row(cars, 0), R.id.act_lvcaradapter_idcard));
        assertEquals(View.GONE, cars.findViewById(R.id.act_cargourpmessage_netlin).getVisibility());
    }

    @Test
    public void setTheDefaultAndDeleteACar() {
        MyApplication.userToken = TestSupport.newUser()[2];
        String first = newPlate(), second = newPlate();
        bind(first, 2);
        MyCarMessage cars = open(bind(second, 2));
        ListView lv = cars.findViewById(R.id.act_cargourpmessage_mylv);
        // Tapping row 1 makes the second plate the default.
        lv.performItemClick(row(cars, 1), 1, 1);
        assertEquals("您选择了：" + second + "为默认车辆！", ShadowToast.getTextOfLatestToast());
        MyCarMessage[] opened = new MyCarMessage[1]; // reopened until the server has the new default
        // Each poll opens a fresh MyCarMessage until row 1 reads 已激活, since the server may not
        // have the new default yet.
        TestSupport.await(() -> "已激活".equals(text(row(opened[0] = open(new Intent()), 1), R.id.act_lvcaradapter_tvcode)));
        MyCarMessage again = opened[0];
        // The first plate is no longer the default.
        assertEquals("未激活", text(row(again, 0), R.id.act_lvcaradapter_tvcode));

        // tvright toggles delete mode; only row 0 shows a delete icon, not the default row 1.
        TestSupport.click(again.findViewById(R.id.act_cargourpmessage_tvright));
        TestSupport.await(() -> row(again, 0).findViewById(R.id.act_lvcaradapter_imgdelete).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(again, 1).findViewById(R.id.act_lvcaradapter_imgdelete).getVisibility());
        row(again, 0).findViewById(R.id.act_lvcaradapter_imgdelete).performClick();
        TestSupport.await(() -> "删除车牌成功！".equals(ShadowToast.getTextOfLatestToast()));
        // A fresh list holds only the second plate.
        MyCarMessage last = open(new Intent());
        assertEquals(1, last.<ListView>findViewById(R.id.act_cargourpmessage_mylv).getAdapter().getCount());
        assertEquals(second, text(row(last, 0), R.id.act_lvcaradapter_idcard));
    }

    @Test
    public void plateOfAnotherUserLeadsToAnUnbindApplication() throws Exception {
        MyApplication.userToken = TestSupport.newUser()[2];
        String plate = newPlate();
        bind(plate, 2);
        // A second user binding the same plate is sent to the unbind application instead.
        MyApplication.userToken = TestSupport.newUser()[2];
        Intent apply = bind(plate, 2);
        assertEquals(Myperson_CarInfo.class.getName(), apply.getComponent().getClassName());
        assertEquals("您的车牌已经被其它用户绑定，请解绑！", ShadowToast.getTextOfLatestToast());
        Myperson_CarInfo info = Robolectric.buildActivity(Myperson_CarInfo.class, apply).setup().get();
        // The application screen is prefilled: the province box holds the first character and
        // paybox6 the last digit.
        assertEquals(plate.substring(0, 1), text(info.getWindow().getDecorView(), R.id.act_mypersoncarinfo_tvprovince));
        assertEquals(plate.substring(6), text(info.getWindow().getDecorView(), R.id.act_mypersoncarinfo_paybox6));

        // photo 1 from the gallery, cropped with return-data
        TestSupport.click(info.findViewById(R.id.act_mypersoncarinfo_imgbtnleft));
        // The left image button opens the photo-source dialog, and its picture choice starts a
        // gallery pick.
        ShadowDialog.getLatestDialog().findViewById(R.id.act_mycamerdialogly_tvpicture).performClick();
        Intent pick = shadowOf(info).getNextStartedActivity();
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(info).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        // imgurl, read by reflection, is set once the first photo's upload has answered.
        TestSupport.await(() -> field(info, "imgurl") != null);

        // photo 2 from the camera, cropped in place
        TestSupport.click(info.findViewById(R.id.act_mypersoncarinfo_imgbtnright));
        // The right button and the camera choice start a capture intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.act_mycamerdialogly_tvcamer).performClick();
        Intent camera = shadowOf(info).getNextStartedActivity();
        // The camera intent names an output uri; the test writes a few bytes there so there is a
        // photo file to read.
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream f = info.getContentResolver().openOutputStream(out)) {
            f.write(new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop2 = shadowOf(info).getNextStartedActivity();
        // Unlike photo 1's, this crop result carries no bitmap.
        shadowOf(info).receiveResult(crop2, Activity.RESULT_OK, new Intent());
        TestSupport.await(() -> field(info, "imgurl2") != null);

        TestSupport.click(info.findViewById(R.id.act_mypersoncarinfo_btninput));
        Intent done = next(info);
        assertEquals(MySuccessed.class.getName(), done.getComponent().getClassName());
        // success 3 is the page shown after the application is submitted.
        assertEquals(3, done.getIntExtra("success", 0));
    }

    @Test
    public void pickerReturnsTheChosenCar() {
        MyApplication.userToken = TestSupport.newUser()[2];
        String plate = newPlate();
        bind(plate, 2);
        // rightCarmessge 250 opens My Cars as a picker: the add button is hidden and a tap returns
        // that car under result code 250.
        MyCarMessage picker = open(new Intent().putExtra("rightCarmessge", 250));
        assertEquals(View.GONE, picker.findViewById(R.id.act_cargourpmessage_btnadd).getVisibility());
        ListView lv = picker.findViewById(R.id.act_cargourpmessage_mylv);
        lv.performItemClick(row(picker, 0), 0, 0);
        assertEquals(250, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(plate, result.getStringExtra("plate"));
        // carId matches the row's tvcodeid text.
        assertEquals(text(row(picker, 0), R.id.act_lvcaradapter_tvcodeid), result.getStringExtra("carId"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void myCarsRefreshesAnExpiredTokenAndSendsTheLoggedOutToLogin() throws Exception {
        String token = TestSupport.newUser()[2];
        MyApplication.userToken = token;
        String plate = newPlate();
        bind(plate, 2);
        System.setProperty("blczt.tokenLifetime", "1");
        try {
            // Sleeps at least the one-second lifetime, so the token has expired by the time the
            // list loads.
            Thread.sleep(1000);
            MyCarMessage cars = open(new Intent()); // 2001, refresh, then the list
            assertEquals(plate, text(row(cars, 0), R.id.act_lvcaradapter_idcard));
            assertTrue(!token.equals(MyApplication.userToken));
        } finally {
            System.clearProperty("blczt.tokenLifetime");
        }
        long settled = System.currentTimeMillis() + 1000; // a refresh that a row's expired update started lands here, not in the next test
        TestSupport.await(() -> System.currentTimeMillis() > settled);
        // With no token at all, My Cars sends the user to Login.
        MyApplication.userToken = null;
        MyCarMessage out = Robolectric.buildActivity(MyCarMessage.class).setup().get();
        assertEquals(Login.class.getName(), next(out).getComponent().getClassName());
    }

    private static final Random random = new Random();

    /** A fresh plate: 赣 (the preset slot), a letter, five digits. */
    private static String newPlate() {
        // A random letter A to Z and a five-digit zero-padded number: letter index 2 with 42 gives
        // 赣C00042.
        return "赣" + (char) ('A' + random.nextInt(26)) + String.format("%05d", random.nextInt(100000));
    }

    /** Types the plate (less its preset first character) on Bindingplates and taps done; returns what it starts. */
    private static Intent bind(String plate, int code) {
        Bindingplates b = Robolectric.buildActivity(Bindingplates.class,
                new Intent().putExtra("code", code)).setup().get();
        type(b, plate.substring(1));
        b.findViewById(R.id.act_bindingplates_btnok).performClick();
        return next(b);
    }

    /** Taps each key on the plate keyboard, which always shows the keys of the next empty slot. */
    private static void type(Bindingplates b, String keys) {
        AdapterView<?> gv = b.findViewById(R.id.act_bindingplates_gv);
        for (char k : keys.toCharArray()) {
            for (int i = 0; i < gv.getAdapter().getCount(); i++) {
                // Each key is rendered fresh from the adapter to read its label, and the first key
                // whose text equals the character is clicked; a character with no matching key is
                // skipped without error.
                TextView key = (TextView) gv.getAdapter().getView(i, null, gv);
                if (key.getText().toString().equals(String.valueOf(k))) {
                    gv.performItemClick(key, i, i);
                    break;
                }
            }
        }
    }

    private static MyCarMessage open(Intent intent) {
        MyCarMessage m = Robolectric.buildActivity(MyCarMessage.class, intent).setup().get();
        // Waits until the list has an adapter, which the tests take as the list having loaded.
        TestSupport.await(() -> m.<ListView>findViewById(R.id.act_cargourpmessage_mylv).getAdapter() != null);
        return m;
    }

    private static View row(Activity a, int i) {
        ListView lv = a.findViewById(R.id.act_cargourpmessage_mylv);
        // Rows exist only after the list has laid out its data, so this waits instead of returning
        // null.
        TestSupport.await(() -> lv.getChildAt(i) != null);
        return lv.getChildAt(i);
    }

    /**
     * Reads a declared field of the object's own class by name; a missing field fails the test
     * with an AssertionError.
     */
    private static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
