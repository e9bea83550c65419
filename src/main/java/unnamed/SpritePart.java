package unnamed;

import java.io.DataInputStream;

/**
 * One reusable rectangle of a sheet image.
 */
public final class SpritePart {

    /** Index of the image in the sheet. */
    public short imageIndex = 0;
    /** Left edge of the rectangle in the image. */
    public short srcX = 0;
    /** Top edge of the rectangle in the image. */
    public short srcY = 0;
    /** Width of the rectangle. */
    public short width = 0;
    /** Height of the rectangle. */
    public short height = 0;

    /** Reads a part from the stream; returns null on error. */
    public static SpritePart read(DataInputStream in) {
        try {
            SpritePart p = new SpritePart();
            p.imageIndex = in.readShort();
            p.srcX = in.readShort();
            p.srcY = in.readShort();
            p.width = in.readShort();
            p.height = in.readShort();
            return p;
        } catch (Exception e) {
            SystemUtils.log("read Part data error");
            e.printStackTrace();
            return null;
        }
    }
}
