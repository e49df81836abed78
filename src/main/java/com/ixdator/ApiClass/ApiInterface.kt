/*
 * Declares the HTTP endpoints of a ride and boat booking service as a Retrofit interface. Calling
 * a method sends nothing by itself: it returns a Call that the Retrofit instance built from this
 * interface turns into a request. Form-encoded POST methods put their @Field arguments into the
 * body, multipart methods upload text and image parts, and the two @Url methods take a whole
 * address at call time. Each response is parsed either into a model class or into a raw Gson
 * JsonElement tree that the caller reads by hand. The interface holds no state, and no method
 * depends on another having been called first.
 */
package com.ixdator.ApiClass

import com.ixdator.triskel.ModelClass.AboutUsModel
import com.ixdator.triskel.ModelClass.BoatLocationSearchModel
import com.ixdator.triskel.ModelClass.CommuterListModel.CommuterListModel
import com.ixdator.triskel.ModelClass.ConfirmAndAwaitingRidesModel.ConfirmAndAwaitingRidesModel
import com.ixdator.triskel.ModelClass.ConfirmBookingCostModel
import com.ixdator.triskel.ModelClass.ConfirmBookingModel
import com.ixdator.triskel.ModelClass.ContactList.ContactList
import com.ixdator.triskel.ModelClass.DistanceMatrixApiModel.DistanceMatrixApiModel
import com.ixdator.triskel.ModelClass.DriverEchoModel.DriverEchoModel
import com.ixdator.triskel.ModelClass.DriverProfileBioModel
import com.ixdator.triskel.ModelClass.DriverRatingListModel.DriverRatingListModel
import com.ixdator.triskel.ModelClass.DriverRideRouteDetailsModel.DriverRideRouteDetailsModel
import com.ixdator.triskel.ModelClass.EcoCategoriesListModel.EcoCategoriesListModel
import com.ixdator.triskel.ModelClass.EcoPointsDatetListModel.EcoPointsDatetListModel
import com.ixdator.triskel.ModelClass.EcoProjectListModel.EcoProjectListModel
import com.ixdator.triskel.ModelClass.FindRideResultModel.FindRideResultModel
import com.ixdator.triskel.ModelClass.HistoryNewModel.HistoryNewModel
import com.ixdator.triskel.ModelClass.LoginModel.LoginModel
import com.ixdator.triskel.ModelClass.Messages.MessagesModel
import com.ixdator.triskel.ModelClass.MyRequestDataModel
import com.ixdator.triskel.ModelClass.OfferedRideListDetailsModel.OfferedRideListDetailsModel
import com.ixdator.triskel.ModelClass.OfferedRidesListModel.OfferedRidesListModel
import com.ixdator.triskel.ModelClass.PassengersRatingListModel.PassengersRatingListModel
import com.ixdator.triskel.ModelClass.RefundModel.RefundModel
import com.ixdator.triskel.ModelClass.RideCancelReasonListModel.RideCancelReasonListModel
import com.ixdator.triskel.ModelClass.RideStart.RideActivityModel
import com.ixdator.triskel.ModelClass.SettingsModel
import com.ixdator.triskel.ModelClass.SignUpModel
import com.ixdator.triskel.ModelClass.SignUpRegStep2.SignUpRegStep2Model
import com.ixdator.triskel.ModelClass.SignUpRegStep3.SignUpRegStep3Model
import com.ixdator.triskel.ModelClass.SpecialRequestModel.SpecialRequestModel
import com.ixdator.triskel.ModelClass.UserEcoModel.UserEcoModel
import com.ixdator.triskel.ModelClass.VehicleColorListModel.VehicleColorListModel
import com.ixdator.triskel.ModelClass.VehicleMakeListModel.VehicleMakeListModel
import com.ixdator.triskel.ModelClass.VehicleModelsListModel.VehicleModelsListModel
import com.ixdator.triskel.ModelClass.VehicleTypeListModel.VehicleTypeListModel
import com.ixdator.triskel.ModelClass.messagethread.Conversation
import com.ixdator.triskel.ModelClass.user_profile_Details.UserProfileModel
import com.ixdator.triskel.boat.model.ConfirmBookingCostModelBoat
import com.google.gson.JsonElement

import java.util.ArrayList
import java.util.HashMap

import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.json.JSONArray

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Url

/**
 * Retrofit builds the implementation at runtime and checks each method's annotations when that
 * method is first used. Paths such as "login" or "user/myProfile" have no leading slash, so they
 * are appended to the base URL's path. Each returned Call can be executed or enqueued only once,
 * so a retry needs clone().
 */
