/*
 * A TimeZone that returns one fixed offset in milliseconds for any date and never reports daylight
 * saving.
 */
import java.util.TimeZone;

/**
 * A zone with a fixed offset and no daylight saving.
 */
public class FixedZone extends TimeZone {
    private int offset;
    private String id;

    public FixedZone(int offsetMillis, String id) {
        this.offset = offsetMillis;
        this.id = id;
    }

    /**
     * Copies the other zone's offset and id into this object, so everything holding it sees the
     * new zone.
     */
    public synchronized void set(FixedZone zone) {
        this.offset = zone.offset;
        this.id = zone.id;
    }

    public int getOffset(int era, int year, int month, int day, int dayOfWeek, int timeOfDay) {
        return offset;
    }

    public int getRawOffset() {
        return offset;
    }

    public boolean useDaylightTime() {
        return false;
    }

    public String getID() {
        return id;
    }
}
