/*
 * Draws text with a Font, optionally outlined, either as one line, as a block clipped to a box, or
 * as a block placed around a reference point. The two block methods measure the string; when it is
 * wider than the given width, they split it with wrapLines and draw each line with drawText
 * anchored at the top, stepping down by font height plus a two-pixel padding. Narrower text goes
 * to drawText as a single line. drawText sets this renderer on the Graphics2 before drawing, so
 * every call uses this font.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

public final class TextRenderer {
   private int padding;
   public Font font = null;
   private int lineHeight;


   public TextRenderer(Font font) {
      if(null == font) {
         // A null font falls back to the device default, so font is never null after construction
         // and lineHeight can be read from it.
         this.font = Font.getDefaultFont();
      } else {
         this.font = font;
      }

      this.padding = 2;
      this.lineHeight = this.font.getHeight();
   }

   public final int getCharWidth(char ch) {
      return this.font.charWidth(ch);
   }

   public final int getLineSpacing() {
      return this.padding + this.lineHeight;
   }

   private int getStringWidth(String text) {
      return this.font != null?this.font.stringWidth(text):0;
   }

   // Draws one line of text; an outline colour of -1 draws no outline.
   public final void drawText(Graphics2 g, String text, int x, int y, int anchor, int color, int outlineColor) {
      int drawX = x;
      int drawY = y;
      // Defaults are left (4) and top (16); bit 1 selects horizontal centre and bit 8 selects
      // right.
      int horizontal = 4;
      int vertical = 16;
      if((anchor & 1) != 0) {
         horizontal = 1;
      } else if((anchor & 8) != 0) {
         horizontal = 8;
      }

      if((anchor & 2) != 0) {
         // Vertical centring is done by hand: the anchor stays top and y moves up half a line,
         // e.g. 7 px for a 14 px font.
         vertical = 16;
         drawY -= this.lineHeight >> 1;
      } else if((anchor & 32) != 0) {
         vertical = 32;
      }

      g.setFont(this);
      // The outline is four copies drawn one pixel left, right, up and down, before the main text
      // so that the main text stays on top.
      if(outlineColor != -1) {
         g.setColor(outlineColor);
         g.drawString(text, drawX - 1, drawY, horizontal | vertical);
         g.drawString(text, drawX + 1, drawY, horizontal | vertical);
         g.drawString(text, drawX, drawY - 1, horizontal | vertical);
         g.drawString(text, drawX, drawY + 1, horizontal | vertical);
      }
      g.setColor(color);
      g.drawString(text, drawX, drawY, horizontal | vertical);
   }

   // Draws text wrapped into the given box, clipped to it.
   public final void drawWrappedText(Graphics2 g, String text, int x, int y, int width, int height, int anchor, int color, int outlineColor) {
      // The current clip is saved here and restored at the end, because both paths narrow it to
      // the box.
      int clipX = g.getClipX();
      int clipY = g.getClipY();
      int clipWidth = g.getClipWidth();
      int clipHeight = g.getClipHeight();
      int drawX = x;
      int drawY = y;
      int horizontal = 4;
      int textWidth = this.getStringWidth(text);
      if(textWidth > width) {
         int[][] lines = this.wrapLines(text, width);
         int lineCount = lines.length;
         int blockHeight = lineCount * this.getLineSpacing();
         if((anchor & 8) != 0) {
            horizontal = 8;
            drawX += width;
         } else if((anchor & 1) != 0) {
            horizontal = 1;
            drawX += width >> 1;
         }

         if((anchor & 32) != 0) {
            // Places the block inside the box. E.g. 3 lines at spacing 16 in a box 60 high start
            // at y + 12 for bottom alignment, or at y + 30 - 24 = y + 6 for centring.
            drawY = y + height - blockHeight;
         } else if((anchor & 2) != 0) {
            drawY = y + (height >> 1) - (blockHeight >> 1);
         }

         g.setClip(x, y, width, height);
         for(int line = 0; line < lineCount; ++line) {
            this.drawText(g, text.substring(lines[line][0], lines[line][1]), drawX, drawY + line * this.getLineSpacing(), horizontal | 16, color, outlineColor);
         }
      } else {
         g.setClip(x, y, width, height);
         if((anchor & 8) != 0) {
            drawX += width;
         } else if((anchor & 1) != 0) {
            drawX += width >> 1;
         }

         if((anchor & 32) != 0) {
            drawY += height;
         } else if((anchor & 2) != 0) {
            drawY += height >> 1;
         }

         // The single-line path passes the original anchor after moving x and y to the box's right
         // edge, centre or bottom to match it.
         this.drawText(g, text, drawX, drawY, anchor, color, outlineColor);
      }

      g.setClip(clipX, clipY, clipWidth, clipHeight);
   }

   // Draws text wrapped to the given width and returns the height it takes.
   public final int drawTextBlock(Graphics2 g, String text, int x, int y, int width, int anchor, int color, int outlineColor) {
      int drawX = x;
      int drawY = y;
      int horizontal = 4;
      int textWidth = this.getStringWidth(text);
      if(textWidth > width) {
         int[][] lines = this.wrapLines(text, width);
         int lineCount = lines.length;
         int blockHeight = lineCount * this.getLineSpacing();
         if((anchor & 8) != 0) {
            horizontal = 8;
            drawX += width;
         } else if((anchor & 1) != 0) {
            horizontal = 1;
            drawX += width >> 1;
         }

         if((anchor & 32) != 0) {
            // Here y is a reference point rather than a box top: bottom alignment ends the block
            // at y, and centring straddles it.
            drawY = y - blockHeight;
         } else if((anchor & 2) != 0) {
            drawY = y - (blockHeight >> 1);
         }

         for(int line = 0; line < lineCount; ++line) {
            this.drawText(g, text.substring(lines[line][0], lines[line][1]), drawX, drawY + line * this.getLineSpacing(), horizontal | 16, color, outlineColor);
         }

         // Returns the drawn height so callers can stack blocks; a single line returns one line
         // spacing.
         return blockHeight;
      }

      if((anchor & 8) != 0) {
         horizontal = 8;
         drawX += width;
      } else if((anchor & 1) != 0) {
         horizontal = 1;
         drawX += width >> 1;
      }

      if((anchor & 32) != 0) {
         drawY -= this.getLineSpacing();
      } else if((anchor & 2) != 0) {
         drawY -= this.getLineSpacing() >> 1;
      }

      this.drawText(g, text, drawX, drawY, horizontal | 16, color, outlineColor);
      return this.getLineSpacing();
   }

   // Splits text into lines of {start, end, length} that fit the given width. A line holds at
   // least one character, so a box narrower than a character still moves on.
   private int[][] wrapLines(String text, int maxWidth) {
      Vector lines = new Vector();
      int lineStart = 0;
      int lineWidth = 0;
      int length = text.length();
      int index = 0;
      // The index runs one past the end, where a virtual newline flushes the last line. As a
      // result, a trailing newline yields a final empty line, and an empty string yields one line
      // {0, 0, 0}.
      while(index <= length) {
         boolean breakLine = false;
         char ch = '\n';
         if(index < length) {
            ch = text.charAt(index);
         }

         if(ch == '\n') {
            breakLine = true;
         } else if(lineWidth > 0 && lineWidth + this.getCharWidth(ch) >= maxWidth) {
            breakLine = true;
         } else {
            lineWidth += this.getCharWidth(ch);
         }

         if(breakLine) {
            int lineEnd = index;
            if(ch == '\n') {
               // A newline ends its line just before itself and is skipped, so it never appears in
               // any line's substring.
               ++index;
            }

            int[] line = new int[3];
            line[0] = lineStart;
            line[1] = lineEnd;
            line[2] = lineEnd - lineStart;
            lines.addElement(line);
            lineStart = index;
            lineWidth = 0;
            continue;
         }

         ++index;
      }

      int size = lines.size();
      int[][] result = new int[size][3];
      for(int line = 0; line < size; ++line) {
         result[line] = (int[])lines.elementAt(line);
      }

      return result;
   }
}
