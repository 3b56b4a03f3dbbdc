package unnamed;

/**
 * A length in pixels, or in percent of the available space.
 */
public final class Length implements SizeRule
{
	private final int value;
	private final boolean percent;

	public Length( int value )
	{
		this( value, false );
	}

	public Length( int value, boolean percent )
	{
		this.value = value;
		this.percent = percent;
	}

	public int resolve( int available )
	{
		// Percent rounds down by integer division: 50 percent of 175 gives 87.
		return this.percent ? this.value * available / 100 : this.value;
	}
}
