package com.peldedex.midlet;

import java.util.Date;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas implements Runnable {

    private static Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
    private static Image splashImage = null;

    private static int
	    backgroundColor = 0xffffff, // White
	    textColor = 0x202020, // Dark Grey
	    progressColor = 0x40a0e0; // Light Blue


    private MainMIDlet midlet;
    private int splashSeconds = 3; // Splash screen exit time in seconds
    private String url = "http://n.shop.example"; // URL opened when the splash ends
    private String footerText = "powered by Sample Studio";
    private boolean progressForward;
    private int progressOffset;
    private boolean linkOpened; // set once the link has been opened, so it opens only once

    public SplashCanvas(MainMIDlet midlet) {
	super();
	setFullScreenMode(true);
	this.midlet = midlet;
	progressOffset = 0;
	progressForward = true;
	// Load correct splash image based on the screen width
	try {
	    if (getWidth() > 240) {
		splashImage = Image.createImage("/res/splash_l.png");
	    } else if (getWidth() < 150) {
		splashImage = Image.createImage("/res/splash_s.png");
	    } else {
		splashImage = Image.createImage("/res/splash.png");
	    }
	} catch (Exception e) {
	    System.out.println("Could not find Splash Image!");
	}
	// Start the repaint loop
	new Thread(this).start();
    }

    /**
     * Synchronized because both the timer thread and paint can reach this.
     */
    private synchronized void openLinkAndExit () {
	if (linkOpened) {
	    return;
	}
	linkOpened = true;
	try {
	    System.out.println("Opening "  + url);
	    // Exit right away if the platform asks the MIDlet to close first
	    if(midlet.platformRequest(url)) {
		midlet.exitMIDlet();
		return;
	    }
	} catch (Exception e) {
	} // end try
	// Exit runs whether platformRequest returned false or threw.
	midlet.exitMIDlet();
    }

    public final void run() {
	long startTime = new Date().getTime();
	// Integer division counts whole seconds, so the loop runs until splashSeconds full seconds
	// pass, repainting about every 100 ms.
	while (((new Date().getTime()-startTime)/1000) < splashSeconds) {
	    repaint();
	    try {
		Thread.sleep(100);
	    } catch (Exception e) { }
	}
	openLinkAndExit ();
    }

    public final void paint(Graphics g) {
	// White background always
 	g.setColor(backgroundColor);
	g.fillRect(0, 0, getWidth(), getHeight());
	// Display the Logo
	if (splashImage != null) {
	    g.drawImage(splashImage, (getWidth()/2) - (splashImage.getWidth()/2), getHeight()/4, Graphics.TOP|Graphics.LEFT);
	}
	int imageHeight = splashImage != null ? splashImage.getHeight() : 0;
	// Do Progress Calculations and display bars
	int stepSize = (getWidth() - 20) / 20;
	g.setColor(0xf0f0f0); // Very Light Grey
	g.fillRoundRect( 20, imageHeight+(getHeight()/2)-20, getWidth()-40, 4, 0, 0);
	g.drawRoundRect( 20, imageHeight+(getHeight()/2)-20, getWidth()-40, 3, 0, 0);
	g.setColor(progressColor);
	g.fillRoundRect( 20, imageHeight+(getHeight()/2)-20, progressOffset, 4, 0, 0);
	if (progressOffset + stepSize > getWidth() - 40) {
	    progressForward = false;
	} else if (progressOffset <= 0) {
	    progressForward = true;
	}
	if (progressForward) {
	    progressOffset += stepSize;
	} else {
	    // Once the bar reaches the end, the splash ends here, often before splashSeconds; e.g.
	    // width 240 gives step 11 and limit 200, so exit comes on the paint where offset 198 plus
	    // 11 exceeds 200.
	    openLinkAndExit ();
	}
	//Display the text footer
	g.setColor(textColor);
	g.setFont(font);
	g.drawString(footerText, getWidth()/2 - font.stringWidth (footerText)/2, getHeight()-3-(font.getHeight() + 3), Graphics.TOP|Graphics.LEFT);
    } // paint


} // SplashCanvas
