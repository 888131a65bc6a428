import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows one entry: a ClockFace with its title, address and data beside it, and the entry's
 * tag, address and title under it. The clock shows the time that setChannel and the updates
 * give.
 */
public class PageView extends Component {
    /** values[] index of the hand lengths. */
    private static final int HANDS = 93;

    ClockFace clock;
    ListEntry entry;
    private int offsetX, offsetY;
    private int paddingX, paddingY;

    /**
     * face is the clock's image, shared whether its ClockFace draws into the shared image,
     * handWidth the width of its hour and minute hands, and extraHand whether it shows the
     * extra hand.
     */
    public PageView(MainCanvas canvas, Image face, boolean shared, int handWidth,
                    boolean extraHand) {
        super(canvas);
        clock = new ClockFace(shared);
        clock.setFaceImage(face);
        clock.setHandWidth(1, handWidth);
        clock.setHandWidth(2, handWidth);
        clock.showExtraHand = extraHand;
        clock.loadHands(HANDS);
    }

    public void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
    }

    public void setPadding(int x, int y) {
        paddingX = x;
        paddingY = y;
    }

    public void init() {
        layout(offsetX, offsetY, canvas.getWidth() - 2 * offsetX, canvas.getHeight() - offsetY);
        clock.updateLayout();
    }

    public void setChannel(int index, ListEntry entry, long millis) {
        this.entry = entry;
        clock.setTime(millis);
        notifyChanged(this);
    }

    public boolean onUpdate(Object sender, long eventCode, int param) {
        clock.setTime(eventCode);
        return clock.changed;
    }

    protected void paintContent(Graphics g, Rect clip) {
        clock.tickIfChanged();
        g.drawImage(clock.getImage(), bounds.x, bounds.y, Graphics.TOP | Graphics.LEFT);
        if (entry == null) {
            return;
        }
        int lineHeight = defaultFont.getHeight() + paddingY;
        int x = bounds.x + clock.bounds.width + paddingX;
        g.setColor(0);
        g.setFont(defaultFont);
        g.drawString(entry.getTitle(), x, bounds.y, Graphics.TOP | Graphics.LEFT);
        g.drawString(entry.getAddress(), x, bounds.y + lineHeight, Graphics.TOP | Graphics.LEFT);
        g.drawString(entry.getDataString(), x, bounds.y + 2 * lineHeight,
                     Graphics.TOP | Graphics.LEFT);
        g.drawString(entry.toString(), bounds.x, bounds.y + clock.bounds.height + paddingY,
                     Graphics.TOP | Graphics.LEFT);
    }
}
