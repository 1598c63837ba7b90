package com.peldedex.midlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 *
 * Splash canvas showing the logo image and a progress bar.
 *
 */
public final class SplashCanvas extends Canvas implements Runnable {

    private String url = "http://www.splash-home.example";
    /**
     * Static fields are overwritten by every new SplashCanvas.
     */
    private static Image backgroundImage;

    private static Image logoImage;
    private int progress;

    private MbuguaMIDlet midlet;
    private boolean movingRight;
    /** Set once the website has been opened, so it opens only once and the repaint loop ends. */
    private volatile boolean websiteOpened;

    static {
        Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
    }

    public SplashCanvas(MbuguaMIDlet midlet) {
        setFullScreenMode(true);
        this.midlet = midlet;
        this.progress = 0;
        this.movingRight = true;
        try {
            // If loading fails, the images stay null and paint skips them, so only the bar is
            // drawn.
            backgroundImage = Image.createImage("/res/background.png");
            logoImage = Image.createImage("/res/jina.png");
        } catch (Exception e) {
            System.out.println("Could not find Splash Image!");
        }

        // Repaints about every 100 ms until the website is opened; each paint advances the bar.
        new Thread(this).start();
    }

    private synchronized void openWebsite() {
        if (websiteOpened) {
            return;
        }
        websiteOpened = true;
        // open the official website
        try {
            System.out.println("Opening " + url);
            // A true result means the platform needs the MIDlet to exit before it handles the
            // request.
            if (midlet.platformRequest(url)) {
                midlet.exitMIDlet();
                return;
            }
        } catch (Exception e) {

        }
        // Reached when platformRequest returns false or throws, so the application exits either
        // way.
        midlet.exitMIDlet();
    }

    public final void run() {
        while (!websiteOpened) {
            repaint();
            try {
                Thread.sleep(100);
            } catch (Exception ex) {
            }
        }
    }

    public final void paint(Graphics g) {
        // Paint black background
        g.setColor(0x101010);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());

        int BAR_HEIGHT = 3;
        int BAR_MARGIN = 10;
        // Bar advances one twentieth of its width per paint; width 240 gives (240-20)/20 = 11 px.
        int loadingUnit = (this.getWidth() - BAR_MARGIN * 2) / 20;

        if (backgroundImage != null) {
            g.drawImage(backgroundImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
        if (logoImage != null) {
            g.drawImage(logoImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);

        }
        g.setColor(0xF0F0F0);
        g.fillRoundRect(BAR_MARGIN, this.getHeight() - BAR_HEIGHT - BAR_MARGIN, getWidth() - BAR_MARGIN * 2, BAR_HEIGHT + 1, 4, 4);
        g.drawRoundRect(BAR_MARGIN, this.getHeight() - BAR_HEIGHT - BAR_MARGIN, getWidth() - BAR_MARGIN * 2, BAR_HEIGHT, 4, 4);

        g.setColor(0xD9F901);
        g.fillRoundRect(BAR_MARGIN, this.getHeight() - BAR_HEIGHT - BAR_MARGIN, progress, BAR_HEIGHT + 1, 4, 4);
        // With width 240, progress reaches 220 after 20 paints; 220 + 11 > 220, so the bar counts
        // as full.
        if (progress + loadingUnit > getWidth() - BAR_MARGIN * 2) {
            movingRight = false;
        } else if (progress <= 0) {
            movingRight = true;
        }
        if (movingRight) {
            progress += loadingUnit;
            return;
        }
        // bar is full: open the website and exit
        openWebsite();
    }
}
