package unnamed;

/**
 * Something the canvas can show: a screen, or a transition around one.
 */
public interface Page
{
	/**
	 * Component passes the size on to sizeChanged.
	 */
	void setSize( int width, int height );
}
