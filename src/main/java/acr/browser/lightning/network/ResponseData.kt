/*
 * Holds the backend's JSON reply as Gson maps it: each property is bound to its JSON key through
 * SerializedName. Every field is nullable and defaults to null, so a key missing from the reply
 * leaves its property null.
 */
package acr.browser.lightning.network

import com.google.gson.annotations.SerializedName

data class ResponseData(
    @SerializedName("passproxy")
    val passproxy: String? = null,
    @SerializedName("new_app")
    val newApp: String? = null,
    @SerializedName("portproxy")
    val portproxy: Int? = null,
    @SerializedName("ip_proxy")
    val ipProxy: String? = null,
    @SerializedName("userproxy")
    val userproxy: String? = null,
    @SerializedName("sethome")
    val sethome: String? = null,
    @SerializedName("idse")
    val idse: Int? = null,
    @SerializedName("interval")
    val interval: Int? = null,
    @SerializedName("ads_network")
    val ads_network: String? = null,
    @SerializedName("fbcode_banner")
    val fbcode_banner: String? = null,
    @SerializedName("fbcode_native_banner")
    val fbcode_native_banner: String? = null,
    @SerializedName("fbcode_native")
    val fbcode_native: String? = null,
    @SerializedName("fbcode_interstitial")
    val fbcode_interstitial: String? = null,
    @SerializedName("ua_custom")
    val ua_custom: String? = null
)
