/*
 * Starts the app once, ends its intro and checks what the main screen shows: the page view's entry
 * and clock, the dialog of entries with its pick and cancel, and the message box. All tests share
 * one PageListScreen.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.BeforeClass;
import org.junit.Test;

public class ScreenTest {
    private static PageListScreen screen;

    @BeforeClass
    public static void start() throws Exception {
        screen = App.start();
        App.press(AppState.getString(33));  // ends the intro
    }

    @Test
    public void pageViewShowsTheEntryAndItsClockFollowsTheTime() throws Exception {
        screen.showPage(3, 0);
        PageView view = App.pageView(screen);
        assertSame(AppState.instance.getChannels().elementAt(3), view.entry);
        screen.onActivate(screen, false);  // the canvas drives it no more: only this test does
        long time = 1700000000000L;
        // The first update sets the clock from the base time. Sixty-one minutes on, the minute is
        // one further (modulo 60), the hour differs, and onUpdate returns true.
        screen.onUpdate(null, time, 0);
        int minute = view.clock.minute;
        int hour = view.clock.hour;
        assertTrue(screen.onUpdate(null, time + 61 * 60000L, 0));
        assertEquals((minute + 1) % 60, view.clock.minute);
        assertNotEquals(hour, view.clock.hour);

        // 3:00:30 on the 50 x 50 face: the hour hand (13 long) points right, the second hand
        // (22 long) down.
        view.clock.hour = 3;
        view.clock.minute = 0;
        view.clock.extraHand = 30;
        view.clock.update();
        int[] pixel = new int[2];
        // Pixel 43,25 is 18 right of the centre 25,25, past the 13-long hour hand, so it is white.
        // Pixel 25,43 is 18 below, inside the 22-long second hand, so it is black. The mask drops
        // alpha.
        view.clock.getImage().getRGB(pixel, 0, 1, 43, 25, 1, 1);
        view.clock.getImage().getRGB(pixel, 1, 1, 25, 43, 1, 1);
        assertEquals(0xffffff, pixel[0] & 0xffffff);
        assertEquals(0, pixel[1] & 0xffffff);
        screen.onActivate(screen, true);
    }

    @Test
    public void dialogPicksAnEntryOrCancels() throws Exception {
        screen.showPage(1, 0);
        // The dialog opens at the entry shown, 1. Two DOWNs and FIRE pick entry 3 and close it.
        App.press(AppState.getString(29));
        Dialog dialog = (Dialog) screen.getCurrent();
        assertEquals(1, dialog.getSelection());
        App.gameKey(Canvas.DOWN);
        App.gameKey(Canvas.DOWN);
        App.gameKey(Canvas.FIRE);
        assertNull(screen.getCurrent());
        assertEquals(3, App.shownEntry(screen));

        App.press(AppState.getString(29));
        App.gameKey(Canvas.DOWN);
        // RIGHT closes the dialog without picking, so entry 3 stays.
        App.gameKey(Canvas.RIGHT);
        assertNull(screen.getCurrent());
        assertEquals(3, App.shownEntry(screen));
    }

    @Test
    public void messageBoxShowsTheMessageAndReturns() throws Exception {
        App.press(AppState.getString(124));
        Form form = (Form) App.current();
        assertEquals(AppState.getString(126), ((StringItem) form.get(0)).getText());
        App.press(AppState.getString(33));
        assertSame(MainCanvas.mainScreen, App.current());
    }
}
