/*
 * Chooses between launching a request for the stored content and skipping to the end, using the
 * change bits and the sink's verdict. Every variant value takes the same branch, because the
 * switch has only case 0 and default.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ContentLambda implements Function2 {
    public final Launcher launcher;
    public final Content content;
    public final int variant;

    public ContentLambda(Launcher launcher, Content content, int variant) {
        this.variant = variant;
        this.launcher = launcher;
        this.content = content;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        boolean run = false;
        Content content = this.content;
        Launcher launcher = this.launcher;
        Scope scope = (Scope) object;
        int changed = (Integer) object2;
        switch (this.variant) {
            case 0:
            default: {
                // The low two bits set run: 2, or any value like 6 where value & 3 is 2, gives
                // false, while anything else, such as 3 or 5, gives true. Only bit 0 is passed on
                // to shouldRun.
                if ((changed & 3) != 2) {
                    run = true;
                }
                changed &= 1;
                ContentSink sink = (ContentSink) scope;
                if (sink.shouldRun(changed, run)) {
                    launcher.launch(new LaunchRequest(null, null, content, 7), sink, 64);
                } else {
                    sink.skipToEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
