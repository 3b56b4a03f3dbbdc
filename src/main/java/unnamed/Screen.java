/*
 * Runs one full-screen page: a title item, an optional vertical list with a scroll cursor, a
 * soft-key command bar, and style-driven margins, border, background and alignment. layoutForSize
 * measures the command bar and body on first show or paint, and layoutContent places the title,
 * list, cursor and background rectangle inside that body. update, paint and the key handlers
 * synchronize on one shared lock. Key events go to the list or the command bar; unhandled releases
 * fall back to the select and cancel commands. When overlay is enabled, the previously shown page
 * is painted underneath and dimmed.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

public abstract class Screen extends Component implements Renderable
{
	/** Painted above scroll area, inside border. */
	private Item item;
	/**
	 * Style applied to the title item, taken from attribute 2 of the screen style in applyStyle
	 * and reapplied when setTitle creates a new title item.
	 */
	private Style titleStyle;
	/**
	 * Extra vertical space added below titleHeight before the list starts; layoutContent reads it
	 * under the lock.
	 */
	private int gap;
	/**
	 * Preferred height of the title item, remeasured whenever the width, style or title text
	 * changes; it pushes the list down by this amount.
	 */
	private int titleHeight;
	/** Background rendering. */
	private FontSpec background;
	/**
	 * Rectangle that the background fills and the border frames. It sits margins plus border
	 * insets in from the screen edge, and layoutContent recomputes it on every pass, including the
	 * alignment shifts.
	 */
	private int innerX;
	private int innerY;
	private int innerWidth;
	private int innerHeight;
	
	/** Border rendering. */
	protected Border border;
	protected Style theme;
	/**
	 * Height of the area above the command bar. It is what layoutContent lays out, and the command
	 * bar's top offset is set to it.
	 */
	protected int bodyHeight;
	/**
	 * Height left after the command bar. layoutForSize keeps the gap between this and bodyHeight
	 * when the bar height changes.
	 */
	private int layoutHeight;
	protected int width;
	protected String name;
	private CommandHandler commandHandler;
	/** Vertical scrolling list. null = no scroll list. */
	protected ScrollBar scrollBar;
	private boolean alignCenter;
	private boolean alignEnd;
	/** Center vertically when scroll list is shorter than viewport. */
	private boolean alignMiddle;
	/** Bottom-align when scroll list is short. */
	private boolean alignBottom;
	/** Size the title to the scroll list's preferred width. */
	private boolean sideLayout;
	private boolean wrapScroll;
	private boolean laidOut;

	/** Navigation commands. */
	private Command backCommand;
	/**
	 * Full screen height including the command bar; 0 until the first layout or size change.
	 */
	private int height;
	private int commandBarHeight;
	private Command selectCommand;
	private Command cancelCommand;
	/** Soft-key command bar. */
	private final CommandBar commandBar;
	private Cursor cursor;
	/** Cursor visible? */
	private boolean cursorVisible;
	private boolean titleVisible;
	/** Layout-computed content area. */
	protected int viewX;
	protected int viewY;
	protected int viewWidth;
	protected int viewHeight;
	/** Margins from style. */
	private int marginLeft;
	private int marginRight;
	private int marginTop;
	private int marginBottom;
	/** Overlay Screen rendered underneath. */
	private boolean overlayEnabled;
	private Component overlay;
	protected FontSpec overlayPaint;
	private Item focusItem;
	private boolean keyHandled;
	/**
	 * Monitor shared by update, paint, keyPressed, keyReleased and the title arithmetic in
	 * layoutContent, so drawing and key handling never run at the same time; Java monitors are
	 * reentrant, so update may call keyReleased while holding it.
	 */
	private final Object lock;
	/** Commands added via setCommands(), managed separately. */
	private CommandList commandSet;
	protected boolean shown;
	/** Last input timestamp. */
	protected long lastInputTime;
	/** Re-entrancy guard for key handlers. */
	private boolean inputBusy;
	/** Deferred repaint flag. */
	private boolean repaintPending;
	/**
	 * Set by markFullRepaint; the next paint reruns layoutContent and clears it.
	 */
	private boolean fullRepaint;
	private boolean dirty;
	/** Key held from a soft-key press, released after 400 ms. */
	private int heldKey;
	/**
	 * 0 means no soft-key hold timer is running; otherwise the time the soft key was pressed,
	 * compared against 400 ms in update.
	 */
	private long holdStartTime;
	/** Game-action bitmasks. */
	private int pressedKeys;
	/**
	 * One bit per game action (bit n is 1 << n): a press sets the pressed bit and clears the
	 * released bit, and a release sets the released bit.
	 */
	private int releasedKeys;
	/**
	 * Receives commands that neither the list nor the focus item consumes in handleCommand.
	 */
	private PageCommandListener fallbackListener;
	
	/**
	 * Builds the cursor, the optional list, the command handler and the command bar, and links
	 * each back to this screen before setTitle runs. Because laidOut is still false, setTitle only
	 * creates the title item and does no layout. lock is assigned last.
	 */
	public Screen(String title, Style style, boolean withScrollBar)
	{
		 this.cursor = new Cursor(Theme.scrollBar);
		 this.cursorVisible = true;
		 this.titleVisible = true;
		 this.shown = true;

		this.cursor.screen = this;
		if (withScrollBar)
		{
			this.scrollBar = new ScrollBar(true);
			this.scrollBar.screen = this;
			this.scrollBar.focused = true;
		}
		this.theme = style;
		this.commandHandler = new CommandHandler(this);
		this.commandBar = new CommandBar(this, Theme.menuBar);
		setTitle(title);
		this.lock = new Object();
	}
	
	/**
	 * Does nothing until both dimensions are non-zero, so a screen shown before the canvas knows
	 * its size stays un-laid-out and is retried on the next show or paint.
	 */
	private void layoutForSize(int width, int height) {
		if (height == 0)
		{
			return;
		}
		if (width == 0)
		{
			return;
		}
		this.height = height;
		this.bodyHeight = height;
		this.layoutHeight = height;
		this.width = width;
		if (this.theme != null)
		{
			this.applyStyle(this.theme);
		}
		// If there is no theme, a style is looked up for this screen and applied. The name then
		// comes from getDefaultStyleName() rather than from the style.
		if (this.theme == null)
		{
			this.name = this.getDefaultStyleName();
			this.applyStyle(Theme.findStyleByKey(this));
		}
		else
		{
			this.name = this.theme.name;
		}
		if (this.theme != null)
		{
			this.marginLeft = this.theme.getMarginLeft(this.width);
			this.marginRight = this.theme.getMarginRight(this.width);
			this.marginTop = this.theme.getMarginTop(this.bodyHeight);
			this.marginBottom = this.theme.getMarginBottom(this.bodyHeight);
		}
		// The command bar is measured once before layout so that the body height is known.
		this.commandBarHeight = this.commandBar.getPreferredHeight(this.width, this.width, height);
		// On a first call layoutHeight and bodyHeight both equal height, so the offset is 0. For
		// example, height 320 and a 30-pixel bar give layoutHeight 290 and bodyHeight 290.
		int bodyOffset = this.layoutHeight - this.bodyHeight;
		this.layoutHeight = (this.height - this.commandBarHeight);
		this.bodyHeight = (this.layoutHeight - bodyOffset);
		if (this.scrollBar != null)
		{
			this.scrollBar.screen = this;
		}
		int contentWidth = (this.width - this.marginLeft) + this.marginRight;
		if (this.border != null)
		{
			int borderLeft = this.border.left;
			int borderRight = this.border.right;
			contentWidth = (contentWidth - (borderLeft + borderRight));
		}
		if (this.item != null)
		{
			this.titleHeight = this.item.getPreferredHeight(contentWidth, contentWidth, this.bodyHeight);
		}
		// The command bar sits directly under the body.
		this.commandBar.offsetY = this.bodyHeight;
		this.layoutContent(0, 0, this.width, this.bodyHeight);
		// Laying out the content can change what the bar reports. In that case, for example if it
		// grows from 30 to 36, the body shrinks to 284 and is laid out a second time.
		int measuredHeight = this.commandBar.getPreferredHeight(this.width, this.width, this.height);
		if (measuredHeight != this.commandBarHeight)
		{
			this.commandBarHeight = measuredHeight;
			this.bodyHeight = (this.height - measuredHeight);
			this.layoutContent(0, 0, this.width, this.bodyHeight);
		}
		// From here on paint and onShow skip layoutForSize; updateCommandBar clears the flag to
		// force a fresh layout.
		this.laidOut = true;
	}

	/** Request a relayout before the next paint. */
	protected final void markFullRepaint() {
		// Unlike repaint, this only marks the layout stale; nothing is drawn until the canvas next
		// calls paint.
		this.fullRepaint = true;
	}

	/** Request full repaint. */
	public final void repaint() {
		// During a key handler the request is only recorded; the handler flushes once at its end
		// if anything was handled or a repaint was asked for.
		if (this.inputBusy)
		{
			this.repaintPending = true;
			return;
		}
		GameCanvas canvas = GameCanvas.instance;
		if (canvas != null)
		{
			canvas.repaint();
		}
		// The component flush follows the canvas request in both the direct and the deferred path.
		Component.flush();
	}
	
	/** Request region repaint. */
	public final void repaintRegion(int x, int y, int width, int height) {
		// Region requests made during key handling are dropped rather than deferred, because the
		// handler's own flush covers them.
		if (this.inputBusy)
		{
			return;
		}
		if (GameCanvas.instance != null)
		{
			GameCanvas canvas = GameCanvas.instance;
			canvas.repaint(x, y, width, height);
		}
	}
	
	/**
	 * Lay out the title, the scroll list and the cursor inside the given area.
	 */
	private void layoutContent(int x, int y, int totalWidth, int totalHeight) {
		// A zero or negative area leaves every position from the previous layout in place.
		if (totalWidth > 0 && totalHeight > 0)
		{
			// x and y are reset to the border insets instead of being offset by them, so this
			// assumes an origin of 0,0, which every call here passes.
			if (this.border != null)
			{
				int borderLeft = this.border.left;
				x = (borderLeft + 0);
				totalWidth = (totalWidth - (borderLeft + this.border.right));
				int borderTop = this.border.top;
				y = (borderTop + 0);
				totalHeight = (totalHeight - (borderTop + this.border.bottom));
			}
			// Example: width 240, height 290, border 2 on every side and margins 4 give containerX
			// 6, containerWidth 228, containerY 6 and containerHeight 278.
			int containerX = x + this.marginLeft;
			int containerWidth = totalWidth - (this.marginLeft + this.marginRight);
			int containerY = y + this.marginTop;
			int containerHeight = totalHeight - (this.marginTop + this.marginBottom);
			ScrollBar scrollList = this.scrollBar;
			int fullWidth = containerWidth;
			// In side layout, title and cursor are sized to the list's preferred width plus its
			// padding rather than the full container; fullWidth keeps the unreduced value.
			if (scrollList != null && this.sideLayout)
			{
				containerWidth = scrollList.getPreferredWidth(containerWidth, containerWidth, containerHeight) + scrollList.paddingLeft + scrollList.paddingRight;
			}
			if (this.item != null)
			{
				this.titleHeight = this.item.getPreferredHeight(containerWidth, containerWidth, containerHeight);
				this.item.offsetX = containerX;
				this.item.offsetY = containerY;
				int titleWidth = this.item.width;
				// A title narrower than the container is shifted; in side layout the screen's own
				// alignment flags decide, otherwise the title's. Example: title 100 wide in 228
				// and centered gives offsetX 6 + 64 = 70.
				if (titleWidth < fullWidth)
				{
					if (this.item.alignEnd && !this.sideLayout || this.sideLayout && this.alignEnd)
					{
						this.item.offsetX = containerX + (fullWidth - titleWidth);
					}
					else if (this.item.centered && !this.sideLayout || this.sideLayout && this.alignCenter)
					{
						this.item.offsetX = containerX + (fullWidth - titleWidth) / 2;
					}
				}
			}
			int titleBlock;
			int contentTop;
			// The title block is read under the lock. With titleHeight 20 and gap 4 the list
			// starts at 30 and gets 278 - 24 = 254 pixels.
			synchronized (this.lock)
			{
				titleBlock = 0 + this.titleHeight + this.gap;
				contentTop = containerY + titleBlock;
			}
			int contentHeight = containerHeight - titleBlock;
			this.viewX = containerX;
			this.viewY = contentTop;
			this.viewWidth = fullWidth;
			this.viewHeight = contentHeight;
			// With a visible cursor the list is measured twice when needed. If it overflows, it is
			// retried at the width left beside the cursor and widened again if it then fits. If it
			// fits at full width, it is remeasured narrower only when that measurement overflows,
			// leaving room for the cursor.
			if (this.cursorVisible)
			{
				if (scrollList != null)
				{
					this.cursor.viewportHeight = contentHeight;
					int cursorWidth = this.cursor.getPreferredWidth(containerWidth, containerWidth, contentHeight);
					if (scrollList.height > contentHeight)
					{
						// Try without the cursor; widen back if the list then fits.
						int narrowWidth = fullWidth - cursorWidth;
						if (scrollList.getPreferredHeight(narrowWidth, narrowWidth, contentHeight) <= contentHeight && cursorWidth != 0)
						{
							scrollList.getPreferredHeight(fullWidth, fullWidth, contentHeight);
						}
					}
					else
					{
						if (scrollList.getPreferredHeight(fullWidth, fullWidth, contentHeight) > contentHeight && cursorWidth != 0)
						{
							int narrowWidth = fullWidth - cursorWidth;
							scrollList.getPreferredHeight(narrowWidth, narrowWidth, contentHeight);
						}
					}
					// A list that fits the viewport turns off cursor scrolling.
					if (scrollList.height <= contentHeight)
					{
						this.cursor.scrollable = false;
					}
				}
			}
			else
			{
				if (scrollList != null)
				{
					scrollList.getPreferredHeight(fullWidth, fullWidth, contentHeight);
				}
				this.cursor.scrollable = false;
			}
			// The cursor is placed at the right edge of the (possibly side-layout) container.
			this.cursor.offsetX = containerX + containerWidth;
			// With wrapScroll, a short list also moves the title down by the same bottom or middle
			// offset the list receives below.
			if (scrollList != null && scrollList.height < contentHeight && this.wrapScroll && this.item != null)
			{
				if (this.alignBottom)
				{
					this.item.offsetY += contentHeight - scrollList.height;
				}
				else if (this.alignMiddle)
				{
					this.item.offsetY += (contentHeight - scrollList.height) / 2;
				}
			}
			int borderLeft = 0;
			int borderRight = 0;
			int borderTop = 0;
			int borderBottom = 0;
			if (this.border != null)
			{
				borderLeft = this.border.left;
				borderRight = this.border.right;
				borderTop = this.border.top;
				borderBottom = this.border.bottom;
			}
			// Inner rectangle starts from the full screen size, so it also spans the command bar
			// area unless wrapScroll trims it.
			this.innerX = this.marginLeft + borderLeft;
			this.innerY = this.marginTop + borderTop;
			this.innerWidth = this.width - this.innerX - borderRight - this.marginRight;
			this.innerHeight = this.height - this.innerY - borderBottom - this.marginBottom;
			if (this.wrapScroll)
			{
				// wrapScroll pulls the background up off the command bar, leaving one pixel of
				// overlap.
				this.innerHeight -= this.commandBarHeight - 1;
			}
			int listLeft = this.viewX;
			int listTop = this.viewY;
			int areaWidth = this.viewWidth;
			int areaHeight = this.viewHeight;
			if (scrollList != null)
			{
				scrollList.offsetX = listLeft;
				scrollList.offsetY = listTop;
				scrollList.setViewportHeight(areaHeight);
				int listHeight = scrollList.height;
				int listWidth = scrollList.width;
				// A short list is aligned in its area. Example: list 200 high in 254 with
				// alignMiddle gives offsetY 30 + 27 = 57. With wrapScroll the background rectangle
				// shrinks to hug the list.
				if (listHeight < areaHeight)
				{
					if (this.alignMiddle)
					{
						scrollList.offsetY = listTop + (areaHeight - listHeight) / 2;
						if (this.wrapScroll)
						{
							this.innerY += (areaHeight - listHeight) / 2;
						}
					}
					else if (this.alignBottom)
					{
						scrollList.offsetY = listTop + (areaHeight - listHeight);
						if (this.wrapScroll)
						{
							this.innerY += areaHeight - listHeight;
						}
					}
					if (this.wrapScroll)
					{
						this.innerHeight -= areaHeight - listHeight;
					}
				}
				// An overflowing list shares its width with the cursor, so alignment uses the
				// remaining width.
				if (listHeight > areaHeight)
				{
					areaWidth -= this.getCursorWidth();
				}
				// Horizontal alignment works like the vertical one. In side layout the background
				// narrows to the list plus the style's horizontal padding and follows its offset.
				if (listWidth < areaWidth)
				{
					int padding = 0;
					Style style;
					if (this.sideLayout && (style = this.theme) != null)
					{
						padding = style.getPaddingLeft(areaWidth) + style.getPaddingRight(areaWidth);
					}
					if (this.alignCenter)
					{
						scrollList.offsetX = listLeft + (areaWidth - listWidth) / 2;
						if (this.sideLayout)
						{
							this.innerX += (areaWidth - listWidth - padding) / 2;
						}
					}
					else if (this.alignEnd)
					{
						scrollList.offsetX = listLeft + (areaWidth - listWidth);
						if (this.sideLayout)
						{
							this.innerX += areaWidth - listWidth - padding;
						}
					}
					if (this.sideLayout)
					{
						this.innerWidth -= areaWidth - listWidth - padding;
					}
					// A narrower list keeps the offset chosen above; only a list at least as wide
					// as the area is reset to the left edge below.
					return;
				}
				scrollList.offsetX = listLeft;
			}
		}
	}
	
	public void onShow()
	{
		try
		{
			// The first show lays the screen out at the canvas width and the known or canvas
			// height.
			if (!this.laidOut)
			{
				layoutForSize(GameCanvas.getCanvasWidth(), this.getDisplayHeight());
			}
			// The dimming paint is created on first use and cleared by reset, so each show after a
			// reset starts with a fresh one.
			if (this.overlayEnabled)
			{
				if (this.overlayPaint == null)
				{
					this.overlayPaint = new Background(0xAA000000);
				}
				// The page underneath is the last screen shown, or the canvas's current page when
				// that is missing or is this screen.
				Page previous = Theme.currentScreen;
				if (previous == null || previous == this)
				{
					GameCanvas canvas = GameCanvas.instance;
					previous = canvas.getCurrent();
				}
				// A wrapper page is replaced by the page it wraps, so the overlay is the real
				// content.
				if (previous instanceof Wrapper)
				{
					Page wrapped = ((Wrapper)previous).wrapped;
					previous = wrapped;
				}
				if (previous != this && previous instanceof Component)
				{
					Screen previousScreen = (previous instanceof Screen)?(Screen)previous:null;
					if (previousScreen != null)
					{
						// If this screen is already in the previous screen's overlay chain, continue from our own overlay.
						Screen scan = previousScreen;
						while (scan != null && scan.overlay instanceof Screen)
						{
							scan = (Screen)scan.overlay;
							if (scan == this)
							{
								previous = scan.overlay;
								previousScreen = (previous instanceof Screen)?(Screen)previous:null;
								break;
							}
						}
					}
					// When this screen already has an overlay and the previous page is a screen,
					// this screen takes it as its overlay. If the previous screen instead points
					// back at this one, that link is cut, so two screens never paint each other in
					// a loop.
					if (this.overlay != null && previousScreen != null)
					{
						if (previousScreen.overlay != this)
						{
							this.overlay = previousScreen;
						}
						else
						{
							previousScreen.overlay = null;
						}
					}
					else
					{
						this.overlay = (Component)previous;
					}
				}
			}
			Item[] attachables = new Item[0];
			int index = 0;
			
			for (; index < attachables.length; index++)
			{
				Item child = attachables[index];
				child.screen = this;
				child.onAttach();
			}
			// Each part is told it is attached: list, then title, then command bar. reset detaches
			// them in the same order.
			if (this.scrollBar != null)
			{
				ScrollBar scrollList = this.scrollBar;
				scrollList.onAttach();
			}
			if (this.item != null)
			{
				Item header = this.item;
				header.onAttach();
			}
			CommandBar menu = this.commandBar;
			menu.onAttach();
		}
		catch (Exception e)
		{
		}
		// Recorded as the current screen even when the steps above failed, so the next screen's
		// overlay lookup finds it.
		Theme.currentScreen = this;
		long now = System.currentTimeMillis();
		this.lastInputTime = now;
		this.dirty = false;
	}
	
	/**
	 * Clears the soft-key hold and the dimming paint and detaches the list, title and command bar;
	 * onShow reattaches them.
	 */
	public final void reset() {
		this.heldKey = 0;
		this.holdStartTime = 0L;
		this.overlayPaint = null;
		Item[] attachables = new Item[0];
		int index = 0;
		for (; index < attachables.length; index++)
		{
			Item child = attachables[index];
			child.onDetach();
		}
		if (this.scrollBar != null)
		{
			ScrollBar scrollList = this.scrollBar;
			scrollList.onDetach();
		}
		if (this.item != null)
		{
			Item header = this.item;
			header.onDetach();
		}
		CommandBar menu = this.commandBar;
		menu.onDetach();
	}
	
	/**
	 * Apply style properties. Propagates to scrollBar.
	 */
	public void applyStyle(Style style)
	{
		// The previous style is released only when a different one replaces it, so reapplying the
		// same style keeps it.
		if (style != this.theme)
		{
			if (this.theme != null)
			{
				this.theme.release();
			}
		}
		this.theme = style;
		this.background = style.background;
		this.border = style.border;
		if (this.scrollBar != null)
		{
			this.scrollBar.applyStyle(style, true);
		}
		// Layout flags are read as bit pairs. 0x30 means middle and 0x20 alone means bottom; 3
		// means center and 2 alone means end. Example: 0x31 gives alignMiddle true and neither
		// center nor end.
		this.alignMiddle = (style.layoutFlags & 0x30) == 0x30;
		this.alignBottom = ((!this.alignMiddle) && ((style.layoutFlags & 0x20) == 0x20));
		this.alignCenter = (style.layoutFlags & 3) == 3;
		this.alignEnd = ((!this.alignCenter) && ((style.layoutFlags & 2) == 2));
		this.sideLayout = (style.layoutFlags & 0x400) == 0x400;
		this.wrapScroll = (style.layoutFlags & 0x1000) == 0x1000;
		// When the style carries a title style it is applied to the title; otherwise an existing
		// valid title is marked invalid. Either way a laid-out screen remeasures titleHeight at
		// the width inside the margins.
		this.titleStyle = (Style)style.getAttribute(2);
		if (this.titleStyle != null && this.item != null)
		{
			this.item.applyStyle(this.titleStyle);
			if (this.laidOut)
			{
				int width = this.width - (this.marginLeft + this.marginRight);
				this.titleHeight = this.item.getPreferredHeight(width, width, this.bodyHeight);
			}
		}
		else if (this.item != null && this.item.valid)
		{
			this.item.valid = false;
			if (this.laidOut)
			{
				int width = this.width - (this.marginLeft + this.marginRight);
				this.titleHeight = this.item.getPreferredHeight(width, width, this.bodyHeight);
			}
		}
		// Cursor visibility, command bar style and overlay are changed only when the style defines
		// them; absent values keep the current setting.
		Boolean showCursor = style.getBoolean(258);
		if (showCursor != null)
		{
			this.cursorVisible = showCursor;
		}
		Style commandBarStyle = (Style)style.getAttribute(117);
		if (commandBarStyle != null)
		{
			this.commandBar.applyStyle(commandBarStyle);
		}
		Boolean showOverlay = style.getBoolean(116);
		if (showOverlay != null)
		{
			this.overlayEnabled = showOverlay;
		}
	}
	
	/**
	 * Advances animations once per frame and does nothing before the first layout.
	 */
	public void update(long now, Painter painter) {
		if (!this.laidOut)
		{
			return;
		}
		
		synchronized (this.lock) {
			try {
				int previousY = 0;
				if (this.scrollBar != null)
				{
					previousY = this.scrollBar.scrollOffset;
				}
				// Bar state is read before the bar updates, so a bar that closes during this frame
				// still blocks the list for that frame.
				boolean commandBarOpen = this.isCommandBarActive();
				this.commandBar.update(now, painter);
				if (this.scrollBar != null && !commandBarOpen)
				{
					this.scrollBar.update(now, painter);
				}
				if (this.item != null)
				{
					this.item.update(now, painter);
				}
				this.cursor.update(now, painter);
				// A changed scroll offset means the cursor thumb moved, so its rectangle is added
				// to the painter's dirty regions.
				if (this.scrollBar != null && this.scrollBar.scrollOffset != previousY)
				{
					painter.addRegion(this.cursor.offsetX, this.cursor.offsetY, this.cursor.width, this.cursor.height);
				}
				// A soft-key hold older than 400 ms is turned into a release here. keyReleased
				// then clears holdStartTime, which suppresses the real release when it arrives.
				int heldKey = this.heldKey;
				long holdStart = this.holdStartTime;
				if (holdStart != 0L && heldKey != 0 && now - holdStart > 400L)
				{
					this.keyReleased(heldKey);
				}
			}
			catch (Exception e)
			{
			}
		}
	}
	
	/**
	 * Paints back to front: overlay and its dimming, background, border, title, clipped list,
	 * cursor, then the command bar on top. A pending relayout runs first.
	 */
	public final void paint(Graphics graphics)
	{
		if (!this.laidOut)
		{
			int heightValue = this.getDisplayHeight();
			this.layoutForSize(GameCanvas.getCanvasWidth(), heightValue);
		}
		else if (this.fullRepaint)
		{
			// Layout is redone only at the current size; the command bar is not remeasured.
			this.layoutContent(0, 0, this.width, this.bodyHeight);
			this.fullRepaint = false;
		}
		synchronized (this.lock) {
			// The page underneath is painted first and the dimming paint covers the whole screen,
			// including the command bar area.
			if (this.overlayEnabled && this.overlay != null)
			{
				Component overlay = this.overlay;
				overlay.paint(graphics);
				if (this.overlayPaint != null)
				{
					this.overlayPaint.paint(0, 0, this.width, this.height, graphics);
				}
			}
			// Without a background, a white fill is used only when no overlay shows through.
			if (this.background != null)
			{
				this.background.paint(this.innerX, this.innerY, this.innerWidth, this.innerHeight, graphics);
			}
			else if (!this.overlayEnabled)
			{
				graphics.setColor(0xFFFFFF);
				graphics.fillRect(this.innerX, this.innerY, this.innerWidth, this.innerHeight);
			}
			Border border;
			if ((border = this.border) != null)
			{
				// The border is drawn around the inner rectangle, expanded outward by its own
				// insets.
				border.paint(this.innerX - border.left, this.innerY - border.top, this.innerWidth + border.left + border.right, this.innerHeight + border.top + border.bottom, graphics);
			}
			Item titleItem;
			// The title is skipped when the clip starts below its bottom edge, as in a region
			// repaint of the list only.
			if ((titleItem = this.item) != null && this.titleVisible && graphics.getClipY() < titleItem.offsetY + titleItem.height)
			{
				titleItem.paint(titleItem.offsetX, titleItem.offsetY, titleItem.offsetX, titleItem.offsetX + titleItem.width, graphics);
			}
			ScrollBar scrollBar;
			// The list is painted only when size() is non-zero. It is clipped to the view
			// rectangle, and the caller's clip is restored afterwards.
			if ((scrollBar = this.scrollBar) != null && scrollBar.size() != 0)
			{
				// A list that reports itself invalid triggers a full relayout before it is drawn.
				if (!scrollBar.isValid())
				{
					this.layoutContent(0, 0, this.width, this.bodyHeight);
				}
				int clipX = graphics.getClipX();
				int clipY = graphics.getClipY();
				int clipWidth = graphics.getClipWidth();
				int clipHeight = graphics.getClipHeight();
				graphics.clipRect(this.viewX, this.viewY, this.viewWidth, this.viewHeight);
				if (graphics.getClipHeight() > 0)
				{
					scrollBar.paint(scrollBar.offsetX, scrollBar.offsetY, scrollBar.offsetX, scrollBar.offsetX + scrollBar.width, graphics);
				}
				graphics.setClip(clipX, clipY, clipWidth, clipHeight);
			}
			// The cursor is positioned every frame from the list's scroll state, right-aligned at
			// the margin; it is placed even when hidden, so its dirty region in update stays
			// current.
			if (this.scrollBar != null && this.scrollBar.height > this.viewHeight)
			{
				int rightEdge = this.width - this.marginRight;
				int cursorX = rightEdge - this.cursor.layoutCursor(this.width, this.viewHeight, this.scrollBar.height, this.scrollBar.scrollOffset, this.scrollBar.thumbStart, this.scrollBar.thumbEnd, this.scrollBar.selectedIndex, this.scrollBar.size());
				this.cursor.offsetX = cursorX;
				this.cursor.offsetY = this.scrollBar.offsetY;
				if (this.cursorVisible)
				{
					this.cursor.paint(cursorX, this.cursor.offsetY, cursorX, rightEdge, graphics);
				}
			}
			CommandBar commandBar = this.commandBar;
			commandBar.paint(commandBar.offsetX, commandBar.offsetY, commandBar.offsetX, commandBar.offsetX + commandBar.width, graphics);
		}
	}
	
	/**
	 * Get the title value from the title item.
	 */
	public final String getTitle()
	{
		Item item = this.item;
		if (item == null)
		{
			return null;
		}
		if (!(item instanceof TextItem))
		{
			return null;
		}
		return ((TextItem)item).getText();
	}
	
	/**
	 * Set the title value. Lazy-creates TextItem if needed.
	 */
	public final void setTitle(String text) {

		// A non-null title reuses an existing text item; any other kind of title item is replaced
		// by a new text item with the title style.
		if (text != null)
		{
			if (this.item != null)
			{
				if (this.item instanceof TextItem)
				{
					((TextItem)this.item).setText(text);
				}
				else
				{
					this.item = new TextItem(null, text, Theme.title);
					this.item.screen = this;
					if (this.titleStyle != null)
					{
						this.item.applyStyle(this.titleStyle);
					}
				}
			}
			else
			{
				this.item = new TextItem(null, text, Theme.title);
				this.item.screen = this;
				if (this.titleStyle != null)
				{
					this.item.applyStyle(this.titleStyle);
				}
			}
		}
		else if (this.item instanceof TextItem)
		{
			// A null title empties the title item, which then takes no room.
			((TextItem)this.item).setText(null);
		}
		// Once laid out and visible, the title is remeasured at the width inside margins and
		// border, the content is re-placed under it and a repaint is requested.
		if (this.laidOut)
		{
			if (this.visible)
			{
				Item currentTitle = this.item;
				
				if (currentTitle != null)
				{
					int contentWidth = this.width;
					int marginLeft = this.marginLeft;
					contentWidth = (contentWidth - marginLeft);
					int marginRight = this.marginRight;
					contentWidth = (contentWidth - marginRight);
					if (this.border != null)
					{
						int borderTotal = this.border.left;
						borderTotal = (borderTotal + this.border.right);
						contentWidth = contentWidth - borderTotal;
					}
					int heightValue = this.bodyHeight;
					int itemHeight = this.item.getPreferredHeight(contentWidth, contentWidth, heightValue);
					this.titleHeight = itemHeight;
				}
				this.layoutContent(0, 0, this.width, this.bodyHeight);
				repaint();
			}
		}
	}
	
	/**
	 * Main key handler. Offers the key to the scroll bar, then to the command bar.
	 */
	public final void keyPressed(int keyCode)
	{
		// The input time is stamped before taking the lock, so it records when the key arrived
		// even while a paint holds the lock.
		this.lastInputTime = System.currentTimeMillis();
		synchronized (this.lock)
		{
			// Any new press cancels a pending soft-key hold, so update will not force its release.
			this.heldKey = 0;
			try
			{
				// Repaints requested while this is set are deferred to the flush at the end of the
				// handler.
				this.inputBusy = true;
				int keyAction = 0;
				try
				{
					GameCanvas canvas = GameCanvas.instance;
					keyAction = canvas.getGameAction(keyCode);
				}
				catch (Exception e)
				{
				}
				if (keyAction != 0)
				{
					// Example: game action 1 sets bit 2 in pressedKeys and clears it in
					// releasedKeys.
					int previous = (1 << keyAction);
					this.pressedKeys = this.pressedKeys | previous;
					this.releasedKeys = this.releasedKeys & ~previous;
				}
				boolean handled = false;
				boolean barOpen = this.commandBar.open;
				if (keyAction == Canvas.FIRE)
				{
					// A fire action that comes from a soft key goes to the command bar only.
					if (GameCanvas.isLeftSoftKey(keyCode, keyAction) || GameCanvas.isRightSoftKey(keyCode, keyAction))
					{
						barOpen = true;
						keyAction = 0;
					}
				}
				// While the bar is open the list never sees keys.
				if (!barOpen)
				{
					handled = this.scrollBar == null ? false : this.scrollBar.handlePress(keyCode, keyAction);
				}
				if (!handled)
				{
					if (this.commandBar.handlePress(keyCode, keyAction))
					{
						// The soft keys start a hold timer. Their release is then
						// suppressed by keyReleased, or forced after 400 ms by update().
						if (isLeftSoftKey(keyCode, keyAction) || isRightSoftKey(keyCode, keyAction))
						{
							this.heldKey = keyCode;
							this.holdStartTime = System.currentTimeMillis();
						}
						Component.flush();
						return;
					}
					// A key the bar consumed without handling ends processing with no flush.
					if (this.commandBar.consumed)
					{
						return;
					}
				}
				// One flush covers both handled keys and repaints deferred during handling.
				if (handled || this.repaintPending)
				{
					this.repaintPending = false;
					Component.flush();
				}
			}
			finally
			{
				// Cleared in finally so an exception in a handler cannot leave repaints
				// suppressed.
				this.inputBusy = false;
				this.keyHandled = false;
			}
		}
	}
	
	/**
	 * Key repeat: offered to the command bar, then to the scroll bar.
	 */
	public final void keyRepeated(int keyCode)
	{
		// Repeats of a soft key whose hold has already ended are ignored, so a long press does not
		// keep reaching the handlers.
		if (keyCode == this.heldKey && this.holdStartTime == 0L)
		{
			return;
		}
		
		try
		{
			this.inputBusy = true;
			this.lastInputTime = System.currentTimeMillis();
			int keyAction = 0;
			try
			{
				GameCanvas canvas = GameCanvas.instance;
				keyAction = canvas.getGameAction(keyCode);
			}
			catch (Exception e)
			{
			}
			// Unlike a press, the bar gets the repeat first; the list gets it only when the bar is
			// closed.
			if (this.commandBar.handleRepeat(keyCode, keyAction))
			{
				Component.flush();
				return;
			}
			if (this.commandBar.open)
			{
				return;
			}
			boolean handled = this.scrollBar == null ? false : this.scrollBar.handleRepeat(keyCode, keyAction);
			if (handled || this.repaintPending)
			{
				this.repaintPending = false;
				Component.flush();
			}
		}
		finally
		{
			this.inputBusy = false;
		}
	}
	
	/**
	 * Key release: offered to the scroll bar and the command bar, then to the select and cancel commands.
	 */
	public final void keyReleased(int keyCode)
	{
		try
		{
			synchronized (this.lock)
			{
				// A soft key with a running timer clears it and is processed once. A later release
				// of the same key finds the timer at 0 and is swallowed; that happens after update
				// has forced it at 400 ms or after this release already ran.
				int storedKey = this.heldKey;
				if (keyCode == storedKey)
				{
					long heldTime = this.holdStartTime;
					if (heldTime == 0L)
					{
						this.heldKey = 0;
						return;
					}
					this.holdStartTime = 0L;
				}
				this.inputBusy = true;
				this.lastInputTime = System.currentTimeMillis();
				int keyAction = 0;
				try
				{
					GameCanvas canvas = GameCanvas.instance;
					keyAction = canvas.getGameAction(keyCode);
				}
				catch (Exception e)
				{
				}
				if (keyAction != 0)
				{
					this.releasedKeys = this.releasedKeys | (1 << keyAction);
				}
				// While the bar is open the release goes to the bar alone and never falls back to
				// the select or cancel command.
				if (this.isCommandBarActive())
				{
					boolean commandHandled = this.commandBar.handleRelease(keyCode, keyAction);
					if (commandHandled)
					{
						Component.flush();
					}
					return;
				}
				// Fallback order: the list, then the bar, then the select command, then the cancel
				// command on key code -8.
				boolean handled = this.scrollBar == null ? false : this.scrollBar.handleRelease(keyCode, keyAction);
				if (!handled && !this.isCommandBarActive())
				{
					handled = this.commandBar.handleRelease(keyCode, keyAction);
				}
				// Select fires on a fire action other than the 5 key when nothing else took it and the
				// screen has a list that has the focus. This reads scrollBar.focused directly.
				if (!handled && keyAction == Canvas.FIRE && keyCode != Canvas.KEY_NUM5 && this.selectCommand != null && !this.isCommandBarActive() && this.scrollBar != null && this.scrollBar.focused)
				{
					this.dispatchCommand(this.selectCommand);
					handled = true;
				}
				if (!handled && keyCode == -8 && this.cancelCommand != null)
				{
					this.dispatchCommand(this.cancelCommand);
					handled = true;
				}
				if (handled || this.repaintPending)
				{
					this.repaintPending = false;
					Component.flush();
				}
			}
		}
		finally
		{
			this.inputBusy = false;
		}
	}
	
	protected abstract String getDefaultStyleName();

	public void setFallbackListener(PageCommandListener listener) {
		this.fallbackListener = listener;
	}

	/** Add a command to the command bar. */
	public void addCommand(Command cmd) {
		this.registerCommand(cmd, Theme.menu);
	}

	/**
	 * Common command registration.
	 */
	private void registerCommand(Command cmd, Style style)
	{
		// For each of OK, CANCEL and BACK/EXIT only one command is kept. A lower priority number
		// wins, and on a tie the earlier one stays.
		int cmdType = cmd.getCommandType();
		// Example: with an OK command of priority 2 kept, a new OK of priority 1 replaces it, and
		// another of priority 2 does not. Every command is registered with the bar whether or not
		// it is kept here.
		if (cmdType == Command.OK && (this.selectCommand == null || this.selectCommand.getPriority() > cmd.getPriority()))
		{
			this.selectCommand = cmd;
		}
		else if (cmdType == Command.CANCEL && (this.cancelCommand == null || this.cancelCommand.getPriority() > cmd.getPriority()))
		{
			this.cancelCommand = cmd;
		}
		else if ((cmdType == Command.BACK || cmdType == Command.EXIT) && (this.backCommand == null || this.backCommand.getPriority() > cmd.getPriority()))
		{
			this.backCommand = cmd;
		}
		this.commandBar.register(cmd, style);
		// A bar height change from this command clears laidOut, so the next paint redoes the whole
		// layout.
		if (this.laidOut)
		{
			this.updateCommandBar();
		}
		if (this.visible)
		{
			this.repaint();
		}
	}

	/** Remove a command. */
	public void removeCommand(Command cmd) {
		// Only removing the kept back command triggers a rescan; a removed select or cancel
		// command is simply cleared and not replaced.
		if (cmd == this.backCommand)
		{
			this.backCommand = null;
			// The next back command is found by scanning the registered commands up to the first
			// null. It picks the lowest priority among those of type BACK or EXIT, excluding the one
			// being removed.
			Object[] cmds = this.commandBar.getCommands();
			int i = 0;
			
			for (; i < cmds.length; i++)
			{
				Object commandObj = cmds[i];
				if (commandObj == null)
				{
					break;
				}
				Command c = (Command)commandObj;
				int type = c.getCommandType();
				if (c != cmd && (type == Command.BACK || type == Command.EXIT) && (this.backCommand == null || c.getPriority() < this.backCommand.getPriority()))
				{
					this.backCommand = c;
				}
			}
		}
		if (this.selectCommand == cmd)
		{
			this.selectCommand = null;
		}
		if (this.cancelCommand == cmd)
		{
			this.cancelCommand = null;
		}
		CommandBar commandBar = this.commandBar;
		commandBar.remove(cmd);
		if (this.laidOut)
		{
			this.updateCommandBar();
		}
		if (this.visible)
		{
			this.repaint();
		}
	}

	/** Recalculate command bar height and body height after any change. */
	private void updateCommandBar() {
		// Compares with the bar's current height rather than the cached commandBarHeight; a change
		// moves the bar and forces a full layout on the next paint.
		int width = this.width;
		int oldHeight = this.commandBar.height;
		CommandBar commandBar = this.commandBar;
		int height = this.height;
		int newHeight = commandBar.getPreferredHeight(width, width, height);
		if (newHeight != oldHeight)
		{
			this.commandBarHeight = newHeight;
			this.bodyHeight = this.height - newHeight;
			this.commandBar.offsetY = this.bodyHeight;
			this.laidOut = false;
		}
	}

	/**
	 * Set a list of commands and focus an item.
	 * Replaces all previously-set commands (managed by this method).
	 */
	protected final void setCommands(CommandList cmds, Item focusItem)
	{
		// Commands added by an earlier call are removed first; the new ones that are not yet in
		// the bar are added and recorded, so clearCommands later removes only those.
		this.focusItem = focusItem;
		if (cmds != null)
		{
			// Command arrays are scanned up to the first null entry, so trailing empty slots are
			// ignored.
			Object[] commands = cmds.items;
			if (this.commandSet == null)
			{
				CommandList newSet = new CommandList(commands.length);
				this.commandSet = newSet;
			}
			else if (this.commandSet.size > 0)
			{
				if (this.commandSet != null)
				{
					Object[] currentCommands = this.commandSet.items;
					int removeIndex = 0;
					while (removeIndex < currentCommands.length)
					{
						Object currentObj = currentCommands[removeIndex];
						if (currentObj == null)
						{
							break;
						}
						this.removeCommand((Command)currentObj);
						++removeIndex;
					}
				}
				if (this.commandBar.size() == 0)
				{
					this.commandBarHeight = 0;
				}
				if (this.visible)
				{
					this.repaint();
				}
				if (this.commandSet != null)
				{
					this.commandSet.clear();
				}
			}
			int commandCount = 0;
			Object commandObj;
			while (commandCount < commands.length)
			{
				commandObj = commands[commandCount];
				if (commandObj == null)
				{
					break;
				}
				Command cmdItem = (Command)commandObj;
				// A command already in the bar, for example one added through addCommand, is left
				// alone and not recorded in the set.
				if (!this.commandBar.contains(cmdItem))
				{
					this.addCommand(cmdItem);
					this.commandSet.add(cmdItem);
				}
				++commandCount;
			}
		}
		else if (this.commandSet != null)
		{
			this.commandSet.clear();
		}
		if (this.visible)
		{
			this.repaint();
		}
	}
	
	protected final void clearCommands(Item item)
	{
		// Does nothing when no commands were set through setCommands. The focus item is cleared
		// only if it is the given item.
		if (this.commandSet != null && this.commandSet.size > 0)
		{
			Object[] commands = this.commandSet.items;
			int i = 0;
			while (i < commands.length)
			{
				Object currentObj = commands[i];
				if (currentObj == null)
				{
					break;
				}
				this.removeCommand((Command)currentObj);
				++i;
			}
			this.commandSet.clear();
			if (this.commandBar.size() == 0)
			{
				this.commandBarHeight = 0;
			}
			if (this.focusItem == item)
			{
				this.focusItem = null;
			}
			if (this.visible)
			{
				this.repaint();
			}
		}
	}

	/** Close the command bar and pass the command to the handler. */
	protected final void dispatchCommand(Command cmd)
	{
		// The bar is closed before the handler runs, so the handler sees a closed bar.
		this.commandBar.setActive(false);
		if (this.commandHandler != null)
		{
			try
			{
				this.commandHandler.handle(cmd, this);
			}
			catch (Exception e)
			{
			}
		}
	}

	/** Pass a command to the scroll bar or the focus item, then to the fallback listener. */
	protected final boolean handleCommand(Command cmd) {
		// With a list, the list gets the command; without one, the focus item set by setCommands
		// does. Any command the fallback listener receives counts as handled.
		Item item = this.scrollBar;
		if (item == null)
		{
			Item fallback = null;
			if (this.scrollBar != null)
			{
				if (this.scrollBar.scrollable)
				{
					Item[] items = this.scrollBar.getItems();
					for (int i = 0; i < items.length; i++)
					{
						if (i >= this.scrollBar.firstVisible && items[i].interactive != 0)
						{
							fallback = items[i];
							break;
						}
					}
				}
				if (fallback == null)
				{
					fallback = this.scrollBar.defaultItem;
				}
			}
			else
			{
				fallback = this.focusItem;
			}
			item = fallback;
		}
		if (item != null && item.dispatchCommand(cmd))
		{
			return true;
		}
		if (this.fallbackListener != null)
		{
			this.fallbackListener.commandAction(cmd, this);
			return true;
		}
		return false;
	}

	/** Hide the title and give the whole height to the body. */
	public final void setFullScreenMode(boolean fullScreen)
	{
		// The title stays hidden for the rest of the screen's life and the body takes the full
		// height until the next layout recalculates it.
		this.titleVisible = false;
		this.bodyHeight = this.height;
		this.repaint();
	}

	public final void sizeChanged(int width, int height)
	{
		// lock is assigned last in the constructor, so a size change arriving before that is
		// ignored.
		if (this.lock == null)
		{
			return;
		}
		boolean changed = width != this.width || height != this.height;
		if (changed)
		{
			int growth;
			// Growth moves the scroll offset toward 0, clamped at 0. Example: height 300 to 320
			// with offset -50 gives -30; with offset -10 it gives 0.
			if (this.height != 0 && (growth = height - this.height) > 0 && this.scrollBar != null)
			{
				int offset = this.scrollBar.scrollOffset + growth;
				if (offset > 0)
				{
					offset = 0;
				}
				this.scrollBar.scrollTo(offset, false);
			}
			this.height = height;
			this.bodyHeight = height - this.commandBarHeight;
			this.layoutHeight = this.bodyHeight;
			this.width = width;
		}
		if (changed)
		{
			this.layoutForSize(width, height);
		}
		// The overlay page is resized with this screen so it lines up when painted underneath.
		if (this.overlayEnabled && this.overlay != null)
		{
			this.overlay.sizeChanged(width, height);
		}
	}

	/**
	 * Set focus to item at position. index=-1 clears the selection.
	 */
	public final void setFocusIndex(int index, boolean animate)
	{
		Item item = null;
		// Any index other than -1 requires a list.
		if (index != -1)
		{
			ScrollBar scroll = this.scrollBar;
			item = scroll.itemAt(index);
		}
		boolean current = true;
		// Only indexes whose item is missing or does not have the focus yet are acted on. Index -1
		// clears the selection through the scroll list.
		if (item == null || !item.focused)
		{
			if (index != -1 && item != null && (item.interactive != 0 || current))
			{
				this.scrollBar.focus(index, item, 0, current);
				// Focusing the first item also scrolls the list to its top.
				if (index == 0)
				{
					this.scrollBar.scrollTo(0, false);
				}
			}
			else if (index == -1)
			{
				this.scrollBar.setSelectedIndex(-1);
			}
			Component.flush();
		}
	}

	/** Returns the index of the focused item of the list, or -1. */
	public final int getFocusIndex()
	{
		if (this.scrollBar != null)
		{
			return this.scrollBar.selectedIndex;
		}
		return -1;
	}

	private boolean isCommandBarActive()
	{
		return this.commandBar.open;
	}

	protected final int getCursorWidth() {
		// Returns 0 for a hidden cursor, so layoutContent gives an overflowing list the full
		// width.
		if (!this.cursorVisible)
		{
			return 0;
		}
		return this.cursor.width;
	}
	
	private int getDisplayHeight() {
		int screenHeight = this.height;
		// Before the first layout the height is 0, so the canvas height is used.
		if (screenHeight == 0)
		{
			screenHeight = GameCanvas.getCanvasHeight();
		}
		return screenHeight;
	}

	/**
	 * True for a fire action that is neither key 5 nor a soft key.
	 */
	public final boolean isFireKey(int keyCode, int keyAction)
	{
		if (keyAction != Canvas.FIRE)
		{
			return false;
		}
		if (keyCode == Canvas.KEY_NUM5)
		{
			return false;
		}
		if (isLeftSoftKey(keyCode, keyAction))
		{
			return false;
		}
		if (isRightSoftKey(keyCode, keyAction))
		{
			return false;
		}
		return true;
	}
	
	/** GameCanvas.isLeftSoftKey already takes no key with a direction game action for a soft key. */
	public static boolean isLeftSoftKey(int keyCode, int keyAction)
	{
		return GameCanvas.isLeftSoftKey(keyCode, keyAction);
	}
	
	public static boolean isRightSoftKey(int keyCode, int keyAction)
	{
		return GameCanvas.isRightSoftKey(keyCode, keyAction);
	}

	/** Returns the title bar height for external layout calculations. */
	public final int getTitleHeight() {
		return this.titleHeight;
	}
}
