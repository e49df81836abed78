/*
 * Shows a ride's route on a Google map between a departing place and a destination, and lets the
 * user add pick-up stops along it. The two place models and the starting stop list come in as
 * intent extras. Each change to the stop list goes through AddWayPoint, which rebuilds the
 * waypoint string and requests directions. The reply reaches handleResponse, which stores the
 * route steps and redraws the markers and polyline. onMapReady and the reply can arrive in either
 * order, so whichever comes second does the drawing, and the done button publishes the final list
 * on RxBus and closes.
 */
package com.ixdator.triskel

import android.app.FragmentManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.ApiClass.ApiInterface
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.Adapter.PickUpLocationAdapter
import com.ixdator.triskel.ModelClass.DepartingFromPlacesDetailsModel
import com.ixdator.triskel.ModelClass.GoingToPlaceDetailsModel
import com.ixdator.triskel.ModelClass.PickUpLocationModel
import com.ixdator.triskel.ModelClass.PickupLocationListDataEvent
import com.ixdator.triskel.ModelClass.RxBus
import com.google.android.gms.common.api.Status
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.libraries.places.compat.AutocompleteFilter
import com.google.android.libraries.places.compat.Place
import com.google.android.libraries.places.compat.ui.PlaceAutocompleteFragment
import com.google.android.libraries.places.compat.ui.PlaceSelectionListener
import com.google.maps.android.PolyUtil
import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements CallBackInterface so that this activity can be handed to ApiCall as the receiver of
 * the directions reply, and OnMapReadyCallback so that it learns when mMap exists.
 */
