package unnamed;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.DelayKt;
import kotlinx.coroutines.Job;
import org.junit.Test;

public class NodesTest {
    static final class Rec implements Continuation<Object> {
        final CompletableFuture<Object> result = new CompletableFuture<>();
        int resumes;
        public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
        public void resumeWith(Object r) { resumes++; result.complete(r); }
    }

    static Placeable placeable() { return new Placeable(new DelegateNode(new DelegatingNode() {})); }

    static ReversibleNode node(Orientation o, boolean flipped, Placeable p) {
        ReversibleNode n = new ReversibleNode();
        n.orientation = o;
        n.isFlipped = flipped;
        n.placeable = p;
        return n;
    }

    static LayoutNodes.Node owner(LayoutDirection d) {
        LayoutNodes.Node ln = new LayoutNodes.Node();
        ln.layoutDirection = d;
        return ln;
    }

    @Test
    public void reversibleNodeAttachTakesDirectionAndAdoptsPlaceable() {
        Object[][] cases = {{LayoutDirection.Rtl, Orientation.Horizontal, false, false}, {LayoutDirection.Ltr, Orientation.Horizontal, false, true},
                {LayoutDirection.Rtl, Orientation.Vertical, false, true}, {LayoutDirection.Rtl, Orientation.Horizontal, true, true}};
        for (Object[] c : cases) {
            Placeable p = placeable();
            ReversibleNode n = node((Orientation) c[1], (Boolean) c[2], p);
            n.attach(owner((LayoutDirection) c[0]));
            assertEquals(c[3], n.reversed);
            assertEquals(c[3], n.delegatingLayout.reversed);
            assertSame(p, n.delegatingLayout.placeable);
            assertSame(p.delegateNode, n.delegate);
            assertTrue(p.delegateNode.node.isAttached);
        }
    }

    @Test
    public void reversibleNodeUpdatesOnPlaceableSideAndDirection() {
        Placeable p = placeable(), q = placeable(), a = placeable();
        ReversibleNode n = node(Orientation.Horizontal, false, p);
        n.altPlaceable = a;
        LayoutNodes.Node ln = owner(LayoutDirection.Ltr);
        n.attach(ln);
        DelegatingLayout layout = n.delegatingLayout;
        n.updateState(q, null, null, null, Orientation.Horizontal, null, false, false, false);
        assertFalse(p.delegateNode.node.isAttached);
        assertSame(q.delegateNode, n.delegate);
        assertSame(q, layout.placeable);
        n.updateState(q, null, null, null, Orientation.Horizontal, null, true, false, false);
        assertFalse(q.delegateNode.node.isAttached);
        assertTrue(a.delegateNode.node.isAttached);
        assertSame(a, layout.placeable);
        ln.setLayoutDirection(LayoutDirection.Rtl);
        assertFalse(n.reversed);
        assertFalse(layout.reversed);
        assertSame(q, n.placeable);
        assertSame(a, layout.placeable);
        n.isSoft = true;
        n.onLayoutDirectionChange();
        assertFalse(layout.soft);
        n.detach();
        assertSame(a.delegateNode, n.delegate);
        assertFalse(a.delegateNode.node.isAttached);
        n.attach(ln);
        assertTrue(a.delegateNode.node.isAttached);
        assertSame(layout, n.delegatingLayout);
    }

    @Test
    public void reversibleNodeDropsAltSideOnLocaleChange() {
        Placeable a = placeable();
        ReversibleNode n = node(Orientation.Horizontal, false, placeable());
        n.useAltSide = true;
        n.altPlaceable = a;
        LayoutNodes.Node ln = owner(LayoutDirection.Ltr);
        n.attach(ln);
        assertEquals(Locale.getDefault(), n.locale);
        Locale l = Locale.getDefault().equals(Locale.KOREAN) ? Locale.JAPANESE : Locale.KOREAN;
        ln.provide(Locals.locale, l);
        assertEquals(l, n.locale);
        assertNull(n.altPlaceable);
        assertNull(n.delegate);
        assertFalse(a.delegateNode.node.isAttached);
        assertNull(n.delegatingLayout.placeable);
    }

    static void awaitDone(Job job) throws InterruptedException {
        for (int i = 0; i < 200 && !job.isCompleted(); i++) Thread.sleep(10);
        assertTrue(job.isCompleted());
    }

