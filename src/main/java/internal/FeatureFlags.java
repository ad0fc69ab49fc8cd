package internal;

import android.os.Build;

import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

/**
 * A WebView feature: supported by the framework from an SDK level on, and by the WebView provider
 * when the provider lists it.
 */
public class FeatureFlags {
    public static class Flag {
        final String publicName;
        private final String webViewName;
        private final int frameworkSdk;

        Flag(String publicName, String webViewName, int frameworkSdk) {
            this.publicName = publicName;
            this.webViewName = webViewName;
            this.frameworkSdk = frameworkSdk;
        }

        public boolean isSupportedByFramework() {
            return frameworkSdk > 0 && Build.VERSION.SDK_INT >= frameworkSdk;
        }

        public boolean isSupportedByWebView() {
            return BoundaryInterfaceReflectionUtil.containsFeature(ProviderRegistry.getFactory().getWebViewFeatures(), webViewName);
        }
    }
}
