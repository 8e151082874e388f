/*
 * Inset sizes per edge; left and right also take a horizontal direction, top and bottom do not.
 */
package unnamed;

public interface InsetsSource {
    int getTop(WindowInsetsContext context);
    int getRight(WindowInsetsContext context, HorizontalDirection direction);
    int getBottom(WindowInsetsContext context);
    int getLeft(WindowInsetsContext context, HorizontalDirection direction);
}
