/**
 * Shared helpers: the settings and texts the options menu uses, and the readers of '|'
 * separated fields. A field position packs the field's start in its high int and, in its low
 * int, the index after the field's separator, where the next field starts. Position 0 lies
 * before the first field.
 */
public class Util {
    /** The settings: options 0 to 3 and the language. */
    public static AppState settings;

    /** The entries that new RecordTable() parses: none. */
    public static final byte[] defaultTable = new byte[0];

    public static String text(int id) {
        return AppState.getString(id);
    }

    public static long nextField(byte[] buf, char sep, long position) {
        int start = Math.min((int) position, buf.length);
        int end = start;
        while (end < buf.length && buf[end] != sep) {
            end++;
        }
        return ((long) start << 32) | (end + 1);
    }

    /**
     * Skips the field after position and gives the rest of the buffer as one field.
     */
    public static long skipField(byte[] buf, char sep, long position) {
        int start = Math.min((int) nextField(buf, sep, position), buf.length);
        return ((long) start << 32) | (buf.length + 1);
    }

    public static int fieldStart(long position) {
        return (int) (position >>> 32);
    }

    public static int fieldEnd(long position) {
        return (int) position - 1;
    }

    public static byte[] fieldBytes(byte[] buf, long position) {
        int start = fieldStart(position);
        byte[] field = new byte[fieldEnd(position) - start];
        System.arraycopy(buf, start, field, 0, field.length);
        return field;
    }

    public static int countChar(byte[] buf, char c) {
        int n = 0;
        for (int i = 0; i < buf.length; i++) {
            if (buf[i] == c) {
                n++;
            }
        }
        return n;
    }

    /**
     * Throws NumberFormatException when the field is no number.
     */
    public static int parseInt(byte[] buf, long position) {
        int start = fieldStart(position);
        return Integer.parseInt(new String(buf, start, fieldEnd(position) - start));
    }

    public static byte parseByte(byte[] field) {
        return Byte.parseByte(new String(field));
    }

    /**
     * Compares byte by byte. With prefix, only a's length counts: b may go on past it.
     */
    public static int compare(byte[] a, byte[] b, boolean prefix) {
        int n = Math.min(a.length, b.length);
        for (int i = 0; i < n; i++) {
            if (a[i] != b[i]) {
                return a[i] - b[i];
            }
        }
        if (prefix && a.length <= b.length) {
            return 0;
        }
        return a.length - b.length;
    }
}
