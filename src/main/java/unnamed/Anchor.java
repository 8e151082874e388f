/*
 * Empty marker class; Config holds one of these as its handle.
 */
package unnamed;

public class Anchor {
}
