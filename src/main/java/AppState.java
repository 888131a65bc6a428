/*
 * Loads and holds the app's shared data when constructed. It first reads the intro flag and six
 * settings from record 1 of a RecordStore, marking a first run if that fails. It then takes the
 * language from those settings, reads the value table and that language's text table, and loads
 * the images. Both tables are resource files of id|value lines, parsed with Util's field readers.
 * The entries are read only on the first getChannels call. save writes the record in the same
 * order the constructor reads it, and the static getters need instance to be set first.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * The app's data: the layout values (/values.txt), the texts of the current language
 * (/text0.txt to /text4.txt), the images (/img0.png ...), the entries (/entries.bin) and the
 * settings, kept in a RecordStore between starts. Settings 0 to 3 are the options, 4 the
 * language and 5 the page.
 */
public class AppState {
    public static AppState instance;
    public static boolean introStarted;

    private static final String STORE = "settings";
    private static final int LANGUAGE = 4;
    private static final int LANGUAGE_LABEL = 110;
    private static final int DEFAULT_HEIGHT = 96;
    private static final int BACKGROUND = 0;
    private static final int LEFT_ICON = 1;
    private static final int FIRST_ICON = 2;
    private static final int ICON_COUNT = 3;
    /** The letters of the keypad keys '0' to '9'. */
    private static final String[] KEY_LETTERS = {
        "0", "1", "abc", "def", "ghi", "jkl", "mno", "pqrs", "tuv", "wxyz"
    };

    public boolean compact;
    public boolean loading;
    public boolean introShown;
    public boolean firstRun;
    public int defaultHeight;
    /**
     * Sized DEFAULT_HEIGHT + 1 so that id 96 fits; an id above 96 in /values.txt makes readTable
     * fail.
     */
    public int[] values = new int[DEFAULT_HEIGHT + 1];

    /**
     * Holds text ids 0 to 127; a larger id in a text file makes readTable fail.
     */
    private String[] texts = new String[128];
    /**
     * The record is one boolean followed by these six ints in index order.
     */
    private int[] settings = new int[6];
    private ChannelList channels;
    private Image background;
    private Image leftIcon;
    private Image[] icons = new Image[ICON_COUNT];

    public AppState() {
        try {
            // Opened without creating, so on a first start this throws and the settings stay all
            // zero: language 0 and every option 0.
            RecordStore store = RecordStore.openRecordStore(STORE, false);
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
            introShown = in.readBoolean();
            for (int i = 0; i < settings.length; i++) {
                settings[i] = in.readInt();
            }
            store.closeRecordStore();
        } catch (Exception e) {
            firstRun = true;
        }
        // This must come before loadTexts, which picks its file by this index.
        LanguageState.current.index = settings[LANGUAGE];
        readTable("/values.txt", false);
        loadTexts();
        // This can only be read after /values.txt has been loaded into values.
        defaultHeight = values[DEFAULT_HEIGHT];
        background = loadImage(BACKGROUND);
        leftIcon = loadImage(LEFT_ICON);
        for (int i = 0; i < ICON_COUNT; i++) {
            icons[i] = loadImage(FIRST_ICON + i);
        }
    }

    /**
     * Reads "id|value" lines: into texts, or as numbers into values.
     */
    private void readTable(String name, boolean text) {
        try {
            LineReader in = new LineReader(getClass().getResourceAsStream(name), 256);
            byte[] line;
            while ((line = in.readLine()) != null) {
                // For the line "12|Hello", nextField stops at the '|' at index 2, packs start 0
                // and end 3, and parseInt reads "12".
                int id = Util.parseInt(line, Util.nextField(line, '|', 0));
                // Continuing that example, the rest starts at index 3 and runs to the line's end,
                // so "Hello" is the value, including any later '|'.
                long rest = Util.skipField(line, '|', 0);
                if (text) {
                    texts[id] = new String(Util.fieldBytes(line, rest), "UTF-8");
                } else {
                    values[id] = Util.parseInt(line, rest);
                }
            }
            in.close();
        } catch (Exception e) {
            // Any failure, such as a missing file or a non-numeric id, becomes an unchecked
            // exception naming the file, so a bad table stops construction.
            throw new RuntimeException(name + ": " + e);
        }
    }

    /**
     * Reads the string table of LanguageState's language.
     */
    public void loadTexts() {
        readTable("/text" + LanguageState.current.index + ".txt", true);
    }

    public static String getString(int id) {
        return instance.texts[id];
    }

