package unnamed;

public final class RegionSource {
    public final RegionProvider provider;

    public RegionSource(RegionProvider provider) {
        this.provider = provider;
    }

    /**
     * Copies other's provider, or takes the default one when other is null.
     */
    public RegionSource(RegionSource other) {
        this(other == null ? new RegionProvider() : other.provider);
    }
}
