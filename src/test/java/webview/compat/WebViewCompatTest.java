/*
 * Runs WebViewCompat against a WebView under Robolectric. Each test reaches into
 * SupportLibReflectionUtil's provider for that view to read its listeners and its feature flag.
 * One test trims the shared supportedFeatures set, and the set is refilled after every test.
 */
package webview.compat;

import static org.junit.Assert.*;
import static harness.GameHarness.field;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.InvocationHandler;
import java.util.Collections;
import java.util.Map;

import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;
import org.chromium.support_lib_glue.SupportLibReflectionUtil;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewCompatTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own WebView.
     */
    private final WebView webView = new WebView(RuntimeEnvironment.getApplication());

    @After
    public void restoreFeatures() {
        // supportedFeatures is static, so without this the removals in callsThrowWhenUnsupported
        // would carry into later tests.
        SupportLibReflectionUtil.supportedFeatures.add("WEB_MESSAGE_LISTENER");
        SupportLibReflectionUtil.supportedFeatures.add("FEATURE_ENABLED");
    }

    @Test
    public void messageListenerGetsPageMessagesUntilRemoved() {
        final String[] got = new String[1];
        WebViewCompat.addWebMessageListener(webView, "bridge", Collections.singleton("*"),
                (view, message, origin, mainFrame, reply) -> got[0] = message.getData() + "@" + origin);
        // The provider keeps its listeners in a map keyed by the name given to
        // addWebMessageListener.
        Map<String, InvocationHandler> listeners = field(SupportLibReflectionUtil.providerOf(webView), "listeners");
        // The page's script posts "hi": the provider hands the listener the message and a reply proxy.
        BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebMessageListenerBoundaryInterface.class, listeners.get("bridge"))
                .onPostMessage(webView, (p, m, a) -> "hi", Uri.parse("https://a.test"), true, (p, m, a) -> null);
        // The message handler returns "hi" for every call made on it, which is what getData yields
        // here; the listener joins it with the origin.
        assertEquals("hi@https://a.test", got[0]);
        WebViewCompat.removeWebMessageListener(webView, "bridge");
        // Removing by name drops that key from the same map.
        assertFalse(listeners.containsKey("bridge"));
    }

    @Test
    public void callsWorkWhenSupported() {
        WebViewClient client = new WebViewClient();
        webView.setWebViewClient(client);
        assertSame(client, WebViewCompat.getWebViewClient(webView));
        WebViewCompat.setFeatureEnabled(webView, true);
        // setFeatureEnabled stores its flag on the provider for this view.
        assertTrue(field(SupportLibReflectionUtil.providerOf(webView), "featureEnabled"));
    }

    @Test
    public void callsThrowWhenUnsupported() {
        assertTrue(WebViewFeatures.isFeatureSupported("WEB_MESSAGE_LISTENER"));
        SupportLibReflectionUtil.supportedFeatures.remove("WEB_MESSAGE_LISTENER");
        SupportLibReflectionUtil.supportedFeatures.remove("FEATURE_ENABLED");
        // With both names gone from the set, both calls throw UnsupportedOperationException and
        // the feature reports unsupported; an unknown name reports false as well.
        assertThrows(UnsupportedOperationException.class, () -> WebViewCompat.removeWebMessageListener(webView, "bridge"));
        assertThrows(UnsupportedOperationException.class, () -> WebViewCompat.setFeatureEnabled(webView, true));
        assertFalse(WebViewFeatures.isFeatureSupported("WEB_MESSAGE_LISTENER"));
        assertFalse(WebViewFeatures.isFeatureSupported("NO_SUCH_FEATURE"));
    }
}
