package internal;

import android.webkit.WebView;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

/**
 * The provider's factory: a provider per WebView, its statics and the features it supports.
 */
public class WebViewProviderFactory {
    private final WebViewProviderFactoryBoundaryInterface boundary;

    WebViewProviderFactory(WebViewProviderFactoryBoundaryInterface boundary) {
        this.boundary = boundary;
    }

    public WebViewProviderBoundaryInterface createWebView(WebView webView) {
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebViewProviderBoundaryInterface.class, boundary.createWebView(webView));
    }

    public StaticsBoundaryInterface getStatics() {
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(StaticsBoundaryInterface.class, boundary.getStatics());
    }

    public String[] getSupportedFeatures() {
        return boundary.getSupportedFeatures();
    }
}
