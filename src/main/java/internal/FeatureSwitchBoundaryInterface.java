package internal;

/**
 * The provider's per-WebView feature switch.
 */
public interface FeatureSwitchBoundaryInterface {
    void setFeatureEnabled(boolean enabled);
}
