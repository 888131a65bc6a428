/*
 * Starts once, ends the intro and shows page 2, then destroys the MIDlet. An AppState built
 * afterwards must read the intro as done and find 2 in setting 5.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class PersistTest {
    @Test
    public void introOnceThenPageAndStateKeptForTheNextStart() throws Exception {
        PageListScreen screen = App.start();
        assertTrue(App.current() instanceof IntroScreen);
        App.press(AppState.getString(33));
        assertSame(MainCanvas.mainScreen, App.current());

        screen.showPage(2, 0);
        MIDletBridge.getMIDletAccess().destroyApp(true);
        AppState next = new AppState();
        assertFalse(next.firstRun);
        assertFalse(next.needsIntro());
        assertEquals(2, next.getSetting(5));
    }
}