interface ApiInterface {

    @FormUrlEncoded
    @POST("login")
    fun login(
        @Field("email") email: String,
        @Field("password") password: String,
        @Field("device_type") device_type: String,
        @Field("deviceid") deviceid: String,
        @Field("version") version: String
    ): Call<LoginModel>


    /**
     * Sends the same five keys as login, but to "register", and parses the reply as SignUpModel.
     */
    @FormUrlEncoded
    @POST("register")
    fun sign_up(
        @Field("email") email: String,
        @Field("password") password: String,
        @Field("device_type") device_type: String,
        @Field("deviceid") deviceid: String,
        @Field("version") version: String
    ): Call<SignUpModel>

    /**
     * The form names no account, so nothing in these four fields ties this step to the account
     * created by sign_up.
     */
    @FormUrlEncoded
    @POST("register_step_two")
    fun sign_up_reg_step2(
        @Field("first_name") first_name: String,
        @Field("last_name") last_name: String,
        @Field("mobile_number") mobile_number: String,
        @Field("gender") gender: String
    ): Call<SignUpRegStep2Model>

    @POST("register_step_three")
    fun sign_up_reg_step3(): Call<SignUpRegStep3Model>

    /**
     * Int fields are written as decimal text, so transportation_type_id 2 and user_id 57 become
     * "transportation_type_id=2&user_id=57".
     */
    @FormUrlEncoded
    @POST("ratings")
    fun get_ratings(
        @Field("transportation_type_id") transportation_type_id: Int,
        @Field("user_id") user_id: Int
    ): Call<DriverRatingListModel>


    /**
     * Looks up ratings by ride only, while get_ratings looks them up by user and transport type.
     */
    @FormUrlEncoded
    @POST("ride_rating")
    fun get_ride_rating(
        @Field("ride_id") ride_id: Int
    ): Call<PassengersRatingListModel>

    /**
     * A GET with no parameters, so the request has no query string.
     */
    @GET("pages/about-us")
    fun get_aboutUs(

    ): Call<AboutUsModel>


    /**
     * The app version string is sent under the key android_app_version, and the reply is parsed
     * into SettingsModel.
     */
    @FormUrlEncoded
    @POST("app_info")
    fun getSettings(
        @Field("android_app_version") android_app_version: String
    ): Call<SettingsModel>


    /**
     * A plain GET with no query, parsed into EcoProjectListModel.
     */
    @GET("list_ecoprojects")
    fun get_eco_project_list(

    ): Call<EcoProjectListModel>


    /**
     * A parameterless POST like sign_up_reg_step3, so the body is empty.
     */
    @POST("list_eco_categories")
    fun get_list_eco_categories(

    ): Call<EcoCategoriesListModel>


    /**
     * Sends only project_id to eco_project_contribution, and the reply is read as
     * EcoPointsDatetListModel.
     */
    @FormUrlEncoded
    @POST("eco_project_contribution")
    fun get_points_dates(
        @Field("project_id") project_id: Int
    ): Call<EcoPointsDatetListModel>

    /**
     * Posts user_id to "bio". get_eco has the same shape but posts to "eco" and uses a different
     * model.
     */
    @FormUrlEncoded
    @POST("bio")
    fun get_bio(
        @Field("user_id") user_id: Int
    ): Call<DriverProfileBioModel>

    @FormUrlEncoded
    @POST("eco")
    fun get_eco(
        @Field("user_id") user_id: Int
    ): Call<DriverEchoModel>


    /**
     * The list is filtered only by the transport type id sent in the form.
     */
    @FormUrlEncoded
    @POST("list_offered_rides")
    fun get_offered_rides_list(
        @Field("transportation_type_id") transportation_type_id: Int
    ): Call<OfferedRidesListModel>

    /**
     * The Kotlin parameter user_id is sent under the key driver_id. Doubles use their toString
     * text, so 51.5 becomes "51.5", while a value below 0.001 in size, such as 0.0005, becomes
     * "5.0E-4". The same endpoint is shared with get_ridecost_req_ride.
     */
    @FormUrlEncoded
    @POST("ridecost")
    fun get_ridecost(
        @Field("passengers") passengers: Int,
        @Field("origin_lat") origin_lat: Double,
        @Field("origin_long") origin_long: Double,
        @Field("destination_lat") destination_lat: Double,
        @Field("destination_long") destination_long: Double,
        @Field("transportation_type_id") transportation_type_id: Int,
        @Field("share_between") share_between: Int,
        @Field("driver_id") user_id: Int,
        @Field("commuter_count") commuter_count: Int
    ): Call<ConfirmBookingCostModel>

