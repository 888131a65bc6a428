/*
 * Base for full-screen views: it keeps a content rectangle sized by setHeight and placed by
 * layoutRects after each layout, plus an inner clip rectangle, paints a background image or falls
 * back to the parent painter, and draws header icons. LEFT and RIGHT keys become canvas actions 1
 * and 2. showDialog and onDialogResult work as a pair, handing the dialog's selection and a stored
 * argument to the subclass's showPage. Progress methods update status fields and notify observers,
 * while pendingTask marks the screen busy. initLabels runs at the end of this constructor, before
 * any subclass constructor body.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class BaseScreen extends Component implements Observer {
    public static final int MODE_NORMAL = 1;
    public static final int MODE_EDIT = 2;
    /**
     * Soft-key texts filled in by initLabels; refreshLabels skips null entries.
     */
    protected String[] labels;
    protected static final int MARGIN = 10;
    protected int scrollOffset;
    protected int bgColor = 0x84;
    protected int textColor = 0xffffff;

    protected Rect contentRect;
    protected Rect clipRect;
    protected TextBox textField;
    protected TextBox hintField;
    protected Font font;
    protected int columns;
    private Vector children;
    /**
     * Set by showDialog and cleared only when the dialog is confirmed with id 1.
     */
    private Dialog dialog;
    private int resultArg;
    protected Task pendingTask;
    protected String status = "";
    protected int progress = 0;
    protected int maxProgress = 100;
    /**
     * Counts updateProgress calls since the last notification; it is reset on each notification.
     */
    private byte tick;

    protected abstract void initLabels();

    public abstract boolean onUpdate(Object sender, long eventCode, int param);

    public int getHeight() {
        return contentRect.height;
    }

    protected void onDispose() {
    }

    /**
     * Heights under 10 are raised to 10 only in compact mode, and the clip is always 2 pixels
     * shorter: h 6 gives 10 and 8 in compact mode, and 6 and 4 otherwise.
     */
    public void setHeight(int h) {
        if (h < 10 && AppState.instance.compact) {
            h = 10;
        }
        this.contentRect.height = h;
        this.clipRect.height = h - 2;
    }

    /**
     * Keeps the low 24 bits, so 0xff112233 becomes 0x112233.
     */
    public void setBgColor(int c) {
        this.bgColor = c & 0xffffff;
    }

    public void setTextColor(int c) {
        this.textColor = c & 0xffffff;
    }

    public void setText(String txt) {
        textField.setText(txt);
    }

    /**
     * Height stays as setHeight left it. The clip is inset 3 from the left and 2 from the top, so
     * a 176-wide screen gets a 172-wide clip.
     */
    protected void layoutRects() {

        this.contentRect.width = bounds.width;
        contentRect.x = bounds.x;
        contentRect.y = bounds.y;

        this.clipRect.x = 3;
        this.clipRect.y = 2;
        this.clipRect.width = this.contentRect.width - this.clipRect.x - 1;
    }

    protected void paintBackground(Graphics g, Rect clip) {
        Image img = AppState.getBackgroundImage();

        if (img != null) {
            g.drawImage(img, 0, bounds.y + contentRect.y +
                        contentRect.height, 0);
        } else {
            super.paintBackground(g, clip);
        }
    }

    protected void paintContent(Graphics g, Rect clip) {
        if (clip.overlaps(contentRect)) {
            paintDecor(g);
        }
    }

    protected void paintDecor(Graphics g) {
        int x;
        AppState instance = AppState.instance;
        Image left = instance.getLeftIcon();
        Image mid = instance.getIcon(this.columns);
        if (left != null) {
            g.drawImage(left, this.bounds.x, this.bounds.y,
                        Graphics.TOP | Graphics.LEFT);
        }
        if (mid != null) {

            // The icon's right edge moves left by one icon width for each column after this one:
            // width 176, column count 4, columns 2 and icon width 20 give x 156.
            x = this.bounds.x + this.bounds.width -
                    (instance.getColumnCount() - this.columns -
                     1) *
                    mid.getWidth();

            g.drawImage(mid, x, this.bounds.y,
                        Graphics.TOP | Graphics.RIGHT);
        }
    }

    /**
     * The rectangles must exist before setHeight writes into them.
     */
    public BaseScreen(MainCanvas canvas) {
        super(canvas);

        this.attached = new Vector(2, 1);
        this.children = new Vector(2, 1);
        this.canvas = canvas;
        this.font = defaultFont;
        this.textField = new TextBox(40);
        this.hintField = new TextBox(40);
        this.contentRect = new Rect();
        this.clipRect = new Rect();
        this.setHeight(AppState.instance.defaultHeight);
        this.initLabels();
    }

    public void refreshLabels() {
        canvas.beginRefresh();
        if (this.labels != null) {
            synchronized (this.labels) {
                for (int i = 0; i < this.labels.length; i++) {
                    if (this.labels[i] != null) {
                        canvas.addLabel(this.labels[i]);
                    }
                }
            }
        }
    }

    public void layout(int x, int y, int w, int h) {
        super.layout(x, y, w, h);
        this.layoutRects();
    }

    protected boolean handleKey(int keyCode, int gameAction) {
        boolean handled = false;

        // Digits, '#' and '*' are left out, so keys that also map to LEFT or RIGHT still reach
        // normal key handling. The fallback branch reports false.
        if ((gameAction == Canvas.LEFT && (keyCode < '0' || keyCode > '9') &&
             keyCode != '#' &&
             keyCode != '*')) {
            canvas.sendAction(this, 1, 0);
            handled = true;
        } else if ((gameAction == Canvas.RIGHT &&
                    (keyCode < '0' || keyCode > '9') &&
                    keyCode != '#' && keyCode != '*')) {
            canvas.sendAction(this, 2, 0);
            handled = true;
        } else if (keyCode == MainCanvas.LANGUAGE_CHANGED) {
            canvas.sendAction(MainCanvas.LANGUAGE_CHANGED);
            handled = true;
        } else {
            super.handleKey(keyCode, gameAction);
        }

        return handled;
    }

    public abstract boolean handleCommand(int command);

    protected abstract void showPage(int pageNum, int position);

    protected void showDialog(Dialog dialog, int arg, int selected, int strLabel) {
        this.dialog = dialog;
        dialog.setTitle(AppState.getString(strLabel));
        // Width is the screen width minus 40, or minus 16 when that leaves under 110, and is
        // capped at 210: 128 gives 112, 240 gives 200, 320 gives 210.
        int w = this.bounds.width - 40;
        if (w < 110) {
            w = this.bounds.width - 16;
        } else if (w > 210) {
            w = 210;
        }

        int h = this.bounds.height - 2;
        if (h < 80) {
            h = this.bounds.height - 2;
        } else if (h > 210) {
            h = 210;
        }

        dialog.setBounds(0, 0, w, h);

        dialog.setCenter(this.bounds.width >> 1,
                         this.bounds.height >> 1);

        // Kept so that onDialogResult can pass it to showPage as the position.
        resultArg = arg;
        dialog.setSelection(selected);
        canvas.setScreen(null, true, true);
        setActive(dialog, true);

    }

    /**
     * Ids other than 1 and 2 return false and leave the dialog up. Id 1 with a dialog shows the
     * chosen page. Id 2 on a ChildScreen returns to its parent. Every other accepted case returns
     * to the main screen.
     */
    public boolean onDialogResult(Object dialog, int id, int code) {
        if (id != 1 && id != 2) {
            return false;
        }

        setActive((Screen) null, true);
        if (id == 1 && this.dialog != null) {
            this.showPage(this.dialog.getSelection(), resultArg);
            this.dialog = null;
            this.notifyChanged(this);
        } else if (this instanceof ChildScreen &&
                id == 2) {
            WorldMate.showScreen(((ChildScreen)this).parent);

        } else {
            WorldMate.showScreen(MainCanvas.mainScreen);
        }
        canvas.endProgress();
        return true;
    }

    /**
     * Null is ignored. The owner is set on every call, but the screen is added to the list only
     * once.
     */
    public synchronized void addChild(Screen s, boolean switchTo) {
        if (s != null) {
            s.setOwner(this);
            if (!this.attached.contains(s)) {
                this.attached.addElement(s);
            }
            if (switchTo) {
                showChild(s);
            }
        }
    }

    public boolean isCurrent(Screen s) {
        return (s != null && s == getCurrent());
    }

    /**
     * Busy whenever a task is pending, whatever the key.
     */
    public boolean isBusy(int keyCode, int repeat) {
        return pendingTask != null;
    }

    protected boolean isBusyKey(int keyCode, int repeat) {
        return pendingTask != null;
    }

    /**
     * serviceRepaints makes the new caption paint before the caller starts its work.
     */
    public void startProgress(String caption) {
        this.status = caption;
        this.progress = 0;
        this.maxProgress = 100;
        tick = 0;
        this.notifyChanged(this);
        canvas.serviceRepaints();
    }

    public void updateProgress(String caption, int progress,
                               int maxProgress) {
        this.status = caption;
        this.progress = progress;
        this.maxProgress = maxProgress;
        tick++;
        // Notifies only on every fourth call, or as soon as progress reaches the maximum, which
        // limits repaints.
        if ((tick & 3) == 0 || this.progress >= this.maxProgress) {
            this.tick = 0;
            this.notifyChanged(this);
        }
    }

    /**
     * Clearing pendingTask here is what makes isBusy return false again.
     */
    public void finishProgress() {
        canvas.serviceRepaints();
        this.pendingTask = null;
        canvas.endProgress();
        this.notifyChanged(this);
    }

    /**
     * Does nothing while loading, when intros are not allowed, or once the intro has been shown.
     */
    protected void showIntro() {
        if (WorldMate.introAllowed && !AppState.instance.loading && !AppState.instance.introShown) {
            IntroScreen intro = new IntroScreen();
            intro.start();
            WorldMate.showScreen(intro);
        }
    }
}
