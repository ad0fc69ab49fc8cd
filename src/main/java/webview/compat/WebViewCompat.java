/*
 * Static entry points reach WebView features either through the platform framework or through the
 * installed WebView provider, which comes from the registry's factory. Each provider call goes
 * through a new adapter around a provider made for the given WebView.
 */
package webview.compat;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.webkit.JavaScriptReplyProxy;
import androidx.webkit.WebMessageCompat;
import androidx.webkit.internal.WebViewProviderFactory;

import internal.FeatureFlags;
import internal.FrameworkWebView;
import internal.ProviderRegistry;
import internal.WebViewFeature;
import internal.WebViewProviderAdapter;

import java.lang.reflect.InvocationTargetException;
import java.util.Set;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

/**
 * Each entry point that needs a WebView feature checks its support first and throws the
 * unsupported exception rather than returning a default, so callers should query support before
 * calling.
 */
public class WebViewCompat {
    private static final Uri EMPTY_URI = Uri.parse("");
    private static final Uri WILDCARD_URI = Uri.parse("*");

    public interface WebMessageListener {
        void onPostMessage(WebView webView, WebMessageCompat webMessage, Uri sourceOrigin, boolean isMainFrame, JavaScriptReplyProxy replyProxy);
    }

    /**
     * The origin rules are passed to the adapter as a String array; a null set fails here.
     */
    public static void addWebMessageListener(WebView webview, String jsObjectName, Set<String> allowedOriginRules, WebMessageListener listener) {
        if (!WebViewFeature.WEB_MESSAGE_LISTENER.isSupportedByWebView()) {
            throw WebViewFeature.unsupported();
        }
        createProviderAdapter(webview).addWebMessageListener(jsObjectName, allowedOriginRules.toArray(new String[0]), listener);
    }

    private static WebViewProviderBoundaryInterface createProvider(WebView webView) {
        return getFactory().createWebView(webView);
    }

    /**
     * From Android O the framework reports the package directly; older releases read it from the
     * WebViewFactory class by reflection, and any reflective failure returns null instead of
     * throwing.
     */
    public static PackageInfo getCurrentWebViewPackage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return FrameworkWebView.getCurrentWebViewPackage();
        }
        try {
            return getLoadedPackageInfoReflectively();
        } catch (ClassNotFoundException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            return null;
        }
    }

    private static WebViewProviderFactory getFactory() {
        return ProviderRegistry.getFactory();
    }

    private static PackageInfo getLoadedPackageInfoReflectively() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The looked-up method is static, so it is invoked with a null receiver.
        return (PackageInfo) Class.forName("android.webkit.WebViewFactory").getMethod("getLoadedPackageInfo").invoke(null);
    }

    /**
     * The factory is asked for the WebView's provider and a new adapter is made on every call;
     * nothing is cached here between calls.
     */
    private static WebViewProviderAdapter createProviderAdapter(WebView webView) {
        return new WebViewProviderAdapter(createProvider(webView));
    }

    /**
     * Uses the framework implementation first, falls back to the provider, and throws only when
     * neither supports the feature.
     */
    public static WebViewClient getWebViewClient(WebView webView) {
        FeatureFlags.Flag flag = WebViewFeature.GET_WEB_VIEW_CLIENT;
        if (flag.isSupportedByFramework()) {
            return FrameworkWebView.getWebViewClient(webView);
        }
        if (flag.isSupportedByWebView()) {
            return createProviderAdapter(webView).getWebViewClient();
        }
        throw WebViewFeature.unsupported();
    }

    public static boolean isMultiProcessEnabled() {
        if (WebViewFeature.MULTI_PROCESS.isSupportedByWebView()) {
            // Answered by the factory's statics, so no WebView instance is needed.
            return getFactory().getStatics().isMultiProcessEnabled();
        }
        throw WebViewFeature.unsupported();
    }

    public static void removeWebMessageListener(WebView webview, String jsObjectName) {
        if (!WebViewFeature.WEB_MESSAGE_LISTENER.isSupportedByWebView()) {
            throw WebViewFeature.unsupported();
        }
        createProviderAdapter(webview).removeWebMessageListener(jsObjectName);
    }

    public static void setFeatureEnabled(WebView view, boolean enabled) {
        if (!WebViewFeature.FEATURE_ENABLED.isSupportedByWebView()) {
            throw WebViewFeature.unsupported();
        }
        createProviderAdapter(view).setFeatureEnabled(enabled);
    }
}
