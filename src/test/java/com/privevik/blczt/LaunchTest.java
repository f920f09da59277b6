/*
 * Walks the app's start path in one Robolectric test and prints what each screen shows rather than
 * asserting it: Welcome, then after the splash delay the intro pager, then the main map once its
 * markers arrive. Each hop takes the intent recorded by the previous activity's shadow and builds
 * the next activity from it. markers() is shared with MapJobsTest, and texts() turns a view tree
 * into readable output.
 */
package com.privevik.blczt;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app from Welcome against the API server stand-in, as a user would, and prints each screen it lands
 * on and what that screen shows: mvn -B test -Dtest=LaunchTest
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launch() {
        // The server is started before any activity, so calls made during setup find it.
        TestSupport.server();
        // The permission is granted before Welcome is built, so code that checks it at start-up
        // does not get a denial.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        System.out.println("Screen: Welcome (splash) shows: " + texts(welcome.getWindow().getDecorView()));
        // 1600 ms of looper time covers the splash delay; MapJobsTest idles the same amount.
        ShadowLooper.idleMainLooper(1600, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(MyOrdering.class, next).setup().get();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.act_contentmain_viewpager);
        System.out.println("Screen: " + next.getComponent().getShortClassName() + " (intro) shows "
                + pager.getAdapter().getCount() + " pages: " + texts(pager));
        // Page 2 is the last of the intro pages; after idling, every pager child with a click
        // listener is clicked to leave the intro.
        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                pager.getChildAt(i).performClick();
            }
        }
        next = shadowOf(screen).getNextStartedActivity();
        DrawerLayoutSampleActivity map = Robolectric.buildActivity(DrawerLayoutSampleActivity.class, next).setup().get();
        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.act_drawlayoutrmain_bmapView)).getMap();
        // The map screen loads its markers asynchronously, so printing waits until at least six
        // are on it.
        TestSupport.await(() -> markers(baiduMap).size() >= 6);
        System.out.println("Screen: " + next.getComponent().getShortClassName() + " (main map) centred on "
                + baiduMap.getMapStatus().target.latitude + "," + baiduMap.getMapStatus().target.longitude
                + ", bars: " + texts(map.findViewById(R.id.act_drawlayoutrmain_reyoutlvtop)));
        for (Marker m : markers(baiduMap)) {
            System.out.println("  marker: " + m.getExtraInfo().getString("op") + ", free spaces "
                    + m.getExtraInfo().getString("plot") + ", " + m.getExtraInfo().getString("distance") + " km");
        }
        System.out.println("  menu: " + texts(map.findViewById(R.id.act_menu_main)));
    }

    /**
     * Returns every marker on the map through bounds of latitude -89 to 89 and longitude -179 to
     * 179, so a marker beyond those bounds is left out.
     */
    static List<Marker> markers(BaiduMap map) {
        return map.getMarkersInBounds(new LatLngBounds.Builder().include(new LatLng(-89, -179))
                .include(new LatLng(89, 179)).build());
    }

    /**
     * Collects the text of a view tree depth-first, each visible TextView as "[text] "; a hidden
     * TextView adds nothing, but visibility is checked only on the TextView itself, not on its
     * parents.
     */
    private static String texts(View v) {
        if (v instanceof TextView) {
            return v.getVisibility() == View.VISIBLE ? "[" + ((TextView) v).getText() + "] " : "";
        }
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }
}
