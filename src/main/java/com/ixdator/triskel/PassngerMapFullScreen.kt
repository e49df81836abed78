/*
 * Shows a ride in progress on a full-screen map for the passenger and follows the vehicle live.
 * onCreate reads the pickup, destination, ride id, stop list and route steps from the launch
 * intent, prepares the marker bitmap and opens a socket that joins the ride's room and listens for
 * "tracking" events. When the map becomes ready, onMapReady draws the pickup and destination
 * markers, the decoded route and the stop markers. Each later tracking event replaces the moving
 * marker, turned by the bearing from the previous position. Positions that arrive before the map
 * is ready add no marker, but they are still stored as the previous position.
 */
package com.ixdator.triskel

import com.alrotia.rxhealnew.apicall.ApiCall
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.ixdator.triskel.ModelClass.DriverRideRouteDetailsModel.PickupLocation
import com.ixdator.triskel.helperfunction.LatLngInterpolator
import com.ixdator.triskel.helperfunction.LocationTrack
import com.ixdator.triskel.helperfunction.MarkerAnimation
import com.github.nkzawa.emitter.Emitter
import com.github.nkzawa.socketio.client.IO
import com.github.nkzawa.socketio.client.Socket
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.android.PolyUtil

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

class PassngerMapFullScreen : AppCompatActivity(), CallBackInterface,
    OnMapReadyCallback {
    /**
     * Null until onMapReady assigns it, so every drawing call checks it or runs only after that
     * callback.
     */
    private var mMap: GoogleMap? = null
    /**
     * The single moving vehicle marker; each tracking event removes it and adds a new one rather
     * than moving it.
     */
    private var marker: Marker? = null
    private var locationTracker: LocationTrack? = null
    private var pickUpLat: Double? = null
    private var pickUpLong: Double? = null
    private var destLat: Double? = null
    private var destLong: Double? = null
    /**
     * One decoded point list per route step, cleared and refilled by plotMap.
     */
    private val path: MutableList<List<LatLng?>> = ArrayList<List<LatLng?>>()
    private var stepArra: JSONArray? = null
    private var waypointValue: String = ""
    /**
     * Together with last_latitude, holds the previous tracked position; both stay null until the
     * first event, which is why the first marker is drawn unrotated.
     */
    private var last_longitude: Double? = null
    private var last_latitude: Double? = null
    private var bearValue: Double? = null
    /**
     * An 80x80 pixel copy of the passenger icon, built in onCreate before the socket opens so
     * setMapMarker always has an icon.
     */
    private var smallMarker: Bitmap? = null
    private var mSocket: Socket? = null
    /**
     * Kept so onDestroy can detach exactly the listener that this screen registered.
     */
    private var trackingListener: Emitter.Listener? = null
    /**
     * Sent as the socket room name and falls back to 0 when the extra is missing.
     */
    private var ride_id: Int? = null
    private var pickupLocationsWayPoint: ArrayList<PickupLocation>? =
        ArrayList<PickupLocation>()


    /**
     * Returns the list field itself, so callers see it change whenever plotMap runs.
     */
    fun getPath(): List<List<LatLng?>> {
        return path
    }

    fun getStepArra(): JSONArray? {
        return stepArra
    }

    fun setStepArra(stepArra: JSONArray?) {
        this.stepArra = stepArra
    }

    fun getWaypointValue(): String {
        return waypointValue
    }

    fun setWaypointValue(waypointValue: String) {
        this.waypointValue = waypointValue
    }

    fun getSmallMarker(): Bitmap? {
        return smallMarker
    }

    fun setSmallMarker(smallMarker: Bitmap?) {
        this.smallMarker = smallMarker
    }

    fun getMarker(): Marker? {
        return marker
    }

    fun setMarker(marker: Marker?) {
        this.marker = marker
    }

    fun getMSocket(): Socket? {
        return mSocket
    }

    fun setMSocket(mSocket: Socket?) {
        this.mSocket = mSocket
    }

    fun getLast_longitude(): Double? {
        return last_longitude
    }

    fun setLast_longitude(last_longitude: Double?) {
        this.last_longitude = last_longitude
    }

    fun getLast_latitude(): Double? {
        return last_latitude
    }

    fun setLast_latitude(last_latitude: Double?) {
        this.last_latitude = last_latitude
    }

    fun getBearValue(): Double? {
        return bearValue
    }

    fun setBearValue(bearValue: Double?) {
        this.bearValue = bearValue
    }

    fun getLocationTracker(): LocationTrack? {
        return locationTracker
    }

    fun setLocationTracker(locationTracker: LocationTrack?) {
        this.locationTracker = locationTracker
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_passnger_map_full_screen)
        // The map callback arrives later through onMapReady, which relies on the extras read
        // below.
        val mapFragment =
            supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
        mapFragment?.getMapAsync(this)

        val headertile = findViewById<TextView>(R.id.title)
        headertile?.setText("Ride started")
        val backbtn = findViewById<ImageView>(R.id.back)
        backbtn.setOnClickListener { finish() }


        // Missing coordinates default to 0.0, but the stop list and the plot array have no
        // defaults and are cast and parsed directly.
        if (intent != null) {
            this.pickUpLat = intent.getDoubleExtra("picupLat", 0.0)
            this.pickUpLong = intent.getDoubleExtra("picuplng", 0.0)
            this.destLat = intent.getDoubleExtra("deslat", 0.0)
            this.destLong = intent.getDoubleExtra("deslong", 0.0)
            this.ride_id = intent.getIntExtra("ride_id", 0)
            this.pickupLocationsWayPoint =
                (intent.getSerializableExtra("picUpLocationPoints") as ArrayList<PickupLocation>)
            // The string must be a JSON array of steps, each holding polyline.points as an encoded
            // polyline.
            this.stepArra = JSONArray(intent.getStringExtra("plotArray"))


        }
        locationTracker = LocationTrack(this)

        // The order matters: the icon must exist before tracking events arrive, and CreateSocket
        // must set mSocket before SoketConnectioncreate dereferences it.
        createBitmapResource()
        CreateSocket()
        SoketConnectioncreate()


    }

    /**
     * Adds one marker per stop, in list order, using the same icon as the pickup marker.
     */
    fun AddStoppersMarker() {
        if (pickupLocationsWayPoint != null) {
            for ((pos, i) in pickupLocationsWayPoint!!.withIndex()) {
                val marker = MarkerOptions()
                    .position(
                        LatLng(
                            i.latitude.toDouble(), i.longitude.toDouble()
                        )
                    ).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_ico_end_location_2x))
                mMap?.addMarker(marker)
                if (pos == pickupLocationsWayPoint!!.size - 1) {
                    break
                }
            }
        }
    }

    /**
     * Connects to ApiCall.soketUrl and emits "passengerjoin" with {"room_name": ride_id}; the
     * tracking listener is attached only afterwards.
     */
    private fun CreateSocket() {
        mSocket = IO.socket(ApiCall.soketUrl)
        mSocket!!.connect()
        val obj = JSONObject()
        obj.put("room_name", ride_id!!)
        mSocket!!.emit("passengerjoin", obj)
    }

    private fun SoketConnectioncreate() {

        // Runs on the socket's thread and expects args[0] shaped like
        // {"data":{"lat":12.9,"lng":77.6}}; a missing key throws inside the listener.
        val onNewMessage = Emitter.Listener { args ->
            //new event
            val data: JSONObject = args[0] as JSONObject
            val data2 = data.getJSONObject("data")
            val lat = data2.getDouble("lat")
            val lng = data2.getDouble("lng")

            // Map objects may only be touched on the UI thread, so all marker work and the update
            // of the previous position happen here.
            runOnUiThread {
                if (marker != null) {
                    marker?.remove()
                }
                // For example, with no previous fix the first event gets rotation 0.0, and the
                // second event gets the bearing from the first point to the second.
                if (last_latitude != null && last_longitude != null) {
                    bearValue = locationTracker!!.bearingBetweenLocations(
                        LatLng(last_latitude!!, last_longitude!!),
                        LatLng(lat, lng)
                    )
                    setMapMarker(lat.toDouble(), lng.toDouble(), bearValue!!.toDouble())
                } else {
                    setMapMarker(lat.toDouble(), lng.toDouble(), 0.0)
                }
                // remember this position only after the bearing from the previous one is computed
                last_latitude = lat.toDouble()
                last_longitude = lng.toDouble()
            }
        }
        mSocket!!.on("tracking", onNewMessage)
        trackingListener = onNewMessage
    }

    /**
     * Assumes the mipmap resolves to a BitmapDrawable; scaling with filter false keeps the work
     * cheap for a small icon.
     */
    private fun createBitmapResource() {
        val imageResorsce =
            resources.getDrawable(R.mipmap.passenger_marker)
        val imgBitmap = (imageResorsce as BitmapDrawable).bitmap
        smallMarker = Bitmap.createScaledBitmap(imgBitmap, 80, 80, false)
    }

    /**
     * Adds the vehicle marker at the given point, rotates it, animates the camera to zoom 15.5 on
     * that point and then hands the marker to MarkerAnimation.
     */
    internal fun setMapMarker(
        departingfromplaceLat: Double,
        departingfromplaceLong: Double,
        bearValue: Double?
    ) {
        // create marker
        val currentlatlng = LatLng(departingfromplaceLat, departingfromplaceLong)
        marker = mMap?.addMarker(
            MarkerOptions().position(currentlatlng)
                .title("My Location")
                .draggable(true)
                .icon(BitmapDescriptorFactory.fromBitmap(smallMarker))
        )
        // The marker is null when the map is not ready yet; the method returns without moving the
        // camera.
        if (marker == null) return
        marker!!.isDraggable = true
        // Centring the anchor makes the rotation pivot on the position itself rather than on the
        // icon's bottom edge.
        marker!!.setAnchor(0.5f, 0.5f)
        // Both callers pass a non-null value: either the computed bearing or 0.0.
        marker!!.rotation = bearValue!!.toFloat()
        val cameraPosition = CameraPosition.Builder()
            .target(currentlatlng) // Sets the center of the map to
            .zoom(15.5f) // Sets the zoom
            .build() // Creates a CameraPosition from the builder
        mMap?.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
        MarkerAnimation.animateMarkerToGB(marker, currentlatlng, LatLngInterpolator.Spherical())
    }


    /**
     * Draws the fixed endpoints, pickup with the end-location icon and destination in green; it
     * needs the coordinates read in onCreate.
     */
    private fun AddMarker() {
        val marker = MarkerOptions()
            .position(LatLng(pickUpLat!!, pickUpLong!!)).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_ico_end_location_2x))
        mMap?.addMarker(marker)
        val dest = MarkerOptions()
            .position(LatLng(destLat!!, destLong!!)).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_green_3x))
        mMap?.addMarker(dest)

    }


    /**
     * Decodes each step's encoded polyline with PolyUtil and draws one green polyline per step, so
     * three steps give three lists in path and three polylines.
     */
    private fun plotMap(stepsArray: JSONArray) {
        var route: List<LatLng?>
        // Clearing keeps a repeated call from stacking old segments into path, although polylines
        // already on the map stay there.
        path.clear()

        for (i in 0 until stepsArray.length()) {
            val polyline =
                stepsArray.getJSONObject(i).getJSONObject("polyline").getString("points")
            route = PolyUtil.decode(polyline)
            path.add(route)
        }

        for (i in path.indices) {
            mMap!!.addPolyline(PolylineOptions().addAll(path[i]).color(Color.GREEN))
        }

        if (stepsArray != null) {
            Log.e("polylinedraw", "stepsArray not null")
            // Jumps without animation to the destination at zoom 8, a wide view that suits the
            // whole route rather than the pickup.
            mMap!!.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(destLat!!, destLong!!),
                    8.0f
                )
            )
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        googleMap?.setMapStyle(
            MapStyleOptions.loadRawResourceStyle(
                this,
                R.raw.style_json
            )
        )
        // The fixed markers and route are drawn in this order; plotMap needs stepArra set from the
        // intent and throws if it is null.
        AddMarker()
        plotMap(stepArra!!)
        AddStoppersMarker()
    }

    /**
     * These CallBackInterface methods are left empty; the only ApiCall use in this screen is the
     * socket URL.
     */
    override fun <T> handleResponse(response: T, resultCode: Int) {

    }

    override fun handleError(error: Throwable, resultCode: Int) {
    }

    override fun ErrorMessage(errormessage: String) {

    }

    override fun onDestroy() {
        // IO.socket hands every screen the same socket: drop only this screen's listener
        trackingListener?.let { mSocket?.off("tracking", it) }
        super.onDestroy()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }


}