    /**
     * Boat cost uses location ids instead of coordinates and sends no transportation_type_id. As
     * in get_ridecost, the parameter user_id goes out as driver_id.
     */
    @FormUrlEncoded
    @POST("boat_ride_cost")
    fun get_ridecostBoat(
        @Field("driver_id") user_id: Int,
        @Field("from_location_id") from_location_id: Int,
        @Field("to_location_id") to_location_id: Int,
        @Field("no_of_seats") no_of_seats: Int,
        @Field("share_between") share_between: Int
    ): Call<ConfirmBookingCostModelBoat>

    /**
     * Posts to the same "ridecost" path as get_ridecost with the same first eight keys. On the
     * wire the only difference is that the last key is requested_seat instead of commuter_count.
     */
    @FormUrlEncoded
    @POST("ridecost")
    fun get_ridecost_req_ride(
        @Field("passengers") passengers: Int,
        @Field("origin_lat") origin_lat: Double,
        @Field("origin_long") origin_long: Double,
        @Field("destination_lat") destination_lat: Double,
        @Field("destination_long") destination_long: Double,
        @Field("transportation_type_id") transportation_type_id: Int,
        @Field("share_between") share_between: Int,
        @Field("driver_id") user_id: Int,
        @Field("requested_seat") requested_seat: Int
    ): Call<ConfirmBookingCostModel>


    /**
     * The Kotlin name type_id is sent under the key "type".
     */
    @FormUrlEncoded
    @POST("list-ride-request")
    fun get_ride_requests(
        @Field("type") type_id: Int
    ): Call<MyRequestDataModel>

    /**
     * commuter_rides is a plain String sent as it is, so any structured content must already be
     * serialized by the caller. The reply stays a raw JsonElement.
     */
    @FormUrlEncoded
    @POST("ride_book")
    fun ride_book(
        @Field("no_of_seats") no_of_seats: Int,
        @Field("to_ride_stopover_id") to_ride_stopover_id: Int,
        @Field("from_ride_stopover_id") from_ride_stopover_id: Int,
        @Field("ride_id") ride_id: Int,
        @Field("commuter_rides") commuter_rides: String
    ): Call<JsonElement>

    /**
     * The reason list depends on the numeric type sent.
     */
    @FormUrlEncoded
    @POST("booking_reject_reasons")
    fun booking_reject_reasons(
        @Field("type") type: Int
    ): Call<RideCancelReasonListModel>

    /**
     * Lists commuter rides for one ride_id.
     */
    @FormUrlEncoded
    @POST("list_commuter_rides")
    fun list_commuter_rides(
        @Field("ride_id") ride_id: Int
    ): Call<CommuterListModel>


    /**
     * The parameter return_pickup_time is sent under the key return_time. Because return_date and
     * return_time are non-null Strings, both keys are always present in the form, even when
     * round_trip marks a one-way trip.
     */
    @FormUrlEncoded
    @POST("create_boat_ride")
    fun offer_a_ride_boat(
        @Field("from_location_id") from_location_id: Int,
        @Field("to_location_id") to_location_id: Int,
        @Field("ride_date") ride_date: String,
        @Field("no_of_seats") no_of_seats: Int,
        @Field("pickup_time") pickup_time: String,
        @Field("round_trip") round_trip: Int,
        @Field("return_date") return_date: String,
        @Field("return_time") return_pickup_time: String
    ): Call<JsonElement>

    /**
     * The parameter total_cost is sent as total_pay using Double text, so 10.0 goes out as "10.0"
     * and 12.5 as "12.5". The stopover and ride keys match those of ride_book.
     */
    @FormUrlEncoded
    @POST("create_order")
    fun create_order(
        @Field("no_of_seats") no_of_seats: Int,
        @Field("to_ride_stopover_id") to_ride_stopover_id: Int,
        @Field("from_ride_stopover_id") from_ride_stopover_id: Int,
        @Field("ride_id") ride_id: Int,
        @Field("total_pay") total_cost: Double
    ): Call<JsonElement>

