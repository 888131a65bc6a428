import java.util.Vector;

/**
 * The entries, in the order of the entries file.
 */
public class ChannelList extends Vector {

    /**
     * Returns the index of the first entry for which c.compare(key, entry) is 0, else -1.
     */
    public int search(String key, Comparator c) {
        for (int i = 0; i < size(); i++) {
            if (c.compare(key, elementAt(i)) == 0) {
                return i;
            }
        }
        return -1;
    }
}
