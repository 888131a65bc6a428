/*
 * Checks each helper on fixed inputs against values worked out by hand, with no MIDlet running.
 * The stream tests write into a byte array and read a new object back from it, so whatever is
 * written must come back whole.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.TimeZone;

import org.junit.Test;

/**
 * The parts that no screen calls, each on its own.
 */
public class PartsTest {
    @Test
    public void recordTableParsesEntriesStarsAndBadEntriesAndRoundTrips() throws Exception {
        // After "data" and status 5, the first entry comes from 15|*|7: 15 unpacks as the first
        // value, the star as -OFFSET in the second, and 7 is its offset.
        RecordTable table = new RecordTable("data|5|skipped|15|*|7|x|bad|2|3|x".getBytes());
        assertTrue(table.hasEntries());
        assertEquals(2, table.size());
        int first = table.getPacked()[0];
        assertEquals(15, RecordTable.unpackFirst(first));
        assertEquals(-RecordTable.OFFSET, RecordTable.unpackSecond(first));
        assertEquals(7, table.getOffsets()[0]);
        assertFalse(RecordTable.isEven(table.getPacked()[1]));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        table.writeTo(new DataOutputStream(bytes));
        RecordTable copy = new RecordTable();
        copy.readFrom(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        assertArrayEquals(table.getPacked(), copy.getPacked());
        assertArrayEquals(table.getOffsets(), copy.getOffsets());
        assertEquals(5, copy.getStatus());

        assertEquals(table, new RecordTable("data|0|x".getBytes()));
        // A negative status yields no entries even with fields after it, and so does a table built
        // empty.
        assertFalse(new RecordTable("data|-3|x|1|2|3|4".getBytes()).hasEntries());
        assertFalse(new RecordTable().hasEntries());

        StringBuilder thirty = new StringBuilder("data|5|x");
        for (int i = 0; i < 30; i++) {
            thirty.append("|1|2|3|x");
        }
        bytes.reset();
        DataOutputStream out = new DataOutputStream(bytes);
        new RecordTable(thirty.toString().getBytes()).writeTo(out);
        // A table of thirty entries is followed by 42 in the stream, so readFrom must stop at the
        // table's end for the next readInt to return 42.
        out.writeInt(42);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        copy.readFrom(in);
        assertEquals(5, copy.getStatus());
        assertEquals(42, in.readInt());
    }

    @Test
    public void offsetTimeZoneIsTheDefaultLessTheAltZone() {
        // A default of GMT+2 has no daylight time, so the results hold on any machine. Two hours
        // less the alt zone's one hour leaves 3600000 ms.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+02:00"));
        OffsetTimeZone zone = new OffsetTimeZone();
        zone.setAltZone(new FixedZone(3600000, "GMT+01:00"));
        assertEquals(3600000, zone.getRawOffset());
        assertEquals(3600000, zone.getOffset(1, 2026, 6, 1, 2, 0));
        assertFalse(zone.useDaylightTime());
    }

    @Test
    public void decimalParsesFormatsAndComputes() {
        Decimal r = new Decimal(), w1 = new Decimal(), w2 = new Decimal();
        assertEquals("12.50", Decimal.parse("12.50".getBytes()).toString());
        // A leading minus is not read as a sign: "-3" parses to 0.
        assertEquals("0", Decimal.parse("-3".getBytes()).toString());
        // A negative exponent places the point that many digits from the right, padding with
        // zeros, and a positive one appends zeros.
        assertEquals("0.0012345", new Decimal(12345, -7).toString());
        assertEquals("12345000", new Decimal(12345, 3).toString());
        new Decimal(125, -1).add(new Decimal(3), r);
        assertEquals("15.5", r.toString());
        new Decimal(3).add(new Decimal(125, -1), r);
        assertEquals("15.5", r.toString());
        new Decimal(25, -1).multiply(new Decimal(4), r, w1, w2);
        assertEquals(10, r.toLong());
        // Division keeps seven decimals, and dividing by zero gives a value printed as "*".
        new Decimal(1).divide(new Decimal(3), r);
        assertEquals("0.3333333", r.toString());
        new Decimal(1).divide(new Decimal(0), r);
        assertEquals("*", r.toString());
        // One radian is 57.3 degrees, and the result equals sin 57 = 0.838671 rather than the
        // exact 0.841471, so the angle is cut to whole degrees.
        Decimal.sin(new Decimal(1), r, w1, w2);
        assertEquals("0.838671", r.toString());
        Decimal.sin(new Decimal(4), r, w1, w2);  // 229 degrees: minus entry 49
        assertEquals("-0.754710", r.toString());
        Decimal x = new Decimal(), y = new Decimal(), n = new Decimal();
        Decimal.arctan(new Decimal(100), r, x, y, n, w1, w2);
        // arctan is compared only to within 1e-5, for a large argument and for a negative one
        // whose sign carries into the result.
        assertEquals(1.560797, Double.parseDouble(r.toString()), 1e-5);
        Decimal.arctan(new Decimal(-5, -1), r, x, y, n, w1, w2);
        assertEquals(-0.463648, Double.parseDouble(r.toString()), 1e-5);
    }

    @Test
    public void lineReaderJoinsRefillsKeepsCarriageReturnAndEndsWithNull() throws Exception {
        // The 4-byte buffer is shorter than "cdefgh", so the reader must refill and join. Only
        // "\n" ends a line, so the "\r" stays in "ab\r".
        LineReader reader = new LineReader(new ByteArrayInputStream("ab\r\ncdefgh\n".getBytes()), 4);
        assertEquals("ab\r", new String(reader.readLine()));
        assertEquals("cdefgh", new String(reader.readLine()));
        assertNull(reader.readLine());
        reader = new LineReader(new ByteArrayInputStream("ab\ncd".getBytes()), 4);
        // A last line without "\n" is still returned, and null follows it.
        assertEquals("ab", new String(reader.readLine()));
        assertEquals("cd", new String(reader.readLine()));
        assertNull(reader.readLine());
    }

    @Test
    public void millisCalendarWritesAndReadsItsMillis() throws Exception {
        MillisCalendar calendar = new MillisCalendar();
        calendar.setMillis(1700000000123L);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        calendar.write(new DataOutputStream(bytes));
        MillisCalendar copy = new MillisCalendar();
        copy.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        // The calendar is written as its millis alone, in one 8-byte long.
        assertEquals(8, bytes.size());
        assertEquals(1700000000123L, copy.getMillis());
    }

    @Test
    public void counterReachesItsLimit() {
        Counter counter = new Counter(2);
        counter.increment();
        assertFalse(counter.isAtLimit());
        counter.increment();
        assertTrue(counter.isAtLimit());
        assertTrue(new Counter(0).isAtLimit());
    }

    @Test
    public void rectClipsAndTouchingRectsIntersectButDoNotOverlap() {
        Rect rect = new Rect(5, 0, 10, 10);
        // Clipping x 5..15 to 0..8 leaves width 3, and height 10 is clipped to 8.
        rect.clipTo(new Rect(0, 0, 8, 8));
        assertEquals(3, rect.width);
        assertEquals(8, rect.height);
        Rect left = new Rect(0, 0, 10, 10);
        Rect touching = new Rect(10, 0, 5, 5);
        // These rects meet only along x = 10: intersects counts that edge and overlaps does not.
        // Moved to x = 9, they share a column and overlap.
        assertTrue(left.intersects(touching));
        assertFalse(left.overlaps(touching));
        assertTrue(left.overlaps(new Rect(9, 0, 5, 5)));
    }
}
