// Stand-in for expo-fetch's body listener: once the body has completed it settles the promise with the body,
// as bytes (flag 0) or as UTF-8 text (flag 1).
package unnamed;

import expo.modules.fetch.NativeResponse;

import java.nio.charset.StandardCharsets;

public final class ResponseListener implements Runnable {
    private final NativeResponse response;
    private final ResultCallback callback;
    private final int flag;

    public ResponseListener(NativeResponse response, ResultCallback callback, int flag) {
        this.response = response;
        this.callback = callback;
        this.flag = flag;
    }

    @Override
    public void run() {
        callback.resolve(flag == 0 ? response.body : new String(response.body, StandardCharsets.UTF_8));
    }
}
