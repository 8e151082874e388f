// Stand-in for expo-fetch's NativeResponse: a response's state and body, and the listeners waiting for a state.
package expo.modules.fetch;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import unnamed.CompletionState;
import unnamed.ResponseListener;

public class NativeResponse {
    public CompletionState state = CompletionState.STARTED;
    public byte[] body = new byte[0];
    private final List<Object[]> waiting = new ArrayList<>();

    public void waitForStates(Set<CompletionState> states, ResponseListener listener) {
        if (states.contains(state)) {
            listener.run();
        } else {
            waiting.add(new Object[]{states, listener});
        }
    }

    public void cancelStreaming() {
        setState(CompletionState.BODY_STREAMING_CANCELED);
    }

    public void setState(CompletionState next) {
        state = next;
        for (Object[] waiter : new ArrayList<>(waiting)) {
            if (((Set<?>) waiter[0]).contains(next) && waiting.remove(waiter)) {
                ((ResponseListener) waiter[1]).run();
            }
        }
    }
}
