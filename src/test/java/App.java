import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import static org.junit.Assert.assertTrue;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet as the README does, but in MicroEmulator's Headless runner, with the storage
 * in memory, and presses its keys and soft keys. Each test class runs in a JVM of its own, so
 * each starts the app afresh.
 */
public class App {
    static PageListScreen start() throws Exception {
        Headless.main(new String[] {"--appclassloader", "system", "WorldMate"});
        for (int i = 0; i < 100 && (WorldMate.getCanvas() == null || WorldMate.getCanvas().screen == null); i++) {
            Thread.sleep(100);
        }
        settle();
        return (PageListScreen) WorldMate.getCanvas().screen;
    }

    /** Waits until the display's pending events have run and the screen shown stays. */
    static void settle() throws InterruptedException {
        Displayable before;
        do {
            before = current();
            CountDownLatch done = new CountDownLatch(1);
            Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(done::countDown);
            assertTrue(done.await(10, TimeUnit.SECONDS));
        } while (current() != before);
    }

    static Displayable current() {
        return Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
    }

    static PageView pageView(PageListScreen screen) throws Exception {
        Field f = PageListScreen.class.getDeclaredField("pageView");
        f.setAccessible(true);
        return (PageView) f.get(screen);
    }

    /** The entry that the page shows, as its index in the entries. */
    static int shownEntry(PageListScreen screen) throws Exception {
        return AppState.instance.getChannels().indexOf(pageView(screen).entry);
    }

    /** Presses the phone's key with keyCode. */
    static void key(int keyCode) {
        WorldMate.getCanvas().keyPressed(keyCode);
    }

    /** Presses the key of a game action such as Canvas.UP. */
    static void gameKey(int gameAction) {
        key(WorldMate.getCanvas().getKeyCode(gameAction));
    }

    static Vector commands(Displayable d) throws Exception {
        Method m = Displayable.class.getDeclaredMethod("getCommands");
        m.setAccessible(true);
        return (Vector) m.invoke(d);
    }

    /** Presses the soft key labelled label on the current screen. */
    static void press(String label) throws Exception {
        Displayable d = current();
        Vector commands = commands(d);
        for (int i = 0; i < commands.size(); i++) {
            Command c = (Command) commands.elementAt(i);
            if (c.getLabel().equals(label)) {
                Method m = Displayable.class.getDeclaredMethod("getCommandListener");
                m.setAccessible(true);
                ((CommandListener) m.invoke(d)).commandAction(c, d);
                settle();
                return;
            }
        }
        throw new AssertionError("no soft key " + label + " on " + d);
    }

    /** The labels of the current screen's soft keys. */
    static String labels() throws Exception {
        Vector commands = commands(current());
        String s = "";
        for (int i = 0; i < commands.size(); i++) {
            s += (i > 0 ? "," : "") + ((Command) commands.elementAt(i)).getLabel();
        }
        return s;
    }
}
