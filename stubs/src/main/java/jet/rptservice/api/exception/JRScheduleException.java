// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.api.exception;

public class JRScheduleException extends RuntimeException {

	public JRScheduleException() {
	}

	public JRScheduleException(Object object) {
		super(String.valueOf(object), object instanceof Throwable ? (Throwable) object : null);
	}

	public JRScheduleException(int i, RuntimeException runtimeException) {
		super(i + "", runtimeException);
	}

	public JRScheduleException(int i, Object[] objects, Throwable throwable) {
		super(i + "", throwable);
	}
}