    /**
     * Coordinates here are Strings, so the caller sets their text format. The stopovers JSONArray
     * goes into a single field as its JSON text. This method and offer_a_ride_no_stopovers post to
     * the same path.
     */
    @FormUrlEncoded
    @POST("offer_a_ride")
    fun offer_a_rie(
        @Field("pickup") pickup: String,
        @Field("pickup_city") pickup_city: String,
        @Field("pickup_latitude") pickup_latitude: String,
        @Field("pickup_longitude") pickup_longitude: String,
        @Field("dropoff") dropoff: String,
        @Field("dropoff_city") dropoff_city: String,
        @Field("dropoff_latitude") dropoff_latitude: String,
        @Field("dropoff_longitude") dropoff_longitude: String,
        @Field("round_trip") round_trip: Int,
        @Field("date") date: String,
        @Field("pickup_time") pickup_time: String,
        @Field("no_of_seats") no_of_seats: Int,
        @Field("automatic_booking") automatic_booking: Int,
        @Field("transportation_type_id") transportation_type_id: Int,
        @Field("stopovers") stopovers: JSONArray,
        @Field("return_date") return_date: String,
        @Field("return_pickup_time") return_pickup_time: String,
        @Field("repeat_count") repeat_count: Int,
        @Field("repeat_every") repeat_every: Int,
        @Field("repeat_on") repeat_on: String,
        @Field("recurring") recurring: Int,
        @Field("only_female") only_female: String,
        @Field("ride_request") ride_request: Int

    ): Call<JsonElement>


    /**
     * Identical to offer_a_rie except that the stopovers key is missing from the form entirely,
     * rather than sent as an empty array.
     */
    @FormUrlEncoded
    @POST("offer_a_ride")
    fun offer_a_ride_no_stopovers(
        @Field("pickup") pickup: String,
        @Field("pickup_city") pickup_city: String,
        @Field("pickup_latitude") pickup_latitude: String,
        @Field("pickup_longitude") pickup_longitude: String,
        @Field("dropoff") dropoff: String,
        @Field("dropoff_city") dropoff_city: String,
        @Field("dropoff_latitude") dropoff_latitude: String,
        @Field("dropoff_longitude") dropoff_longitude: String,
        @Field("round_trip") round_trip: Int,
        @Field("date") date: String,
        @Field("pickup_time") pickup_time: String,
        @Field("no_of_seats") no_of_seats: Int,
        @Field("automatic_booking") automatic_booking: Int,
        @Field("transportation_type_id") transportation_type_id: Int,
        @Field("return_date") return_date: String,
        @Field("return_pickup_time") return_pickup_time: String,
        @Field("repeat_count") repeat_count: Int,
        @Field("repeat_every") repeat_every: Int,
        @Field("repeat_on") repeat_on: String,
        @Field("recurring") recurring: Int,
        @Field("only_female") only_female: String,
        @Field("ride_request") ride_request: Int
    ): Call<JsonElement>


    /**
     * A null no_of_seats or text field leaves that field out of the form entirely, and the server
     * sees no value.
     * special_request is a JSONArray that is sent as its toString text, so an empty array arrives
     * as the two characters [].
     */
    @FormUrlEncoded
    @POST("search_ride")
    fun search_ride(
        @Field("pickup_city") pickup_city: String?,
        @Field("dropoff_city") dropoff_city: String?,
        @Field("pickup_lat") pickup_lat: String?,
        @Field("pickup_lng") pickup_lng: String?,
        @Field("dropoff_lat") dropoff_lat: String?,
        @Field("dropoff_lng") dropoff_lng: String?,
        @Field("date") date: String?,
        @Field("no_of_seats") no_of_seats: Int?,
        @Field("pickup_time") pickup_time: String?,
        @Field("special_request") special_request: JSONArray,
        @Field("transportation_type_id") transportation_type_id: Int,
        @Field("only_female") only_female: String
    ): Call<FindRideResultModel>

    /**
     * Any of the location ids, date, no_of_seats, pickup_time or special_request may be null, and
     * any null one is left out of the form instead of being sent as an empty value.
     */
    @FormUrlEncoded
    @POST("boat_search")
    fun search_ride_boat(
        @Field("from_location_id") from_location_id: Int?,
        @Field("to_location_id") to_location_id: Int?,
        @Field("date") date: String?,
        @Field("no_of_seats") no_of_seats: Int?,
        @Field("pickup_time") pickup_time: String?,
        @Field("special_request") special_request: JSONArray?
    ): Call<FindRideResultModel>

    @GET
    fun distance(@Url url: String?): Call<DistanceMatrixApiModel>

    /**
     * Works the same way as distance, but leaves the reply as a raw JsonElement.
     */
    @GET
    fun polylinedraw(@Url url: String?): Call<JsonElement>

