package unnamed;

import java.io.DataInputStream;

/**
 * One part placed in a frame, relative to the point the frame is drawn at.
 */
public final class FrameSlot {

    /** Index of the part in the sheet. */
    public short partIndex = 0;
    /** Horizontal offset of the part's top-left corner. */
    public short offsetX = 0;
    /** Vertical offset of the part's top-left corner. */
    public short offsetY = 0;
    /** Sprite transform of the part (Sprite.TRANS_*). */
    private byte transform = 0;

    public final int transform() {
        return transform;
    }

    /** Reads a slot from the stream; returns null on error. */
    public static FrameSlot read(DataInputStream in) {
        try {
            FrameSlot s = new FrameSlot();
            s.partIndex = in.readShort();
            s.offsetX = in.readShort();
            s.offsetY = in.readShort();
            s.transform = in.readByte();
            return s;
        } catch (Exception e) {
            SystemUtils.log("read Slot data error");
            e.printStackTrace();
            return null;
        }
    }
}
