package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies each flag's default slot and rects; the base supplies an empty slot and no rects.
 */
public class RegionProvider {
    public TouchSlot getSlot(int flag) {
        return new TouchSlot(0);
    }

    public List getLeftRects(int flag) {
        return new ArrayList();
    }

    public List getRightRects(int flag) {
        return new ArrayList();
    }
}
