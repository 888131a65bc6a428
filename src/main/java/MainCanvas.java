import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * The canvas that shows the screen. Its commands are the screen's labels: the i-th runs the
 * screen's handleCommand(i). Keys go to the screen's open dialog first, then to the screen. It
 * also serves as the display that a screen is pushed on while it is active: before each paint
 * the active screen gets the time through onUpdate.
 */
public class MainCanvas extends Canvas implements CommandListener {
    public static final int LANGUAGE_CHANGED = 100;

    public static MainCanvas mainScreen;

    BaseScreen screen;
    private Observer active;
    private Vector commands = new Vector(3, 1);

    public MainCanvas() {
        mainScreen = this;
        setCommandListener(this);
    }

    /**
     * A Dialog that lists the entries' titles for owner.
     */
    public static Dialog createDialog(BaseScreen owner) {
        ChannelList channels = AppState.instance.getChannels();
        String[] names = new String[channels.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((ListEntry) channels.elementAt(i)).getTitle();
        }
        Dialog dialog = new Dialog(owner.canvas, names);
        dialog.setOwner(owner);
        return dialog;
    }

    /**
     * Shows s (null keeps the current screen), then rebuilds the labels and repaints as asked.
     */
    public void setScreen(BaseScreen s, boolean labels, boolean repaint) {
        if (s != null) {
            screen = s;
            s.layout(0, 0, getWidth(), getHeight());
        }
        if (labels) {
            screen.refreshLabels();
        }
        if (repaint) {
            repaint();
        }
    }

    public void refresh() {
        if (screen != null) {
            setScreen(null, true, true);
        }
    }

    public void beginRefresh() {
        for (int i = 0; i < commands.size(); i++) {
            removeCommand((Command) commands.elementAt(i));
        }
        commands.removeAllElements();
    }

    public void addLabel(String label) {
        Command c = new Command(label, Command.SCREEN, commands.size());
        commands.addElement(c);
        addCommand(c);
    }

    public void commandAction(Command c, Displayable d) {
        screen.handleCommand(commands.indexOf(c));
    }

    public void sendAction(Object sender, int id, int param) {
        screen.onDialogResult(sender, id, param);
    }

    /**
     * LANGUAGE_CHANGED: reads the texts of the new language and rebuilds the labels.
     */
    public void sendAction(int id) {
        if (id != LANGUAGE_CHANGED) {
            return;
        }
        LanguageState language = LanguageState.current;
        if (language.changed) {
            language.changed = false;
            AppState.instance.loadTexts();
        }
        if (language.refresh) {
            language.refresh = false;
            screen.initLabels();
            refresh();
        }
    }

    public void endProgress() {
        screen.status = "";
        repaint();
    }

    public void push(Observer o) {
        active = o;
    }

    public void remove(Observer o) {
        if (active == o) {
            active = null;
        }
    }

    protected void showNotify() {
        if (screen != null) {
            screen.onActivate(screen, true);
        }
    }

    protected void hideNotify() {
        if (screen != null) {
            screen.onActivate(screen, false);
        }
    }

    public void keyPressed(int keyCode) {
        if (screen == null || screen.isBusy(keyCode, 0)) {
            return;
        }
        int action = getGameAction(keyCode);
        Screen open = screen.getCurrent();
        if (open == null || !open.onKeyPressed(keyCode, action)) {
            screen.onKeyPressed(keyCode, action);
        }
        repaint();
    }

    protected void paint(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (screen == null) {
            return;
        }
        Observer o = active;
        if (o != null) {
            o.onUpdate(this, System.currentTimeMillis(), 0);
        }
        screen.paint(g, new Rect(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight()));
        if (screen.status.length() > 0) {
            // The screen's status, and its progress as a bar under it.
            int h = Component.defaultFont.getHeight();
            int y = getHeight() - h - 6;
            g.setColor(0);
            g.drawString(screen.status, 2, y, Graphics.TOP | Graphics.LEFT);
            g.fillRect(2, y + h + 1, (getWidth() - 4) * screen.progress / screen.maxProgress, 4);
        }
    }
}
