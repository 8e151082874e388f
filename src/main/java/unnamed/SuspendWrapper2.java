package unnamed;

public final class SuspendWrapper2 extends ContinuationBase {
    public Object result;
    public int label;
    public FlowSource $this$collect;

    public SuspendWrapper2(Resumable c) {
        super(c);
    }

    @Override
    public final Object invokeSuspend(Object it) {
        this.result = it;
        this.label |= Integer.MIN_VALUE;
        return Flows.collect(null, this);
    }
}
