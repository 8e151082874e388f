package unnamed;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kotlin.jvm.functions.Function1;

/**
 * Client of a throwaway popup WebView: each navigation goes to navigate, whose answer decides whether the popup skips it.
 */
public final class SameTabWebViewClient extends WebViewClient {
    private final Function1<? super String, Boolean> navigate;

    public SameTabWebViewClient(Function1<? super String, Boolean> navigate) {
        this.navigate = navigate;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return navigate.invoke(request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return navigate.invoke(url);
    }
}
