/*
 * Checked exception that carries only text; the wrapping constructors copy the cause's message
 * without chaining the cause.
 */
package jet.universe;

public class RefResourceException extends Exception
{
	public RefResourceException(String msg)
	{
		super(msg);
	}
	
	public RefResourceException(Throwable e)
	{
		super(e.getMessage());
	}
	
	public RefResourceException(String msg, Exception e)
	{
		super(msg+" Caused By: "+e.getMessage());
	}
}
