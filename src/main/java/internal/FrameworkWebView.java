/*
 * Static pass-throughs to the platform WebView, used where the framework itself supplies a call
 * instead of the provider.
 */
package internal;

import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The framework's own calls, from API 26 on.
 */
public class FrameworkWebView {
    public static PackageInfo getCurrentWebViewPackage() {
        return WebView.getCurrentWebViewPackage();
    }

    public static WebViewClient getWebViewClient(WebView webView) {
        return webView.getWebViewClient();
    }
}
