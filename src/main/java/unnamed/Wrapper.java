/*
 * Declares a marker interface with no methods, implemented by WrapperBase.
 */
package unnamed;

public interface Wrapper {
}
