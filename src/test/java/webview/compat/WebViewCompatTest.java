package webview.compat;

import static org.junit.Assert.*;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import org.chromium.support_lib_glue.SupportLibReflectionUtil;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewCompatTest {
    private final WebView webView = new WebView(RuntimeEnvironment.getApplication());

    @After
    public void restoreFeatures() {
        SupportLibReflectionUtil.supportedFeatures.add("WEB_MESSAGE_LISTENER");
        SupportLibReflectionUtil.supportedFeatures.add("FEATURE_ENABLED");
    }

    @Test
    public void messageListenerGetsPageMessagesUntilRemoved() {
        final String[] got = new String[1];
        WebViewCompat.addWebMessageListener(webView, "bridge", Collections.singleton("*"),
                (view, message, origin, mainFrame, reply) -> got[0] = message.getData() + "@" + origin);
        SupportLibReflectionUtil.Provider page = SupportLibReflectionUtil.providerOf(webView);
        assertTrue(page.postFromPage("bridge", "hi", Uri.parse("https://a.test")));
        assertEquals("hi@https://a.test", got[0]);
        WebViewCompat.removeWebMessageListener(webView, "bridge");
        assertFalse(page.postFromPage("bridge", "again", Uri.parse("https://a.test")));
    }

    @Test
    public void callsWorkWhenSupported() {
        WebViewClient client = new WebViewClient();
        webView.setWebViewClient(client);
        assertSame(client, WebViewCompat.getWebViewClient(webView));
        assertFalse(WebViewCompat.isMultiProcessEnabled2());
        WebViewCompat.setFeatureEnabled(webView, true);
        assertTrue(SupportLibReflectionUtil.providerOf(webView).isFeatureEnabled());
    }

    @Test
    public void callsThrowWhenUnsupported() {
        SupportLibReflectionUtil.supportedFeatures.remove("WEB_MESSAGE_LISTENER");
        SupportLibReflectionUtil.supportedFeatures.remove("FEATURE_ENABLED");
        assertThrows(UnsupportedOperationException.class, () -> WebViewCompat.removeWebMessageListener(webView, "bridge"));
        assertThrows(UnsupportedOperationException.class, () -> WebViewCompat.setFeatureEnabled(webView, true));
        assertFalse(WebViewFeatures.isFeatureSupported("WEB_MESSAGE_LISTENER"));
    }

    @Test
    public void featuresAnswerForKnownAndUnknownNames() {
        assertTrue(WebViewFeatures.isFeatureSupported("MULTI_PROCESS"));
        assertTrue(WebViewFeatures.isFeatureSupported("GET_WEB_VIEW_CLIENT"));
        assertFalse(WebViewFeatures.isFeatureSupported("NO_SUCH_FEATURE"));
    }
}
