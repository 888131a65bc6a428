/*
 * A Calendar subclass whose stored value is the public millis field. Every setter sets Calendar
 * fields and then copies getTimeInMillis into millis, while getters read Calendar fields. A millis
 * of 0 counts as unset, and write and read exchange it as one 8-byte long, so they must be paired.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class MillisCalendar extends Calendar {
    /**
     * 0 means unset for isSet. reset, computeTime and computeFields all write 0 here.
     */
    public long millis=0L;

    public void computeTime() {
    	millis=0L;
    }
    
    public void computeFields() {
    	millis=0L;
    }
    
    public MillisCalendar() {
        super();
    }

    /**
     * Copies only millis, not the Calendar fields.
     */
    public MillisCalendar(MillisCalendar w) {
        this.millis=w.millis;
    }

    /**
     * Month is Calendar's zero-based MONTH, so January is 0.
     */
    public MillisCalendar(int year, int month, int date, int hour,
                          int minute, int second) {

        set(YEAR, year);
        set(MONTH, month);
        set(DAY_OF_MONTH, date);
        set(HOUR_OF_DAY, hour);
        set(MINUTE, minute);
        set(SECOND, second);
        millis = getTimeInMillis();
    }
    
    public void reset() {
    	millis=0L;
        
    }
    public void setNow() {
        millis=System.currentTimeMillis();
    }

    /**
     * Always returns 0.
     */
    public int setDateTime(int year, int month, int date, int hour,
                           int minute, int second) {
        set(YEAR, year);
        set(MONTH, month);
        set(DAY_OF_MONTH, date);
        set(HOUR_OF_DAY, hour);
        set(MINUTE, minute);
        set(SECOND, second);
        millis = getTimeInMillis();
        return 0;
    }

    public void setMillis(long l) {
      millis=l;
    }
    public long getMillis() {
      return millis;
    }

    /**
     * Changes only the time of day, keeps the date and always returns true.
     */
    public boolean setTime(int h, int m, int s) {
        set(HOUR_OF_DAY, h);
        set(MINUTE, m);
        set(SECOND, s);
        millis = getTimeInMillis();
        return true;
    }

    public boolean setYear(int i) {
        set(YEAR, i);
        millis = getTimeInMillis();
        return true;
    }

    public boolean setMonth(int i) {
        set(MONTH, i);
        millis = getTimeInMillis();
        return true;
    }

    public boolean setDay(int i) {
        set(DAY_OF_MONTH, i);
        millis = getTimeInMillis();
        return true;
    }

    public boolean setHour(int i) {
        set(HOUR_OF_DAY, i);
        millis = getTimeInMillis();
        return true;
    }

    public boolean setMinute(int i) {
        set(MINUTE, i);
        millis = getTimeInMillis();
        return true;
    }

    public boolean setSecond(int i) {
        set(SECOND, i);
        millis = getTimeInMillis();
        return true;
    }

    public int getYear() {
        return get(YEAR);
    }

    public int getMonth() {
        return get(MONTH);
    }

    public int getDay() {
        return get(DAY_OF_MONTH);
    }

    public int getHour() {
        return get(HOUR_OF_DAY);
    }

    public int getMinute() {
        return get(MINUTE);
    }

    public int getSecond() {
        return get(SECOND);
    }

    public int getDayOfWeek() {
        return get(DAY_OF_WEEK);
    }

    /**
     * Compares millis only.
     */
    public boolean isBefore(MillisCalendar w) {
        return this.millis < w.millis;
    }

    public void refreshNow() {
        setNow();
    }

    public boolean isSet() {
        return (this.millis != 0);
    }

    /**
     * Compares Calendar year, month and day fields, not millis, so different times on one day
     * match.
     */
    public boolean sameDate(MillisCalendar wn) {
        return (getYear() == wn.getYear() && getMonth() == wn.getMonth() &&
                getDay() == wn.getDay());
    }

    public void write(DataOutputStream os) throws IOException {
        os.writeLong(millis);
    }

    public void read(DataInputStream is) throws IOException {
        millis = is.readLong();
    }
}
