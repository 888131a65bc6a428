/*
 * Holds a title, an address, a Decimal value and a tag, read in that fixed order from a data
 * stream. The shared INSTANCE also serves as a comparator that matches a string key against an
 * entry's tag.
 */
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

public class ListEntry implements Comparator {
    public static final ListEntry INSTANCE = new ListEntry();
    private String title;
    private String address;
    private Decimal data;
    private String tag;

    protected ListEntry() {
    }

    /**
     * The first argument is the key string and the second an entry. A null entry gives -1.
     */
    public int compare(Object a, Object b) {
        ListEntry item = (ListEntry)b;
        String key = (String)a;
        if (item == null) {
            return -1;
        } else {
            return AppState.compareText(key, item.tag, true);
        }
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public String getDataString() {
        return data.toString();
    }

    public Decimal getData() {
        return data;
    }

    public void setData(byte[] v) {
        data = Decimal.parse(v);
    }
    
    public String toString() {
        // The extra 5 covers the separators ", ", " (" and ")".
        StringBuffer s = new StringBuffer(tag.length() + address.length() + title.length() + 5);
        s.append(tag).append(", ").append(address).append(" (").append(title).append(')');
        return s.toString();
    }


    /**
     * End of stream during any field yields null, so callers can read until null. Other I/O errors
     * propagate.
     */
    public static ListEntry readFrom(DataInputStream is) throws Exception {
        ListEntry e = new ListEntry();
        try {
            e.readFields(is);
        } catch (EOFException eof) {
            e = null;
        }
        return e;
    }
    
    protected void readFields(DataInputStream is) throws IOException {
        title = is.readUTF();
        address = is.readUTF();
        data = Decimal.parse(AppState.readBytes(is));
        tag = is.readUTF();
    }
}
