package webview.compat;

import internal.WebViewFeature;

/**
 * Queries whether particular WebView features are supported by the underlying implementation.
 */
public class WebViewFeatures {

    /**
     * True when the framework or the WebView provider supports the named feature; an unknown
     * name gives false.
     */
    public static boolean isFeatureSupported(String feature) {
        return WebViewFeature.isSupported(feature);
    }
}
