// Stands for Expo's module event emitter.
package unnamed;

import java.util.Map;

public interface EventSender {
    void send(String eventName, Map body);
}
