// Stand-in for the sea-app backend (part of stubs/server): draws the PNG pictures it serves
// (the picture code and the splash ad) with java.awt in headless mode.
package server;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Random;

import javax.imageio.ImageIO;

final class Pictures {

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private Pictures() {
    }

    /** 图形验证码: 把数字画进 120x44 的 PNG, 加干扰线. */
    static byte[] code(String digits, Random random) {
        BufferedImage img = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(240, 244, 248));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(150 + random.nextInt(90), 150 + random.nextInt(90), 150 + random.nextInt(90)));
            g.drawLine(random.nextInt(120), random.nextInt(44), random.nextInt(120), random.nextInt(44));
        }
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 30));
        for (int i = 0; i < digits.length(); i++) {
            g.setColor(new Color(random.nextInt(110), random.nextInt(110), 60 + random.nextInt(110)));
            double angle = (random.nextInt(31) - 15) * Math.PI / 180;
            int x = 10 + i * 27;
            g.rotate(angle, x + 8, 22);
            g.drawString(String.valueOf(digits.charAt(i)), x, 33);
            g.rotate(-angle, x + 8, 22);
        }
        g.dispose();
        return png(img);
    }

    /** 启动页广告图: 720x1280, 渐变底色上画一个停车标志. */
    static byte[] splash() {
        BufferedImage img = new BufferedImage(720, 1280, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setPaint(new GradientPaint(0, 0, new Color(18, 94, 170), 0, 1280, new Color(30, 170, 200)));
        g.fillRect(0, 0, 720, 1280);
        g.setColor(Color.WHITE);
        g.fillRoundRect(210, 360, 300, 300, 60, 60);
        g.setColor(new Color(18, 94, 170));
        g.setStroke(new BasicStroke(8));
        g.drawRoundRect(226, 376, 268, 268, 48, 48);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 220));
        g.drawString("P", 288, 590);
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
