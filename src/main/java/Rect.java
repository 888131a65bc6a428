/**
 * A mutable rectangle whose set clamps negative sizes to 0. intersects counts touching edges,
 * while overlaps needs shared area: (0,0,10,10) against (10,0,5,5) intersects but does not
 * overlap. copy fills the given Rect, or a new one when null.
 */
public final class Rect {
    public int x = 0;
    public int y = 0;
    public int width = 0;
    public int height = 0;

    public Rect() {
        this(0, 0, 0, 0);
    }

    public Rect(int x, int y, int w, int h) {
        set(x, y, w, h);
    }

    public void set(int x, int y, int w, int h) {
        this.x = x;
        this.y = y;
        this.width = (w > 0 ? w : 0);
        this.height = (h > 0 ? h : 0);
    }

    public Rect copy(Rect rect) {
        if (rect == null) {
            rect = new Rect(x, y, width, height);
        } else {
            rect.x = this.x;
            rect.y = this.y;
            rect.width = this.width;
            rect.height = this.height;
        }
        return rect;
    }

    public boolean intersects(Rect rect) {
        return (rect.x + rect.width >= this.x
                && rect.y + rect.height >= this.y
                && rect.x <= this.x + this.width
                && rect.y <= this.y + this.height);
    }

    public boolean isEmpty() {
        return (width <= 0 || height <= 0);
    }

    /**
     * Converts size to right and bottom edges, clamps all four edges to rect, then converts back:
     * (0,0,10,10) clipped to (5,5,10,10) becomes (5,5,5,5). Disjoint rectangles give sizes of 0 or
     * less, which isEmpty reports.
     */
    public void clipTo(Rect rect) {
        int x2 = rect.x + rect.width;
        int y2 = rect.y + rect.height;
        width += x;
        height += y;
        if (x < rect.x) {
            x = rect.x;
        }
        if (y < rect.y) {
            y = rect.y;
        }
        if (width > x2) {
            width = x2;
        }
        if (height > y2) {
            height = y2;
        }
        width -= x;
        height -= y;
    }

    public boolean overlaps(Rect rect) {
        return (x + width > rect.x
                && y + height > rect.y
                && x < rect.x + rect.width
                && y < rect.y + rect.height);
    }
}
