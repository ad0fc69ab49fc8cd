/*
 * Stand-in for the WebView provider (the WebView APK, another program), which Robolectric and
 * this machine do not have. It answers the support-library boundary calls that webview.compat
 * makes: one provider per WebView holding its message listeners and its feature switch, the
 * statics, and the list of features it supports.
 */
package org.chromium.support_lib_glue;

import android.content.Context;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.InvocationHandler;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

import internal.FeatureSwitchBoundaryInterface;

/**
 * Hands webview.compat a provider factory through reflection-wrapped invocation handlers. The
 * factory gives each WebView one lazily created Provider kept in a weak map, a Statics object, and
 * the names in supportedFeatures. Providers record message listeners by object name and a feature
 * switch, while most other boundary calls throw.
 */
public class SupportLibReflectionUtil {
    /** The features this provider supports; a test may narrow it, as an older provider would. */
    public static final Set<String> supportedFeatures = new LinkedHashSet<>(Arrays.asList(
            "WEB_MESSAGE_LISTENER", "MULTI_PROCESS_QUERY", "GET_WEB_VIEW_CLIENT", "FEATURE_ENABLED"));
    private static final Map<WebView, Provider> providers = new WeakHashMap<>();

    public static InvocationHandler createWebViewProviderFactory() {
        return BoundaryInterfaceReflectionUtil.createInvocationHandlerFor(new Factory());
    }

    /** The provider of a WebView, made on first use. */
    public static Provider providerOf(WebView webView) {
        Provider provider = providers.get(webView);
        if (provider == null) {
            provider = new Provider(webView);
            providers.put(webView, provider);
        }
        return provider;
    }

    static class Factory implements WebViewProviderFactoryBoundaryInterface {
        public InvocationHandler createWebView(WebView webView) {
            return BoundaryInterfaceReflectionUtil.createInvocationHandlerFor(providerOf(webView));
        }

        public InvocationHandler getStatics() {
            return BoundaryInterfaceReflectionUtil.createInvocationHandlerFor(new Statics());
        }

        public String[] getSupportedFeatures() {
            return supportedFeatures.toArray(new String[0]);
        }

        public InvocationHandler getWebkitToCompatConverter() { throw new UnsupportedOperationException(); }
        public InvocationHandler getServiceWorkerController() { throw new UnsupportedOperationException(); }
        public InvocationHandler getTracingController() { throw new UnsupportedOperationException(); }
        public InvocationHandler getProxyController() { throw new UnsupportedOperationException(); }
        public void setSupportLibraryVersion(String version) {}
    }

    /** This provider renders in the app's own process. */
    static class Statics implements StaticsBoundaryInterface {
        public boolean isMultiProcessEnabled() {
            // Always false here, whereas the real provider reports whether the renderer runs in a
            // separate process.
            return false;
        }

        public void initSafeBrowsing(Context context, ValueCallback<Boolean> callback) { throw new UnsupportedOperationException(); }
        public void setSafeBrowsingAllowlist(Set<String> hosts, ValueCallback<Boolean> callback) { throw new UnsupportedOperationException(); }
        public void setSafeBrowsingWhitelist(List<String> hosts, ValueCallback<Boolean> callback) { throw new UnsupportedOperationException(); }
        public Uri getSafeBrowsingPrivacyPolicyUrl() { throw new UnsupportedOperationException(); }
    }

    public static class Provider implements WebViewProviderBoundaryInterface, FeatureSwitchBoundaryInterface {
        private final WebView webView;
        private final Map<String, InvocationHandler> listeners = new HashMap<>();
        private boolean featureEnabled;

        Provider(WebView webView) {
            this.webView = webView;
        }

        public void addWebMessageListener(String jsObjectName, String[] allowedOriginRules, InvocationHandler listener) {
            // Unlike the real provider, which exposes the object only to frames whose origin
            // matches allowedOriginRules, this stub ignores the rules and just stores the
            // listener.
            listeners.put(jsObjectName, listener);
        }

        public void removeWebMessageListener(String jsObjectName) {
            listeners.remove(jsObjectName);
        }

        public WebViewClient getWebViewClient() {
            return webView.getWebViewClient();
        }

        public void setFeatureEnabled(boolean enabled) {
            featureEnabled = enabled;
        }

        public void insertVisualStateCallback(long requestId, InvocationHandler callback) { throw new UnsupportedOperationException(); }
        public InvocationHandler[] createWebMessageChannel() { throw new UnsupportedOperationException(); }
        public void postMessageToMainFrame(InvocationHandler message, Uri targetOrigin) { throw new UnsupportedOperationException(); }
        public InvocationHandler addDocumentStartJavaScript(String script, String[] allowedOriginRules) { throw new UnsupportedOperationException(); }
        public WebChromeClient getWebChromeClient() { throw new UnsupportedOperationException(); }
        public InvocationHandler getWebViewRenderer() { throw new UnsupportedOperationException(); }
        public InvocationHandler getWebViewRendererClient() { throw new UnsupportedOperationException(); }
        public void setWebViewRendererClient(InvocationHandler client) { throw new UnsupportedOperationException(); }
    }
}
