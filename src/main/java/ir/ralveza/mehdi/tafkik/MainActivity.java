/*
 * Serves as the menu screen: each click handler starts one other activity from the application
 * context. A web view loads a remote page with JavaScript enabled and a fixed user-agent string.
 * When that load fails, the view switches to a bundled error page, and a touch listener consumes
 * every touch so the page can only be looked at.
 */
package ir.ralveza.mehdi.tafkik;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.res2.LayoutIds;
import app.res2.ViewIds;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MainActivity extends AppCompatActivity {
    /**
     * Set in onCreate and also used by the error callback to load the fallback page.
     */
    private WebView webView;

    // Consumes every touch so the web view cannot be interacted with.
    private static final boolean blockTouch(View v, MotionEvent event) {
        return true;
    }

    public final void areaClick(@NotNull View view) {
        startActivity(new Intent(getApplicationContext(), AreaActivity.class));
    }

    public final void calcClick(@NotNull View view) {
        startActivity(new Intent(getApplicationContext(), FeeActivity.class));
    }

    public final void findArseClick(@NotNull View view) {
        startActivity(new Intent(getApplicationContext(), FindArseActivity.class));

    }

    public final void infoClick(@NotNull View view) {
        startActivity(new Intent(getApplicationContext(), InfoActivity.class));

    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutIds.activity_main);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        View found = this.findViewById(ViewIds.mainWebview);
        Intrinsics.checkNotNullExpressionValue(found, "findViewById(R.id.mainWebview)");
        this.webView = (WebView) found;
        webView.getSettings().setJavaScriptEnabled(true);
        // Replaces the default user-agent string entirely, so the server receives only this value.
        webView.getSettings().setUserAgentString("survassistant");
        webView.setWebViewClient(new WebViewClient() {
            // This older overload reports load failures, and it then swaps in the bundled asset
            // page for the failed one.
            public void onReceivedError(@NotNull WebView view, int errorCode, @NotNull String description, @NotNull String failingUrl) {
                Intrinsics.checkNotNullParameter(view, "view");
                Intrinsics.checkNotNullParameter(description, "description");
                Intrinsics.checkNotNullParameter(failingUrl, "failingUrl");
                Log.i("Error", "WebPage Load");
                webView.loadUrl("file:///android_asset/www/error.html");
            }
        });

        // Because the listener returns true, the web view's own touch handling never receives the
        // event, so links and scrolling do not respond.
        webView.setOnTouchListener((v, event) -> blockTouch(v, event));
        // The remote page is requested last, after the client and touch listener are in place, so
        // a failure on this load already goes to the error page.
        webView.loadUrl("https://surveyhelper.example/post/adv");
    }

    public final void webClick(@NotNull View view) {
        startActivity(new Intent(getApplicationContext(), WebActivity.class));

    }
}
