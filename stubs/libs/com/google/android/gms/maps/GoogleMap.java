// Stand-in for the Google Maps SDK (play-services-maps): the real map is a Google renderer that can't be had here.
// Draws nothing; keeps the markers, polylines, camera, style and listeners it is given.
package com.google.android.gms.maps;

import android.view.View;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {
    public interface OnMapClickListener { void onMapClick(LatLng point); }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);
        void onMarkerDrag(Marker marker);
        void onMarkerDragEnd(Marker marker);
    }

    public interface OnPolylineClickListener { void onPolylineClick(Polyline polyline); }

    public interface OnPolygonClickListener { void onPolygonClick(Polygon polygon); }

    public interface CancelableCallback {
        void onFinish();
        void onCancel();
    }

    View view;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    private MapStyleOptions style;
    private OnMapClickListener clickListener;
    private OnMarkerDragListener dragListener;

    GoogleMap() {}

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
    }

    /**
     * The style is stored without being parsed and true is always returned, while the Maps SDK
     * returns false for a style it cannot parse.
     */
    public boolean setMapStyle(MapStyleOptions style) {
        this.style = style;
        return true;
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition p = update.applyTo(camera, view != null ? view.getWidth() : 0, view != null ? view.getHeight() : 0, density());
        camera = new CameraPosition(p.target, Math.max(2, Math.min(21, p.zoom)), p.tilt, p.bearing);
    }

    /**
     * Jumps without animating, unlike the Maps SDK.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /**
     * The camera moves at once and onFinish runs before this returns, ignoring the duration; the
     * Maps SDK animates and calls back only when the animation ends.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) callback.onFinish();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        dragListener = listener;
    }

    /** Stand-in only: what is drawn, for tests to look at. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    /** Stand-in only: what is drawn, for tests to look at. */
    public List<Polyline> getPolylines() {
        return Collections.unmodifiableList(polylines);
    }

    /** A tap at view pixel (x, y), turned into coordinates through the camera (Web Mercator). */
    void click(float x, float y) {
        if (clickListener == null || view == null) return;
        double scale = 256 * density() * Math.pow(2, camera.zoom);
        double px = (camera.target.longitude + 180) / 360 * scale + x - view.getWidth() / 2.0;
        double py = mercatorY(camera.target.latitude) * scale + y - view.getHeight() / 2.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * py / scale))));
        clickListener.onMapClick(new LatLng(lat, px / scale * 360 - 180));
    }

    static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private float density() {
        return view != null ? view.getResources().getDisplayMetrics().density : 1;
    }
}
