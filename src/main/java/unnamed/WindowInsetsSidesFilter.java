/*
 * Wraps another InsetsSource and passes its inset through only for sides whose bit is set in
 * sides, returning 0 for the rest. Top uses bit 16 and bottom uses bit 32. Left checks 8 in Ltr
 * and 2 otherwise, and right checks 4 in Ltr and 1 otherwise, so horizontal sides are chosen by
 * layout direction. Equality, hashing and text all derive from the delegate and the mask.
 */
package unnamed;

public final class WindowInsetsSidesFilter implements InsetsSource {

    public final InsetsSource delegate;
    public final int sides;

    @Override
    public int getTop(WindowInsetsContext context) {
        int inset = 0;
        if ((this.sides & 16) != 0) {
            inset = this.delegate.getTop(context);
        }

        return inset;
    }

    @Override
    public int getRight(WindowInsetsContext context, HorizontalDirection direction) {
        // Example: with sides 4 the delegate's right inset is returned for Ltr, but 0 for any
        // other direction, whose mask is 1.
        int mask = direction == HorizontalDirection.Ltr ? 4 : 1;
        return (this.sides & mask) != 0 ? this.delegate.getRight(context, direction) : 0;
    }

    @Override
    public int getBottom(WindowInsetsContext context) {
        return (this.sides & 32) != 0 ? this.delegate.getBottom(context) : 0;
    }

    @Override
    public int getLeft(WindowInsetsContext context, HorizontalDirection direction) {
        // With sides 2|8 the left inset passes through in either direction.
        int mask = direction == HorizontalDirection.Ltr ? 8 : 2;
        return (this.sides & mask) != 0 ? this.delegate.getLeft(context, direction) : 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof WindowInsetsSidesFilter)) {
            return false;
        } else {
            WindowInsetsSidesFilter filter = (WindowInsetsSidesFilter) other;
            if (!ObjectsUtils.areEqual(this.delegate, filter.delegate)) {
                return false;
            } else {
                return this.sides == filter.sides;
            }
        }
    }

    @Override
    public int hashCode() {
        // Combines the same two values that equals compares, so equal filters hash alike.
        int result = this.delegate.hashCode();
        result = result * 31 + this.sides;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder parts = new StringBuilder();
        // A flag is named only when all its bits are set, and names are appended in the order
        // Start, Left, Top, End, Right, Bottom.
        if ((this.sides & SideFlags.START) == SideFlags.START) {
            SideFlags.appendSide(parts, "Start");
        }

        if ((this.sides & SideFlags.LEFT) == SideFlags.LEFT) {
            SideFlags.appendSide(parts, "Left");
        }

        if ((this.sides & 16) == 16) {
            SideFlags.appendSide(parts, "Top");
        }

        if ((this.sides & SideFlags.END) == SideFlags.END) {
            SideFlags.appendSide(parts, "End");
        }

        if ((this.sides & SideFlags.RIGHT) == SideFlags.RIGHT) {
            SideFlags.appendSide(parts, "Right");
        }

        if ((this.sides & 32) == 32) {
            SideFlags.appendSide(parts, "Bottom");
        }

        String sidesText = StringConcat.concat("WindowInsetsSides(", parts.toString(), ")");
        return "(" + this.delegate + " only " + sidesText + ")";
    }

    public WindowInsetsSidesFilter(InsetsSource delegate, int sides) {
        this.delegate = delegate;
        this.sides = sides;
    }
}
