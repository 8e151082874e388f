package unnamed;

public class ContentSink implements Scope {
    public SeekBounds seekBounds;
    public boolean skipping;

    /**
     * Content runs when forced (bit 0), when its inputs may have changed, or when not skipping.
     */
    public boolean shouldRun(int force, boolean mayHaveChanged) {
        return force != 0 || mayHaveChanged || !skipping;
    }

    /**
     * Skips the rest of the current group: its range closes at its end.
     */
    public void skipToEnd() {
        seekBounds.start = seekBounds.end;
    }
}
