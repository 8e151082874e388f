// Stand-in for expo-fetch's NativeRequest: a request in flight; cancel() cancels it.
package expo.modules.fetch;

public class NativeRequest {
    public boolean canceled;

    public void cancel() {
        canceled = true;
    }
}
