package unnamed;

/**
 * The guard before a profile call: the feature it needs and the exception thrown without it.
 */
public final class FeatureSupport {
    public static final FeatureSupport profile = new FeatureSupport("MULTI_PROFILE");
    public final String feature;

    private FeatureSupport(String feature) {
        this.feature = feature;
    }

    public boolean isSupported() {
        return FeatureFlags.isEnabled(feature);
    }

    public static RuntimeException unsupported() {
        return new UnsupportedOperationException("This method is not supported by the current version of the WebView");
    }
}
