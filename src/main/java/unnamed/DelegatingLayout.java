package unnamed;

/** The layout delegate: lays out a placeable along an orientation, reversed or not. */
public class DelegatingLayout implements Delegate {
    public Placeable placeable;
    public Constraints constraints;
    public Shape shape;
    public Density density;
    public Orientation orientation;
    public Outline outline;
    public boolean soft, reversed;

    public DelegatingLayout(Placeable p, Constraints c, Shape s, Density d, Orientation o, Outline out, boolean soft, boolean reversed) {
        update(p, c, s, d, o, out, soft, reversed);
    }

    public void update(Placeable p, Constraints c, Shape s, Density d, Orientation o, Outline out, boolean soft, boolean reversed) {
        placeable = p;
        constraints = c;
        shape = s;
        density = d;
        orientation = o;
        outline = out;
        this.soft = soft;
        this.reversed = reversed;
    }
}
