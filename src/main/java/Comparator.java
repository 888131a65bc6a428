/**
 * Orders a key against an element; ChannelList.search treats 0 as a match.
 */
public interface Comparator {
    public int compare(Object a, Object b);
}
