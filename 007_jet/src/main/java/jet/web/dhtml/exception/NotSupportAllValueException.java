/*
 * Checked exception with no message or cause; it carries meaning only through its type.
 */
package jet.web.dhtml.exception;

public class NotSupportAllValueException extends Exception
{
	public NotSupportAllValueException()
	{
		super();
	}
}