class OfferARidePickUpLocationsActivity : AppCompatActivity(), OnMapReadyCallback, GoogleMap.OnPolylineClickListener,
    GoogleMap.OnPolygonClickListener, CallBackInterface {
    var tvDepartingFrom: TextView? = null
    var tvGoingTo: TextView? = null
    var rcvPickUpLocation: RecyclerView? = null
    var tvTitle: TextView? = null
    var imvBackArrow: ImageView? = null
    var departingFromPlaceDetailsModel: DepartingFromPlacesDetailsModel? = null
    var goingToPlaceDetailsModel: GoingToPlaceDetailsModel? = null
    /**
     * Order matters: position i becomes the number i + 1 drawn on that stop's marker, and it is
     * also the order of the waypoints in the directions request.
     */
    var pickUpLocationArrayList = ArrayList<PickUpLocationModel>()
    var pickUpLocationModel: PickUpLocationModel? = null
    var pickUpLocationAdapter: PickUpLocationAdapter? = null
    var btnPickUpDone: Button? = null
    var add_pickup_count: TextView? = null
    /**
     * Holds one "via:lat,lng|" entry per stop, in list order, or stays empty with no stops; for
     * stops (49.2, -2.1) and (49.18, -2.05) it reads "via:49.2,-2.1|via:49.18,-2.05|".
     */
    var waypointValue: String = ""
    var mMap: GoogleMap? = null
    /**
     * Holds one decoded point list per route step; plotMap clears and refills it on every call.
     */
    val path: MutableList<List<LatLng>> = ArrayList()
    /**
     * Steps of the first leg of the first route in the latest reply; null until a reply with
     * routes arrives, and kept so that onMapReady and removeStoppovers can redraw without a new
     * request.
     */
    var stepArra : JSONArray? =null

    /**
     * Redraws from scratch: clearing the map drops the old route and markers, so both marker sets
     * are re-added before the new polyline. If the map is not ready yet, onMapReady draws it.
     */
    override fun <T> handleResponse(response: T, resultCode: Int) {
        // The response is parsed from its toString form.
        val obj = JSONObject(response.toString())
        val routes = obj.optJSONArray("routes")
        // A reply with no routes returns here, leaving the previous stepArra and drawing as they
        // were.
        if (routes == null || routes.length() == 0) return
        val legs = routes
            .getJSONObject(0).getJSONArray("legs")
        // Only the first leg is read; the via: prefix that AddWayPoint puts on each stop asks the
        // Directions API not to split the route into legs at those stops.
        stepArra = legs.getJSONObject(0).getJSONArray("steps")
        // stepArra is stored before this check, so a reply that beats the map is still drawn later
        // by onMapReady.
        if (mMap == null) return
        mMap!!.clear()
        AddMarker()
        AddStoppersMarker()
        plotMap(stepArra!!)
    }

    override fun handleError(error: Throwable, resultCode: Int) {
    }

    override fun ErrorMessage(errormessage: String) {
    }


    /**
     * Nothing is cleared here, so each call adds markers on top of those already present;
     * handleResponse clears the map before calling it. Text size is 10 scaled by density, so on a
     * density-3 screen it is 30 px.
     */
    fun AddStoppersMarker() {
        val scale = resources.displayMetrics.density
        val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        textPaint.color = Color.WHITE
        textPaint.textSize = 10 * scale
        textPaint.setShadowLayer(1f, 0f, 1f, Color.WHITE)
        if (pickUpLocationArrayList != null) {
            for (i in 0 until pickUpLocationArrayList!!.size) {
                var locationModel: PickUpLocationModel
                locationModel = pickUpLocationArrayList!!.get(i)
                // Each stop gets two markers at the same position: the green dot, then the
                // numbered label below.
                mMap?.addMarker(MarkerOptions().position(LatLng(locationModel.pickupLocationLatitude, locationModel.pickupLocationLongitude)).icon(
                    BitmapDescriptorFactory.fromResource( R.drawable.ico_dott_green_3x)))
                var bitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                // The 1-based number goes on a transparent 50x50 bitmap at baseline y = 40; with
                // anchor (0.5, 1.0), the bitmap's bottom centre sits on the stop.
                canvas.drawText("${i + 1}", 16f, 40f, textPaint)
                mMap!!.addMarker(MarkerOptions().position(LatLng(locationModel.pickupLocationLatitude, locationModel.pickupLocationLongitude))
                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap)).anchor(0.5f, 1.0f)
                )
            }
        }
    }
    /**
     * Takes the replacement list after a stop is removed and requests new directions. Until that
     * reply arrives, the stored old steps are drawn again. The label shows size + 1, so a size of
     * 2 shows "3", and a size of 0 also gives "1".
     */
    fun removeStoppovers(hh: ArrayList<PickUpLocationModel>, size: Int, pos: Int) {
        pickUpLocationArrayList = hh
        Log.e("ArralistSize", "value " + pickUpLocationArrayList.size)
        AddWayPoint()
        if(stepArra!=null){
            plotMap(stepArra!!)
        }

        if (size == 0) {
            add_pickup_count?.text = "1"
        } else {
            add_pickup_count?.text = "" + (size + 1)
        }
    }
    /**
     * Decodes each step's encoded polyline with PolyUtil and draws it in green. When a departing
     * place is known, it then frames the origin and destination.
     */
    private fun plotMap(stepsArray: JSONArray) {
        var stepsArray = stepsArray
        val latLngBuilder = LatLngBounds.Builder()
        path.clear()

        //Getting the lat lng points of the polyline from the details of the Direction API Object

        for (i in 0..stepsArray!!.length() - 1) {
            val points = stepsArray.getJSONObject(i).getJSONObject("polyline").getString("points")
            path.add(PolyUtil.decode(points))
        }

        //Showing all the polylines
        for (j in 0..path.size - 1) {
            mMap!!.addPolyline(PolylineOptions().addAll(path[j]).color(Color.GREEN))
        }

        //Moving the camera to fit the two locations
        if (departingFromPlaceDetailsModel != null) {
            // This zoom-8 move on the origin is replaced right away by the bounds move below,
            // which leaves the camera fitting both ends with 200 px padding.
            mMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(departingFromPlaceDetailsModel!!.departingFromPlaceLat, departingFromPlaceDetailsModel!!.departingFromPlaceLong), 8f))
            val origin = MarkerOptions().position(LatLng(departingFromPlaceDetailsModel!!.departingFromPlaceLat, departingFromPlaceDetailsModel!!.departingFromPlaceLong))
            // The bounds include only the origin and destination, not the stops or the route
            // points.
            val destination = MarkerOptions().position(LatLng(goingToPlaceDetailsModel!!.goingToPlaceLat, goingToPlaceDetailsModel!!.goingToPlaceLong))
            latLngBuilder.include(origin.position)
            latLngBuilder.include(destination.position)
            val latLngBounds = latLngBuilder.build()
            val track = CameraUpdateFactory.newLatLngBounds(latLngBounds, 200)
            mMap!!.moveCamera(track)
            val fadeIn = AlphaAnimation(0f, 1f)
            fadeIn.interpolator = DecelerateInterpolator()
            fadeIn.duration = 2000

            val animation = AnimationSet(false)
            animation.addAnimation(fadeIn)
        }
    }

    /**
     * Needs both place models: the !! throws if either extra was missing. mMap?. turns the call
     * into a no-op before the map is ready.
     */
    private fun AddMarker() {
        mMap?.addMarker(
            MarkerOptions().position(
                LatLng(
                    departingFromPlaceDetailsModel!!.departingFromPlaceLat,
                    departingFromPlaceDetailsModel!!.departingFromPlaceLong
                )
            ).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_ico_end_location_2x)).draggable(true)
        )

        mMap?.addMarker(MarkerOptions().position(LatLng(goingToPlaceDetailsModel!!.goingToPlaceLat, goingToPlaceDetailsModel!!.goingToPlaceLong)).icon(
            BitmapDescriptorFactory.fromResource(R.drawable.ic_location_green_3x)).draggable(true))
    }

    override fun onPolygonClick(p0: Polygon) {
    }

    override fun onPolylineClick(p0: Polyline) {
    }

    /**
     * Stores the map and applies the raw style. It draws only if a directions reply has already
     * been stored; otherwise handleResponse draws when the reply arrives.
     */
    override fun onMapReady(googleMap: GoogleMap?) {
        mMap = googleMap
        googleMap?.setMapStyle(
            MapStyleOptions.loadRawResourceStyle(
                this, R.raw.style_json
            )
        );
        if (googleMap != null && stepArra != null) {
            AddMarker()
            AddStoppersMarker()
            plotMap(stepArra!!)
        }
    }

    /**
     * Builds a Directions URL with origin and destination as "lat,lng" and the current waypoint
     * string, which is left blank when there are no stops. It sends the request through ApiCall
     * with this activity as the callback and result code 200.
     */
    private fun getDirectionApi() {
        val tripClassInstance: ApiCall = ApiCall.getInstance(this, this)
        val tripApi: ApiInterface = ApiCall.initApiCall(ApiCall.BaseUrl)
        val url: String = ApiCall.GoogleMapsUrl + "maps/api/directions/json?" +
                "origin=${departingFromPlaceDetailsModel!!.departingFromPlaceLat},${departingFromPlaceDetailsModel!!.departingFromPlaceLong}" +
                "&destination=${goingToPlaceDetailsModel!!.goingToPlaceLat},${goingToPlaceDetailsModel!!.goingToPlaceLong}" +
                "&waypoints=$waypointValue" +
                "&key=YOUR_GOOGLE_MAPS_API_KEY"
        tripClassInstance.callApi(tripApi.polylinedraw(url), 200)
        Log.e("polylineDraw" , ApiCall.GoogleMapsUrl + "maps/api/directions/json?" +
                "origin=${departingFromPlaceDetailsModel!!.departingFromPlaceLat},${departingFromPlaceDetailsModel!!.departingFromPlaceLong}" +
                "&destination=${goingToPlaceDetailsModel!!.goingToPlaceLat},${goingToPlaceDetailsModel!!.goingToPlaceLong}" +
                "&waypoints=$waypointValue")
    }

    /**
     * Both place extras must be present, because AddWayPoint at the end of setup reaches
     * getDirectionApi, which dereferences both models with !!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_offer_aride_pick_up_locations)
        departingFromPlaceDetailsModel =
            intent.getSerializableExtra("departingFromPlaceDetailsModel") as? DepartingFromPlacesDetailsModel
        goingToPlaceDetailsModel =
            intent.getSerializableExtra("goingToPlaceDetailsModel") as? GoingToPlaceDetailsModel
        Log.e("checkingData", "not in if size " + pickUpLocationArrayList.size)
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        val mapFragment = supportFragmentManager
            .findFragmentById(R.id.map) as SupportMapFragment?
        mapFragment?.getMapAsync(this)
        tvDepartingFrom = findViewById(R.id.tv_offer_a_ride_departing_from_pick_up)
        add_pickup_count = findViewById(R.id.add_pickup_count)
        tvGoingTo = findViewById(R.id.tv_offer_a_ride_going_to_pick_up)
        rcvPickUpLocation = findViewById(R.id.rcv_pick_up_locations)
        tvTitle = findViewById(R.id.title)
        imvBackArrow = findViewById(R.id.imv_back_arrow)
        btnPickUpDone = findViewById(R.id.btn_pick_up_location_done)
        tvTitle?.text = "Offer a ride"
        imvBackArrow?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }
        })
        rcvPickUpLocation?.layoutManager = LinearLayoutManager(this)
        tvDepartingFrom?.text = departingFromPlaceDetailsModel?.departingFromAddress
        tvGoingTo?.text = goingToPlaceDetailsModel?.goingToAddress
        // Uses the android.app FragmentManager because PlaceAutocompleteFragment is a platform
        // fragment, so supportFragmentManager would not find it.
        val fragmentManager: FragmentManager = getFragmentManager()!!
        val autocompleteFragment =
            fragmentManager.findFragmentById(R.id.place_autocomplete_fragment) as PlaceAutocompleteFragment
        autocompleteFragment.setHint("Add a pick up");
        // Limits suggestions to the country code "JE".
        val typeFilter =
            AutocompleteFilter.Builder().setTypeFilter(0).setCountry("JE").build()
        autocompleteFragment.setFilter(typeFilter)
        autocompleteFragment.setOnPlaceSelectedListener(object : PlaceSelectionListener {
            override fun onError(status: Status) {

            }

            // Appends the chosen place as a new stop and rebuilds the adapter over the same list.
            // It then requests a new route and draws the stop markers straight away, before that
            // route arrives.
            override fun onPlaceSelected(place: Place) {
                // The string template turns a null address into the text "null".
                val addressName = "${place.address}"


                val lat = place.latLng.latitude
                val lng = place.latLng.longitude

                commonFunction().PrintLog("selectedPickUp", addressName)

                rcvPickUpLocation?.layoutManager = LinearLayoutManager(this@OfferARidePickUpLocationsActivity)
                pickUpLocationModel = PickUpLocationModel(addressName, lat, lng)
                pickUpLocationArrayList.add(pickUpLocationModel!!)
                pickUpLocationAdapter =
                    PickUpLocationAdapter(pickUpLocationArrayList, this@OfferARidePickUpLocationsActivity)
                AddWayPoint()

                if (pickUpLocationArrayList.size == 0) {
                    add_pickup_count?.text = "1"
                } else {
                    // After the add, the label reads size + 1, so the first stop added shows "2".
                    add_pickup_count?.text = "" + (pickUpLocationArrayList.size + 1)
                }


                rcvPickUpLocation?.adapter = pickUpLocationAdapter
                pickUpLocationAdapter?.notifyDataSetChanged()
                AddStoppersMarker()
            }
        })

        // This extra is required: a missing value or one of the wrong type makes the !! throw. It
        // replaces the empty list the field started with.
        pickUpLocationArrayList =
            (intent.getSerializableExtra("pickUpLocationArrayList") as? ArrayList<PickUpLocationModel>)!!
        // Sends the first directions request, with an empty waypoints value when the list has no
        // stops.
        AddWayPoint()

        // With an empty list the adapter is left unset until the first place is selected.
        if (pickUpLocationArrayList.size != 0) {
            Log.e("arraylistTest", "size not zero")
            pickUpLocationAdapter =
                PickUpLocationAdapter(pickUpLocationArrayList, this@OfferARidePickUpLocationsActivity)
            rcvPickUpLocation?.adapter = pickUpLocationAdapter
            pickUpLocationAdapter?.notifyDataSetChanged()
        }
        btnPickUpDone?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Hands the current stop list to RxBus listeners as a PickupLocationListDataEvent
                // before the activity closes.
                RxBus.publish(PickupLocationListDataEvent(pickUpLocationArrayList))
                Log.e("ArralistSize", "value " + pickUpLocationArrayList.size)
                finish()
            }
        })

    }

    /**
     * Rebuilds waypointValue from the whole list each time and then always calls getDirectionApi,
     * so every add or remove triggers a new network request. Each entry keeps a trailing "|",
     * including the last one.
     */
    private fun AddWayPoint() {
        waypointValue = ""
        var waypointValueTemp = waypointValue
        if (pickUpLocationArrayList != null && !pickUpLocationArrayList.isEmpty() && pickUpLocationArrayList.size > 0) {
            for (i in 0..pickUpLocationArrayList.size -1) {
                waypointValueTemp += "via:" + pickUpLocationArrayList.get(i).pickupLocationLatitude + "," + pickUpLocationArrayList.get(
                        i
                    ).pickupLocationLongitude + "|"
            }
            waypointValue = waypointValueTemp
        }
        Log.e("waypointValue", "" + waypointValue)
        getDirectionApi()
    }

}
