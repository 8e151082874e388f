// Stands for Expo's Promise: settles one call and hands its outcome to the JS-side listener.
package unnamed;

import expo.modules.kotlin.exception.CodedException;

public class ResultCallback {
    private final AppContext host;
    private final String name;
    public Object value;
    public CodedException error;

    ResultCallback(AppContext host, String name) {
        this.host = host;
        this.name = name;
    }

    public void resolve(Object value) {
        this.value = value;
        host.toJs(name, value);
    }

    public void reject(CodedException error) {
        this.error = error;
        host.toJs(name, error);
    }
}
