/*
 * Checked error for a failed packet read or write, carrying the underlying cause.
 */
package app.protocol;

public class CodecException extends Exception {

	public CodecException(String message, Throwable cause) {
		super(message, cause);
	}
}
