/*
 * Serializes a ListPacket to and from a PacketStream. Both directions write or read the id first,
 * then a 3-bit presence mask, then each present list as a count followed by its records. writeBody
 * and readBody must keep the same order: bit 0 items, bit 1 entries, bit 2 extraEntries. For
 * example, a packet with items and extraEntries sets bits 0 and 2 and writes two count-prefixed
 * lists. Lists whose bit is clear are neither written nor read, and their isSet flags stay
 * untouched.
 */
package app.protocol;

import java.util.ArrayList;
import java.util.BitSet;

class ListPacketCodec extends BaseCodec<ListPacket> {

	@Override
	public void writeBody(Stream stream, ListPacket packet) throws CodecException {
		PacketStream ps = (PacketStream) stream;

		ps.write(packet.id);

		// flags for the optional lists that follow
		BitSet markSet = new BitSet();
		if (packet.hasItems()) {
			markSet.set(0);
		}
		if (packet.hasEntries()) {
			markSet.set(1);
		}
		if (packet.hasExtraEntries()) {
			markSet.set(2);
		}
		// Exactly three bits are written, matching readBitSet(3) on the read side.
		ps.write(markSet, 3);

		if (packet.hasItems()) {
			ps.write(packet.items.size());
			for (ItemRecord record : packet.items) {
				record.write(ps);
			}
		}
		if (packet.hasEntries()) {
			ps.write(packet.entries.size());
			for (EntryRecord record : packet.entries) {
				record.write(ps);
			}
		}
		if (packet.hasExtraEntries()) {
			ps.write(packet.extraEntries.size());
			for (EntryRecord record : packet.extraEntries) {
				record.write(ps);
			}
		}
	}

	@Override
	public void readBody(Stream stream, ListPacket packet) throws CodecException {
		PacketStream ps = (PacketStream) stream;
		packet.id = ps.readString();
		packet.setIdIsSet(true);

		// flags for the optional lists that follow
		BitSet markSet = ps.readBitSet(3);

		ArrayHeader header;
		EntryRecord record;
		ItemRecord rec;
		int i;
		// A count of zero still creates an empty list and marks it set, which is different from an
		// absent list.
		if (markSet.get(0)) {
			header = new ArrayHeader((byte) 12, ps.readInt());
			packet.items = new ArrayList<ItemRecord>();
			for (i = 0; i < header.size; i++) {
				rec = new ItemRecord();
				rec.read(ps);
				packet.items.add(rec);
			}
			packet.setItemsIsSet(true);
		}
		if (markSet.get(1)) {
			header = new ArrayHeader((byte) 12, ps.readInt());
			packet.entries = new ArrayList<>();
			for (i = 0; i < header.size; i++) {
				record = new EntryRecord();
				record.read(ps);
				packet.entries.add(record);
			}
			packet.setEntriesIsSet(true);
		}
		if (markSet.get(2)) {
			header = new ArrayHeader((byte) 12, ps.readInt());
			packet.extraEntries = new ArrayList<>();
			for (i = 0; i < header.size; i++) {
				record = new EntryRecord();
				record.read(ps);
				packet.extraEntries.add(record);
			}
			packet.setExtraEntriesIsSet(true);
		}
	}
}
