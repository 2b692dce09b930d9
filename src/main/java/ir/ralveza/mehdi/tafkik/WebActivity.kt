/*
 * Hosts a WebView with JavaScript enabled and routes its file downloads. The download listener set
 * in onCreate calls handleDownload. That method sends one MIME type to an ACTION_VIEW intent and,
 * on API 23+, sends the rest to a confirmation dialog. Confirming enqueues a DownloadManager
 * request that carries the page's cookies and user agent, while cancelling only closes the dialog.
 * The back key steps through WebView history before leaving the activity.
 */
package ir.ralveza.mehdi.tafkik

import android.app.AlertDialog
import android.app.DownloadManager
import android.app.DownloadManager.Request
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.webkit.CookieManager
import android.webkit.URLUtil
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import app.res2.LayoutIds
import app.res2.ViewIds

class WebActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate; onBackPressed and the listener assume that has happened.
     */
    private lateinit var myWebView: WebView
    /**
     * Guesses the file name from the URL, Content-Disposition and MIME type, then shows it in the
     * prompt and uses it as the saved name.
     */
    private fun showDownloadDialog(url: String, userAgent: String, contentDisposition: String, mimeType: String) {
        val filename = URLUtil.guessFileName(url, contentDisposition, mimeType)
        AlertDialog.Builder(this@WebActivity).apply {
            setTitle("دانلود")
            setMessage("تمایل به دانلود فایل دارید؟$filename")
            setPositiveButton("بله") { dialog, _ ->
                startDownload(url, userAgent, this@WebActivity, filename, dialog)
            }
            setNegativeButton("انصراف") { dialog, _ ->
                cancelDownload(dialog)
            }
        }.create().show()
    }

    private fun startDownload(
        url: String, userAgent: String,
        webActivity: WebActivity, filename: String?, dialog: DialogInterface
    ) {
        val request = Request(Uri.parse(url))
        // The WebView's cookies and user agent are copied onto the request so the server sees the
        // same session as the page.
        val cookies = CookieManager.getInstance().getCookie(url)

        request.addRequestHeader("Cookie", cookies)
        request.addRequestHeader("User-Agent", userAgent)
        request.setNotificationVisibility(Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        val dm = webActivity.getSystemService(DOWNLOAD_SERVICE) as DownloadManager
        // Saves into the public Downloads folder, and the notification stays visible after the
        // download completes.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename)
        dm.enqueue(request)
    }

    private fun cancelDownload(dialog: DialogInterface) {
        dialog.cancel()
    }

    // Executables are handed to an external viewer; other files are offered for download on API 23+.
    private fun handleDownload(
        webActivity: WebActivity, url: String, userAgent: String,
        contentDisposition: String, mimeType: String, contentLength: Long
    ) {
        Log.d("MIME:", mimeType)
        if (!mimeType.equals("application/x-msdos-program")) {
            // Below API 23, other types get no dialog and nothing is downloaded.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                showDownloadDialog(url, userAgent, contentDisposition, mimeType)
            }
        } else {
            // The URL is handed to whichever app resolves ACTION_VIEW for it.
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            startActivity(intent)
        }
    }

    override fun onBackPressed() {
        // Walks back through WebView history first and only closes the activity when there is
        // none.
        if (myWebView.canGoBack()) {
            myWebView.goBack()
        } else {
            super.onBackPressed()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activityWeb)
        supportActionBar?.hide()
        myWebView = findViewById(ViewIds.WebView)
        // A plain WebViewClient keeps navigations inside this WebView.
        myWebView.webViewClient = WebViewClient()
        myWebView.settings.javaScriptEnabled = true

        // Load a webpage
        myWebView.loadUrl("https://portal.example")
        // contentLength is passed along, but handleDownload does not read it.
        myWebView.setDownloadListener { url, userAgent, contentDisposition, mimeType, contentLength ->
            handleDownload(this, url, userAgent, contentDisposition, mimeType, contentLength)
        }
    }
}
