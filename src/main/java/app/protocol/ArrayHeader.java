package app.protocol;

/**
 * The element type and length that precede a list.
 */
public class ArrayHeader {

	public final byte elemType;
	public final int size;

	public ArrayHeader(byte elemType, int size) {
		this.elemType = elemType;
		this.size = size;
	}
}
