/*
 * Checks that the codec built by ListPacketCodecFactory writes a ListPacket to bytes and reads it
 * back field by field, and that a cut-short byte array fails with CodecException. Each test builds
 * its own packet and codec, so no state passes between the tests.
 */
package app.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class ListPacketCodecTest {

	/**
	 * Builds an entry with both fields set, for filling the packet's entry lists.
	 */
	private static EntryRecord entry(String key, String value) {
		EntryRecord e = new EntryRecord();
		e.key = key;
		e.value = value;
		return e;
	}

	@Test
	public void roundTripKeepsSetListsAndLeavesUnsetOnesNull() throws Exception {
		ListPacket packet = new ListPacket();
		packet.id = "p1";
		ItemRecord item = new ItemRecord();
		item.name = "a";
		packet.items = Arrays.asList(item);
		packet.extraEntries = Arrays.asList(entry("k", "v"), entry("k2", "v2"));

		BaseCodec<ListPacket> codec = new ListPacketCodecFactory().create();
		// decode fills the fresh ListPacket passed to it, so back holds only what the bytes
		// carried.
		ListPacket back = codec.decode(codec.encode(packet), new ListPacket());

		assertEquals("p1", back.id);
		assertEquals("a", back.items.get(0).name);
		// entries was never set before encoding, so it must come back null, not as an empty list.
		assertNull(back.entries);
		assertEquals(2, back.extraEntries.size());
		assertEquals("v2", back.extraEntries.get(1).value);
	}

	@Test
	public void truncatedInputFailsWithCodecException() throws Exception {
		ListPacket packet = new ListPacket();
		packet.id = "p";
		packet.entries = new ArrayList<>(Arrays.asList(entry("k", "v")));
		BaseCodec<ListPacket> codec = new ListPacketCodecFactory().create();
		byte[] data = codec.encode(packet);
		try {
			// This array is two bytes short of the full encoding. fail() throws AssertionError
			// rather than CodecException, so if decode returns normally the catch below lets that
			// error through.
			codec.decode(Arrays.copyOf(data, data.length - 2), new ListPacket());
			fail();
		} catch (CodecException expected) {
		}
	}
}