    /**
     * Unlike offer_a_rie and createRequestWithPayment, this method takes coordinates as Doubles,
     * so they are written with Double text, for example "48.85".
     */
    @FormUrlEncoded
    @POST("driver_accept_ride_request")
    fun driver_accept_ride_request(
        @Field("pickup") pickup: String,
        @Field("ride_id") ride_id: Int,
        @Field("pickup_city") pickup_city: String,
        @Field("pickup_latitude") pickup_latitude: Double,
        @Field("pickup_longitude") pickup_longitude: Double,
        @Field("dropoff") dropoff: String,
        @Field("dropoff_city") dropoff_city: String,
        @Field("dropoff_latitude") dropoff_latitude: Double,
        @Field("dropoff_longitude") dropoff_longitude: Double,
        @Field("date") date: String,
        @Field("time") time: String,
        @Field("no_of_seats") no_of_seats: Int

    ): Call<JsonElement>


    /**
     * pickup_time is sent under the key "time", and total_pay is sent as Double text, so 7.0
     * becomes "7.0".
     */
    @FormUrlEncoded
    @POST("create_request_with_payment")
    fun createRequestWithPayment(
        @Field("pickup") pickup: String,
        @Field("pickup_city") pickup_city: String,
        @Field("pickup_latitude") pickup_latitude: String,
        @Field("pickup_longitude") pickup_longitude: String,
        @Field("dropoff") dropoff: String,
        @Field("dropoff_city") dropoff_city: String,
        @Field("dropoff_latitude") dropoff_latitude: String,
        @Field("dropoff_longitude") dropoff_longitude: String,
        @Field("date") date: String,
        @Field("time") pickup_time: String,
        @Field("no_of_seats") no_of_seats: Int,
        @Field("transportation_type_id") transportation_type_id: Int,
        @Field("only_female") only_female: String,
        @Field("total_pay") total_pay: Double,

        ): Call<JsonElement>

    /**
     * Reads a ride from other_ride_request_detail into the same model that ride_detail uses.
     */
    @FormUrlEncoded
    @POST("other_ride_request_detail")
    fun request_ride_detail(
        @Field("ride_id") ride_id: Int
    ): Call<DriverRideRouteDetailsModel>

    /**
     * All four keys are non-null, so every request carries type, booking_id, ride_id and
     * table_status.
     */
    @FormUrlEncoded
    @POST("ride_detail")
    fun ride_detail(
        @Field("type") type: Int,
        @Field("booking_id") booking_id: Int,
        @Field("ride_id") ride_id: Int,
        @Field("table_status") table_status: String
    ): Call<DriverRideRouteDetailsModel>


    /**
     * Has the same four keys and the same result model as ride_detail, but posts to
     * boat_ride_detail.
     */
    @FormUrlEncoded
    @POST("boat_ride_detail")
    fun boat_ride_detail(
        @Field("type") type: Int,
        @Field("booking_id") booking_id: Int,
        @Field("ride_id") ride_id: Int,
        @Field("table_status") table_status: String
    ): Call<DriverRideRouteDetailsModel>

    /**
     * Takes only ride_id and returns the offered-ride detail model.
     */
    @FormUrlEncoded
    @POST("my_ride_request_detail")
    fun my_ride_request_detail(
        @Field("ride_id") ride_id: Int
    ): Call<OfferedRideListDetailsModel>


    /**
     * Overload of the parameterless User_profile_details at user/myProfile. Kotlin picks between
     * them by argument count. This one posts ride_id to offered_ride_details, exactly as
     * offered_ride_details does.
     */
    @FormUrlEncoded
    @POST("offered_ride_details")
    fun User_profile_details(
        @Field("ride_id") ride_id: Int
    ): Call<OfferedRideListDetailsModel>


    /**
     * Same path, key and model as the one-argument User_profile_details.
     */
    @FormUrlEncoded
    @POST("offered_ride_details")
    fun offered_ride_details(
        @Field("ride_id") ride_id: Int
    ): Call<OfferedRideListDetailsModel>


    /**
     * The parameter is named type, but its value is sent under the key ride_id.
     */
    @FormUrlEncoded
    @POST("confirm_booking")
    fun confirm_booking(
        @Field("ride_id") type: Int
    ): Call<ConfirmBookingModel>


    /**
     * Starting a ride returns a RideActivityModel, not a raw tree.
     */
    @FormUrlEncoded
    @POST("ride_start")
    fun ride_start(
        @Field("ride_id") ride_id: Int
    ): Call<RideActivityModel>


    /**
     * Ends a ride by ride_id. ride_end_boat is identical except for its path.
     */
    @FormUrlEncoded
    @POST("ride_end")
    fun ride_end(
        @Field("ride_id") ride_id: Int
    ): Call<JsonElement>