    @Test
    public void lifecycleBridgeStartsPausesResumesAndDestroys() throws Exception {
        int[] runs = {0};
        OwnerState owner = new OwnerState();
        ResumeHolder holder = new ResumeHolder();
        LifecycleHost host = new LifecycleHost();
        LifecycleBridge bridge = new LifecycleBridge(() -> EmptyCoroutineContext.INSTANCE, holder, owner, (o, c) -> {
            runs[0]++;
            return o.awaitResumed(c);
        });
        host.addListener(bridge);
        owner.paused = true;
        host.dispatch(LifecycleEvent.ON_CREATE);
        assertEquals(1, runs[0]);
        assertTrue(owner.job.isActive());
        host.dispatch(LifecycleEvent.ON_PAUSE);
        host.dispatch(LifecycleEvent.ON_RESUME);
        host.dispatch(LifecycleEvent.ON_ANY);
        assertTrue(owner.paused);
        Rec w1 = new Rec(), w2 = new Rec();
        holder.waiters.pending.add(w1);
        holder.waiters.pending.add(w2);
        ArrayList old = holder.waiters.pending;
        host.dispatch(LifecycleEvent.ON_START);
        host.dispatch(LifecycleEvent.ON_START);
        assertSame(Unit.INSTANCE, w1.result.get(1, TimeUnit.SECONDS));
        assertEquals(1, w1.resumes);
        assertEquals(1, w2.resumes);
        assertTrue(holder.waiters.resumed && old.isEmpty() && !owner.paused);
        awaitDone(owner.job);
        assertTrue(host.listeners.isEmpty());
        bridge.onStateChanged(host, LifecycleEvent.ON_STOP);
        assertTrue(owner.paused);

        OwnerState owner2 = new OwnerState();
        host.addListener(new LifecycleBridge(() -> EmptyCoroutineContext.INSTANCE, null, owner2, (o, c) -> o.awaitResumed(c)));
        owner2.paused = true;
        host.dispatch(LifecycleEvent.ON_CREATE);
        host.dispatch(LifecycleEvent.ON_DESTROY);
        awaitDone(owner2.job);
        assertTrue(owner2.job.isCancelled());
        assertTrue(host.listeners.isEmpty());
    }

    @Test
    public void contentLambdaLaunchesOrSkips() {
        ArrayList<Integer> renders = new ArrayList<>();
        ContentLambda lambda = new ContentLambda(new Launcher(), (sink, flags) -> renders.add(flags), 0);
        ContentSink sink = new ContentSink();
        sink.skipping = true;
        sink.seekBounds = new SeekBounds();
        sink.seekBounds.end = 9;
        assertSame(Unit.INSTANCE, lambda.invoke(sink, 6));
        assertTrue(renders.isEmpty());
        assertEquals(9, sink.seekBounds.start);
        assertSame(Unit.INSTANCE, lambda.invoke(sink, 7));
        assertEquals(Collections.singletonList(64), renders);
        assertThrows(ClassCastException.class, () -> lambda.invoke(new Scope() {}, 7));
    }

    @Test
    public void contentLambda2RendersWithUpdatedFlags() {
        StateHolder state = new StateHolder();
        SlotState slot = new SlotState();
        state.value = slot.value = "a";
        ComposeContext ctx = new ComposeContext();
        ContentLambda2 lambda = new ContentLambda2(state, slot, 4);
        assertEquals(2, lambda.getArity());
        assertSame(Unit.INSTANCE, lambda.invoke(ctx, 0));
        assertEquals(1, slot.renders);
        assertEquals(3, ((ContentLambda2) ctx.restart).changed);
    }

    @Test
    public void suspendWrapperRunsItsFunction() throws Exception {
        Object r = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                new SuspendWrapper((s, c) -> "ran:" + (s instanceof CoroutineScope)));
        assertEquals("ran:true", r);
    }

    @Test
    public void suspendWrapper2ResumesCollection() throws Exception {
        Rec done = new Rec();
        assertSame(IntrinsicsKt.getCOROUTINE_SUSPENDED(), Flows.collect((FlowSource<Object>) (col, c) -> DelayKt.delay(50, c), done));
        assertSame(Unit.INSTANCE, done.result.get(2, TimeUnit.SECONDS));
        int[] items = {0};
        FlowSource<Integer> three = (col, c) -> {
            for (int i = 0; i < 3; i++) {
                col.emit(i, c);
                items[0]++;
            }
            return Unit.INSTANCE;
        };
        assertSame(Unit.INSTANCE, Flows.collect(three, new Rec()));
        assertEquals(3, items[0]);
    }
}
