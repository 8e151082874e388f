/*
 * Throws Kotlin's NoWhenBranchMatchedException for a when expression that matched no branch.
 */
package unnamed;

import kotlin.NoWhenBranchMatchedException;

public final class WhenBranches {
    public static void noBranchMatched() {
        throw new NoWhenBranchMatchedException();
    }
}
