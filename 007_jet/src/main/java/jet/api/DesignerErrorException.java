/*
 * Unchecked exception built from either a message or a cause; when built from a cause, the message
 * is taken from that cause.
 */
package jet.api;

/**
 * Thrown by the designer and catalog APIs when a call cannot be carried out.
 */
public class DesignerErrorException extends RuntimeException {

	public DesignerErrorException(String message) {
		super(message);
	}

	public DesignerErrorException(Throwable cause) {
		super(cause);
	}
}
