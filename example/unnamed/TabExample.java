/*
 * Runs the tab engine once under Robolectric and prints what happens. It registers three WebView
 * features, loads the two modules into an AppContext whose event callback prints each name and
 * payload, and calls two TabEngine methods. It then builds a TabEngine view, fills its props from
 * system properties and applies them, drains the main looper, looks up the tab's upstream
 * connection by tab id and reports it, then destroys the view. Idling comes after updateProps, so
 * any work those props posted on the main looper has run before the connection is read.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dorviren.tabengine.ProxySettings;
import com.dorviren.tabengine.TabEngineView;

import java.util.HashMap;
import java.util.Map;

import org.chromium.support_lib_boundary.SystemWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Does the host's part once, with Robolectric as the Android host: loads both modules, opens one tab with the props given as
 * -Dtab.NAME=VALUE (tabId, url, proxy as host:port, proxyType, proxyUser, proxyPassword, allowDirect, startScript, blockAds,
 * dataSaver) and prints every event and result that the modules send to JS.
 */
@RunWith(RobolectricTestRunner.class)
public class TabExample {
    @Test
    public void run() {
        // The installed WebView's features; a real device reports its own.
        SystemWebView.INSTANCE.features.add("MULTI_PROFILE");
        SystemWebView.INSTANCE.features.add("PROXY_OVERRIDE");
        SystemWebView.INSTANCE.features.add("DOCUMENT_START_SCRIPT");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext app = new AppContext(activity, activity, (name, payload) -> System.out.println("JS <- " + name + " " + payload));
        app.load(new TabEngineModule());
        app.load(new ProfileModule());
        app.call("TabEngine", "engineInfo");
        app.call("TabEngine", "reloadBlocklist");

        TabEngineView view = (TabEngineView) app.createView("TabEngine");
        activity.setContentView(view);
        Map<String, Object> props = new HashMap<>();
        props.put("tabId", System.getProperty("tab.tabId", "tab-1"));
        props.put("url", System.getProperty("tab.url", "https://example.com/"));
        String proxy = System.getProperty("tab.proxy", "");
        if (!proxy.isEmpty()) {
            // Splits at the last colon, so "[::1]:1080" gives host "[::1]" and port 1080; the prop
            // must contain a colon followed by an integer.
            int colon = proxy.lastIndexOf(':');
            // System.getProperty returns null for any of user, password or type that is not set,
            // so those fields stay null.
            props.put("proxy", new ProxySettings(proxy.substring(0, colon), Integer.parseInt(proxy.substring(colon + 1)),
                    System.getProperty("tab.proxyUser"), System.getProperty("tab.proxyPassword"), System.getProperty("tab.proxyType")));
        }
        // Boolean.parseBoolean treats anything other than "true", in any letter case, as false.
        props.put("allowDirect", Boolean.parseBoolean(System.getProperty("tab.allowDirect", "false")));
        props.put("startScript", System.getProperty("tab.startScript"));
        props.put("blockAds", Boolean.parseBoolean(System.getProperty("tab.blockAds", "true")));
        props.put("dataSaver", Boolean.parseBoolean(System.getProperty("tab.dataSaver", "false")));
        app.updateProps(view, props);
        // Runs every task queued on the paused main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // Looked up with the same tabId value that was put into props.
        ProxyConfig upstream = (ProxyConfig) ProxyConnector.connections.get(props.get("tabId"));
        if (view.webView == null || upstream == null) {
            System.out.println("tab " + props.get("tabId") + " has no connection");
        } else {
            // A null host prints "no proxy"; otherwise the socks flag picks the protocol label.
            System.out.println("tab " + props.get("tabId") + " loads " + view.webView.getUrl() + " through "
                    + (upstream.host == null ? "no proxy" : upstream.host + ":" + upstream.port + (upstream.socks ? " (SOCKS5)" : " (HTTP)")));
        }
        app.destroyView(view);
    }
}
