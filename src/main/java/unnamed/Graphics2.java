package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Drawing surface of the 320x240 screen. It wraps the MIDP Graphics that bind hands it for one
 * paint. Colours are 0xRRGGBB; anchors are the MIDP Graphics anchors.
 */
public final class Graphics2 {
    private Graphics graphics = null;
    /** Fade overlay, shared by every surface; level 255 means the fade is done. */
    private static int fadeColor = 0;
    private static int fadeLevel = 255;
    private static boolean fading = false;

    public final void bind(Graphics graphics) {
        this.graphics = graphics;
        this.resetClip();
    }

    public final void fillRect(int color, int x, int y, int width, int height) {
        this.graphics.setColor(color);
        this.graphics.fillRect(x, y, width, height);
    }

    public final void drawLine(int color, int strokeStyle, int x1, int y1, int x2, int y2) {
        this.graphics.setColor(color);
        this.graphics.setStrokeStyle(strokeStyle);
        this.graphics.drawLine(x1, y1, x2, y2);
    }

    public final void drawImage(GameImage image, int x, int y, int anchor) {
        this.graphics.drawImage(image.image, x, y, anchor);
    }

    public final void drawRegion(GameImage image, int srcX, int srcY, int width, int height, int x, int y, int anchor) {
        this.drawTransformed(image, srcX, srcY, width, height, x, y, Sprite.TRANS_NONE, anchor);
    }

    public final void drawTransformed(GameImage image, int srcX, int srcY, int width, int height, int x, int y, int transform, int anchor) {
        this.graphics.drawRegion(image.image, srcX, srcY, width, height, transform, x, y, anchor);
    }

    public final void drawString(String text, int x, int y, int anchor) {
        this.graphics.drawString(text, x, y, anchor);
    }

    public final void setColor(int color) {
        this.graphics.setColor(color);
    }

    public final void setFont(TextRenderer renderer) {
        this.graphics.setFont(renderer.font);
    }

    public final void setClip(int x, int y, int width, int height) {
        this.graphics.setClip(x, y, width, height);
    }

    public final void clipRect(int x, int y, int width, int height) {
        this.graphics.clipRect(x, y, width, height);
    }

    public final int getClipX() {
        return this.graphics.getClipX();
    }

    public final int getClipY() {
        return this.graphics.getClipY();
    }

    public final int getClipWidth() {
        return this.graphics.getClipWidth();
    }

    public final int getClipHeight() {
        return this.graphics.getClipHeight();
    }

    public final void resetClip() {
        this.graphics.setClip(0, 0, 320, 240);
    }

    /**
     * 绘制数字
     */
    public final void drawText(String digits, int x, int y,int ancor, GameImage sprite) {
        if (digits == null) return;
        int n = digits.length();
        // The sprite holds the glyphs 0..9 at equal width. Example: a width of 100 gives 10-pixel
        // digits.
        int width = sprite.width / 10;
        int height = sprite.height;
        // 底部
        if ((ancor & 0x20) == 32) {
            y -= height;
        } else if ((ancor & 2) == 2) {
            y -= height / 2;
        }
        //水平中轴线
        if ((ancor & 1) == 1) {
            x -= n * width / 2;
        } else if ((ancor & 8) == 8) {
            x -= n * width;
        }

        int digit;
        for (int n2 = 0; n2 < n; ++n2) {
        	char c = digits.charAt(n2);
        	digit = -1;
        	if (c >= '0' && c <= '9') digit = c - '0';
        	if (digit >=0 ){
        	// The clip is the glyph's slot, so the shifted strip shows one glyph only.
        	setClip( x + n2 * width, y, width , height );
            try {
                // The strip is shifted left by digit*width so that the chosen glyph lands in slot
                // n2. A character that is not a digit leaves its slot blank.
                drawImage(sprite,  x + n2 * width - digit * width, y , 20);
            } catch (Exception e) {

            }
        }
        }
        flush();
    }

    /**
     * Restores the full-screen clip and, while a fade runs, covers the screen with the fade
     * colour, more thinly as the level rises.
     */
    public final void flush() {
        this.resetClip();
        if (fading && !isFadeDone()) {
            int[] row = new int[320];
            int argb = (255 - fadeLevel) << 24 | fadeColor & 0xFFFFFF;
            for (int i = 0; i < 320; ++i) {
                row[i] = argb;
            }
            for (int y = 0; y < 240; ++y) {
                this.graphics.drawRGB(row, 0, 320, 0, y, 320, 1, true);
            }
        }
    }

    /**
     * The base Sprite transform followed by the mirrors. Bit 4 swaps the axes, so with it set a
     * horizontal mirror toggles bit 1 instead of bit 2, and a vertical one bit 2 instead of 1.
     */
    public static int getTransform(int base, boolean hMirror, boolean vMirror) {
        int transform = base;
        if (hMirror) {
            transform ^= (base & 4) == 0 ? 2 : 1;
        }
        if (vMirror) {
            transform ^= (base & 4) == 0 ? 1 : 2;
        }
        return transform;
    }

    public static void setFadeColor(int color) {
        fadeColor = color;
    }

    public static void setFadeLevel(int level) {
        fadeLevel = level;
    }

    public static void startFade() {
        fading = true;
    }

    /** Raises the level by about 255 every half second. */
    public static void updateFade(int elapsed) {
        fadeLevel += elapsed * 255 / 500;
        if (fadeLevel >= 255) {
            fadeLevel = 255;
            fading = false;
        }
    }

    public static boolean isFadeDone() {
        return fadeLevel >= 255;
    }
}
