/*
 * Factory that hands out a new ListPacketCodec on every create call.
 */
package app.protocol;

class ListPacketCodecFactory implements CodecFactory<ListPacket> {

	@Override
	public ListPacketCodec create() {
		return new ListPacketCodec();
	}
}
