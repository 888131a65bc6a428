/*
 * Paints an area of the canvas in layers: the white background, its own content, each attached
 * component in the order added, and the active Screen last, so it lies on top. By default, keys go
 * only to the active Screen. Any change repaints the whole canvas rather than just the bounds.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A part of the canvas within bounds. It paints its background, its content, the components
 * added to it and, on top, its active Screen, which also gets the keys first.
 */
public abstract class Component {
    public static Font defaultFont = Font.getDefaultFont();

    public Rect bounds = new Rect();
    protected MainCanvas canvas;
    protected Vector attached = new Vector(1, 1);
    private Screen current;

    public Component(MainCanvas canvas) {
        this.canvas = canvas;
    }

    public void layout(int x, int y, int w, int h) {
        bounds.set(x, y, w, h);
    }

    public void paint(Graphics g, Rect clip) {
        paintBackground(g, clip);
        paintContent(g, clip);
        for (int i = 0; i < attached.size(); i++) {
            ((Component) attached.elementAt(i)).paint(g, clip);
        }
        if (current != null) {
            current.paint(g, clip);
        }
    }

    protected void paintBackground(Graphics g, Rect clip) {
        g.setColor(0xffffff);
        g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
    }

    protected abstract void paintContent(Graphics g, Rect clip);

    public boolean onKeyPressed(int keyCode, int gameAction) {
        return handleKey(keyCode, gameAction);
    }

    protected boolean handleKey(int keyCode, int gameAction) {
        // False when no Screen is active, so MainCanvas passes the key on to the screen itself.
        return current != null && current.onKeyPressed(keyCode, gameAction);
    }

    public void addComponent(Component c) {
        attached.addElement(c);
    }

    public void setActive(Screen s, boolean repaint) {
        current = s;
        if (repaint) {
            notifyChanged(this);
        }
    }

    public Screen getCurrent() {
        return current;
    }

    public void showChild(Screen s) {
        setActive(s, true);
    }

    public boolean onActivate(Component sender, boolean activate) {
        notifyChanged(this);
        return true;
    }

    public void notifyChanged(Object sender) {
        // The sender is ignored; the whole canvas is repainted.
        canvas.repaint();
    }
}
