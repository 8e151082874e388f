/*
 * Holds the inputs for laying out one placeable. The constructor and update assign the same eight
 * fields, so a later update replaces every one of them.
 */
package unnamed;

/**
 * The layout delegate: lays out a placeable along an orientation, reversed or not.
 */
public class DelegatingLayout implements Delegate {
    public Placeable placeable;
    public Constraints constraints;
    public Shape shape;
    public Density density;
    public Orientation orientation;
    public Outline outline;
    public boolean soft;
    public boolean reversed;

    public DelegatingLayout(Placeable placeable, Constraints constraints, Shape shape, Density density, Orientation orientation, Outline outline, boolean soft, boolean reversed) {
        // Goes through update, so construction and later updates cannot assign fields differently.
        update(placeable, constraints, shape, density, orientation, outline, soft, reversed);
    }

    public void update(Placeable placeable, Constraints constraints, Shape shape, Density density, Orientation orientation, Outline outline, boolean soft, boolean reversed) {
        this.placeable = placeable;
        this.constraints = constraints;
        this.shape = shape;
        this.density = density;
        this.orientation = orientation;
        this.outline = outline;
        this.soft = soft;
        this.reversed = reversed;
    }
}
