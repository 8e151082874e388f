/*
 * Declares no fields or methods; instances carry nothing but their identity.
 */
package unnamed;

public final class PropsOwner {
}
