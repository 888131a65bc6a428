import java.io.InputStream;

public class LineReader {
	InputStream input = null;
	private byte buffer[] = null;
	static final int BUF_SIZE = 100;
	/**
	 * One line must fit in BUF_SIZE bytes. lineOffset is a byte, so it also stays at or below 127.
	 */
	private byte lineBuf[] = new byte[BUF_SIZE];
	int pos = 0;
	int count = 0;

	public LineReader(InputStream input, int bufSize) {
		this.input = input;
		this.buffer = new byte[bufSize];
	}

	void fill() throws Exception {
                pos=0;
                count=input.read(buffer);
	}


	/**
	 * Returns one line without its '\n' (byte 10). A '\r' before it is kept. A last line without
	 * '\n' is returned as it is; then null once the stream reports -1.
	 */
	public byte[] readLine() throws Exception {
		byte lineOffset = 0;
		int lineLen;
		do {
			//refill when the buffer is used up
			if (pos == count) {
				fill();
			}
			//check if end of file
			if (count == -1) {
				if (lineOffset == 0) return null;
				break;
			}
			lineLen = findNewline();
                        //copy data in line buffer
			if (lineLen == -1) {
				// No newline in what is left, so take the rest and loop to refill.
				System.arraycopy(buffer, pos, lineBuf, lineOffset,
						count - pos);
				lineOffset += (count - pos);
				pos = count;
			} else {
				System.arraycopy(buffer, pos, lineBuf, lineOffset, lineLen
						- pos);
				lineOffset += (lineLen - pos);
				pos = lineLen + 1;
			}
		} while (lineLen == -1);

		byte dataBuf[] = new byte[lineOffset];
		System.arraycopy(lineBuf, 0, dataBuf, 0, lineOffset);
		return dataBuf;
	}

        
	private int findNewline() {
		for (int i = pos; i < count; i++) {
			if (buffer[i] == '\n') return i;
		}
		return -1;
	}

	void close() throws Exception {
		if (input != null) {
			input.close();
			input = null;
		}
	}
}
