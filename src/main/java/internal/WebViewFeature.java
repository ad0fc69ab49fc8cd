/*
 * Holds the known feature flags and answers, by public name, whether a feature can be used through
 * either the framework or the provider.
 */
package internal;

import android.os.Build;

/**
 * The features the compat calls check, by their public names.
 */
public class WebViewFeature {
    public static final FeatureFlags.Flag WEB_MESSAGE_LISTENER = new FeatureFlags.Flag("WEB_MESSAGE_LISTENER", "WEB_MESSAGE_LISTENER", 0);
    /**
     * The public name differs from the name the provider lists, which is what the provider check
     * looks up.
     */
    public static final FeatureFlags.Flag MULTI_PROCESS = new FeatureFlags.Flag("MULTI_PROCESS", "MULTI_PROCESS_QUERY", 0);
    /**
     * The only flag with a framework level; the others pass 0, so for them the provider alone
     * decides.
     */
    public static final FeatureFlags.Flag GET_WEB_VIEW_CLIENT = new FeatureFlags.Flag("GET_WEB_VIEW_CLIENT", "GET_WEB_VIEW_CLIENT", Build.VERSION_CODES.O);
    public static final FeatureFlags.Flag FEATURE_ENABLED = new FeatureFlags.Flag("FEATURE_ENABLED", "FEATURE_ENABLED", 0);
    private static final FeatureFlags.Flag[] ALL = {WEB_MESSAGE_LISTENER, MULTI_PROCESS, GET_WEB_VIEW_CLIENT, FEATURE_ENABLED};

    /** An unknown feature is not supported. */
    public static boolean isSupported(String feature) {
        for (FeatureFlags.Flag flag : ALL) {
            if (flag.publicName.equals(feature)) {
                return flag.isSupportedByFramework() || flag.isSupportedByWebView();
            }
        }
        return false;
    }

    /**
     * Builds the exception without throwing it, leaving the throw to the caller.
     */
    public static UnsupportedOperationException unsupported() {
        return new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
    }
}
