package app.protocol;

/**
 * What a codec reads a packet from and writes it to.
 */
public interface Stream {
}
