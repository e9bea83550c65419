/*
 * Loads a binary sprite sheet resource and draws its animations. The file holds a mode byte and an
 * image count, then the images (each stored in the file or taken from the caller), then tables of
 * parts, frames and sequences, each preceded by a short count. draw turns an action and a step
 * into a frame, then turns each of the frame's slots into a rectangle of one image, with optional
 * mirroring. load has to run before the other methods, which look only at the tables it fills.
 */
package unnamed;

import java.io.DataInputStream;

public final class SpriteSheet {

    /** 0 means the images are stored in the file; 1 means they are passed in by the caller. */
    public int loadMode = -1;
    /** Number of textures in this sheet. */
    private int imageCount = 0;
    /** All textures, either decoded from the file or taken from the caller. */
    private GameImage[] images = null;
    /** All reusable image rectangles. */
    private SpritePart[] parts = null;
    /** All frames made from sprite parts. */
    private Frame[] frames = null;
    /** All animations made from frames. */
    private SpriteSequence[] sequences = null;

    /** Loads a sprite sheet from a resource; mode 1 takes its images from the given array. */
    public final void load(String resources, GameImage[] sharedImages) {
        DataInputStream dis = null;
        try {
            dis = new DataInputStream(getClass().getResourceAsStream(resources));
            loadMode = dis.readByte();
            imageCount = dis.readByte();
            // In mode 1 a missing or too short caller array stops the load here and leaves every
            // table null; draw then catches the resulting exception and draws nothing. The finally
            // block still closes the stream.
            if (loadMode == 1 && (sharedImages == null || sharedImages.length < imageCount)) {
                return;
            }
            images = new GameImage[imageCount];
            if (loadMode == 0) {
                for (int i = 0; i < imageCount; i++) {
                    int length;
                    byte[] bs;
                    // Each stored image is an int byte length followed by that many encoded bytes,
                    // which GameImage decodes.
                    dis.readFully(bs = new byte[length = dis.readInt()], 0, length);
                    images[i] = new GameImage(bs);
                }
            } else {
                for (int i = 0; i < imageCount; i++) {
                    images[i] = sharedImages[i];
                }
            }
            // Parts, frames and sequences are read in this fixed order, each table after a short
            // count, so the file has to follow the same layout.
            short partCount = dis.readShort();
            parts = new SpritePart[partCount];
            for (int i = 0; i < partCount; i++) {
                parts[i] = SpritePart.read(dis);
            }
            short frameCount = dis.readShort();
            frames = new Frame[frameCount];
            for (int i = 0; i < frameCount; i++) {
                frames[i] = Frame.read(dis);
            }
            short sequenceCount = dis.readShort();
            sequences = new SpriteSequence[sequenceCount];
            for (int i = 0; i < sequenceCount; i++) {
                sequences[i] = SpriteSequence.read(dis);
            }
            SystemUtils.collectGarbage();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                dis.close();
            } catch (Exception e) {
            }
        }
    }

    /** Draws one step of a sprite animation. */
    public final void draw(Graphics2 g, int action, int frameNo, int cx, int cy, boolean hMir, boolean vMir) {
        try {
            if (action < 0 || action >= sequences.length) {
                return;
            }
            if (frameNo < 0 || frameNo >= sequences[action].count) {
                return;
            }
            int sFrame = sequences[action].frameIndices[frameNo];
            int clipX = g.getClipX();
            int clipY = g.getClipY();
            int clipWidth = g.getClipWidth();
            int clipHeight = g.getClipHeight();
            int slotIndex = 0;
            for (int slotCount = frames[sFrame].slots.length; slotIndex < slotCount; slotIndex++) {
                FrameSlot element = frames[sFrame].slots[slotIndex];
                int transform = Graphics2.getTransform(element.transform(), hMir, vMir);
                int emodOffX = cx;
                int emodOffY = cy;
                if (hMir) {
                    emodOffX -= element.offsetX;
                } else {
                    emodOffX += element.offsetX;
                }
                if (vMir) {
                    emodOffY -= element.offsetY;
                } else {
                    emodOffY += element.offsetY;
                }
                int emodX = emodOffX;
                int emodY = emodOffY;
                SpritePart sp = parts[element.partIndex];
                int drawX = emodX - (hMir ? sp.width : (short) 0);
                int drawY = emodY;
                g.drawTransformed(images[sp.imageIndex], sp.srcX, sp.srcY, sp.width, sp.height, drawX, drawY - (vMir ? sp.height : (short) 0), transform, 20);
            }
            g.setClip(clipX, clipY, clipWidth, clipHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Returns a step value stored with the frame. */
    public final int getFrameValue(int action, int frameNo) {
        // Returns -1 when the action or the step is out of range; otherwise returns the short
        // stored with that step.
        return (action >= 0 && action < sequences.length) ? (frameNo >= 0 && frameNo < sequences[action].count) ? sequences[action].values[frameNo] : -1 : -1;
    }

    /** Returns how many steps an animation has. */
    public final int getSequenceLength(int action) {
        return (action >= 0 && action < sequences.length) ? sequences[action].count : -1;
    }
}
