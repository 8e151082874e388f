/*
 * Property flag values; DEFAULT is the only one defined.
 */
package unnamed;

public enum PropertyFlags {
    DEFAULT
}