    /**
     * The boat counterpart of ride_end.
     */
    @FormUrlEncoded
    @POST("boat_ride_end")
    fun ride_end_boat(
        @Field("ride_id") ride_id: Int
    ): Call<JsonElement>

    /**
     * This endpoint uses the key rejection_reason_id, while cancel_ride_request and
     * cancel_ride_booking use reject_reason_id.
     */
    @FormUrlEncoded
    @POST("cancel_ride")
    fun cancel_ride(
        @Field("ride_id") ride_id: Int,
        @Field("rejection_reason_id") rejection_reason_id: Int
    ): Call<JsonElement>


    /**
     * Identifies the request by request_id rather than ride_id.
     */
    @FormUrlEncoded
    @POST("cancel_ride_request")
    fun cancel_ride_request(
        @Field("request_id") request_id: Int,
        @Field("reject_reason_id") reject_reason_id: Int
    ): Call<JsonElement>

    /**
     * table_status is sent alongside booking_id, matching the other booking calls.
     */
    @FormUrlEncoded
    @POST("cancel_ride_booking")
    fun cancel_ride_booking(
        @Field("booking_id") booking_id: Int,
        @Field("reject_reason_id") reject_reason_id: Int,
        @Field("table_status") table_status: String
    ): Call<JsonElement>


    /**
     * Takes the same keys as cancel_ride_booking plus a numeric status.
     */
    @FormUrlEncoded
    @POST("change_booking_status")
    fun change_booking_status(
        @Field("booking_id") booking_id: Int,
        @Field("status") status: Int,
        @Field("reject_reason_id") reject_reason_id: Int,
        @Field("table_status") table_status: String
    ): Call<JsonElement>



    /**
     * Sends both a request id and a ride_id, plus a reason and a status.
     */
    @FormUrlEncoded
    @POST("change_request_status_by_passenger")
    fun change_request_status_by_passenger(
        @Field("id") id: Int,
        @Field("ride_id") ride_id: Int,
        @Field("reject_reason_id") reject_reason_id: Int,
        @Field("status") status: Int
    ): Call<JsonElement>


    /**
     * A parameterless GET whose reply is read by hand from the JsonElement.
     */
    @GET("message_counter")
    fun message_counter(): Call<JsonElement>

    /**
     * Sends only the email to sendPasswordResetLink.
     */
    @FormUrlEncoded
    @POST("sendPasswordResetLink")
    fun forgot_password(
        @Field("email") email: String

    ): Call<JsonElement>

    /**
     * check_mob_number and change_number each send just mobile_number to their own paths.
     */
    @FormUrlEncoded
    @POST("check_mob_number")
    fun check_mob_number(
        @Field("mobile_number") mobile_number: String

    ): Call<JsonElement>


    /**
     * Same single field as check_mob_number, but sent to change_number.
     */
    @FormUrlEncoded
    @POST("change_number")
    fun change_number(
        @Field("mobile_number") mobile_number: String

    ): Call<JsonElement>

    /**
     * The token is sent as a form field in the POST body, not as a header.
     */
    @FormUrlEncoded
    @POST("user/get-yoti-details")
    fun get_yoti_verfication(
        @Field("token") token: String
    ): Call<JsonElement>


    /**
     * A parameterless GET returning raw JSON.
     */
    @GET("vehicle_exist")
    fun vehicle_exist(): Call<JsonElement>

    /**
     * The parameterless overload, a GET to user/myProfile.
     */
    @GET("user/myProfile")
    fun User_profile_details(): Call<UserProfileModel>

    /**
     * The boat list is parsed into the same UserProfileModel as the profile calls.
     */
    @GET("list_boats")
    fun list_boats_details_boat(): Call<UserProfileModel>

    /**
     * Also parsed into UserProfileModel.
     */
    @GET("boat_basic_detail")
    fun User_profile_details_boat(): Call<UserProfileModel>

    /**
     * fetch_seats and fetch_seats_boats are parameterless GETs to different paths, and both return
     * raw JSON.
     */
    @GET("fetch_seats")
    fun fetch_seats(): Call<JsonElement>

    /**
     * The boat counterpart of fetch_seats, reading check_max_seats.
     */
    @GET("check_max_seats")
    fun fetch_seats_boats(): Call<JsonElement>


    /**
     * Passenger and driver history share HistoryNewModel and differ only in path.
     */
    @GET("user/passenger-rides")
    fun history_details_passeneger(): Call<HistoryNewModel>

    /**
     * Same model as the passenger history call.
     */
    @GET("user/driver-rides")
    fun history_driver_income(): Call<HistoryNewModel>


