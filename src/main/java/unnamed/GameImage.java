package unnamed;

import javax.microedition.lcdui.Image;

/**
 * An image plus its size, read once at load.
 */
public final class GameImage {

    /** Image object drawn by the canvas. */
    public Image image;
    /** Width of the image in pixels. */
    public int width = 0;
    /** Height of the image in pixels. */
    public int height = 0;

    /** Loads an image file from resources. */
    public GameImage(String path) {
        image = loadImage(path);
        if (image != null) {
            width = image.getWidth();
            height = image.getHeight();
        }
    }

    /** Decodes image bytes. */
    public GameImage(byte[] imageData) {
        image = decodeImage(imageData);
        if (image != null) {
            width = image.getWidth();
            height = image.getHeight();
        }
    }

    /** Gets an image file from resources. */
    private static Image loadImage(String res) {
        try {
            return Image.createImage(res);
        } catch (Exception e) {
            SystemUtils.log(new StringBuffer().append("load image ").append(res).append(" error!!!").toString());
            return null;
        }
    }

    /** Decodes an image from memory. */
    private static Image decodeImage(byte[] imageData) {
        try {
            return Image.createImage(imageData, 0, imageData.length);
        } catch (Exception e) {
            SystemUtils.log(new StringBuffer().append("decode image error!!! ").append(e).toString());
            return null;
        }
    }
}
