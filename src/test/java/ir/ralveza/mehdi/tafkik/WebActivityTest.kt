/*
 * Tests the portal screen. Its WebView keeps links inside itself and routes downloads through a
 * confirmation dialog to DownloadManager, carrying the page's cookie and user agent. Executables
 * go to an outside viewer instead, and back steps through history before closing.
 */
package ir.ralveza.mehdi.tafkik

import android.app.DownloadManager
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.webkit.CookieManager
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
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class WebActivityTest {
    private val activity = Robolectric.buildActivity(WebActivity::class.java).setup().get()
    private val webView = activity.findViewById<WebView>(ViewIds.WebView)
    private val downloads = shadowOf(activity.getSystemService(DownloadManager::class.java))
    private val pdf = "https://portal.example/files/map.pdf"

    /**
     * Fires the WebView's download listener as a page would, with user agent portal-agent, no
     * content disposition and a length of 10.
     */
    private fun download(url: String, mimeType: String) =
        shadowOf(webView).downloadListener.onDownloadStart(url, "portal-agent", "", mimeType, 10)

    @Test
    fun showsPortalInItsWebView() {
        assertFalse(activity.supportActionBar!!.isShowing)
        assertTrue(webView.settings.javaScriptEnabled)
        assertEquals("https://portal.example", shadowOf(webView).lastLoadedUrl)
        // false means the WebView loads the link itself rather than handing it to another app.
        assertFalse(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "https://portal.example/a"))
    }

    @Test
    fun downloadAsksThenEnqueuesWithPageSession() {
        // The cookie stored for this URL is what the download must carry as its Cookie header.
        CookieManager.getInstance().setCookie(pdf, "sid=42")
        download(pdf, "application/pdf")
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // The question names the file by the last path segment of the URL.
        assertTrue(shadowOf(dialog).message.endsWith("map.pdf"))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling the main looper lets any work posted by the click finish before the queue is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, downloads.requestCount)
        val request = shadowOf(downloads.getRequest(0))
        assertEquals(pdf, request.uri.toString())
        val headers = request.requestHeaders.associate { it.first to it.second }
        // Exactly two headers: the stored cookie and the user agent the download listener
        // received.
        assertEquals(mapOf("Cookie" to "sid=42", "User-Agent" to "portal-agent"), headers)
        assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, request.notificationVisibility)
        // The file keeps its name and goes to the public Download directory.
        assertTrue(request.destination.path!!.endsWith("/Download/map.pdf"))
    }

    @Test
    fun cancelledDownloadEnqueuesNothing() {
        download(pdf, "application/pdf")
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The negative button closes the dialog and enqueues nothing.
        assertFalse(dialog.isShowing)
        assertEquals(0, downloads.requestCount)
    }

    @Test
    fun executableGoesToViewer() {
        // This MIME type skips both the dialog and the download queue: the URL goes to an
        // ACTION_VIEW intent.
        download("https://portal.example/setup.exe", "application/x-msdos-program")
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://portal.example/setup.exe", started.dataString)
        assertEquals(0, downloads.requestCount)
    }

    @Test
    fun backStepsThroughHistoryThenCloses() {
        shadowOf(webView).setCanGoBack(true)
        // With history available, back goes one page back and the activity stays open; without it,
        // back finishes the activity.
        activity.onBackPressed()
        assertEquals(1, shadowOf(webView).goBackInvocations)
        assertFalse(activity.isFinishing)

        shadowOf(webView).setCanGoBack(false)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
