/*
 * Runs SplashActivity under Robolectric against a local MockWebServer and checks which screen it
 * opens and what it leaves in UserPreferences. Each test queues one answer and points Api at the
 * server. It then pumps the main looper until the splash finishes, because the callback hands its
 * work back to the UI thread.
 */
package acr.browser.lightning

import acr.browser.lightning.network.Api
import acr.browser.lightning.preference.UserPreferences

import android.content.Intent
import android.os.Looper
import android.view.View

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own server, and stop frees
     * its port afterwards.
     */
    private val backend = MockWebServer()

    @After
    fun stop() = backend.shutdown()

    /** Starts the launcher against [answer] and waits for the screen it opens. */
    private fun launch(answer: MockResponse): Intent {
        backend.enqueue(answer)
        backend.start()
        // Api.baseUrl must be set before the activity is built, because onCreate starts the
        // request at once.
        Api.baseUrl = backend.url("/").toString()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Polls for up to ten seconds, idling the main looper on each pass so that the
        // runOnUiThread work posted by the callback runs and calls finish.
        val deadline = System.currentTimeMillis() + 10_000
        while (!splash.isFinishing && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val started = shadowOf(splash).nextStartedActivity
        assertEquals(StartMenu::class.java.name, started.component!!.className)
        return started
    }

    @Test
    fun keepsTheBackendSettingsAndOpensStartMenuWithNewApp() {
        val started = launch(MockResponse().setBody("""{"ads_network": "fbads", "new_app": "ok",
            "fbcode_native": "native", "fbcode_interstitial": "inter", "sethome": "https://home.example/"}"""))
        assertEquals("ok", started.getStringExtra("name"))
        val preferences = UserPreferences(RuntimeEnvironment.getApplication())
        assertEquals("fbads", preferences.adsNetwork)
        assertEquals("native", preferences.fbCodeNative)
        assertEquals("inter", preferences.fbCodeInterstitial)
        assertEquals("https://home.example/", preferences.homepage)
        // With ads_network set to fbads, StartMenu is expected to hide the Google native ad view.
        val startMenu = Robolectric.buildActivity(StartMenu::class.java, started).setup().get()
        assertEquals(View.GONE, startMenu.findViewById<View>(R.id.nativeAd).visibility)
    }

    @Test
    fun failingBackendOpensStartMenuWithoutName() {
        // A 500 still reaches onResponse in Retrofit, but body() is null, so openStartMenu skips
        // the writes and the name extra; this seeded value should survive.
        UserPreferences(RuntimeEnvironment.getApplication()).adsNetwork = "noads"
        val started = launch(MockResponse().setResponseCode(500))
        assertNull(started.getStringExtra("name"))
        assertEquals("noads", UserPreferences(RuntimeEnvironment.getApplication()).adsNetwork)
    }
}
