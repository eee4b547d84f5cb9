/*
 * Exception whose message puts "no permission " before the superclass message.
 */
package unnamed;

public final class PermissionDeniedException extends Exception
{
	@Override
	public final String getMessage()
	{
		return new StringBuilder().append("no permission ").append(super.getMessage()).toString();
	}
}
