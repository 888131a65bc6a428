/*
 * Holds a byte record together with a table of entries parsed from '|'-separated text. Each entry
 * packs two small signed numbers into one int and keeps a short offset beside it. load splits raw
 * bytes into a data field, a status field and the entry text, skipping one field between the last
 * two. readFrom and writeTo store the parsed table in binary form: a count byte, then an int and a
 * short for each entry, then the status byte. unpackFirst, unpackSecond and isEven read the packed
 * ints back.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RecordTable
{


	public final static char SEPARATOR = '|';
	
	/** 24*60*60*1000 */
	public final static long DAY_MILLIS = 24*60*60*1000;

	public final static int VERSION=1;
    
	/**
	 * The second number starts at bit 12, and the first fills bits 1 to 11. Bit 0 is kept as an
	 * error flag.
	 */
	public final static int FIELD_SHIFT = 12;
    
	public final static int MASK_11=2047;// binary 11 ones
	/**
	 * Added before packing so that negative values fit in 11 unsigned bits. Values from -200 to
	 * 1847 survive a round trip; for example, 35 is stored as 235.
	 */
	public final static int OFFSET=200;
	
    private byte[] data = null; 
    
    private int[] packed;
    private short[] offsets;
    
    private byte status;

	public RecordTable(byte[] data)
	{
		load(data);
	}

	public RecordTable(byte[] buffer, byte[] rt, byte s,int ignore)
	{
		setData(buffer);
	    parseEntries(rt);
		setStatus(s);
	}
    
    public RecordTable(byte[] buffer, byte[] rt) { this(buffer, rt, (byte)0,0); }

    public RecordTable() 
    { 
    	// A null buffer becomes an empty data array in setData, and the entries come from
    	// Util.defaultTable.
    	this(null, Util.defaultTable, (byte)0,0);
    }
    
    public int[] getPacked() { return packed; }
    
    public short[] getOffsets() { return offsets; }
    
    public int getStatus() { return status; }
    
    public void load(byte[] raw)
	{
		long position = Util.nextField(raw,SEPARATOR, 0);
        int start = Util.fieldStart(position);
        int len=Util.fieldEnd(position) - start;
        data = new byte[len];
        System.arraycopy(raw,start,data,0,data.length);
        
        position = Util.nextField(raw,SEPARATOR, position);
        byte[] status = Util.fieldBytes(raw,position);
        
        position = Util.skipField(raw,SEPARATOR, position);
        byte[] rt = Util.fieldBytes(raw,position);
        
        // then parse status field:
       	parseStatus(status);
	    parseEntries(rt);
        
    }
    

    public void parseEntries(byte[] rt)
    {
    	// Every entry takes four fields: first, second, offset and one more field that is skipped.
    	// For example, 7 separators give (7+1)/4 = 2 entries.
    	int entries = (Util.countChar(rt, SEPARATOR)+1)/4;
        
        if (entries <= 0)
		{	
        	packed=new int[0]; offsets=new short[0]; return; 
		}
        
        packed = new int[entries];
        offsets = new short[entries];
		
        long position = 0;
        
		for (int i = 0;i < packed.length;i++) 
		{
			
			packed[i] = 0;
			
			position = Util.nextField(rt, SEPARATOR, position);
			try {
                // A '*' field is stored as 0, which unpacks to -OFFSET, that is -200.
                int num = rt[Util.fieldStart(position)] == '*' ? 0 : Util.parseInt(rt, position)+OFFSET;
               
                packed[i] |= (num & MASK_11) << 1;
                
                position = Util.nextField(rt, SEPARATOR, position);
                
                num = rt[Util.fieldStart(position)] == '*' ? 0 : Util.parseInt(rt, position)+OFFSET;
               
                packed[i] |= (num & MASK_11) << FIELD_SHIFT;
                
                position = Util.nextField(rt, SEPARATOR, position);
                
                num = Util.parseInt(rt, position);
                offsets[i] = (short)num;
                
                position = Util.nextField(rt, SEPARATOR, position);
			} catch (Exception e) {
				// On a parse failure only bit 0 is set, so the entry unpacks to -200 for both
				// numbers and isEven returns false for it.
				packed[i] = 1;
			}
        }
    }
    
    public static int unpackFirst(int p)
    {
        // Worked example: 35 packs to 235 << 1 = 470, and 470 >> 1 = 235, and 235 - 200 = 35.
        int n = p >> 1;
        return (((n & MASK_11))-OFFSET);
    }
    
    public static int unpackSecond(int p)
    {
        int n = p >> FIELD_SHIFT;
        return (((n & MASK_11))-OFFSET);
    }
    
    /**
     * When given a packed value, this returns true only for entries that parsed without an
     * exception, because bit 0 is set only on failure.
     */
    public static boolean isEven(int i)
    {
        return (i&0x01)==0;
    }
    
    public int size() { return packed.length; }

    public boolean equals(Object other)
    {
        if (!(other instanceof RecordTable)) return false;
        RecordTable rt = (RecordTable)other;
        // Only the data bytes are compared; the entries and the status play no part in equality.
        return 0 == Util.compare(data, rt.data, false);
    }
    
    public boolean hasEntries()
    {
    	// A table counts as usable only when its status is positive and it has at least one entry.
    	return (status > 0) && (packed.length > 0);
    }
    
    private void setData(byte[] data)
    {
    	this.data = (data == null) ? new byte[0] : data;
    }
    
    public byte[] getData() { return data; }
    
    public void setStatus(byte s) { status = s; }

    public boolean parseStatus(byte[] status)
    {
        this.status = Util.parseByte(status);
        // A non-positive parsed status is clamped to 0 and reported as false.
        if (this.status<=0)
        {
        	this.status = 0;
        	return false;
		}
        return true;
    }
    
    public void readFrom(DataInputStream dis) throws IOException
    {
        byte len = dis.readByte();
        // Only counts 1 to 29 are read; otherwise no entries are kept and their bytes are skipped.
        // The layout mirrors writeTo: an int and a short per entry, then the status byte.
        if (len > 0  && len<30)
        {
            packed = new int[len];
            offsets = new short[len];

            for (int i = 0;i < packed.length;i++)
            {
                packed[i] = dis.readInt();
                offsets[i] = dis.readShort();
            }
        }
		else {
			packed = new int[0];
			// Each entry takes six bytes, four for the int and two for the short. Masking with
			// 0xff turns a negative count byte into its unsigned value before skipping.
			dis.skipBytes((len & 0xff) * 6);
		}

        setStatus(dis.readByte());
    }
 
    public void writeTo(DataOutputStream dos) throws IOException
    {
        // writeByte keeps only the low 8 bits of the length, and readFrom accepts only counts from
        // 1 to 29.
        dos.writeByte(packed.length);
        for (int i = 0;i < packed.length;i++)
        {
            dos.writeInt(packed[i]);
            dos.writeShort(offsets[i]);
        }
        dos.writeByte(status);
    }

}
