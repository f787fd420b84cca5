/*
 * A key and value pair sent as two UTF strings, key first, in both read and write.
 */
package app.protocol;

public class EntryRecord {

	public String key;
	public String value;

	public void write(PacketStream ps) throws CodecException {
		ps.write(key);
		ps.write(value);
	}

	public void read(PacketStream ps) throws CodecException {
		key = ps.readString();
		value = ps.readString();
	}
}
