package unnamed;

/**
 * A screen with a list of items.
 */
public class MenuScreen extends Screen
{
	public MenuScreen( String title, Style style )
	{
		super( title, style, true );
	}

	/** Adds a text in the given style. */
	public void addText( String text, Style style )
	{
		this.addItem( new TextItem( null, text, style ), style );
	}

	/** Adds an item to the list, in the given style where it is not null. */
	public void addItem( Item item, Style style )
	{
		// A null style keeps the item's own.
		if ( style != null )
		{
			item.applyStyle( style );
		}
		// The item joins the screen's list, which lays it out and gives it focus.
		this.scrollBar.add( item );
	}

	protected String getDefaultStyleName()
	{
		return "menuscreen";
	}
}
