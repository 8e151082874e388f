// Stand-in for expo-fetch's response states.
package unnamed;

public enum CompletionState {
    STARTED,
    BODY_STREAMING_CANCELED,
    BODY_COMPLETED
}
