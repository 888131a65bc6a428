/*
 * The offset is the device default zone's offset minus the alternate zone's offset: a default of
 * +2h and an alternate of +1h give +1h. Daylight saving follows only the alternate zone.
 */
import java.util.TimeZone;

public class OffsetTimeZone extends TimeZone {
  
  private FixedZone altZone = new FixedZone(0, "ALT GMT");

  public int getOffset(int era, int year, int month, int day, int dayOfWeek, int timeOfDay) {
    return -altZone.getOffset(era, year, month, day, dayOfWeek, timeOfDay)+TimeZone.getDefault().getOffset(era, year, month, day, dayOfWeek, timeOfDay);
  }


  public synchronized void setAltZone(FixedZone tz) {
    this.altZone.set(tz);
  }

  public int getRawOffset() {
    return -altZone.getRawOffset()+TimeZone.getDefault().getRawOffset();
 }


  public boolean useDaylightTime() {
    return altZone.useDaylightTime();
  }

  public String getID() {
    return "Mm GMT";
  }
}
