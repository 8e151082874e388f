/*
 * Empty interface with no members.
 */
package unnamed;

public interface ItemProvider {
}
