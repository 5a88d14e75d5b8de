package acr.browser.lightning.network

import retrofit2.Call
import retrofit2.http.GET

/**
 * The backend: its base URL answers the app's settings.
 */
interface Interface {

    @GET(".")
    fun getData(): Call<ResponseData>
}
