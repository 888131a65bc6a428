/*
 * Starts the app once for the class, ends its intro, and then goes through the options by their
 * soft keys. A choice confirmed in a list is kept, written out when the menu is left and read
 * again by a fresh AppState, while a list left without confirming changes nothing. A language
 * choice relabels the main screen.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class OptionsTest {
    @BeforeClass
    public static void start() throws Exception {
        App.start();
        App.press(AppState.getString(33));  // ends the intro
    }

    /** Opens the options, then the list at entry. */
    private static List open(int entry) throws Exception {
        App.press(AppState.getString(17));
        List menu = (List) App.current();
        assertEquals(5, menu.size());
        menu.setSelectedIndex(entry, true);
        App.press(AppState.getString(33));
        return (List) App.current();
    }

    @Test
    public void choiceIsStoredAndSavedAndBackStoresNothing() throws Exception {
        List list = open(0);
        assertEquals(AppState.getString(18), list.getString(0));
        list.setSelectedIndex(1, true);
        App.press(AppState.getString(33));
        App.press(AppState.getString(36));  // leaves the menu: saves
        assertSame(MainCanvas.mainScreen, App.current());
        // A new AppState reads what was saved, so 1 here shows that the choice reached storage and
        // not only the live instance.
        assertEquals(1, new AppState().getOptionZero());

        list = open(0);
        assertEquals(1, list.getSelectedIndex());
        list.setSelectedIndex(3, true);
        App.press(AppState.getString(36));
        assertEquals(1, AppState.instance.getOptionZero());
    }

    @Test
    public void languageSwitchReachesTheLabels() throws Exception {
        List list = open(4);
        list.setSelectedIndex(1, true);
        App.press(AppState.getString(33));
        assertSame(MainCanvas.mainScreen, App.current());
        assertEquals("Gehe zu,Optionen,Info", App.labels());
        // Puts the language back to index 0 for the other test, which runs in this same JVM.
        LanguageState.current.index = 0;
    }
}
