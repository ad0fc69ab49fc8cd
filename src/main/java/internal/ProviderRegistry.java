/*
 * Builds the provider factory lazily by reflectively calling the glue class's static creation
 * method and wrapping the handler it returns; every later call gets the cached instance.
 */
package internal;

import androidx.webkit.internal.WebViewProviderFactory;
import androidx.webkit.internal.WebViewProviderFactoryAdapter;

import java.lang.reflect.InvocationHandler;

import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

/**
 * Finds the WebView provider's factory once, through the provider's reflection entry point.
 */
public class ProviderRegistry {
    private static final String GLUE_FACTORY = "org.chromium.support_lib_glue.SupportLibReflectionUtil";
    private static WebViewProviderFactory factory;

    /**
     * Synchronized so that concurrent first calls build only one factory; a reflective failure is
     * rethrown unchecked and leaves the field null, so the next call tries again.
     */
    public static synchronized WebViewProviderFactory getFactory() {
        if (factory == null) {
            try {
                InvocationHandler handler = (InvocationHandler) Class.forName(GLUE_FACTORY)
                        .getMethod("createWebViewProviderFactory").invoke(null);
                factory = new WebViewProviderFactoryAdapter(BoundaryInterfaceReflectionUtil.castToSuppLibClass(
                        WebViewProviderFactoryBoundaryInterface.class, handler));
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
        return factory;
    }
}
