/**
 * Receives updates: eventCode carries the current time in milliseconds.
 */
public interface Observer {
    public boolean onUpdate(Object sender, long eventCode, int param);
}
