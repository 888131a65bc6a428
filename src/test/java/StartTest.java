/*
 * Checks a fresh start: the main canvas is WorldMate's, the first entry shows, and after the intro
 * the main screen has the English soft-key labels.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {
    @Test
    public void startsOnPageListWithFirstEntryAndItsLabels() throws Exception {
        PageListScreen screen = App.start();
        assertSame(MainCanvas.mainScreen, WorldMate.getCanvas());
        assertEquals(0, App.shownEntry(screen));
        App.press(AppState.getString(33));  // ends the intro of the first start
        assertSame(MainCanvas.mainScreen, App.current());
        assertEquals("Go to,Options,Info", App.labels());
    }
}
