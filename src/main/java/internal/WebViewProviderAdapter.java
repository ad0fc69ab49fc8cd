/*
 * Wraps one WebView's provider boundary object and forwards each compat call to it. Message
 * listeners are wrapped in a boundary object so the provider can call back into the app's listener
 * with converted message and reply objects.
 */
package internal;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.webkit.WebMessageCompat;
import androidx.webkit.internal.JavaScriptReplyProxyImpl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

import webview.compat.WebViewCompat;

/**
 * Makes the compat calls on one WebView's provider.
 */
public class WebViewProviderAdapter {
    private final WebViewProviderBoundaryInterface boundary;

    public WebViewProviderAdapter(WebViewProviderBoundaryInterface boundary) {
        this.boundary = boundary;
    }

    public void addWebMessageListener(String jsObjectName, String[] allowedOriginRules, final WebViewCompat.WebMessageListener listener) {
        // The anonymous boundary listener is turned into an invocation handler, the form the
        // provider accepts across the boundary.
        boundary.addWebMessageListener(jsObjectName, allowedOriginRules, BoundaryInterfaceReflectionUtil.createInvocationHandlerFor(
                new WebMessageListenerBoundaryInterface() {
                    @Override
                    public void onPostMessage(WebView view, InvocationHandler message, Uri sourceOrigin, boolean isMainFrame, InvocationHandler replyProxy) {
                        // The raw message handler is cast back to the boundary message type so
                        // that its data can be read into a WebMessageCompat.
                        WebMessageBoundaryInterface data = BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebMessageBoundaryInterface.class, message);
                        listener.onPostMessage(view, new WebMessageCompat(data.getData()), sourceOrigin, isMainFrame,
                                JavaScriptReplyProxyImpl.forInvocationHandler(replyProxy));
                    }

                    @Override
                    public String[] getSupportedFeatures() {
                        // Tells the provider which listener features this callback implements.
                        return new String[] {"WEB_MESSAGE_LISTENER"};
                    }
                }));
    }

    public void removeWebMessageListener(String jsObjectName) {
        boundary.removeWebMessageListener(jsObjectName);
    }

    public WebViewClient getWebViewClient() {
        return boundary.getWebViewClient();
    }

    public void setFeatureEnabled(boolean enabled) {
        // The switch is reached through the invocation handler behind the boundary proxy, cast to
        // the switch interface; Proxy.getInvocationHandler throws IllegalArgumentException if
        // boundary is not a reflection proxy.
        BoundaryInterfaceReflectionUtil.castToSuppLibClass(FeatureSwitchBoundaryInterface.class,
                Proxy.getInvocationHandler(boundary)).setFeatureEnabled(enabled);
    }
}
