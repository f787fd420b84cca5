/*
 * Produces a BaseCodec that encodes and decodes packets of type T.
 */
package app.protocol;

public interface CodecFactory<T> {

	BaseCodec<T> create();
}
