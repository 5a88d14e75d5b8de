package acr.browser.lightning

import acr.browser.lightning.browser.activity.ThemableBrowserActivity
import acr.browser.lightning.network.Api
import acr.browser.lightning.network.ResponseData

import android.content.Intent
import android.os.Bundle

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Launcher: fetches the backend's settings, keeps them in userPreferences and opens StartMenu with
 * the backend's new_app as its name. When the backend fails, StartMenu opens without a name on the
 * settings kept before.
 */
class SplashActivity : ThemableBrowserActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Api.create().getData().enqueue(object : Callback<ResponseData> {
            override fun onResponse(call: Call<ResponseData>, response: Response<ResponseData>) {
                runOnUiThread { openStartMenu(response.body()) }
            }

            override fun onFailure(call: Call<ResponseData>, t: Throwable) {
                runOnUiThread { openStartMenu(null) }
            }
        })
    }

    private fun openStartMenu(data: ResponseData?) {
        val intent = Intent(this, StartMenu::class.java)
        if (data != null) {
            userPreferences.adsNetwork = data.ads_network ?: ""
            userPreferences.fbCodeNative = data.fbcode_native ?: ""
            userPreferences.fbCodeInterstitial = data.fbcode_interstitial ?: ""
            userPreferences.homepage = data.sethome ?: ""
            intent.putExtra("name", data.newApp)
        }
        startActivity(intent)
        finish()
    }
}
