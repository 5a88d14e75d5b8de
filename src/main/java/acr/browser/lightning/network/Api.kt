package acr.browser.lightning.network

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object Api {
    /**
     * Builds a new Retrofit client on every call; JSON responses are parsed with Gson.
     */
    fun create(): Interface {
        val retrofit = Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl("https://backend.example/")
            .build()
        return retrofit.create(Interface::class.java)
    }

}
