package unnamed;

import kotlin.jvm.functions.Function2;

public class ComposeContext {
    /**
     * Re-runs the last content, with this context and its changed flags.
     */
    public Function2 restart;
}
