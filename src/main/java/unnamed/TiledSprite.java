package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TiledSprite
extends FontSpec {
	private Image image;
	private int backgroundColor;
	private int tileMode;
	private boolean loaded;
	private String imagePath;
	private int alignment;
	private int gapX;
	private int gapY;
	private boolean wrap;
	private Length offsetX;
	private Length offsetY;

	/**
	 * Every argument is ignored: no background, mode 3 (a vertical column), anchored top left, no gaps,
	 * wrapping on, zero offsets, and the url is left as given.
	 */
	public TiledSprite(int backgroundColor, String url, int tileMode, int alignment, int gapX, int gapY, boolean wrap,
            int offsetX, int offsetY) {
		this(-1, url, 3, Graphics.TOP | Graphics.LEFT, 0, 0, true, new Length(0), new Length(0));
	}

	private TiledSprite(int backgroundColor, String url, int tileMode, int alignment, int gapX, int gapY,
            boolean wrap, Length offsetX, Length offsetY) {
		this.gapX = gapX;
		this.gapY = gapY;
		this.backgroundColor = backgroundColor;
		this.tileMode = tileMode;
		this.imagePath = url;
		this.alignment = alignment;
		this.wrap = wrap;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	public final void paint(int x, int y, int width, int height, Graphics graphics) {

        // Lazy-load the image the first time it is drawn.
        if (!this.loaded) {
            try {
                // A failed load, or no path, leaves the image null; loaded is still set so the
                // load is not tried again on every draw.
                if (this.imagePath != null) {
                    this.image = Theme.loadImage(this.imagePath, false);
                }
            }
            catch (IOException io) {
            }
            this.loaded = true;
        }
		// -1 means no background fill.
		if (this.backgroundColor != -1) {
			graphics.setColor(this.backgroundColor);
			graphics.fillRect(x, y, width, height);
		}
        // Tile origin, shifted by the configured offsets.
        int originX = x + this.offsetX.resolve(width);
        int originY = y + this.offsetY.resolve(height);
        if (this.image != null) {
            int stepX = this.image.getWidth() + this.gapX;
            int stepY = this.image.getHeight() + this.gapY;

			// Extra columns that fit in the width, plus one more when wrapping leaves a gap.
			int columns;
			// stepX includes the gap, so one extra gap is added to width first. Example: width 50,
			// image 10, gap 2, step 12: 52 / 12 - 1 = 3 extra columns, 4 tiles in all, covering 10
			// + 3 * 12 = 46.
			if ((columns = (width + this.gapX) / stepX - 1) < 0) {
                columns = 0;
            }
			int coveredWidth;
			// With wrap, in the example 46 < 50, so a fifth tile is added that runs past the edge
			// and is clipped.
			if ((coveredWidth = stepX - this.gapX + columns * stepX) < width
					&& this.wrap) {
				++columns;
				coveredWidth += stepX;
			}

			// Same for the rows.
			int rows;
			if ((rows = (height + this.gapY) / stepY - 1) < 0) {
                rows = 0;
            }
			int coveredHeight;
			if ((coveredHeight = stepY - this.gapY + rows * stepY) < height
					&& this.wrap) {
				++rows;
				coveredHeight += stepY;
			}

			// Mode 1: fill a grid of tiles, aligning the whole block.
            if (this.tileMode == 1) {
                if ((this.alignment & Graphics.VCENTER) == Graphics.VCENTER) {
                    originY += (height - coveredHeight) / 2;
                } else if ((this.alignment & Graphics.BOTTOM) == Graphics.BOTTOM) {
                    originY += height - coveredHeight;
                }
                if ((this.alignment & Graphics.HCENTER) == Graphics.HCENTER) {
                    originX += (width - coveredWidth) / 2;
                } else if ((this.alignment & Graphics.RIGHT) == Graphics.RIGHT) {
                    originX += width - coveredWidth;
                }
                int drawX = originX;
                int drawY = originY;
                for (int row = 0; row <= rows; ++row) {
                    for (int col = 0; col <= columns; ++col) {
                        // The block is placed by hand above, so each tile uses its top-left corner.
                        graphics.drawImage(this.image, drawX, drawY, Graphics.TOP | Graphics.LEFT);
                        drawX += stepX;
                    }
                    drawY += stepY;
                    drawX = originX;
                }
                return;
            }
            // Mode 2: a single horizontal row of tiles.
            if (this.tileMode == 2) {
                if ((this.alignment & Graphics.HCENTER) == Graphics.HCENTER) {
                    // Tiles are drawn with the configured anchor, so half a tile width is added
                    // back to reach the centre of the first tile.
                    originX += (width - coveredWidth) / 2 + (stepX - this.gapX) / 2;
                } else if ((this.alignment & Graphics.RIGHT) == Graphics.RIGHT) {
                    originX += width - coveredWidth + (stepX - this.gapX);
                }
                if ((this.alignment & Graphics.VCENTER) == Graphics.VCENTER) {
                    originY += height / 2;
                } else if ((this.alignment & Graphics.BOTTOM) == Graphics.BOTTOM) {
                    originY += height;
                }
                for (int col = 0; col <= columns; ++col) {
                    graphics.drawImage(this.image, originX, originY, this.alignment);
                    originX += stepX;
                }
                return;
            }
            // Otherwise: a single vertical column of tiles.
            if ((this.alignment & Graphics.HCENTER) == Graphics.HCENTER) {
                originX += width / 2;
            } else if ((this.alignment & Graphics.RIGHT) == Graphics.RIGHT) {
                originX += width;
            }
            if ((this.alignment & Graphics.VCENTER) == Graphics.VCENTER) {
                originY += (height - coveredHeight) / 2 + (stepY - this.gapY) / 2;
            } else if ((this.alignment & Graphics.BOTTOM) == Graphics.BOTTOM) {
                originY += height - coveredHeight + (stepY - this.gapY);
            }
            for (int row = 0; row <= rows; ++row) {
                graphics.drawImage(this.image, originX, originY, this.alignment);
                originY += stepY;
            }
        }
	}

    // Drop the image so it is loaded again on the next draw.
	public final void unload() {
		this.loaded = false;
		this.image = null;
	}

	/** No image and the defaults above. */
	public TiledSprite() {
		this(-1, null, 3, Graphics.TOP | Graphics.LEFT, 0, 0, true, new Length(0), new Length(0));
	}

}
