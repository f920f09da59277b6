// Stand-in for the Baidu map SDK's BaiduMap (the renderer is not rebuilt): it keeps the map status, type,
// traffic layer, the overlays and the info window, and calls the app's listeners as the SDK
// does, on the main thread. A user's taps reach it through performMarkerClick and performMapClick.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPolylineClickListener {
        boolean onPolylineClick(Polyline polyline);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnMarkerClickListener> markerClickListeners = new ArrayList<OnMarkerClickListener>();
    private OnMapClickListener mapClickListener;
    private OnMapStatusChangeListener statusListener;
    private MapStatus status;
    private float maxZoom = 21, minZoom = 4;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean traffic;
    private InfoWindow infoWindow;

    BaiduMap(MapView view) {
        this.view = view;
        status = new MapStatus(new LatLng(39.914935, 116.403119), 12, 0, null);
    }

    public MapStatus getMapStatus() {
        return withBound(status);
    }

    /** Starts the move at once (the status-change listener hears its start), then moves the map later on the
     *  main thread and tells the listener of the change and its finish. */
    public void animateMapStatus(MapStatusUpdate update) {
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(getMapStatus());
        }
        handler.post(() -> move(update, true));
    }

    public void setMapStatus(MapStatusUpdate update) {
        move(update, false);
    }

    /** A move that has started finishes; one that hasn't starts only if it changes the status. */
    private void move(MapStatusUpdate update, boolean started) {
        MapStatus old = getMapStatus();
        MapStatus s = update.apply(old, width(), height());
        s = withBound(new MapStatus(s.target, Math.max(minZoom, Math.min(maxZoom, s.zoom)), s.overlook, null));
        if (!started && s.target.equals(old.target) && s.zoom == old.zoom && s.overlook == old.overlook) {
            return;
        }
        status = s;
        OnMapStatusChangeListener l = statusListener;
        if (l != null) {
            if (!started) {
                l.onMapStatusChangeStart(old);
            }
            l.onMapStatusChange(s);
            l.onMapStatusChangeFinish(s);
        }
    }

    /** The area shown: the view's size at the zoom's scale (2^(18-zoom) metres a pixel). */
    private MapStatus withBound(MapStatus s) {
        double metres = Math.pow(2, 18 - s.zoom);
        double dLat = height() * metres / 2 / 111320.0;
        double dLng = width() * metres / 2 / (111320.0 * Math.cos(Math.toRadians(s.target.latitude)));
        LatLngBounds bound = new LatLngBounds.Builder()
                .include(new LatLng(s.target.latitude + dLat, s.target.longitude + dLng))
                .include(new LatLng(s.target.latitude - dLat, s.target.longitude - dLng)).build();
        return new MapStatus(s.target, s.zoom, s.overlook, bound);
    }

    private int width() {
        return Math.max(1, view.getWidth());
    }

    private int height() {
        return Math.max(1, view.getHeight());
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        maxZoom = max;
        minZoom = min;
        status = new MapStatus(status.target, Math.max(min, Math.min(max, status.zoom)), status.overlook, null);
    }

    public float getMaxZoomLevel() {
        return maxZoom;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public void setTrafficEnabled(boolean enabled) {
        traffic = enabled;
    }

    public boolean isTrafficEnabled() {
        return traffic;
    }

    // The user's position layer is drawn by the renderer, which is not rebuilt: these are accepted.
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationData(MyLocationData data) {
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    public List<Marker> getMarkersInBounds(LatLngBounds bounds) {
        List<Marker> list = new ArrayList<Marker>();
        for (Overlay o : overlays) {
            if (o instanceof Marker && bounds.contains(((Marker) o).position)) {
                list.add((Marker) o);
            }
        }
        return list;
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        for (Overlay o : overlays) {
            o.map = null;
        }
        overlays.clear();
        hideInfoWindow();
    }

    /** Shows the window's view over the map (one at a time), where the user can tap it. */
    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        if (window.view.getParent() != null) {
            ((ViewGroup) window.view.getParent()).removeView(window.view);
        }
        view.addView(window.view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        infoWindow = window;
    }

    public void hideInfoWindow() {
        if (infoWindow != null) {
            view.removeView(infoWindow.view);
            infoWindow = null;
        }
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    /** Adds a marker-click listener; a tap goes to each in turn until one handles it. */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        if (listener != null && !markerClickListeners.contains(listener)) {
            markerClickListeners.add(listener);
        }
    }

    /** Hands back a picture of the map view later on the main thread. */
    public void snapshot(SnapshotReadyCallback callback) {
        handler.post(() -> {
            Bitmap bitmap = Bitmap.createBitmap(width(), height(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            callback.onSnapshotReady(bitmap);
        });
    }

    /** A user's tap on a marker of this map. */
    public boolean performMarkerClick(Marker marker) {
        if (marker.map != this) {
            return false;
        }
        for (OnMarkerClickListener l : new ArrayList<OnMarkerClickListener>(markerClickListeners)) {
            if (l.onMarkerClick(marker)) {
                return true;
            }
        }
        return false;
    }

    /** A user's tap on the map away from markers. */
    public void performMapClick(LatLng point) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(point);
        }
    }
}
