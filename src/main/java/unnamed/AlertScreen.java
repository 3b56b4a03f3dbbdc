package unnamed;

import javax.microedition.lcdui.Command;

/**
 * Screen displaying an alert, which returns to the previously shown page
 * after a command was selected or the timeout happened.
 */
public final class AlertScreen extends Screen implements PageCommandListener
{
	/**
	 * Default command used when showing the alert
	 */
	private static Command DEFAULT_COMMAND = Theme.okCommand;
	/**
	 * Timeout duration in milliseconds, -2 disables the timeout
	 */
	private int timeoutMs;
	/**
	 * Start time in milliseconds
	 */
	private long startTime;
	/**
	 * Ticker showing the title
	 */
	private Ticker ticker;
	/**
	 * Page to display after a command was selected or the time out happened
	 */
	protected Page nextPage;
	/**
	 * Number of commands added to the alert
	 */
	private int commandCount;

	/**
	 * @param title
	 *           The title, shown in a ticker.
	 * @param timeoutMs
	 *           Time in milliseconds after which the alert closes by itself.
	 */
	public AlertScreen( final String title, final int timeoutMs )
	{
		super( title, null, true );
		this.timeoutMs = timeoutMs;
		super.addCommand( DEFAULT_COMMAND );
		this.setFallbackListener( this );
	}

	public final void addCommand( final Command cmd )
	{
		// Any explicit command replaces the default one; removeCommand adds it back once commandCount
		// drops to zero.
		super.removeCommand( DEFAULT_COMMAND );
		super.addCommand( cmd );

		this.commandCount++;
		// With two or more commands the alert no longer times out and waits for the user to
		// choose.
		if ( this.commandCount > 1 )
			this.timeoutMs = -2;
	}

	public final void removeCommand( final Command cmd )
	{
		super.removeCommand( cmd );

		this.commandCount--;

		if ( this.commandCount == 0 )
			super.addCommand( DEFAULT_COMMAND );
	}

	public final void setFallbackListener( final PageCommandListener cl )
	{
		// A null listener falls back to the alert itself, so commands still close it.
		super.setFallbackListener( cl != null ? cl : this );
	}

	protected final String getDefaultStyleName()
	{
		return "alert";
	}

	public final void update( final long now, final Painter painter )
	{
		super.update( now, painter );

		if ( this.ticker != null )
		{
			this.ticker.update( now, painter );
		}
		// The timeout fires the default command, so the alert closes the same way as when a user
		// picks it.
		if ( this.timeoutMs != -2 && now - this.startTime > this.timeoutMs )
		{
			this.commandAction( DEFAULT_COMMAND, this );
		}
	}

	public final void commandAction( final Command command, final Page page )
	{
		// Show the after alert screen
		if ( this.nextPage == null )
			return;
		final Page next = this.nextPage;
		// Cleared before switching so a second call, such as a repeated timeout on the next
		// update, does nothing.
		this.nextPage = null;
		Theme.canvas.setCurrent( next );
	}

	public final void onShow()
	{
		this.startTime = System.currentTimeMillis();

		// Runs only on the first show with a title; later shows keep the ticker already built.
		if ( this.ticker == null && this.getTitle() != null )
		{
			// Move the title into a ticker
			String text = this.getTitle();
			this.ticker = new Ticker( text, null );
			this.ticker.position = 0;
			this.scrollBar.add( this.ticker );
			this.ticker.setText( text );
			// The title is cleared so it is shown only by the ticker, not twice.
			this.setTitle( (String) null );
		}

		// Keep the previous screen if none has been specified
		if ( this.nextPage == null )
		{
			Page current = Theme.canvas.getCurrent();
			// Never remember the alert itself, or closing it would show it again.
			if ( current != this && current != null )
				this.nextPage = current;
		}
		super.onShow();
	}

	public final void applyStyle( final Style style )
	{
		super.applyStyle( style );
	}
}