    public String[] getTexts(int from, int to, boolean withLanguage) {
        // Holds the texts from..to plus one slot for the language label: from 10 to 12 with the
        // label gives 4 slots, with the label last.
        String[] list = new String[to - from + (withLanguage ? 2 : 1)];
        for (int id = from; id <= to; id++) {
            list[id - from] = texts[id];
        }
        if (withLanguage) {
            list[list.length - 1] = texts[LANGUAGE_LABEL];
        }
        return list;
    }

    public Image loadImage(int id) {
        try {
            // A missing or unreadable image gives null, so the image getters may return null.
            return Image.createImage("/img" + id + ".png");
        } catch (IOException e) {
            return null;
        }
    }

    public static Image getBackgroundImage() {
        return instance.background;
    }

    public Image getLeftIcon() {
        return leftIcon;
    }

    public Image getIcon(int column) {
        return icons[column];
    }

    public int getColumnCount() {
        return icons.length;
    }

    /**
     * The entries, read once: ListEntry.readFrom until it returns null.
     */
    public ChannelList getChannels() {
        // channels is set before reading, so after a failed read, later calls return the entries
        // read so far without reading again.
        if (channels == null) {
            channels = new ChannelList();
            try {
                DataInputStream in = new DataInputStream(getClass().getResourceAsStream("/entries.bin"));
                ListEntry entry;
                while ((entry = ListEntry.readFrom(in)) != null) {
                    channels.addElement(entry);
                }
                in.close();
            } catch (Exception e) {
                throw new RuntimeException("/entries.bin: " + e);
            }
        }
        return channels;
    }

    /**
     * A length byte, then that many bytes.
     */
    public static byte[] readBytes(DataInputStream is) throws IOException {
        // The length is unsigned, 0 to 255; a length of 0 gives an empty array.
        byte[] bytes = new byte[is.readUnsignedByte()];
        is.readFully(bytes);
        return bytes;
    }

    /**
     * buf holds the last keypad key and how often it was pressed since.
     */
    public static void resetKeys(int[] buf) {
        buf[0] = 0;
        buf[1] = 0;
    }

    /**
     * Multi-tap: each press of the same key gives its next letter, round again after the last;
     * another key starts over. A key that is no keypad digit gives 0.
     */
    public static char mapKey(int keyCode, int[] buf) {
        if (keyCode < '0' || keyCode > '9') {
            return 0;
        }
        // Pressing '2' three times gives buf[1] 0, 1 and 2, so 'a', 'b', 'c'; a fourth press wraps
        // to 'a'. Keys '0' and '1' always give their digit.
        if (buf[0] == keyCode) {
            buf[1]++;
        } else {
            buf[0] = keyCode;
            buf[1] = 0;
        }
        String letters = KEY_LETTERS[keyCode - '0'];
        return letters.charAt(buf[1] % letters.length());
    }

    /**
     * Case-blind; with prefix only the key's length counts.
     */
    public static int compareText(String key, String text, boolean prefix) {
        // Both sides are lower-cased first, so "ABC" and "abc" compare as 0.
        return Util.compare(key.toLowerCase().getBytes(), text.toLowerCase().getBytes(), prefix);
    }

    public int getSetting(int n) {
        return settings[n];
    }

    public void putSetting(int n, int value) {
        settings[n] = value;
    }

    public int getOptionZero() {
        return settings[0];
    }

    public int getOptionOne() {
        return settings[1];
    }

    public boolean isOptionTwo() {
        return settings[2] != 0;
    }

    public int getOptionThree() {
        return settings[3];
    }

    public void setOptionZero(int value) {
        settings[0] = value;
    }

    public void setOptionOne(int value) {
        settings[1] = value;
    }

    public void setOptionTwo(boolean value) {
        settings[2] = value ? 1 : 0;
    }

    public void setOptionThree(int value) {
        settings[3] = value;
    }

    public boolean needsIntro() {
        return !introShown;
    }

    /**
     * Writes introShown and the settings, with the current language, to the RecordStore.
     */
    public void save() {
        // The language is copied in here so that the next start reads it back through
        // settings[LANGUAGE].
        settings[LANGUAGE] = LanguageState.current.index;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeBoolean(introShown);
            for (int i = 0; i < settings.length; i++) {
                out.writeInt(settings[i]);
            }
            byte[] record = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            // An empty store gets its first record, id 1; otherwise record 1, the one the
            // constructor reads, is overwritten.
            if (store.getNumRecords() == 0) {
                store.addRecord(record, 0, record.length);
            } else {
                store.setRecord(1, record, 0, record.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            // A storage failure is raised as an unchecked exception rather than being ignored.
            throw new RuntimeException(STORE + ": " + e);
        }
    }
}
