/*
 * Presses keys on the main canvas and checks the page shown. UP and DOWN step through the entries
 * and wrap at both ends, FIRE goes to the entry stored in setting 5, and digit keys pick an entry
 * by the letters of its tag. No key acts while the screen has a pending task.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class PageKeysTest {
    private static PageListScreen screen;

    @BeforeClass
    public static void start() throws Exception {
        screen = App.start();
    }

    @Test
    public void upAndDownWrapAndFireShowsTheStoredPage() throws Exception {
        int last = AppState.instance.getChannels().size() - 1;
        screen.showPage(last, 0);
        App.gameKey(Canvas.DOWN);
        assertEquals(0, App.shownEntry(screen));
        App.gameKey(Canvas.UP);
        assertEquals(last, App.shownEntry(screen));
        App.gameKey(Canvas.UP);
        assertEquals(last - 1, App.shownEntry(screen));
        // Setting 5 is changed directly, and FIRE follows it from entry last - 1 to entry 2.
        AppState.instance.putSetting(5, 2);
        App.gameKey(Canvas.FIRE);
        assertEquals(2, App.shownEntry(screen));
    }

    @Test
    public void keypadSearchesTheTagsByMultiTap() throws Exception {
        App.gameKey(Canvas.UP);  // clears the key buffer
        App.key('2');
        assertEquals("ATH", tag());
        App.key('2');
        assertEquals("BER", tag());
        App.key('5');  // no j or k: the retry finds l
        assertEquals("LIS", tag());
        App.key('4');  // g, h and i match nothing: the page stays
        assertEquals("LIS", tag());
    }

    @Test
    public void keysWaitWhileTheScreenIsBusy() throws Exception {
        screen.showPage(1, 0);
        // Any pending task, even an empty one, holds DOWN back, so entry 1 stays.
        screen.pendingTask = new Task() {};
        App.gameKey(Canvas.DOWN);
        screen.pendingTask = null;
        assertEquals(1, App.shownEntry(screen));
    }

    private String tag() throws Exception {
        return App.pageView(screen).entry.toString().substring(0, 3);
    }
}
