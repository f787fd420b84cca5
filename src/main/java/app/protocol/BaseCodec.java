package app.protocol;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Writes and reads the body of one packet type; encode and decode run it over a byte array.
 */
public abstract class BaseCodec<T> {

	public abstract void writeBody(Stream stream, T packet) throws CodecException;

	public abstract void readBody(Stream stream, T packet) throws CodecException;

	public byte[] encode(T packet) throws CodecException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writeBody(new PacketStream(out), packet);
		return out.toByteArray();
	}

	public T decode(byte[] data, T packet) throws CodecException {
		readBody(new PacketStream(new ByteArrayInputStream(data)), packet);
		return packet;
	}
}
