/*
 * A single name, sent as one UTF string through PacketStream.
 */
package app.protocol;

public class ItemRecord {

	public String name;

	public void write(PacketStream ps) throws CodecException {
		ps.write(name);
	}

	public void read(PacketStream ps) throws CodecException {
		name = ps.readString();
	}
}
