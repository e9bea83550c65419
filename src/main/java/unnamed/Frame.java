package unnamed;

import java.io.DataInputStream;

/**
 * One picture of an animation, made of parts.
 */
public final class Frame {

    /** Parts drawn in order, the last on top. */
    public FrameSlot[] slots = null;

    /** Reads a frame from the stream; returns null on error. */
    public static Frame read(DataInputStream in) {
        try {
            Frame f = new Frame();
            f.slots = new FrameSlot[in.readByte()];
            for (int i = 0; i < f.slots.length; i++) {
                f.slots[i] = FrameSlot.read(in);
            }
            return f;
        } catch (Exception e) {
            SystemUtils.log("read Frame data error");
            e.printStackTrace();
            return null;
        }
    }
}
