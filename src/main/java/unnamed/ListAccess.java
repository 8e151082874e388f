/*
 * Returns the element positionFromEnd places before the list's end, so 1 gives the last.
 */
package unnamed;

import java.util.List;

public final class ListAccess {
    public static Object fromEnd(int positionFromEnd, List list) {
        return list.get(list.size() - positionFromEnd);
    }
}