    /**
     * A parameterless GET parsed into UserEcoModel.
     */
    @GET("listuserecoprojects")
    fun get_user_eco_details(): Call<UserEcoModel>

    /**
     * A history entry id is sent, and the reply is parsed into RefundModel.
     */
    @FormUrlEncoded
    @POST("history_details")
    fun get_history_details(
        @Field("id") id: Int
    ): Call<RefundModel>

    /**
     * Bookings are filtered by transport type, as an Int here.
     */
    @FormUrlEncoded
    @POST("user/ride-bookings")
    fun get_ride_bookings(
        @Field("transportation_type_id") transportation_type_id: Int
    ): Call<ConfirmAndAwaitingRidesModel>


    /**
     * Unlike the other calls, transportation_type_id is a String here, so it is sent as given.
     * page is sent as decimal text, for example "page=1".
     */
    @FormUrlEncoded
    @POST("upcoming_rides")
    fun get_upcoming_rides(
        @Field("transportation_type_id") transportation_type_id: String,
        @Field("page") page: Int
    ): Call<FindRideResultModel>

    /**
     * A parameterless POST, so the body is empty.
     */
    @POST("messages")
    fun Listmessages(): Call<MessagesModel>


    /**
     * The parameter message_id is sent under the key to_user_id.
     */
    @FormUrlEncoded
    @POST("message_threads")
    fun message_threads(
        @Field("to_user_id") message_id: String
    ): Call<Conversation>

    /**
     * Uses the same to_user_id key as message_threads, and the message text is percent-encoded in
     * the body.
     */
    @FormUrlEncoded
    @POST("add_message")
    fun add_message(
        @Field("to_user_id") message_id: String,
        @Field("message") message: String
    ): Call<JsonElement>

    /**
     * The parameter status is sent under the key last_name. All seven values are non-null, so
     * every key is always sent, even when only one value has changed.
     */
    @FormUrlEncoded
    @POST("user/updateProfile")
    fun updateProfile(
        @Field("first_name") first_name: String,
        @Field("last_name") status: String,
        @Field("mobile_number") mobile_number: String,
        @Field("gender") gender: String,
        @Field("email") email: String,
        @Field("age_group") age_group: String,
        @Field("bio") bio: String,

        ): Call<JsonElement>

    /**
     * Each MultipartBody.Part in the list supplies its own name and headers, and an empty list
     * adds no parts.
     */
    @Multipart
    @POST("user/updateProfileImage")
    fun updateProfileImage(
        @Part profile_image: ArrayList<MultipartBody.Part>
    ): Call<JsonElement>

    /**
     * Each map key becomes a part name with its RequestBody. Retrofit adds parameters in order, so
     * the text parts come first, then the images, then the insurance images.
     */
    @Multipart
    @POST("add_boat")
    fun AddBoat(
        @PartMap map_text: HashMap<String, RequestBody>,
        @Part map_image: ArrayList<MultipartBody.Part>,
        @Part map_insurance_image: ArrayList<MultipartBody.Part>
    ): Call<JsonElement>

    /**
     * Same three-parameter shape and part order as AddBoat, but posted to edit_boat.
     */
    @Multipart
    @POST("edit_boat")
    fun UpdateBoat(
        @PartMap map_text: HashMap<String, RequestBody>,
        @Part map_image: ArrayList<MultipartBody.Part>,
        @Part map_insurance_image: ArrayList<MultipartBody.Part>
    ): Call<JsonElement>


    /**
     * Text parts from the map, followed by the vehicle image parts.
     */
    @Multipart
    @POST("user/store-vehicles")
    fun Addvehicle(
        @PartMap map_text: HashMap<String, RequestBody>,
        @Part map_image: ArrayList<MultipartBody.Part>
    ): Call<JsonElement>


    /**
     * Same shape as Addvehicle, but sent to user/update-vehicles.
     */
    @Multipart
    @POST("user/update-vehicles")
    fun Updatevehicle(
        @PartMap map_text: HashMap<String, RequestBody>,
        @Part map_image: ArrayList<MultipartBody.Part>
    ): Call<JsonElement>


    /**
     * Makes are filtered by transport type.
     */
    @FormUrlEncoded
    @POST("user/model/make-list")
    fun get_vehicle_make_list(
        @Field("transportation_type_id") transportation_type_id: Int
    ): Call<VehicleMakeListModel>

    /**
     * make_id is a String here, while the type filters are Ints.
     */
    @FormUrlEncoded
    @POST("user/model-list")
    fun get_vehicle_model_list(
        @Field("make_id") make_id: String
    ): Call<VehicleModelsListModel>


