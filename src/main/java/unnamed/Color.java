package unnamed;

/**
 * A colour value of a style. The flag that the styles pass beside it is not read.
 */
public final class Color
{
	/**
	 * Background reads the top byte as alpha.
	 */
	public final int rgb;

	public Color( int rgb, boolean flag )
	{
		this.rgb = rgb;
	}
}
