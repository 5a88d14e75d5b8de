package acr.browser.lightning.network

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object Api {
    /**
     * The backend's address; tests and tries point it at a server on this machine.
     */
    var baseUrl = "https://backend.example/"

    /**
     * Builds a new Retrofit client on every call; JSON responses are parsed with Gson.
     */
    fun create(): Interface {
        val retrofit = Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(baseUrl)
            .build()
        return retrofit.create(Interface::class.java)
    }

}
