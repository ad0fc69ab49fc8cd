package webview.compat;

import internal.WebViewFeature;

/**
 * Queries whether particular WebView features are supported by the underlying implementation.
 */
public class WebViewFeatures {

    /**
     * The answer depends only on the given feature name.
     */
    public static boolean isFeatureSupported(String feature) {
        return WebViewFeature.isSupported(feature);
    }
}
