// Stand-in for the app's API server, written from the app's calls. Draws the PNGs it hands out:
// a solid colour per image name (size picked from the name) and the registration captcha.
package server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Random;

import javax.imageio.ImageIO;

final class Images {
    static {
        System.setProperty("java.awt.headless", "true");
    }

    /** 3x5 bitmap digits, row by row; no font is needed, so it works on a bare headless JDK. */
    private static final String[] DIGITS = {
        "111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
        "111100111001111", "111100111101111", "111001010010010", "111101111101111", "111101111001111"};

    private Images() {
    }

    /** A solid-colour PNG for an image name: "-t" thumbs, "-b" big photos, banners, avatars. */
    static byte[] solid(String name) {
        int w = 240, h = 180;
        if (name.endsWith("-t")) { w = 160; h = 120; }
        else if (name.endsWith("-b")) { w = 640; h = 480; }
        else if (name.startsWith("banner")) { w = 720; h = 300; }
        else if (name.startsWith("avatar")) { w = 96; h = 96; }
        int hash = name.hashCode();
        Color c = Color.getHSBColor((hash & 0xffff) / 65536f, 0.45f, 0.85f);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, w, h);
        g.dispose();
        return png(img);
    }

    /** The captcha: the code's digits, jittered, over noise lines. */
    static byte[] captcha(String code) {
        int scale = 6, w = 20 + code.length() * 4 * scale, h = 5 * scale + 20;
        Random r = new Random();
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xF4F1E8));
        g.fillRect(0, 0, w, h);
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(r.nextInt(0xFFFFFF)).brighter());
            g.drawLine(r.nextInt(w), r.nextInt(h), r.nextInt(w), r.nextInt(h));
        }
        for (int i = 0; i < code.length(); i++) {
            String bits = DIGITS[code.charAt(i) - '0'];
            int x0 = 10 + i * 4 * scale + r.nextInt(3), y0 = 7 + r.nextInt(7);
            g.setColor(new Color(r.nextInt(120), r.nextInt(120), r.nextInt(120)));
            for (int b = 0; b < 15; b++) {
                if (bits.charAt(b) == '1') {
                    g.fillRect(x0 + (b % 3) * scale, y0 + (b / 3) * scale, scale, scale);
                }
            }
        }
        g.dispose();
        return png(img);
    }

    private static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
