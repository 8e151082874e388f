/*
 * Checks under Robolectric how the tab view answers a page's requests for new windows. setUp
 * builds one tab view with a URL and keeps its WebView as the opener, along with the chrome client
 * set on it. popup() asks that client for a window as WebView would, and the tests then drive the
 * returned WebViews through their own clients.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorviren.tabengine.TabEngineView;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.chromium.support_lib_boundary.SystemWebView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabEnginePopupTest {
    TabEngineView view;
    WebView opener;
    WebChromeClient chrome;

    @Before
    public void setUp() {
        // Puts the three features back into the shared static set before the view is built,
        // whatever earlier code removed from it.
        SystemWebView.INSTANCE.features.addAll(Arrays.asList("MULTI_PROFILE", "PROXY_OVERRIDE", "DOCUMENT_START_SCRIPT"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext app = new AppContext(activity, activity, (name, payload) -> { });
        app.load(new TabEngineModule());
        view = (TabEngineView) app.createView("TabEngine");
        activity.setContentView(view);
        Map<String, Object> props = new HashMap<>();
        props.put("tabId", "p1");
        props.put("allowDirect", true);
        props.put("url", "https://a.example/page");
        app.updateProps(view, props);
        TabEngineModuleTest.idle();
        opener = view.webView;
        chrome = shadowOf(opener).getWebChromeClient();
    }

    WebView popup(boolean dialog) {
        // By onCreateWindow's contract the client puts the new WebView into the transport and
        // sends the message, so the message needs a main-looper handler as its target.
        Message message = Message.obtain(new Handler(Looper.getMainLooper()));
        WebView.WebViewTransport transport = opener.new WebViewTransport();
        message.obj = transport;
        // Null means the client refused the window; otherwise this is the WebView the client
        // placed in the transport.
        return chrome.onCreateWindow(opener, dialog, true, message) ? transport.getWebView() : null;
    }

    @Test
    public void dialogPopupsShowHostCloseAndAreLimited() {
        // A request without a user gesture is refused.
        assertFalse(chrome.onCreateWindow(opener, true, false, Message.obtain()));
        WebView first = popup(true);
        popup(true);
        popup(true);
        // Three dialog popups are accepted, and the fourth is refused.
        assertNull(popup(true));
        shadowOf(first).getWebViewClient().onPageStarted(first, "https://pop.example/x", null);
        TabEngineModuleTest.idle();
        // The popup's parent holds the toolbar at index 0: the toolbar's child 0 shows the host of
        // the started URL, and its child 1 closes the popup.
        ViewGroup toolbar = (ViewGroup) ((ViewGroup) first.getParent()).getChildAt(0);
        assertEquals("pop.example", ((TextView) toolbar.getChildAt(0)).getText().toString());
        toolbar.getChildAt(1).performClick();
        TabEngineModuleTest.idle();
        assertEquals(2, view.windows.size());
        assertTrue(shadowOf(first).wasDestroyCalled());
        // Closing through the chrome client, with the WebView of the first remaining entry,
        // removes that entry too.
        chrome.onCloseWindow(view.windows.get(0).getFirst());
        TabEngineModuleTest.idle();
        assertEquals(1, view.windows.size());
    }

    @Test
    public void plainPopupNavigationLoadsInOpenerWithReferer() {
        WebView child = popup(false);
        assertTrue(shadowOf(child).getWebViewClient().shouldOverrideUrlLoading(child, "https://next.example/"));
        TabEngineModuleTest.idle();
        assertEquals("https://next.example/", shadowOf(opener).getLastLoadedUrl());
        assertEquals(Collections.singletonMap("Referer", "https://a.example/"), shadowOf(opener).getLastAdditionalHttpHeaders());
        // The child WebView is destroyed once its navigation has been handed to the opener.
        assertTrue(shadowOf(child).wasDestroyCalled());
    }
}
