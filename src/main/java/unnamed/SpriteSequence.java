package unnamed;

import java.io.DataInputStream;

/**
 * One animation: an ordered list of frame indices, each with a value.
 */
public final class SpriteSequence {

    /** Frame indices played in order by this sequence. */
    public short[] frameIndices = null;
    /** Value stored with each step. */
    public short[] values = null;
    /** Number of steps in the sequence. */
    public byte count = 0;

    /** Reads a sequence from the stream; returns null on error. */
    public static SpriteSequence read(DataInputStream in) {
        try {
            SpriteSequence s;
            (s = new SpriteSequence()).count = in.readByte();
            s.frameIndices = new short[s.count];
            s.values = new short[s.count];
            for (int i = 0; i < s.count; i++) {
                s.frameIndices[i] = in.readShort();
                s.values[i] = in.readShort();
            }
            return s;
        } catch (Exception e) {
            SystemUtils.log("read Action data error");
            e.printStackTrace();
            return null;
        }
    }
}
