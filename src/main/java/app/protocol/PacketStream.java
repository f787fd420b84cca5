/*
 * Each instance works in one direction only. Built on an OutputStream it can only write, and built
 * on an InputStream it can only read, because the other field is left null. Every IOException is
 * rethrown as a CodecException whose message names the step that failed.
 */
package app.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.BitSet;

/**
 * Big-endian ints, UTF strings, and bit sets as ceil(n / 8) bytes with bit 0 in the last byte.
 */
public class PacketStream implements Stream {

	private DataOutputStream out;
	private DataInputStream in;

	public PacketStream(OutputStream out) {
		this.out = new DataOutputStream(out);
	}

	public PacketStream(InputStream in) {
		this.in = new DataInputStream(in);
	}

	public void write(int value) throws CodecException {
		try {
			out.writeInt(value);
		} catch (IOException e) {
			throw new CodecException("write int", e);
		}
	}

	public void write(String value) throws CodecException {
		try {
			out.writeUTF(value);
		} catch (IOException e) {
			throw new CodecException("write string", e);
		}
	}

	public void write(BitSet bits, int count) throws CodecException {
		// Example: count 10 gives 2 bytes, with bit 9 going to bytes[0] as 1 << 1 and bit 3 going
		// to bytes[1] as 1 << 3. A count of 0 writes no bytes.
		byte[] bytes = new byte[(count + 7) / 8];
		for (int i = 0; i < count; i++) {
			if (bits.get(i)) {
				bytes[bytes.length - 1 - i / 8] |= 1 << (i % 8);
			}
		}
		try {
			out.write(bytes);
		} catch (IOException e) {
			throw new CodecException("write bits", e);
		}
	}

	public int readInt() throws CodecException {
		try {
			return in.readInt();
		} catch (IOException e) {
			throw new CodecException("read int", e);
		}
	}

	public String readString() throws CodecException {
		try {
			return in.readUTF();
		} catch (IOException e) {
			throw new CodecException("read string", e);
		}
	}

	public BitSet readBitSet(int count) throws CodecException {
		// The reader must pass the same count the writer used. Otherwise the byte lengths differ
		// and every field after this one is read out of place.
		byte[] bytes = new byte[(count + 7) / 8];
		try {
			in.readFully(bytes);
		} catch (IOException e) {
			throw new CodecException("read bits", e);
		}
		BitSet bits = new BitSet();
		for (int i = 0; i < count; i++) {
			if ((bytes[bytes.length - 1 - i / 8] & (1 << (i % 8))) != 0) {
				bits.set(i);
			}
		}
		return bits;
	}
}
