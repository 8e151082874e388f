/*
 * Checks drawing and inset helpers. CachedPainter must size and reuse its layer, and NoOpCanvas
 * must reject every DrawSurface call. WindowInsetsSidesFilter must pass only chosen sides by
 * direction. TouchRegionBase must cache rects per flag and dispatch slot callbacks. Each object
 * gets fixed inputs, so the expected numbers can be read off directly.
 */
package unnamed;

import static org.junit.Assert.*;

import android.graphics.Rect;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class DrawingPiecesTest {

    private static Canvas layer(CachedPainter painter, float width, float height) {
        return ((PainterWrapper) painter.createPainter(Offsets.pack(width, height), LayoutDirection.Ltr, null)).layer;
    }

    private static void assertBounds(Canvas canvas, float left, float top, float right, float bottom) {
        LayerBounds bounds = canvas.getBounds();
        assertArrayEquals(new float[] {left, top, right, bottom}, new float[] {bounds.left, bounds.top, bounds.right, bounds.bottom}, 1e-4f);
    }

    @Test
    public void cachedPainterScalesCentresAndReusesLayer() {
        CachedPainter painter = new CachedPainter(new Figure(0.5f, 0.5f, 1f, 1f));
        Canvas first = layer(painter, 100f, 50f);
        // At 100 by 50 the box is 50 by 25 and centred: left 25 = (100 - 50) / 2, top 12.5 = (50 -
        // 25) / 2.
        assertBounds(first, 25f, 12.5f, 75f, 37.5f);
        Canvas again = layer(painter, 100f, 50f);
        // The same size must reuse the same layer without adding points, while a new size of 20 by
        // 20 gives a new layer spanning 5 to 15.
        assertSame(first, again);
        assertEquals(2, again.points.size());
        assertBounds(again, 25f, 12.5f, 75f, 37.5f);
        Canvas other = layer(painter, 20f, 20f);
        assertNotSame(first, other);
        assertBounds(other, 5f, 5f, 15f, 15f);
    }

    @Test
    public void noOpCanvasThrowsOnEveryCall() throws Exception {
        for (Method method : DrawSurface.class.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                // Each parameter gets a zero for float, long or int and null for anything else, so
                // the reflective call can be made.
                args[i] = types[i] == float.class ? (Object) 0f : types[i] == long.class ? (Object) 0L : types[i] == int.class ? (Object) 0 : null;
            }
            try {
                method.invoke(NoOpCanvas.INSTANCE, args);
                // fail raises AssertionError, which the catch below does not take, so a method
                // that returns normally fails the test. A method that throws arrives wrapped in
                // InvocationTargetException.
                fail(method.getName());
            } catch (InvocationTargetException exception) {
                assertTrue(method.getName(), exception.getCause() instanceof UnsupportedOperationException);
            }
        }
    }

    /**
     * Returns a distinct value per side (left 1, top 2, right 3, bottom 4), so each printed
     * position shows whether that side passed the filter.
     */
    private static final InsetsSource DELEGATE = new InsetsSource() {
        public int getTop(WindowInsetsContext context) {
            return 2;
        }

        public int getRight(WindowInsetsContext context, HorizontalDirection direction) {
            return 3;
        }

        public int getBottom(WindowInsetsContext context) {
            return 4;
        }

        public int getLeft(WindowInsetsContext context, HorizontalDirection direction) {
            return 1;
        }

        public String toString() {
            return "D";
        }
    };

    private static String insets(int sides, HorizontalDirection direction) {
        InsetsSource filter = new WindowInsetsSidesFilter(DELEGATE, sides);
        return Arrays.toString(new int[] {filter.getLeft(null, direction), filter.getTop(null), filter.getRight(null, direction), filter.getBottom(null)});
    }

    @Test
    public void insetsFilterPassesSetSidesByDirectionAndNamesThem() {
        // 4 | 16 passes top in both directions and right only under Ltr. SideFlags.START | 32
        // passes bottom in both directions, plus left under Ltr and right under Rtl. The printed
        // order is left, top, right, bottom.
        assertEquals("[0, 2, 3, 0]", insets(4 | 16, HorizontalDirection.Ltr));
        assertEquals("[0, 2, 0, 0]", insets(4 | 16, HorizontalDirection.Rtl));
        assertEquals("[1, 0, 0, 4]", insets(SideFlags.START | 32, HorizontalDirection.Ltr));
        assertEquals("[0, 0, 3, 4]", insets(SideFlags.START | 32, HorizontalDirection.Rtl));
        // 41 prints as Start+Bottom and 63 names all six sides. Equality and hash code follow the
        // delegate and flags, so two filters of 20 match and one of 41 does not.
        assertEquals("(D only WindowInsetsSides(Start+Bottom))", new WindowInsetsSidesFilter(DELEGATE, 41).toString());
        assertEquals("(D only WindowInsetsSides(Start+Left+Top+End+Right+Bottom))", new WindowInsetsSidesFilter(DELEGATE, 63).toString());
        WindowInsetsSidesFilter filter = new WindowInsetsSidesFilter(DELEGATE, 20);
        WindowInsetsSidesFilter sameFilter = new WindowInsetsSidesFilter(DELEGATE, 20);
        assertEquals(filter, sameFilter);
        assertEquals(filter.hashCode(), sameFilter.hashCode());
        assertNotEquals(filter, new WindowInsetsSidesFilter(DELEGATE, 41));
    }

    static class Region extends TouchRegionBase {
        final List<String> calls = new ArrayList<>();

        Region(RegionSource source) {
            super(source);
        }

        Region() {
        }

        public RegionSource getSource() {
            return source;
        }

        public void getRects(TouchSlot slot) { }

        public void onTop(TouchSlot slot) {
            calls.add("top" + slot.value);
        }

        public void onLeft(TouchSlot slot) {
            calls.add("left" + slot.value);
        }

        public void onBottom(TouchSlot slot) {
            calls.add("bottom" + slot.value);
        }

        public void onRight(TouchSlot slot) {
            calls.add("right" + slot.value);
        }
    }

    @Test
    public void touchRegionCachesRectsAndDispatchesSlots() {
        // The provider answers each flag with a slot of that value, one left rect reaching out to
        // the flag, and two empty right rects.
        Region region = new Region(new RegionSource(new RegionProvider() {
            public TouchSlot getSlot(int flag) {
                return new TouchSlot(flag);
            }

            public List getLeftRects(int flag) {
                return Arrays.asList(new Rect(0, 0, flag, flag));
            }

            public List getRightRects(int flag) {
                return Arrays.asList(new Rect(), new Rect());
            }
        }));
        // Index 9 holds the rect built for flag 512, and index 3 has left rects but no right
        // rects. A region with no source still has an empty array at index 0.
        assertEquals(1, region.leftRects[3].length);
        assertNull(region.rightRects[3]);
        assertEquals(2, region.rightRects[9].length);
        assertEquals(512, region.leftRects[9][0].right);
        assertEquals(0, new Region().leftRects[0].length);

        // With no slot set, updateSlots must call nothing. After setting 16 | 32 to 7, it calls
        // top with 2, then left and bottom with 7, in that order.
        region.updateSlots();
        assertTrue(region.calls.isEmpty());
        region.setSlot(16 | 32, new TouchSlot(7));
        region.updateSlots();
        assertEquals(Arrays.asList("top2", "left7", "bottom7"), region.calls);
    }
}
