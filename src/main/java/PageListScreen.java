/*
 * Shows one channel entry at a time in a PageView, with an InfoBar placed at configured
 * coordinates. The current index is static and saved as setting 5, so it survives when the screen
 * is rebuilt. UP and DOWN step through pages, and showPage wraps past either end. Character keys
 * search the channel list. Activation starts the bar, pushes the screen onto the display and
 * restores the saved page, possibly followed by the intro. Deactivation pauses the bar and removes
 * the screen again.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PageListScreen extends BaseScreen implements CommandListener {

    private InfoBar infoBar;

    /**
     * Static, so every instance shares it.
     */
    private static int currentPage = 1;

    private PageView pageView;

    private int barX, barY; // coordinates of info bar
    /**
     * Key-mapping state for AppState.mapKey. It is cleared after navigation keys and kept between
     * character keys.
     */
    private int digitBuf[] = new int[2];
    private Command backCommand;

    private static final int MODE_IDLE = 0;
    private static final int MODE_PICK = 1;
    private static final int MODE_SEARCH = 2;
    private static final int MODE_OTHER = 3;

    public PageListScreen(MainCanvas canvas) {
        super(canvas);
        columns = 2;
        AppState app = AppState.instance;

        infoBar = new InfoBar();

        backCommand = new Command(AppState.getString(36), Command.BACK, 0);

        // Initialize info bar position
        barX = AppState.instance.values[86];
        barY = AppState.instance.values[87];
        infoBar.setX(barX);
        infoBar.setY(barY);

        infoBar.start();

        Image ovl = app.loadImage(app.values[92]);
        PageView pv = new PageView(canvas, ovl, false,
                                   3,
                                   true);

        pv.setOffset(app.values[88],
                     app.values[89]);
        pv.setPadding(app.values[90],
                      app.values[91]);

        // Runs after offset and padding are set, which init may depend on.
        pv.init();
        addComponent(pv);

        this.pageView = pv;

        AppState.resetKeys(digitBuf);

        canvas.refresh();
    }

    public void commandAction(Command c, Displayable d) {
        if (c == backCommand) {
            WorldMate.showScreen(MainCanvas.mainScreen);
        }
    }

    /**
     * Saves state first, then stops and closes the bar. Nulling it makes paintContent and onUpdate
     * skip it.
     */
    protected void onDispose() {
        AppState.instance.save();
        if (infoBar != null) {
            infoBar.stop();
            infoBar.close();
            infoBar = null;
        }
    }

    protected void initLabels() {
        labels = new String[3];
        labels[0] = AppState.getString(29);
        labels[1] = AppState.getString(17);
        labels[2] = AppState.getString(124);
    }

    /**
     * Only commands 1 and 2 report handled. Command 0 opens the page dialog with the current page
     * selected, and its arg 0 comes back as showPage's position.
     */
    public boolean handleCommand(int command) {
        boolean handled = false;
        switch (command) {

        default:
            break;

        case 0:
            showDialog(MainCanvas.createDialog(this), 0,
                       currentPage,
                       47);
           break;

        case 1:
            OptionsMenu menu = new OptionsMenu(canvas);
            menu.show(MainCanvas.mainScreen);
            handled = true;
            break;

        case 2:
            WorldMate.messageBox.showMessage(AppState.getString(126));
            handled = true;
            break;
        }
        return handled;
    }

    /**
     * The bar paints twice, once on its own and once with the page number. A one-pixel line is
     * drawn directly under it across its width.
     */
    protected synchronized void paintContent(Graphics g, Rect clip) {
        if (infoBar != null) {
            infoBar.paint(g);
            infoBar.paint(g, currentPage);

            int separatorY = barY + infoBar.getHeight();
            g.setColor(0xa0);
            g.drawLine(barX, separatorY,
                       barX + infoBar.getWidth() - 1, separatorY);
        }
        // While loading, the third label is dropped so that refreshLabels skips it.
        if (AppState.instance.loading) {
            labels[2] = null;
        }
        super.paintContent(g, clip);
    }

    public boolean onActivate(Component sender, boolean activate) {
        super.onActivate(sender, activate);
        if (activate) {
            infoBar.start();
            infoBar.setListener(this);
            WorldMate.getDisplay().push(this);
            // Restores the page saved under setting 5. The intro starts at most once per run
            // because introStarted is set first.
            currentPage = AppState.instance.getSetting(5);
            showPage(currentPage, 0);

            // Show intro screen on first run
            if ((AppState.instance.firstRun || AppState.instance.needsIntro()) && !AppState.introStarted) {
                AppState.introStarted = true;
                showIntro();
            }

        } else {
            this.infoBar.pause();
	    WorldMate.getDisplay().remove(this);
        }
        return true;
    }

    public void repaintNow() {
        canvas.repaint();
    }

    public void repaintLater() {
        canvas.repaint();
    }

    public boolean onKeyPressed(int keyCode, int gameAction) {
        return handleKey(keyCode, gameAction);
    }

    public boolean handleKey(int keyCode, int gameAction) {
        boolean handled = true;
        boolean resetBuffers = true;
        // Navigation applies only to key codes of 0 or less. These keys also clear the key-mapping
        // buffer.
        if (gameAction == Canvas.FIRE && keyCode <= 0) {
            showPage(AppState.instance.getSetting(5), 0);
        } else if (gameAction == Canvas.UP && keyCode <= 0) {
            showPage(currentPage - 1, 0);
        } else if (gameAction == Canvas.DOWN && keyCode <= 0) {
            showPage(currentPage + 1, 0);
        } else {
            resetBuffers = false;
            char digit = AppState.mapKey(keyCode, this.digitBuf);
            if (digit != 0) {
                int page = -1;
                // The search runs up to three times (retry 1, 2, 3) and remaps the key after each
                // miss.
                int retry = 1;
                ChannelList channels = AppState.instance.getChannels();
                do {
                    if (channels != null) {
                        page = channels.search(String.valueOf(digit), ListEntry.INSTANCE);
                    }
                    if (page >= 0) {
                        showPage(page, 0);
                        break;
                    }
                    digit = AppState.mapKey(keyCode, this.digitBuf);
                } while (retry++ < 3);
            } else {
                handled = super.handleKey(keyCode, gameAction);
            }
        }
        if (resetBuffers) {
            AppState.resetKeys(this.digitBuf);
        }
        return handled;
    }

    /**
     * Setting 5 stores pageNum as given, before wrapping. Any negative number wraps to the last
     * index and any number at or past the end wraps to 0, so with 5 entries -1 gives 4 and 5 gives
     * 0. With an empty list, elementAt throws, the exception is caught and nothing repaints.
     */
    protected void showPage(int pageNum, int position) {

        AppState.instance.putSetting(5,
                                     pageNum);

        ChannelList channels = AppState.instance.getChannels();
        if (pageNum < 0) {
            pageNum = channels.size() - 1;
        }
        if (pageNum >= channels.size()) {
            pageNum = 0;
        }
        currentPage = pageNum;

        try {
            ListEntry pt = (ListEntry) channels.elementAt(currentPage);
            pageView.setChannel(currentPage, pt, System.currentTimeMillis());

            repaintNow();
        } catch (Exception ex) {}
    }

    /**
     * Every event goes to the bar first, but only the page view's answer is returned.
     */
    public boolean onUpdate(Object sender, long eventCode, int param) {

        if (infoBar != null) {
            infoBar.onUpdate(sender, eventCode, param);
        }
        return pageView.onUpdate(sender, eventCode, param);
    }
}
