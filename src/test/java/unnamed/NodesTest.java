/*
 * Exercises ReversibleNode's attach, update and locale handling over small Placeable trees. It
 * also covers LifecycleBridge driving a suspend block through lifecycle events, the ContentLambda
 * render-or-skip paths, and the suspend wrappers behind runBlocking and Flows.collect. Rec is a
 * Continuation that counts resumes and completes a future, so tests can wait for asynchronous
 * results. awaitDone polls a Job for about two seconds.
 */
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
        public CoroutineContext getContext() {
            return EmptyCoroutineContext.INSTANCE;
        }

        public void resumeWith(Object outcome) {
            resumes++;
            result.complete(outcome);
        }
    }

    static Placeable placeable() {
        return new Placeable(new DelegateNode(new DelegatingNode() {}));
    }

    static ReversibleNode node(Orientation orientation, boolean flipped, Placeable placeable) {
        ReversibleNode reversibleNode = new ReversibleNode();
        reversibleNode.orientation = orientation;
        reversibleNode.isFlipped = flipped;
        reversibleNode.placeable = placeable;
        return reversibleNode;
    }

    static LayoutNodes.Node owner(LayoutDirection direction) {
        LayoutNodes.Node layoutNode = new LayoutNodes.Node();
        layoutNode.layoutDirection = direction;
        return layoutNode;
    }

    @Test
    public void reversibleNodeAttachTakesDirectionAndAdoptsPlaceable() {
        // Each row holds direction, orientation, flipped and expected reversed. Only the Rtl,
        // Horizontal, unflipped row gives false; Ltr, Vertical or flipped each give true.
        Object[][] cases = {{LayoutDirection.Rtl, Orientation.Horizontal, false, false}, {LayoutDirection.Ltr, Orientation.Horizontal, false, true},
                {LayoutDirection.Rtl, Orientation.Vertical, false, true}, {LayoutDirection.Rtl, Orientation.Horizontal, true, true}};
        for (Object[] testCase : cases) {
            Placeable placeable = placeable();
            ReversibleNode reversibleNode = node((Orientation) testCase[1], (Boolean) testCase[2], placeable);
            reversibleNode.attach(owner((LayoutDirection) testCase[0]));
            // Attaching copies reversed into the delegating layout, hands the layout the
            // placeable, and attaches that placeable's delegate node as the node's delegate.
            assertEquals(testCase[3], reversibleNode.reversed);
            assertEquals(testCase[3], reversibleNode.delegatingLayout.reversed);
            assertSame(placeable, reversibleNode.delegatingLayout.placeable);
            assertSame(placeable.delegateNode, reversibleNode.delegate);
            assertTrue(placeable.delegateNode.node.isAttached);
        }
    }

    @Test
    public void reversibleNodeUpdatesOnPlaceableSideAndDirection() {
        Placeable placeable = placeable();
        Placeable nextPlaceable = placeable();
        Placeable altPlaceable = placeable();
        ReversibleNode reversibleNode = node(Orientation.Horizontal, false, placeable);
        reversibleNode.altPlaceable = altPlaceable;
        LayoutNodes.Node layoutNode = owner(LayoutDirection.Ltr);
        reversibleNode.attach(layoutNode);
        DelegatingLayout layout = reversibleNode.delegatingLayout;
        // A new placeable detaches the old delegate node and is adopted by both the node and the
        // layout.
        reversibleNode.updateState(nextPlaceable, null, null, null, Orientation.Horizontal, null, false, false, false);
        assertFalse(placeable.delegateNode.node.isAttached);
        assertSame(nextPlaceable.delegateNode, reversibleNode.delegate);
        assertSame(nextPlaceable, layout.placeable);
        // With the seventh argument true, the alternate placeable replaces the current one in the
        // layout and as the attached delegate, though placeable still names nextPlaceable.
        reversibleNode.updateState(nextPlaceable, null, null, null, Orientation.Horizontal, null, true, false, false);
        assertFalse(nextPlaceable.delegateNode.node.isAttached);
        assertTrue(altPlaceable.delegateNode.node.isAttached);
        assertSame(altPlaceable, layout.placeable);
        // A direction change on the owner reaches the node without reattaching: Rtl with
        // Horizontal and unflipped makes both reversed flags false.
        layoutNode.setLayoutDirection(LayoutDirection.Rtl);
        assertFalse(reversibleNode.reversed);
        assertFalse(layout.reversed);
        assertSame(nextPlaceable, reversibleNode.placeable);
        assertSame(altPlaceable, layout.placeable);
        reversibleNode.isSoft = true;
        reversibleNode.onLayoutDirectionChange();
        // Setting isSoft and then signalling a direction change still leaves the layout's soft
        // flag false.
        assertFalse(layout.soft);
        // Detaching keeps the delegate but detaches its node; attaching again reattaches it and
        // reuses the same layout object.
        reversibleNode.detach();
        assertSame(altPlaceable.delegateNode, reversibleNode.delegate);
        assertFalse(altPlaceable.delegateNode.node.isAttached);
        reversibleNode.attach(layoutNode);
        assertTrue(altPlaceable.delegateNode.node.isAttached);
        assertSame(layout, reversibleNode.delegatingLayout);
    }

    @Test
    public void reversibleNodeDropsAltSideOnLocaleChange() {
        Placeable altPlaceable = placeable();
        ReversibleNode reversibleNode = node(Orientation.Horizontal, false, placeable());
        reversibleNode.useAltSide = true;
        reversibleNode.altPlaceable = altPlaceable;
        LayoutNodes.Node layoutNode = owner(LayoutDirection.Ltr);
        reversibleNode.attach(layoutNode);
        assertEquals(Locale.getDefault(), reversibleNode.locale);
        // Picks a locale sure to differ from the default: Korean, or Japanese when the default
        // already is Korean.
        Locale otherLocale = Locale.getDefault().equals(Locale.KOREAN) ? Locale.JAPANESE : Locale.KOREAN;
        layoutNode.provide(Locals.locale, otherLocale);
        assertEquals(otherLocale, reversibleNode.locale);
        // A locale change drops the alternate side entirely. The alternate placeable, the delegate
        // and the layout's placeable become null, and the alternate's node is detached.
        assertNull(reversibleNode.altPlaceable);
        assertNull(reversibleNode.delegate);
        assertFalse(altPlaceable.delegateNode.node.isAttached);
        assertNull(reversibleNode.delegatingLayout.placeable);
    }

    static void awaitDone(Job job) throws InterruptedException {
        // Polls up to 200 times at 10 ms, about two seconds, before asserting completion.
        for (int i = 0; i < 200 && !job.isCompleted(); i++) {
            Thread.sleep(10);
        }
        assertTrue(job.isCompleted());
    }

    @Test
    public void lifecycleBridgeStartsPausesResumesAndDestroys() throws Exception {
        int[] runs = {0};
        OwnerState owner = new OwnerState();
        ResumeHolder holder = new ResumeHolder();
        LifecycleHost host = new LifecycleHost();
        // The block counts its runs and suspends in awaitResumed until the owner is resumed.
        LifecycleBridge bridge = new LifecycleBridge(() -> EmptyCoroutineContext.INSTANCE, holder, owner, (ownerState, continuation) -> {
            runs[0]++;
            return ownerState.awaitResumed(continuation);
        });
        host.addListener(bridge);
        owner.paused = true;
        // With the owner paused, ON_CREATE runs the block once and leaves its job active while it
        // is suspended.
        host.dispatch(LifecycleEvent.ON_CREATE);
        assertEquals(1, runs[0]);
        assertTrue(owner.job.isActive());
        // Pause, resume and ANY events leave the owner paused; ON_START is what resumes it below.
        host.dispatch(LifecycleEvent.ON_PAUSE);
        host.dispatch(LifecycleEvent.ON_RESUME);
        host.dispatch(LifecycleEvent.ON_ANY);
        assertTrue(owner.paused);
        Rec firstWaiter = new Rec();
        Rec secondWaiter = new Rec();
        holder.waiters.pending.add(firstWaiter);
        holder.waiters.pending.add(secondWaiter);
        ArrayList old = holder.waiters.pending;
        // ON_START resumes each waiter exactly once with Unit even when delivered twice. It also
        // marks the queue resumed, empties the old pending list and clears paused.
        host.dispatch(LifecycleEvent.ON_START);
        host.dispatch(LifecycleEvent.ON_START);
        assertSame(Unit.INSTANCE, firstWaiter.result.get(1, TimeUnit.SECONDS));
        assertEquals(1, firstWaiter.resumes);
        assertEquals(1, secondWaiter.resumes);
        assertTrue(holder.waiters.resumed && old.isEmpty() && !owner.paused);
        // Once resumed, the block finishes, its job completes and the bridge removes itself from
        // the host.
        awaitDone(owner.job);
        assertTrue(host.listeners.isEmpty());
        // A later ON_STOP given straight to the bridge still pauses the owner.
        bridge.onStateChanged(host, LifecycleEvent.ON_STOP);
        assertTrue(owner.paused);

        OwnerState owner2 = new OwnerState();
        host.addListener(new LifecycleBridge(() -> EmptyCoroutineContext.INSTANCE, null, owner2, (ownerState, continuation) -> ownerState.awaitResumed(continuation)));
        owner2.paused = true;
        host.dispatch(LifecycleEvent.ON_CREATE);
        // Destroying before any start cancels the suspended job and removes the listener; the
        // holder here is null.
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
        // With skipping set, flags 6 make the lambda skip rendering and move seekBounds.start to
        // the end, 9. Flags 7 differ only in the lowest bit, and the lambda renders once with 64.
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
        ComposeContext context = new ComposeContext();
        ContentLambda2 lambda = new ContentLambda2(state, slot, 4);
        // Rendering once records one render on the slot and stores in context.restart a
        // ContentLambda2 whose changed is 3.
        assertSame(Unit.INSTANCE, lambda.invoke(context, 0));
        assertEquals(1, slot.renders);
        assertEquals(3, ((ContentLambda2) context.restart).changed);
    }

    @Test
    public void suspendWrapperRunsItsFunction() throws Exception {
        // The wrapped block receives a CoroutineScope as its first argument, and its return value
        // becomes runBlocking's result.
        Object result = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                new SuspendWrapper((scope, continuation) -> "ran:" + (scope instanceof CoroutineScope)));
        assertEquals("ran:true", result);
    }

    @Test
    public void suspendWrapper2ResumesCollection() throws Exception {
        Rec done = new Rec();
        // A source that delays makes collect return COROUTINE_SUSPENDED at once and later resume
        // done with Unit.
        assertSame(IntrinsicsKt.getCOROUTINE_SUSPENDED(), Flows.collect((FlowSource<Object>) (collector, continuation) -> DelayKt.delay(50, continuation), done));
        assertSame(Unit.INSTANCE, done.result.get(2, TimeUnit.SECONDS));
        int[] items = {0};
        FlowSource<Integer> three = (collector, continuation) -> {
            for (int i = 0; i < 3; i++) {
                collector.emit(i, continuation);
                items[0]++;
            }
            return Unit.INSTANCE;
        };
        // A source whose emits do not suspend completes synchronously, returning Unit after all
        // three items.
        assertSame(Unit.INSTANCE, Flows.collect(three, new Rec()));
        assertEquals(3, items[0]);
    }
}
