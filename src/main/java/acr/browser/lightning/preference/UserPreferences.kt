package acr.browser.lightning.preference

import android.content.Context
import android.content.SharedPreferences

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * The settings that the backend sends, kept in the app's SharedPreferences under their property
 * names; an unset one reads as empty.
 */
class UserPreferences(context: Context) {

    private val preferences: SharedPreferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    var adsNetwork by StringPreference()
    var fbCodeNative by StringPreference()
    var fbCodeInterstitial by StringPreference()
    var homepage by StringPreference()

    private inner class StringPreference : ReadWriteProperty<Any, String> {
        override fun getValue(thisRef: Any, property: KProperty<*>): String =
            preferences.getString(property.name, "")!!

        override fun setValue(thisRef: Any, property: KProperty<*>, value: String) =
            preferences.edit().putString(property.name, value).apply()
    }
}
