/*
 * Checks the launcher screen. Its WebView loads the notice page with JavaScript and a fixed user
 * agent, swallows touches, and falls back to a bundled error page when loading fails. Each of its
 * buttons starts its own screen.
 */
package ir.ralveza.mehdi.tafkik

import android.view.MotionEvent
import android.webkit.WebView
import app.res2.ViewIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val webView = activity.findViewById<WebView>(ViewIds.mainWebview)

    /** The app's start, as the README runs it: the launcher created and set going. */
    @Test
    fun startsWithNoticePage() {
        assertFalse(activity.supportActionBar!!.isShowing)
        assertTrue(webView.settings.javaScriptEnabled)
        assertEquals("survassistant", webView.settings.userAgentString)
        assertEquals("https://surveyhelper.example/post/adv", shadowOf(webView).lastLoadedUrl)
        val touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0)
        // The touch listener returns true, consuming the touch so the WebView doesn't act on it.
        assertTrue(shadowOf(webView).onTouchListener.onTouch(webView, touch))
    }

    @Test
    fun loadErrorShowsBundledPage() {
        // -2 is WebViewClient's host-lookup error code, as when the device is offline.
        shadowOf(webView).webViewClient.onReceivedError(webView, -2, "offline", "https://surveyhelper.example/post/adv")
        assertEquals("file:///android_asset/www/error.html", shadowOf(webView).lastLoadedUrl)
        // Also confirms that the asset is packaged and holds HTML.
        assertTrue(activity.assets.open("www/error.html").reader().readText().contains("<html"))
    }

    @Test
    fun buttonsOpenTheirScreens() {
        val screens = listOf("محاسبه زوایا" to AreaActivity::class, "حق‌الزحمه" to FeeActivity::class,
            "یافتن عرصه" to FindArseActivity::class, "درباره" to InfoActivity::class, "پرتال" to WebActivity::class)
        for ((label, screen) in screens) {
            // nextStartedActivity removes the intent it returns, so each pass sees only the screen
            // its own click started.
            activity.click(label)
            assertEquals(screen.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
    }
}
