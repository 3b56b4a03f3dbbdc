package unnamed;

/**
 * A size given in a style, resolved against the space that is available.
 */
public interface SizeRule
{
	/**
	 * Style passes the available space through unchanged and uses the result as a margin, padding
	 * or spacing.
	 */
	int resolve( int available );
}
