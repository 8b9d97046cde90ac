package com.synotra.modsforminecraft.api

import com.synotra.modsforminecraft.models.AddOnDetail
import com.synotra.modsforminecraft.models.AddOnItem
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface ApiService {

    /**
     * Relative path, resolved under the base URL; Retrofit rejects a base URL that lacks a
     * trailing slash.
     */
    @GET("addons_list.php")
    suspend fun getAddOns(): List<AddOnItem>

    /**
     * Sends id as a form field in the POST body, not in the query string.
     */
    @FormUrlEncoded
    @POST("addons_detail.php")
    suspend fun getAddOnDetails(@Field("id") id: String): AddOnDetail

    companion object {

        /**
         * Built on first access, then reused so all calls share one client. The system property
         * api.base.url, read then, points it at another server, such as the stub in stubs/.
         */
        private var apiService: ApiService? = null

        val instance: ApiService
            get() {
                if (apiService == null) {
                    apiService = Retrofit.Builder()
                        .baseUrl(System.getProperty("api.base.url", "https://addon-server.example/api/mods/api/")!!)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
                        .create(ApiService::class.java)
                }

                return apiService!!
            }
    }
}
