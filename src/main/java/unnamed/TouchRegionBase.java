/*
 * Keeps touch slots and rectangle lists for ten single-bit flags, 1 through 512, each stored at
 * the index BitIndex.indexOf gives for its flag. Rectangles are copied from the source's provider
 * once, in the constructor. setSlot fills slots, and updateSlots hands them to subclass hooks:
 * onTop always gets a merged slot, while the left, bottom and right hooks run only for slots that
 * were set.
 */
package unnamed;

import android.graphics.Rect;

import java.util.List;

public abstract class TouchRegionBase {

    public final RegionSource source;

    public final Rect[][] leftRects;

    public final Rect[][] rightRects;

    public TouchSlot[] slots;

    public TouchRegionBase(RegionSource regionSource) {
        this.source = regionSource;
        this.leftRects = new Rect[10][];
        this.rightRects = new Rect[10][];
        cacheRects(regionSource);
    }

    public TouchRegionBase() {
        // The no-argument constructor builds its own RegionSource from a null one instead of
        // taking a source.
        this(new RegionSource((RegionSource) null));
    }

    public final void updateSlots() {
        TouchSlot[] touchSlotArr = this.slots;
        // Nothing is dispatched until setSlot has created the array.
        if (touchSlotArr != null) {
            TouchSlot touchSlot = touchSlotArr[0];
            TouchSlot touchSlot2 = touchSlotArr[1];

            // Missing first and second slots come from the provider, slot 2 for index 1 and slot 1
            // for index 0, but only in locals; the array keeps its nulls.
            if (touchSlot2 == null) {
                touchSlot2 = this.source.provider.getSlot(2);
            }

            if (touchSlot == null) {
                touchSlot = this.source.provider.getSlot(1);
            }

            TouchSlot merge = TouchSlot.merge(touchSlot, touchSlot2);

            onTop(merge);

            // These hooks do nothing by default, so subclasses override only the sides they need.
            TouchSlot leftSlot = this.slots[BitIndex.indexOf(16)];

            if (leftSlot != null) {
                onLeft(leftSlot);
            }

            TouchSlot bottomSlot = this.slots[BitIndex.indexOf(32)];
            if (bottomSlot != null) {
                onBottom(bottomSlot);
            }

            TouchSlot rightSlot = this.slots[BitIndex.indexOf(64)];
            if (rightSlot != null) {
                onRight(rightSlot);
            }
        }
    }

    public abstract RegionSource getSource();

    public void cacheRects(RegionSource regionSource) {
        // Visits the ten flags 1, 2, 4 up to 512, one per array entry.
        for (int i = 1; i <= 512; i <<= 1) {
            int indexOf = BitIndex.indexOf(i);
            List leftRects = regionSource.provider.getLeftRects(i);
            Rect[] leftRectArray = (Rect[]) leftRects.toArray(new Rect[leftRects.size()]);
            this.leftRects[indexOf] = leftRectArray;

            // Flag 8 gets no right rectangles, so its rightRects entry stays null.
            if (i != 8) {
                List rightRects = regionSource.provider.getRightRects(i);
                Rect[] rightRectArray = (Rect[]) rightRects.toArray(new Rect[rightRects.size()]);
                this.rightRects[indexOf] = rightRectArray;
            }
        }
    }

    public abstract void getRects(TouchSlot touchSlot);

    public void onBottom(TouchSlot touchSlot) {
    }

    public void onLeft(TouchSlot touchSlot) {
    }

    public void onRight(TouchSlot touchSlot) {
    }

    public abstract void onTop(TouchSlot touchSlot);

    /**
     * sides is a bit mask, and every flag set in it gets the same slot. For example, 48 sets the slots
     * for 16 and 32.
     */
    public void setSlot(int sides, TouchSlot touchSlot) {
        if (this.slots == null) {
            // The array is created on the first setSlot, and flag bits above 512 are ignored by
            // the loop.
            this.slots = new TouchSlot[10];
        }
        for (int flag = 1; flag <= 512; flag <<= 1) {
            if ((sides & flag) != 0) {
                this.slots[BitIndex.indexOf(flag)] = touchSlot;
            }
        }
    }
}