    /**
     * A parameterless GET for the colour list.
     */
    @GET("user/color/color-list")
    fun get_vehicle_color_list(): Call<VehicleColorListModel>


    /**
     * Types are filtered by transport type id.
     */
    @FormUrlEncoded
    @POST("user/type/type-list")
    fun get_vehicle_type_list(
        @Field("transportation_type_id") transportation_type_id: Int
    ): Call<VehicleTypeListModel>


    /**
     * A parameterless GET parsed into ContactList.
     */
    @GET("ride-contacts")
    fun contectList(): Call<ContactList>

    /**
     * The preferences array is sent as its JSON text in a single field.
     */
    @FormUrlEncoded
    @POST("user/edit-preference")
    fun Updatepreferences(
        @Field("preferences") preferences: JSONArray
    ): Call<JsonElement>

    /**
     * Only from_id is sent, and the reply is BoatLocationSearchModel.
     */
    @FormUrlEncoded
    @POST("list_locations")
    fun list_locations_boat(
        @Field("from_id") from_id: Int
    ): Call<BoatLocationSearchModel>

    /**
     * A parameterless GET parsed into SpecialRequestModel.
     */
    @GET("list_special_requests")
    fun get_special_requests_list(): Call<SpecialRequestModel>

    /**
     * Sends only the project id.
     */
    @FormUrlEncoded
    @POST("add_eco_project")
    fun add_eco_project(
        @Field("project_id") project_id: Int
    ): Call<JsonElement>

    /**
     * Both values are sent as decimal text, so eco_points 25 becomes "eco_points=25".
     */
    @FormUrlEncoded
    @POST("addecopoints")
    fun add_eco_points(
        @Field("project_id") project_id: Int,
        @Field("eco_points") eco_points: Int
    ): Call<JsonElement>


    /**
     * Returns a LoginModel rather than raw JSON.
     */
    @FormUrlEncoded
    @POST("update_transport_type")
    fun update_transport_type(
        @Field("transportation_type_id") transportation_type_id: Int
    ): Call<LoginModel>


    /**
     * A parameterless GET returning raw JSON.
     */
    @GET("get_client_token")
    fun gettoken(): Call<JsonElement>


    /**
     * number is a Long, so it is written as its decimal digits. A null cvv leaves that key out of
     * the form.
     */
    @FormUrlEncoded
    @POST("add_credit_card")
    fun add_credit_card(
        @Field("number") number: Long,
        @Field("expire_month") expire_month: Int,
        @Field("expire_year") expire_year: Int,
        @Field("first_name") first_name: String,
        @Field("cvv") cvv: Int?
    ): Call<JsonElement>

    /**
     * The parameter make_id is sent under the key user_vehicle_id.
     */
    @FormUrlEncoded
    @POST("user-vehicle/delete")
    fun deleteVehicle(
        @Field("user_vehicle_id") make_id: String,
    ): Call<JsonElement>


    /**
     * The parameter paymentMethod is sent under the key "type", next to the nonce.
     */
    @FormUrlEncoded
    @POST("payment_configuration")
    fun payment_sent_to_server(
        @Field("nonce") nonce: String,
        @Field("type") paymentMethod: String

    ): Call<JsonElement>

    /**
     * Both contributions are sent as Int decimal text.
     */
    @FormUrlEncoded
    @POST("update_contribution")
    fun update_contribution(
        @Field("revenue_contribution") revenue_contribution: Int,
        @Field("payment_contribution") payment_contribution: Int
    ): Call<JsonElement>

    /**
     * Sends the single paypal_email field.
     */
    @FormUrlEncoded
    @POST("add_paypal_email")
    fun add_paypal_email(
        @Field("paypal_email") paypal_email: String
    ): Call<JsonElement>


    /**
     * Takes the same booking_id, status and table_status keys as change_booking_status, but
     * without a reject reason.
     */
    @FormUrlEncoded
    @POST("execute_order")
    fun executeOrder(
        @Field("booking_id") booking_id: Int,
        @Field("status") status: Int,
        @Field("table_status") table_status: String
    ): Call<JsonElement>

    /**
     * All six values are non-null, so notes is always sent, even if it is empty.
     */
    @FormUrlEncoded
    @POST("add_rating")
    fun add_rating(
        @Field("transportation_type_id") transportation_type_id: Int,
        @Field("ride_id") ride_id: Int,
        @Field("to_user_id") to_user_id: Int,
        @Field("rate") rate: Int,
        @Field("notes") notes: String,
        @Field("type") type: Int
    ): Call<JsonElement>
}
