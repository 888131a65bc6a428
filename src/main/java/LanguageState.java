/**
 * The language of the texts. index picks the string table; changed asks for the table to be read
 * again, refresh for the labels to be rebuilt.
 */
public class LanguageState {
    public static final LanguageState current = new LanguageState();

    public int index;
    public boolean changed;
    public boolean refresh;

    /**
     * One string table each: English, Deutsch, Espanol, Francais, Italiano.
     */
    public int count() {
        return 5;
    }
}
