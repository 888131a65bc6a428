import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Something drawn into an off-screen image of its size: update() redraws it through
 * paintContent. Shared elements all draw into one image. It holds a time: hour, minute and, for
 * the extra hand, the second.
 */
public abstract class Element {
    private static Image sharedImage;

    public Rect bounds = new Rect();
    protected boolean changed = true;
    protected int hour;
    protected int minute;
    protected int extraHand;
    protected boolean showExtraHand;
    private final boolean shared;
    private Image image;

    public Element(boolean shared) {
        this.shared = shared;
    }

    public void setSize(int w, int h) {
        bounds.set(bounds.x, bounds.y, w, h);
        changed = true;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    /**
     * Sets the time shown; changed is set when it moved.
     */
    public void setTime(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(millis));
        int h = c.get(Calendar.HOUR_OF_DAY);
        int m = c.get(Calendar.MINUTE);
        int s = c.get(Calendar.SECOND);
        if (h != hour || m != minute || s != extraHand) {
            hour = h;
            minute = m;
            extraHand = s;
            changed = true;
        }
    }

    public Image getImage() {
        return shared ? sharedImage : image;
    }

    public void update() {
        Image img = getImage();
        if (img == null || img.getWidth() < bounds.width || img.getHeight() < bounds.height) {
            img = Image.createImage(Math.max(bounds.width, 1), Math.max(bounds.height, 1));
            if (shared) {
                sharedImage = img;
            } else {
                image = img;
            }
        }
        Graphics g = img.getGraphics();
        g.setColor(0xffffff);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        paintContent(g);
    }

    protected abstract void paintContent(Graphics g);
}
