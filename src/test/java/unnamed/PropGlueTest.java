/*
 * Tests how prop values from the React Native bridge reach Android views and other targets,
 * running under Robolectric. A stub Dynamic carrying a string goes through DynamicPropSetter,
 * which passes it to an action. That action is either a ViewActionDispatcher, a table of actions
 * selected by integer index, or a plain lambda. The tests fix what several indices do to a
 * TextView, a host view, toolbar props and fetch request and response objects. Any failure must
 * come out as a PropSetException that keeps the underlying cause.
 */
package unnamed;

import static org.junit.Assert.*;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.facebook.react.bridge.Dynamic;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;

import expo.modules.fetch.NativeRequest;
import expo.modules.fetch.NativeResponse;
import expo.modules.kotlin.exception.CodedException;
import expo.modules.kotlin.exception.PropSetException;
import expo.modules.kotlin.exception.UnexpectedException;
import expo.modules.ui.HorizontalFloatingToolbarColors;
import expo.modules.ui.HorizontalFloatingToolbarProps;
import expo.modules.ui.HorizontalFloatingToolbarVariant;
import expo.modules.ui.RNHostView;

import java.util.Collections;
import java.util.List;

import kotlin.jvm.internal.Reflection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PropGlueTest {
    /**
     * Reports itself as a String and answers only asString; the boolean and double accessors throw
     * ClassCastException, so a setter that reads the value as the wrong type fails the test.
     */
    private static Dynamic text(String value) {
        return new Dynamic() {
            public ReadableType getType() {
                return ReadableType.String;
            }

            public boolean asBoolean() {
                throw new ClassCastException();
            }

            public double asDouble() {
                throw new ClassCastException();
            }

            public String asString() {
                return value;
            }
        };
    }

    /**
     * Built on the Robolectric application context; JUnit makes a new test object for each method,
     * so every test starts with a fresh TextView.
     */
    private final TextView view = new TextView(RuntimeEnvironment.getApplication());

    /**
     * Assumes the setter installed a ColorDrawable; any other background drawable makes this cast
     * throw instead of returning a color.
     */
    private static int background(View styledView) {
        return ((ColorDrawable) styledView.getBackground()).getColor();
    }

    @Test
    public void dynamicPropIsConvertedAndSetThroughTheDispatcher() {
        // Index 13 is the action wired to the color prop here; "#ff0000" has to arrive as
        // Color.RED on the background, which shows the string was parsed to an int before
        // dispatch.
        new DynamicPropSetter("color", new PropDescriptor("meta"), new ViewActionDispatcher(13)).applyDynamic(text("#ff0000"), view, null);
        assertEquals(Color.RED, background(view));
    }

    @Test
    public void failuresAreRethrownAsPropErrors() {
        try {
            // "no color" cannot be parsed, so a three-level chain is expected: PropSetException
            // wrapping UnexpectedException wrapping IllegalArgumentException.
            new DynamicPropSetter("color", new PropDescriptor("meta"), new ViewActionDispatcher(13)).applyDynamic(text("no color"), view, null);
            fail();
        } catch (PropSetException error) {
            // The message names the prop and the view's Kotlin class; Reflection builds the same
            // KClass text that the setter prints.
            assertEquals("Cannot set prop 'color' on view '" + Reflection.getOrCreateKotlinClass(TextView.class) + "'", error.getMessage());
            assertTrue(error.getCause() instanceof UnexpectedException);
            assertTrue(error.getCause().getCause() instanceof IllegalArgumentException);
        }
        // A CodedException thrown by the action itself must stay the direct cause, rather than
        // being wrapped in UnexpectedException like the parse failure above.
        CodedException coded = new CodedException("X", "x", null);
        try {
            // A lambda stands in for the dispatcher, so the setter accepts any two-argument action
            // object.
            new DynamicPropSetter("p", new PropDescriptor("meta"), (targetView, value) -> {
                throw coded;
            }).applyDynamic(text("a"), view, null);
            fail();
        } catch (PropSetException error) {
            assertSame(coded, error.getCause());
        }
    }

    @Test
    public void toolbarPropsByIndex() {
        HorizontalFloatingToolbarPropertyMap map = new HorizontalFloatingToolbarPropertyMap();
        HorizontalFloatingToolbarProps props = new HorizontalFloatingToolbarProps();
        HorizontalFloatingToolbarVariant variant = new HorizontalFloatingToolbarVariant();
        HorizontalFloatingToolbarColors colors = new HorizontalFloatingToolbarColors();
        // A raw List, because index 2 stores the modifier list; an empty list is enough, since
        // only identity is checked.
        List modifiers = Collections.emptyList();
        // Indices 0, 1 and 2 map to variant, colors and modifiers; the assertSame checks below
        // show the stored objects are the ones passed in.
        map.setProperty(props, 0, variant);
        map.setProperty(props, 1, colors);
        map.setProperty(props, 2, modifiers);
        assertSame(variant, map.getProperty(0, props));
        assertSame(colors, map.getProperty(1, props));
        assertSame(modifiers, map.getProperty(2, props));
        // Index 3 is one past the last property, so both reading and writing it must throw instead
        // of being ignored.
        assertThrows(IndexOutOfBoundsException.class, () -> map.getProperty(3, props));
        assertThrows(IndexOutOfBoundsException.class, () -> map.setProperty(props, 3, null));
    }

    @Test
    public void hostValueKinds() {
        RNHostView host = new RNHostView();
        // Index 0 applied to an RNHostView with true sets its layoutRoot flag.
        new ViewActionDispatcher(0).invoke(host, true);
        assertTrue(host.layoutRoot);

        Resolver resolver = new Resolver();
        ResolveKey key = new ResolveKey("fallback");
        // The resolver has no entry for the key yet, so fetchFlowA returns the key's fallback;
        // once a value is stored, fetchFlowB returns that stored value.
        assertEquals("fallback", ViewActionDispatcher.fetchFlowA.invoke(resolver, key));
        resolver.values.put(key, "set");
        assertEquals("set", ViewActionDispatcher.fetchFlowB.invoke(resolver, key));

        // With the same mapper, 16 gives Boolean.FALSE but 42 comes back as the number itself, so
        // the result type depends on the input; only these two points are fixed here.
        assertEquals(Boolean.FALSE, ViewActionDispatcher.sizeMapper.invoke(new StyleTarget(), new Size(16)));
        assertEquals(42, ViewActionDispatcher.sizeMapper.invoke(new StyleTarget(), new Size(42)));

        Anchor handle = new Anchor();
        // The first config has a null title, so the title comes from the second ("T"); the handle
        // comes from the first config even though the second also has one.
        Config merged = (Config) ViewActionDispatcher.headerMerger.invoke(new Config(null, handle), new Config("T", new Anchor()));
        assertEquals("T", merged.title);
        assertSame(handle, merged.handle);
    }

    @Test
    public void viewSetterKinds() {
        // Index 12 writes the given gravity straight to the view.
        new ViewActionDispatcher(12).invoke(view, Gravity.CENTER);
        assertEquals(Gravity.CENTER, view.getGravity());
        // Passing null to the color action gives a transparent background; it neither throws nor
        // keeps the earlier color.
        new ViewActionDispatcher(13).invoke(view, null);
        assertEquals(Color.TRANSPARENT, background(view));

        // Each stub map returns one fixed answer for every key, and the middle map returns null.
        ReadableMap mapA = name -> "a";
        ReadableMap none = name -> null;
        ReadableMap mapB = name -> "b";
        ReadableMap[] maps = {mapA, none, mapB};
        // Index 14 joins the strings from the array's maps in order and skips the null one, so a,
        // null, b gives "ab".
        new ViewActionDispatcher(14).invoke(view, new ReadableArray() {
            public int size() {
                return maps.length;
            }

            public ReadableMap getMap(int index) {
                return maps[index];
            }
        });
        assertEquals("ab", view.getText().toString());
        // A null array resets the text to empty instead of leaving "ab".
        new ViewActionDispatcher(14).invoke(view, null);
        assertEquals("", view.getText().toString());
    }

    @Test
    public void fetchKindsActOnTheFirstArgument() {
        // No activity or context is passed, and the event sink drops every event; the fetch
        // actions need only the callback host.
        AppContext host = new AppContext(null, null, (name, payload) -> { });
        NativeResponse response = new NativeResponse();
        // Fetch actions take an argument array and act on element 0; the callback's name picks the
        // operation, here cancelling the response's body stream.
        new ViewActionDispatcher(15).invoke(new Object[]{response}, new ResultCallback(host, "cancelStreaming"));
        assertEquals(CompletionState.BODY_STREAMING_CANCELED, response.state);

        ResultCallback bytes = new ResultCallback(host, "bytes");
        ResultCallback text = new ResultCallback(host, "text");
        // Both reads are registered before any body exists; text.value is still null afterwards,
        // so the results wait for the response to complete.
        new ViewActionDispatcher(16).invoke(new Object[]{response}, bytes);
        new ViewActionDispatcher(17).invoke(new Object[]{response}, text);
        assertNull(text.value);
        response.body = "hi".getBytes();
        // The body is assigned first and the state set second; reaching BODY_COMPLETED releases
        // both waiting callbacks, one with raw bytes and one with the decoded string.
        response.setState(CompletionState.BODY_COMPLETED);
        assertArrayEquals("hi".getBytes(), (byte[]) bytes.value);
        assertEquals("hi", text.value);

        NativeRequest request = new NativeRequest();
        // Index 18 applies the "cancel" callback to the request in element 0 and marks it
        // canceled.
        new ViewActionDispatcher(18).invoke(new Object[]{request}, new ResultCallback(host, "cancel"));
        assertTrue(request.canceled);
    }
}
