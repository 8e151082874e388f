/*
 * Abstract state owner whose subclasses supply the current value through getState.
 */
package unnamed;

public abstract class StateSource implements StateOwner {

    public abstract StateValue getState();

}
