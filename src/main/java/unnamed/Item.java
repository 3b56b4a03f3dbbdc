/*
 * Base class for drawable UI elements that sit in a parent chain under a Screen. An item resolves
 * a Style into insets, border, background, alignment bits, an optional label and an optional
 * layout policy. It then lays itself out into width, height and content offsets, and paints
 * background, label and content. Subclasses supply layoutContent, drawContent and getStyleName.
 * The valid flag and the last constraints decide when getPreferredWidth, getPreferredHeight and
 * paint must lay out again. Focus swaps the style and registers the commands of the item and its
 * ancestors with the Screen through one shared static list, while press and release apply and then
 * undo a pressed style.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

public abstract class Item implements Renderable
{
	/**
	 * One instance shared by every item: registerCommands clears and refills it before handing it
	 * to the Screen.
	 */
	private static final CommandList sharedList=new CommandList();
	/**
	 * Bit field of layout flags. Low two bits set horizontal alignment, 0x30 sets vertical
	 * alignment, 0x800 sets alignEnd, 0x100 puts the label above the content and 0x1000 means
	 * expanded.
	 */
	protected int styleFlags;
	protected CommandListener commandListener;
	protected Command defaultCommand;
	protected SizeRule minWidthRule;
	private SizeRule minHeightRule;
	/**
	 * Set to true only at the end of layout. False means the next getPreferredWidth,
	 * getPreferredHeight or paint call lays the item out again.
	 */
	boolean valid;
	public FontSpec background;
	protected Border border;
	protected Style style;
	public int width, height;
	protected int paddingLeft, paddingTop, paddingRight, paddingBottom;
	protected int spacingH, spacingV, marginLeft, marginTop, marginRight, marginBottom;
	protected int innerWidth, innerHeight, availableHeight, contentWidth, contentHeight;
	/**
	 * Zero means key presses are ignored. addCommand raises zero to 1.
	 */
	public int interactive;
	protected Screen screen;
	protected String styleName;
	protected boolean styleResolved;
	protected Item parent;
	protected CommandList commands;
	protected boolean centered, alignEnd, rightAligned;
	/**
	 * Position relative to the parent's content origin. getAbsoluteX and getAbsoluteY add these up
	 * along the chain.
	 */
	public int offsetX, offsetY;
	/**
	 * Distance from the item's top-left corner to its content origin: margin, border, padding and,
	 * when present, the label.
	 */
	protected int contentOffsetX, contentOffsetY;
	protected int baseline, cursorIndex;

	protected Item()
	{
		this(null, 0, 0, null);
	}

	protected Item(Style _style)
	{
		this(null, 0, 0, _style);
	}

	/**
	 * The label is built with defaultStyle, which the field initializer has already set to
	 * Theme.defaultStyleRef when this body runs. A null or empty label creates no TextItem.
	 */
	protected Item(String _label, int styleFlags, int interactionMode, Style _style)
	{
		style=_style;
		this.styleFlags=styleFlags;
		interactive=interactionMode;

		// The do-while(false) lets break jump past the label handling straight to the style step.
		do
		{
			if (_label==null||_label.length()==0)
			{
				break;
			}

			if (label==null)
			{
				label=new TextItem(null, _label, defaultStyle);
				label.parent=this;
				if (attached)
				{
					label.onAttach();
				}
			}
			else if ((_label==null&&label.getText()==null)||(_label!=null&&_label.equals(label.getText())))
			{
				break;
			}
			else
			{
				label.setText(_label);
			}

			if (valid)
			{
				valid=false;
				requestRepaint();
			}
		}
		while (false);

		// With no style, styleResolved stays false and style stays null, so layout later finds one
		// through resolveStyle.
		if (_style==null)
		{
			this.styleFlags=styleFlags;
			return;
		}

		style=_style;
		styleResolved=false;
	}

	protected int unset=-9999;
	protected int cachedFlags;
	public boolean focused;
	/**
	 * Style given to the label. Attribute 3 of the applied style replaces it.
	 */
	protected Style defaultStyle=Theme.defaultStyleRef;
	protected TextItem label;
	/**
	 * True when the label sits to the left of the content on one row, false when it sits above.
	 */
	private boolean labelFirst;
	protected Style focusStyle;
	protected boolean pressed;
	/**
	 * Style in effect before press, put back by release.
	 */
	private Style savedStyle;
	private Style pressedStyle;

	public final int getStyleFlags()
	{
		return styleFlags;
	}

	public final int getInteractive()
	{
		return interactive;
	}

	/**
	 * Copies border, background, label style, focus and pressed styles, layout policy and size
	 * rules from the style. It ends with valid false, so the next size query lays out again.
	 */
	public void applyStyle(Style style)
	{
		int i;

		styleResolved=true;
		this.style=style;

		// Layout bits are taken only from non-default styles. Both bits of 3 set gives centered;
		// bit 2 alone gives rightAligned. For example, a layout of 0x803 sets centered and
		// alignEnd.
		if (style!=Theme.defaultStyle&&(i=style.layoutFlags)!=styleFlags)
		{
			styleFlags=i;
			if ((styleFlags&3)==3)
			{
				centered=true;
				rightAligned=false;
			}
			else
			{
				centered=false;
				if ((styleFlags&2)==2)
				{
					rightAligned=true;
				}
				else
				{
					rightAligned=false;
				}
			}

			if ((styleFlags&0x800)==0x800)
			{
				alignEnd=true;
			}
			else
			{
				alignEnd=false;
			}

			if (valid)
			{
				valid=false;
				requestRepaint();
			}
			else
			{
				if (!styleResolved&&this.style!=null)
				{
					applyStyle(this.style);
					styleFlags=i;
				}
			}
		}

		// Assigned directly, so a style without a background or border clears the old one.
		background=style.background;
		border=style.border;

		Style r;
		// Attribute 3 supplies the label style. Without it, the current label style is kept unless
		// it is null or the item has the focus.
		if ((r=(Style) style.getAttribute(3))!=null)
		{
			defaultStyle=r;
		}
		else
		{
			if (defaultStyle==null||focused)
			{
				defaultStyle=Theme.defaultStyleRef;
			}
		}

		if (label!=null)
		{
			label.applyStyle(defaultStyle);
		}

		// The focus and pressed styles are only replaced, never cleared, when these attributes are
		// absent.
		if ((r=(Style) style.getAttribute(1))!=null)
		{
			focusStyle=r;
		}

		if ((r=(Style) style.getAttribute(292))!=null)
		{
			pressedStyle=r;
		}

		LayoutPolicy policy;
		// Attribute 39 holds a prototype policy, and accepts decides whether it applies to this
		// item.
		if ((policy=(LayoutPolicy) style.getAttribute(39))!=null&&policy.accepts(this))
		{
			layoutPolicy=createLayoutPolicy(policy, style);
		}

		// A policy kept from an earlier style still receives the new style when attribute 39 is
		// absent.
		if (layoutPolicy!=null)
		{
			layoutPolicy.applyStyle(style);
		}

		applyStyleAttributes(style, true);

		valid=false;
	}

	protected LayoutPolicy layoutPolicy;

	/**
	 * Keeps the current policy when its class matches the prototype's class. Otherwise it creates
	 * a new instance by reflection, binds it to this item and attaches it if the item is attached.
	 * If creation fails, the current policy is returned, which may be null.
	 */
	protected LayoutPolicy createLayoutPolicy(LayoutPolicy origin, Style style)
	{
		boolean reuse;
		if (layoutPolicy!=null)
		{
			reuse=layoutPolicy.getClass()==origin.getClass();
		}
		else
		{
			reuse=false;
		}

		if (!reuse)
		{
			try
			{
				LayoutPolicy created=(LayoutPolicy) origin.getClass().newInstance();
				created.item=this;
				if (attached)
				{
					created.attach();
				}
				return created;
			}
			catch (Exception e)
			{
				// keep the current policy when a new instance cannot be created
			}
		}

		return layoutPolicy;
	}

	protected boolean styleApplying;

	/**
	 * The min-width rule (58) and min-height rule (144) are stored whatever init is, and are kept
	 * when the attribute is absent.
	 */
	public void applyStyleAttributes(Style style, boolean init)
	{
		SizeRule r;

		// When init is true, or the item is not valid, margins and paddings are left to layout,
		// which recomputes them from the style getters. Attribute -6 sets all paddings and both
		// spacings.
		if (!init&&valid)
		{
			// all margins
			if ((r=(SizeRule) style.getAttribute(32715))!=null)
			{
				// Resolved against the width constraint of the last layout.
				int margin=r.resolve(lastMaxWidth);
				marginLeft=marginRight=marginTop=marginBottom=margin;
			}

			// The single-side attributes come after the all-margins one and override it. For
			// example, 32715 resolving to 4 and -2 resolving to 8 gives a left margin of 8 and 4
			// on the other sides.
			if ((r=(SizeRule) style.getAttribute(-2))!=null)
			{
				marginLeft=r.resolve(lastMaxWidth);
			}

			if ((r=(SizeRule) style.getAttribute(-3))!=null)
			{
				marginRight=r.resolve(lastMaxWidth);
			}

			if ((r=(SizeRule) style.getAttribute(-4))!=null)
			{
				marginTop=r.resolve(lastMaxWidth);
			}

			if ((r=(SizeRule) style.getAttribute(-5))!=null)
			{
				marginBottom=r.resolve(lastMaxWidth);
			}

			// all paddings and spacings
			if ((r=(SizeRule) style.getAttribute(-6))!=null)
			{
				int spacing=r.resolve(lastMaxWidth);
				paddingLeft=paddingRight=paddingTop=paddingBottom=spacingV=spacingH=spacing;
			}

			if ((r=(SizeRule) style.getAttribute(-8))!=null)
			{
				paddingRight=r.resolve(lastMaxWidth);
			}

			if ((r=(SizeRule) style.getAttribute(-9))!=null)
			{
				paddingTop=r.resolve(lastMaxWidth);
			}

			if ((r=(SizeRule) style.getAttribute(-10))!=null)
			{
				paddingBottom=r.resolve(lastMaxWidth);
			}
		}

		if ((r=(SizeRule) style.getAttribute(58))!=null)
		{
			minWidthRule=r;
		}

		if ((r=(SizeRule) style.getAttribute(144))!=null)
		{
			minHeightRule=r;
		}
	}

	/**
	 * Lays out only when invalid or when the constraints differ from the last layout. Otherwise it
	 * returns the cached width. previousWidth becomes layout's currentWidth.
	 */
	public final int getPreferredWidth(int previousWidth, int maxW, int maxH)
	{
		if (!valid||lastMaxWidth!=maxW||lastMaxHeight!=maxH)
		{
			layout(previousWidth, maxW, maxH);
		}
		return width;
	}

	public final int getPreferredHeight(int previousWidth, int maxW, int maxH)
	{
		if (!valid||lastMaxWidth!=maxW||lastMaxHeight!=maxH)
		{
			layout(previousWidth, maxW, maxH);
		}
		return height;
	}

	public void addCommand(Command cmd)
	{
		addCommand(cmd, null);
	}

	/**
	 * A command already in the list is ignored. When focused, the whole set is registered again so
	 * the new command shows up at once.
	 */
	public void addCommand(Command cmd, Style styleHint)
	{
		if (commands==null)
		{
			commands=new CommandList();
		}

		if (commands.contains(cmd)==false)
		{
			commands.add(cmd);
			if (interactive==0)
			{
				interactive=1;
			}

			if (focused)
			{
				registerCommands();
			}

			if (valid)
			{
				requestRepaint();
			}
		}
	}

	/**
	 * The default command is cleared even if it was not in the list. The Screen is updated only
	 * when focused, since only a focused item's commands are registered.
	 */
	public void removeCommand(Command cmd)
	{
		if (commands!=null)
		{
			if (cmd==defaultCommand)
			{
				defaultCommand=null;
			}

			if (commands.remove(cmd))
			{
				Screen scr;
				if (focused&&(scr=getScreen())!=null)
				{
					scr.removeCommand(cmd);
				}
				if (valid)
				{
					requestRepaint();
				}
			}
		}
	}

	/**
	 * Constraints of the latest layout. They are zero before the first one, which paint uses to
	 * know it must derive them.
	 */
	protected int lastMaxWidth, lastMaxHeight;

	/**
	 * When valid, only this item's box is repainted. When invalid, the whole screen is repainted,
	 * but only if it is Theme.currentScreen.
	 */
	protected final void requestRepaint()
	{
		if (valid)
		{
			// The box starts margin, border and padding to the left and above the absolute
			// position, and reaches one pixel below the height.
			int vx=-(paddingLeft+marginLeft+getBorderLeft());
			int vy=-(paddingTop+marginTop+getBorderTop());
			int vw=width;
			int vh=height;
			Screen scr;
			if ((scr=getScreen())!=null)
			{
				scr.repaintRegion(vx+getAbsoluteX(), vy+getAbsoluteY(), vw, vh+1);
			}
		}
		else
		{
			Screen scr;
			if ((scr=getScreen())!=null&&scr==Theme.currentScreen)
			{
				scr.repaint();
			}
		}
	}

	protected boolean attached;

	/**
	 * Zero without a border, with or without a background.
	 */
	protected final int getBorderLeft()
	{
		if (border!=null)
		{
			return border.left;
		}
		else
		{
			if (background!=null)
			{
				return 0;
			}
			return 0;
		}
	}

	protected final int getBorderRight()
	{
		if (border!=null)
		{
			return border.right;
		}
		else
		{
			if (background!=null)
			{
				return 0;
			}
			return 0;
		}
	}

	protected final int getBorderTop()
	{
		if (border!=null)
		{
			return border.top;
		}
		else
		{
			if (background!=null)
			{
				return 0;
			}
			return 0;
		}
	}

	protected final int getBorderBottom()
	{
		if (border!=null)
		{
			return border.bottom;
		}
		else
		{
			if (background!=null)
			{
				return 0;
			}
			return 0;
		}
	}

	/**
	 * Clears valid on this item and on every ancestor so each lays out again. Nothing happens if
	 * the item is already invalid. The later requestRepaint takes its invalid, full-screen path.
	 */
	public final void invalidate()
	{
		if (valid)
		{
			valid=false;
			Item it=parent;
			while (it!=null)
			{
				it.valid=false;
				it=it.parent;
			}
			Screen scr;
			if ((scr=getScreen())!=null)
			{
				scr.markFullRepaint();
			}

			if (attached)
			{
				requestRepaint();
			}
		}
	}

	/**
	 * Nearest screen up the parent chain, or null when no item in the chain has one.
	 */
	public final Screen getScreen()
	{
		Item o=this;
		while (o!=null)
		{
			if (o.screen!=null)
			{
				return o.screen;
			}
			else
			{
				o=o.parent;
			}
		}
		return null;
	}

	public void setCommandListener(CommandListener l)
	{
		commandListener=l;
	}

	/**
	 * The previous default stays in the list as an ordinary command, because addCommand skips
	 * duplicates. Passing null only clears the default.
	 */
	public void setDefaultCommand(Command c)
	{
		if (defaultCommand!=null&&c!=defaultCommand)
		{
			addCommand(defaultCommand);
		}
		defaultCommand=c;
		if (c!=null)
		{
			addCommand(c);
		}
	}

	/**
	 * Lays out on demand before drawing, so callers need not call layout first.
	 */
	public void paint(int sx, int sy, int minX, int maxX, Graphics g)
	{
		if (!valid)
		{
			// No layout has run yet, so the constraints are guessed. Width comes from the clip
			// range and height from the ancestors. For example, a range of 200 and a parent with
			// innerHeight 300 and lastMaxHeight 250 give w=200 and h=250. The walk stops once both
			// are positive.
			if (lastMaxWidth==0)
			{
				int w=maxX-minX;
				int h=0;

				Item it;
				if ((it=parent)!=null)
				{
					do
					{
						if (w>0&&h>0)
						{
							break;
						}

						if (it.innerWidth!=0)
						{
							if (h<=0)
							{
								h=Math.min(it.innerHeight, it.lastMaxHeight);
							}
							if (w<=0)
							{
								w=Math.min(it.innerWidth, it.lastMaxWidth);
							}
						}
						else
						{
							if (h<=0)
							{
								h=it.lastMaxHeight;
							}
							if (w<=0)
							{
								w=it.lastMaxWidth;
							}
						}
					}
					while ((it=it.parent)!=null);
				}
				else
				{
					Screen scr;
					if ((scr=getScreen())!=null)
					{
						h=scr.viewHeight;

						if (w<=0)
						{
							w=scr.viewWidth;
						}
					}
				}
				lastMaxWidth=w;
				lastMaxHeight=h;
			}

			int ow=width;
			int oh=height;
			// The last max width serves as both the current and the maximum width.
			layout(lastMaxWidth, lastMaxWidth, lastMaxHeight);
			// A size change makes the parent lay out again around the new size.
			if (ow!=width||oh!=height)
			{
				if (parent!=null)
				{
					parent.invalidate();
				}
			}
		}

		if (label!=null)
		{
			// Beside the content, the label narrows the range and minX moves past it. Above the
			// content, sy moves down, and this is undone below because contentOffsetY already
			// includes the label height.
			if (labelFirst)
			{
				label.paint(sx, sy, minX, maxX-(innerWidth+spacingV), g);
				minX+=label.width;
			}
			else
			{
				label.paint(sx, sy, minX, maxX, g);
				sy+=label.height;
			}
		}

		// The clip range shrinks by margin, border and padding on both sides.
		minX+=marginLeft+getBorderLeft()+paddingLeft;
		maxX-=(marginRight+getBorderRight()+paddingRight);
		sx+=marginLeft;
		sy+=marginTop;

		// The background box starts at the content origin minus padding, margin and border, so a
		// label beside the content stays outside it.
		int bgX=sx;
		if (label!=null)
		{
			bgX+=contentOffsetX-paddingLeft-marginLeft-getBorderLeft();
			if (centered)
			{
				maxX=bgX+contentWidth-paddingRight-marginRight-getBorderRight();
				minX=sx+contentOffsetX;
			}
		}

		paintBackground(bgX, sy, contentWidth, contentHeight, g);

		// Margins were already added to sx and sy, so they are taken back out here.
		sx+=(contentOffsetX-marginLeft);
		sy+=(contentOffsetY-marginTop);

		if (label!=null&&!labelFirst)
		{
			sy-=label.height;
		}

		if (layoutPolicy!=null)
		{
			layoutPolicy.paint(sx, sy, minX, maxX, g);
		}
		else
		{
			drawContent(sx, sy, minX, maxX, g);
		}
	}

	/**
	 * The background is drawn inside the border, in a box shrunk by the border widths. The box is
	 * then restored so the border is drawn around the full box.
	 */
	protected void paintBackground(int sx, int sy, int w, int h, Graphics g)
	{
		if (background!=null)
		{
			int borderLeft=getBorderLeft();
			int borderRight=getBorderRight();
			int borderTop=getBorderTop();
			int borderBottom=getBorderBottom();

			if (border!=null)
			{
				sx+=borderLeft;
				sy+=borderTop;
				w-=(borderLeft+borderRight);
				h-=(borderTop+borderBottom);
			}

			if (layoutPolicy!=null)
			{
				LayoutPolicy.paintBackground(background, sx, sy, w, h, g);
			}
			else
			{
				background.paint(sx, sy, w, h, g);
			}

			if (border!=null)
			{
				sx-=borderLeft;
				sy-=borderTop;
				w+=(borderLeft+borderRight);
				h+=(borderTop+borderBottom);
			}
		}
		if (border!=null)
		{
			if (layoutPolicy!=null)
			{
				LayoutPolicy.paintBorder(border, sx, sy, w, h, g);
			}
			else
			{
				border.paint(sx, sy, w, h, g);
			}
		}
	}

	/**
	 * Order: resolve the style, read the insets at maxW, measure the label, lay out the content
	 * (policy or subclass), then add insets, minimum width, alignEnd, label placement, minimum
	 * height and vertical alignment.
	 */
	protected final void layout(int currentWidth, int maxW, int maxH)
	{
		int w, h, labelWidth, labelHeight;

		lastMaxWidth=maxW;
		lastMaxHeight=maxH;

		// applyStyle leaves valid false, and the end of this method sets it to true.
		if (style!=null&&!styleResolved)
		{
			applyStyle(style);
		}
		else
		{
			if (style==null)
			{
				resolveStyle();
			}
		}

		if (style!=null)
		{
			paddingLeft=style.getPaddingLeft(maxW);
			paddingRight=style.getPaddingRight(maxW);
			paddingTop=style.getPaddingTop(maxW);
			paddingBottom=style.getPaddingBottom(maxW);
			spacingH=style.getSpacingH(maxW);
			spacingV=style.getSpacingV(maxW);
			marginLeft=getMarginLeft(maxW);
			marginRight=getMarginRight(maxW);
			marginTop=getMarginTop(maxW);
			marginBottom=getMarginBottom(maxW);
		}

		labelWidth=labelHeight=0;
		if (label!=null)
		{
			labelWidth=label.getPreferredWidth(currentWidth, maxW, maxH);
			labelHeight=label.height;
		}

		// For example, margin 2, border 1 and padding 3 on each side give 12, so maxW 240 leaves
		// maxInnerW 228.
		int horizontal=marginLeft+getBorderLeft()+paddingLeft+paddingRight+getBorderRight()+marginRight;
		int availW=currentWidth-horizontal;
		int maxInnerW=maxW-horizontal;

		contentOffsetX=(marginLeft+getBorderLeft()+paddingLeft);
		contentOffsetY=(marginTop+getBorderTop()+paddingTop);
		int vertical=contentOffsetY+(paddingBottom+getBorderBottom()+marginBottom);

		int availH=maxH-vertical;
		availableHeight=availH;

		if (layoutPolicy!=null)
		{
			layoutPolicy.item=this;
			layoutPolicy.layout(this, availW, maxInnerW, availH);
			innerWidth=layoutPolicy.width;
			innerHeight=layoutPolicy.height;
		}
		else
		{
			layoutContent(availW, maxInnerW, availH);
		}

		w=innerWidth;
		h=innerHeight;

		// With no content the size is the label's alone. The minimum-size rules are skipped.
		if (w==0&&h==0)
		{
			width=labelWidth;
			height=labelHeight;
			contentHeight=contentWidth=0;
			valid=true;
			return;
		}

		if (w>maxInnerW)
		{
			w=maxInnerW;
		}

		width=horizontal+w;

		// For example, width 100, a minimum of 150 and maxW 240 add 50 to the width and to the
		// inner width. The minimum is capped at maxW.
		if (minWidthRule!=null&&width<minWidthRule.resolve(maxW))
		{
			int min=minWidthRule.resolve(maxW);
			if (min>maxW)
			{
				min=maxW;
			}

			int grow=min-width;
			width+=grow;

			setInnerWidth(innerWidth+grow);

			w=innerWidth;
		}

		// For example, maxInnerW 228, w 100, labelWidth 40 and width 112 give width 112+88=200.
		// Then the label beside it makes 240.
		if (alignEnd)
		{
			if (w<maxInnerW)
			{
				if (width+labelWidth<=maxW&&(label==null||(label.styleFlags&0x200)!=0x200))
				{
					width+=(maxInnerW-w-labelWidth);
				}
				else
				{
					width+=(maxInnerW-w);
				}
			}
		}
		else
		{
			if (width>maxW)
			{
				width=maxW;
			}
		}

		// The label goes beside the content when it fits within maxW and neither the label's 0x200
		// flag nor this item's 0x100 flag is set. Otherwise it goes above and pushes the content
		// down.
		if (width+labelWidth<=maxW)
		{
			labelFirst=true;
			if (label!=null&&((label.styleFlags&0x200)!=0||(styleFlags&0x100)==0x100))
			{
				labelFirst=false;
				h+=labelHeight;
				contentOffsetY+=labelHeight;
			}

			if (labelFirst)
			{
				if (labelWidth>0)
				{
					width+=labelWidth;
					contentOffsetX+=labelWidth;
					// The row is at least as tall as the label.
					if (h+vertical<labelHeight)
					{
						h=labelHeight-vertical;
					}
				}
			}
		}
		else
		{
			labelFirst=false;
			h+=labelHeight;
			contentOffsetY+=labelHeight;
		}

		// minHeightRule raises the height to at least its resolved value. It never lowers it.
		if (minHeightRule!=null&&h+vertical<minHeightRule.resolve(maxW))
		{
			h=minHeightRule.resolve(maxW)-vertical;
		}

		// Spare height moves the content down: by half of it for isAlignMiddle, by all of it for
		// isAlignBottom.
		if (h>innerHeight)
		{
			// Height available to the content, without a label placed above.
			int extra=h;
			if (!labelFirst)
			{
				extra-=labelHeight;
			}
			if (isAlignMiddle())
			{
				contentOffsetY+=(extra-innerHeight)>>1;
			}
			else if (isAlignBottom())
			{
				contentOffsetY+=(extra-innerHeight);
			}
		}

		height=h+vertical;

		// The content box leaves out the margins and the label, in width when the label is beside
		// and in height when it is above.
		if (labelFirst)
		{
			contentWidth=width-marginLeft-marginRight-labelWidth;
			contentHeight=h+vertical-marginTop-marginBottom;
		}
		else
		{
			contentWidth=width-marginLeft-marginRight;
			contentHeight=h+vertical-marginTop-marginBottom-labelHeight;
		}

		// The item widens to maxW only when centering or right alignment moves the content to the
		// right.
		if (labelWidth>0&&maxInnerW>innerWidth)
		{
			// For example, insets of 6 per side with a label above give contentOffsetX 6.
			// Centering gives x=6 and nothing changes, while right alignment gives x=12 and widens
			// the item to maxW.
			int x=contentOffsetX;

			if (centered)
			{
				x=(maxW-maxInnerW)/2;
			}
			else
			{
				if (rightAligned)
				{
					x=maxW-maxInnerW;
				}
			}

			if (x>contentOffsetX)
			{
				contentOffsetX=x;
				width=maxW;
			}
		}

		valid=true;
	}

	protected int getMarginRight(int w)
	{
		if (style!=null)
		{
			return style.getMarginRight(w);
		}
		else
		{
			return 0;
		}
	}

	protected int getMarginLeft(int w)
	{
		if (style!=null)
		{
			return style.getMarginLeft(w);
		}
		else
		{
			return 0;
		}
	}

	protected int getMarginTop(int w)
	{
		if (style!=null)
		{
			return style.getMarginTop(w);
		}
		else
		{
			return 0;
		}
	}

	protected int getMarginBottom(int w)
	{
		if (style!=null)
		{
			return style.getMarginBottom(w);
		}
		else
		{
			return 0;
		}
	}

	/**
	 * Called when the minimum width grows the content, so subclasses can override it to react.
	 */
	protected void setInnerWidth(int w)
	{
		innerWidth=w;
	}

	/**
	 * layout reads innerWidth and innerHeight right after this call, so implementations set them
	 * here.
	 */
	protected abstract void layoutContent(int availableWidth, int maxWidth, int availableHeight);

	protected abstract void drawContent(int x, int y, int minX, int maxX, Graphics g);

	/**
	 * Adopts an ancestor's screen, or Theme.currentScreen for a root item. styleName is set before
	 * the theme lookup, and Theme.defaultStyle is the fallback.
	 */
	protected final void resolveStyle()
	{
		if (screen==null)
		{
			if (parent!=null)
			{
				screen=getScreen();
			}
			else
			{
				screen=Theme.currentScreen;
			}
		}

		Style st;
		if (style==null)
		{
			styleName=getStyleName();
			if ((st=Theme.findStyle(this))==null)
			{
				st=Theme.defaultStyle;
			}
			if (st!=null)
			{
				applyStyle(st);
			}
		}
		else
		{
			styleName=style.name;
		}
		styleResolved=true;
	}

	protected abstract String getStyleName();

	/**
	 * Only FIRE on an interactive item that has a screen counts. The result is press(), true only
	 * when a pressed style was applied.
	 */
	protected boolean handlePress(int keyCode, int gameAction)
	{
		Screen scr=getScreen();
		if (interactive!=0&&scr!=null&&scr.isFireKey(keyCode, gameAction))
		{
			return press();
		}

		return false;
	}

	protected boolean handleTouch(int px, int py)
	{
		return handlePress(px, py);
	}

	protected boolean dispatchKey(int keyCode, int gameAction)
	{
		Screen scr=getScreen();

		// FIRE on a pressed interactive item releases it and fires the default command.
		// The parent's default command is used only when this item has none.
		if (interactive!=0&&pressed&&scr!=null&&scr.isFireKey(keyCode, gameAction))
		{
			release();
			Item item=this;

			// Falls back one level only, to the direct parent.
			if (defaultCommand==null&&parent!=null)
			{
				item=parent;
			}

			if (item.defaultCommand!=null)
			{
				if (item.commandListener!=null)
				{
					// The listener gets this item as the source, even when the command belongs to
					// the parent.
					item.commandListener.commandAction(item.defaultCommand, this);
				}
				else
				{
					scr.dispatchCommand(item.defaultCommand);
				}

				return true;
			}
		}

		Command cmd;

		// Key -8 fires the CANCEL command with the lowest priority value. The scan stops at the
		// first empty slot. The method still returns false after firing.
		if (keyCode==-8&&commands!=null)
		{
			Command sk=null;
			Object[] objects=commands.items;
			int i=0;
			while (i<objects.length)
			{
				if ((cmd=(Command) objects[i])!=null)
				{
					if (cmd.getCommandType()==Command.CANCEL)
					{
						// The comparison is strict, so on equal priority the earlier command wins.
						if (sk==null||sk.getPriority()>cmd.getPriority())
						{
							sk=cmd;
						}
					}
				}
				else
				{
					break;
				}
				i++;
			}
			if (sk!=null)
			{
				if (commandListener!=null)
				{
					commandListener.commandAction(sk, this);
				}
				else if (scr!=null)
				{
					scr.dispatchCommand(sk);
				}
			}
		}

		return false;
	}

	/**
	 * Returns true only when a pressed style was applied, meaning a relayout is needed.
	 */
	public final boolean press()
	{
		boolean invalidate=false;

		// A second press before release does nothing.
		if (pressed)
		{
			return false;
		}

		pressed=true;

		// savedStyle is set only when a different pressed style exists, so release restores only
		// in that case.
		if (pressedStyle!=null&&style!=pressedStyle)
		{
			savedStyle=style;
			applyStyle(pressedStyle);
			invalidate=true;
		}

		return invalidate;
	}

	public final void release()
	{
		if (pressed)
		{
			pressed=false;
			if (savedStyle!=null&&style!=savedStyle)
			{
				// applyStyle keeps the current policy when attribute 39 is absent, so a policy
				// brought in by the pressed style is dropped here.
				boolean layoutPolicyChanged=style.getAttribute(39)!=null&&savedStyle.getAttribute(39)==null;
				applyStyle(savedStyle);
				savedStyle=null;
				if (layoutPolicyChanged)
				{
					layoutPolicy=null;
				}
			}
		}
	}

	/**
	 * Updates the label, then adds this item's region when hasContent is true, then updates the
	 * policy.
	 */
	public void update(long now, Painter painter)
	{
		if (label!=null)
		{
			label.update(now, painter);
		}
		if (hasContent())
		{
			painter.addRegion(getAbsoluteX(), getAbsoluteY(), width, height);
		}
		if (layoutPolicy!=null)
		{
			layoutPolicy.update(now, painter);
		}
	}

	/**
	 * False by default, so plain items add no region in update.
	 */
	public boolean hasContent()
	{
		return false;
	}

	/**
	 * Resolves the item's own style first, which may set focusStyle. If there is still none, it
	 * uses the parent's result, and Theme.focusedStyle at the root.
	 */
	public final Style getEffectiveStyle()
	{
		if (!styleResolved)
		{
			if (style!=null)
			{
				applyStyle(style);
			}
			else
			{
				resolveStyle();
			}
		}

		Style st;
		if (focusStyle!=null)
		{
			st=focusStyle;
		}
		else if (parent!=null)
		{
			st=parent.getEffectiveStyle();
		}
		else
		{
			st=Theme.focusedStyle;
		}

		return st;
	}

	protected Style swapStyle(Style replacement, int options)
	{
		Style old=style;

		// Runs only once until resetStyle clears focused. A null old style is reported as
		// Theme.defaultStyle.
		if (!focused)
		{
			if (!styleResolved&&old!=null)
			{
				applyStyle(old);
			}

			// A null replacement means the focus style chain from getEffectiveStyle.
			if (replacement==null)
			{
				replacement=getEffectiveStyle();
			}

			styleApplying=true;
			applyStyle(replacement);
			styleApplying=false;
			focused=true;
			// Focus makes the item's commands, and those of its ancestors, visible on the screen.
			if (commands!=null)
			{
				registerCommands();
			}
			if (old==null)
			{
				old=Theme.defaultStyle;
			}
		}

		return old;
	}

	/**
	 * The item's own commands come first in the list, then each ancestor's in turn.
	 */
	public void registerCommands()
	{
		sharedList.clear();
		collectCommands(sharedList);
		Screen scr;
		if ((scr=getScreen())!=null)
		{
			scr.setCommands(sharedList, this);
		}
	}

	/**
	 * Appends without a duplicate check. The array grows to the exact size needed: for example,
	 * size 2 with capacity 4 plus 3 more gives a new array of 5.
	 */
	private void collectCommands(CommandList target)
	{
		Item current=this;
		do
		{
			if (current.commands!=null)
			{
				Object[] src=current.commands.items;
				int len=current.commands.size;
				int total;
				if ((total=target.size+len)>target.items.length)
				{
					Object[] temp=new Object[total];
					System.arraycopy(target.items, 0, temp, 0, target.size);
					System.arraycopy(src, 0, temp, target.size, len);
					target.items=temp;
					target.size=total;
				}
				else
				{
					System.arraycopy(src, 0, target.items, target.size, len);
					target.size=total;
				}
			}
		}
		while ((current=current.parent)!=null);
	}

	/**
	 * Handles only commands in this item's own list, and only when it has a listener. An exception
	 * from the listener yields false.
	 */
	protected boolean dispatchCommand(Command c)
	{
		if (commands!=null&&commandListener!=null)
		{
			if (commands.contains(c))
			{
				try
				{
					commandListener.commandAction(c, this);
					return true;
				}
				catch (Exception e)
				{
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * Undoes swapStyle. With a null style, the next layout resolves a style again through
	 * resolveStyle. Clearing focused lets swapStyle run again.
	 */
	protected void resetStyle(Style accordingStyle)
	{
		if (pressed)
		{
			release();
		}
		if (accordingStyle!=null)
		{
			applyStyle(accordingStyle);
		}
		else
		{
			background=null;
			border=null;
			style=null;
		}
		focused=false;
		Screen scr;
		if (commands!=null&&(scr=getScreen())!=null)
		{
			scr.clearCommands(this);
		}
	}

	/**
	 * A pending style is applied before the item is marked attached, and the label and policy are
	 * then attached too.
	 */
	protected void onAttach()
	{
		if (!styleResolved&&style!=null)
		{
			applyStyle(style);
		}

		attached=true;
		if (label!=null)
		{
			label.onAttach();
		}
		if (layoutPolicy!=null)
		{
			layoutPolicy.attach();
		}
	}

	/**
	 * Releasing here keeps a pressed style from outliving the detach.
	 */
	protected void onDetach()
	{
		attached=false;

		if (label!=null)
		{
			label.onDetach();
		}

		if (pressed)
		{
			release();
		}
	}

	/**
	 * A label is placed relative to its parent's outer box, so the parent's content offset is
	 * subtracted once to cancel the one the loop adds.
	 */
	public int getAbsoluteX()
	{
		int x=offsetX;
		Item p=parent;
		if (p!=null&&p.label==this)
		{
			x-=p.contentOffsetX;
		}
		for (; p!=null; p=p.parent)
		{
			x+=(p.offsetX+p.contentOffsetX);
		}
		return x;
	}

	public int getAbsoluteY()
	{
		int y=offsetY;
		Item p=parent;
		if (p!=null&&p.label==this)
		{
			y-=p.contentOffsetY;
		}
		for (; p!=null; p=p.parent)
		{
			y+=(p.offsetY+p.contentOffsetY);
			// ScrollBar ancestors also add their scrollOffset.
			if (p instanceof ScrollBar)
			{
				y+=((ScrollBar) p).scrollOffset;
			}
		}
		return y;
	}

	public int getTotalHeight()
	{
		return Math.max(height, marginTop+contentHeight+marginBottom);
	}

	public final void setValid(boolean valid)
	{
		this.valid=valid;
	}

	public final boolean isValid()
	{
		return valid;
	}

	/**
	 * Resizes without a new layout and leaves valid unchanged. contentHeight changes by the same
	 * delta, which may be negative.
	 */
	public final void setHeight(int h)
	{
		// For example, growing by 10 moves the content down by 5 for isAlignMiddle and by 10 for
		// isAlignBottom.
		int delta=h-height;
		height=h;
		contentHeight+=delta;
		if (isAlignMiddle())
		{
			contentOffsetY+=delta/2;
			return;
		}
		if (isAlignBottom())
		{
			contentOffsetY+=delta;
		}
	}

	public final boolean isRightAligned(){
		return rightAligned;
	}

	/**
	 * Within the 0x30 bits, 0x20 means bottom and 0x30 means middle. 0x10 and 0 match neither.
	 */
	public final boolean isAlignBottom(){
		return (styleFlags&0x30)==0x20;
	}

	public final boolean isAlignMiddle(){
		return (styleFlags&0x30)==0x30;
	}

	public final boolean isExpanded(){
		return (styleFlags&0x1000)==0x1000;
	}
}
