/*
 * Left-to-right or right-to-left, as InsetsSource's left and right getters take.
 */
package unnamed;

public enum HorizontalDirection {
    Ltr, Rtl
}
