import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: reads the app's state, builds the main canvas with its PageListScreen and shows
 * it. Leaving the app disposes the screen, which saves the state.
 */
public class WorldMate extends MIDlet {
    public static boolean introAllowed = true;
    public static MessageForm messageBox;

    private static Display display;
    private static MainCanvas canvas;
    private BaseScreen screen;

    protected void startApp() {
        if (screen != null) {
            return;
        }
        display = Display.getDisplay(this);
        AppState.instance = new AppState();
        Util.settings = AppState.instance;
        canvas = new MainCanvas();
        messageBox = new MessageForm(AppState.getString(124), canvas);
        screen = new PageListScreen(canvas);
        canvas.setScreen(screen, true, true);
        show(canvas);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        if (screen != null) {
            // The canvas lets go of the screen first, so that hiding it reaches it no more.
            canvas.screen = null;
            screen.onDispose();
        }
    }

    public static void show(Displayable d) {
        display.setCurrent(d);
    }

    public static void showScreen(Displayable d) {
        show(d);
    }

    public static MainCanvas getCanvas() {
        return canvas;
    }

    /**
     * The canvas serves as the display that screens push themselves on while active.
     */
    public static MainCanvas getDisplay() {
        return canvas;
    }
}
