/*
 * Sends Retrofit calls and routes each outcome to a CallBackInterface. Callers first call
 * getInstance with their callback and a Context, then call callApi with a Call built from the
 * ApiInterface that initApiCall returns. The callback and the Context are held in shared companion
 * state. The Context is used both for the connectivity check and for reading the stored token that
 * each request carries. Success bodies go to handleResponse, server errors go to ErrorMessage, and
 * network failures go to handleError, all tagged with the caller's result code.
 */
package com.alrotia.rxhealnew.apicall

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.ixdator.ApiClass.ApiInterface
import com.ixdator.helperfunction.commonFunction
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class ApiCall {
    /**
     * Checks connectivity, then enqueues the call asynchronously. The result code is passed back
     * unchanged so one callback can tell its requests apart. getInstance must have run first,
     * because appContext is dereferenced with !!.
     */
    fun <T> callApi(t: Call<T>, resulCode: Int) {
        // The reply goes to the callback this call was made for (getInstance sets it just before), not to the latest one
        val callBackInterface = Companion.callBackInterface
        val ConnectionManager =
            appContext!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = ConnectionManager.activeNetworkInfo
        // With no active network, nothing is enqueued, and the callback gets a fixed text without
        // the result code.
        if (networkInfo != null && networkInfo.isConnectedOrConnecting) {
            t.enqueue(object : Callback<T> {
                override fun onResponse(call: Call<T>, response: Response<T>) {
                    commonFunction().PrintLog(
                        "URL=:", "" + Gson().toJson(response.raw().request().url().toString())
                    )
                    commonFunction().PrintLog(
                        "ResponseCode=:", "" + response.code()
                    )
                    // Only exactly 200 counts as success, so a 201 or 204 reply takes the error
                    // branch.
                    if (response.code() == 200) {
                        try {
                            commonFunction().PrintLog(
                                "Api response=:", "" + Gson().toJson(response.body())
                            )
                            // handleResponse may throw, for example a JSONException. The catch
                            // turns any exception into the generic error text.
                            callBackInterface!!.handleResponse(response.body(), resulCode)
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                            callBackInterface!!.ErrorMessage("Error:Something went wrong")
                        }
                    } else {
                        // An empty error body, or one without a "message" key, makes JSONObject
                        // throw JSONException, so the caller gets the generic text instead.
                        try {
                            commonFunction().PrintLog(
                                "Api response=:", "" + Gson().toJson(response.errorBody())
                            )

                            // The server reports failures as a JSON object with a "message" field
                            val userMessage =
                                JSONObject(response.errorBody()?.string() ?: "").getString("message")
                            commonFunction().PrintLog("Message", userMessage)
                            callBackInterface!!.ErrorMessage(userMessage)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            callBackInterface!!.ErrorMessage("Error:Something went wrong")
                        }
                    }
                }

                // Runs for transport-level failures such as timeouts or refused connections, where
                // no HTTP response exists.
                override fun onFailure(call: Call<T>, t: Throwable) {
                    t.printStackTrace()
                    t.message
                    try {
                        Log.e("eroor", "handles " + t.message)
                        callBackInterface!!.handleError(t, resulCode)
                    } catch (e: java.lang.Exception) {
                        // Runs only if the caller's handleError itself throws.
                        callBackInterface!!.ErrorMessage("Error:Something went wrong")
                        Log.e("eroor", "handles " + t.message)
                    }
                }
            })
        } else {
            callBackInterface!!.ErrorMessage("No Internet Connection")
        }
    }

    companion object {
        const val VersionName = "1.0"
        /**
         * Overwritten by every getInstance call, so it always names the most recent caller.
         */
        var callBackInterface: CallBackInterface? = null

        // Settings: a run or test points these at another server with -Dtriskel.* system properties (read at each use).
        val BaseUrl: String get() = System.getProperty("triskel.baseUrl", "https://api.app.example/api/auth/")
        val WebViewBaseUrl: String get() = System.getProperty("triskel.webViewBaseUrl", "https://api.app.example/")
        val soketUrl: String get() = System.getProperty("triskel.socketUrl", "http://203.0.113.10:3013")
        val CovidGuidelineUrl: String get() = System.getProperty("triskel.covidGuidelineUrl", "http://203.0.113.10/covid-guidelines")
        val GoogleMapsUrl: String get() = System.getProperty("triskel.googleMapsUrl", "https://maps.googleapis.com/")
        private var apiCall: ApiCall? = null
        private var appContext: Context? = null
        /**
         * Creates the single instance on the first call only. The Context is therefore captured
         * once, and contexts passed in later calls are ignored, while the callback is replaced on
         * every call.
         */
        fun getInstance(
            callBackInterface: CallBackInterface?,
            context: Context?
        ): ApiCall {
            Companion.callBackInterface = callBackInterface
            if (apiCall == null) {
                apiCall = ApiCall()
                appContext = context
            }
            return apiCall!!
        }

        /**
         * Builds a fresh OkHttp client and Retrofit instance on every call, for example with
         * BaseUrl or GoogleMapsUrl as the base.
         */
        fun initApiCall(baseUrl: String): ApiInterface {
            val gson = GsonBuilder()
                .setLenient()
                .create()
            val loggingInterceptor = HttpLoggingInterceptor()
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
            // The last assignment wins, so requests are logged at HEADERS level.
            loggingInterceptor.level = HttpLoggingInterceptor.Level.HEADERS
            // Both read and connect timeouts are 90 seconds, so a stalled request fails into
            // onFailure after that.
            val client = OkHttpClient.Builder()
                .readTimeout(90, TimeUnit.SECONDS)
                .connectTimeout(90, TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor)
                // Attach the stored bearer token to every request
                .addInterceptor { chain ->
                    val request = chain.request().newBuilder()
                    // The token is read from shared preferences on each request, so a newly saved
                    // token applies to the next call without rebuilding the client.
                    val token =
                        commonFunction().getSharedPreferences(
                            appContext!!,
                            "token"
                        )
                    chain.proceed(
                        request.header(
                            "Authorization",
                            " Bearer $token"
                        ).build()
                    )
                }.build()
            // Converters are tried in order. The scalars converter takes String and primitive
            // types, and everything else falls through to Gson.
            val retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                // Replies on the main thread, as Retrofit gives them on Android (it knows Android by java.vm.name "Dalvik")
                .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
            return retrofit.create(ApiInterface::class.java)
        }
    }
}
