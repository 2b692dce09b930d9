package ir.ralveza.mehdi.tafkik

import android.webkit.WebView
import app.res2.ViewIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /** The app's start, as the README runs it: the launcher created and set going. */
    @Test
    fun startsWithNoticePage() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertFalse(activity.supportActionBar!!.isShowing)
        val webView = activity.findViewById<WebView>(ViewIds.mainWebview)
        assertEquals("survassistant", webView.settings.userAgentString)
        assertEquals("https://surveyhelper.example/post/adv", shadowOf(webView).lastLoadedUrl)
    }
}
