/*
 * Paints a scrolling list as a Screen over its owner. handleKey moves the selection and asks for a
 * repaint, and paintContent shifts top so the selection stays within the rows that fit under the
 * title. Confirm and cancel do not repaint here: the owner's onDialogResult decides, and its
 * return value tells whether the key was handled. setCenter works from the current size, so
 * setBounds must come first.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A titled list over its owner, the selection marked and kept in view. UP and DOWN move the
 * selection, FIRE or LEFT confirm it (the owner's onDialogResult with id 1), RIGHT cancels (2).
 */
public class Dialog extends Screen {
    private final String[] items;
    private String title = "";
    private int selection;
    private int top;

    public Dialog(MainCanvas canvas, String[] items) {
        super(canvas);
        this.items = items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBounds(int x, int y, int w, int h) {
        layout(x, y, w, h);
    }

    public void setCenter(int x, int y) {
        bounds.x = x - bounds.width / 2;
        bounds.y = y - bounds.height / 2;
    }

    public void setSelection(int index) {
        selection = index;
    }

    public int getSelection() {
        return selection;
    }

    protected boolean handleKey(int keyCode, int gameAction) {
        switch (gameAction) {
        case Canvas.UP:
            if (selection > 0) {
                selection--;
            }
            break;
        case Canvas.DOWN:
            // The selection stops at both ends of the list instead of wrapping.
            if (selection < items.length - 1) {
                selection++;
            }
            break;
        case Canvas.FIRE:
        case Canvas.LEFT:
            return owner.onDialogResult(this, 1, selection);
        case Canvas.RIGHT:
            return owner.onDialogResult(this, 2, selection);
        default:
            return false;
        }
        notifyChanged(this);
        return true;
    }

    protected void paintBackground(Graphics g, Rect clip) {
        super.paintBackground(g, clip);
        g.setColor(0);
        g.drawRect(bounds.x, bounds.y, bounds.width - 1, bounds.height - 1);
    }

    protected void paintContent(Graphics g, Rect clip) {
        int rowHeight = defaultFont.getHeight();
        // The title takes the first row.
        int rows = bounds.height / rowHeight - 1;
        // If the height holds 5 font rows, 4 rows hold items; selection 6 with top 0 moves top to
        // 3, showing items 3 to 6.
        if (selection < top) {
            top = selection;
        } else if (selection >= top + rows) {
            top = selection - rows + 1;
        }
        g.setFont(defaultFont);
        g.drawString(title, bounds.x + 3, bounds.y + 1, Graphics.TOP | Graphics.LEFT);
        g.drawLine(bounds.x, bounds.y + rowHeight, bounds.x + bounds.width - 1, bounds.y + rowHeight);
        for (int row = 0; row < rows && top + row < items.length; row++) {
            int y = bounds.y + (row + 1) * rowHeight + 1;
            if (top + row == selection) {
                // The bar is drawn in black and the row's text in white over it.
                g.fillRect(bounds.x + 2, y, bounds.width - 4, rowHeight);
                g.setColor(0xffffff);
            }
            g.drawString(items[top + row], bounds.x + 5, y, Graphics.TOP | Graphics.LEFT);
            // Black is restored after every row so that the next row and the next paint start in
            // black.
            g.setColor(0);
        }
    }
}
