/*
 * Drives the MIDlet lifecycle: the first startApp shows a SplashCanvas, later starts after
 * pauseApp go to resumeMIDlet, and exitMIDlet runs destroyApp, which clears the screen and
 * notifies the platform.
 */
package com.peldedex.midlet;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class MainMIDlet extends MIDlet {

    private boolean paused = false;
    private Command exitCommand;

    public void startMIDlet() {
	getDisplay().setCurrent(new SplashCanvas(this));
    }

    public void resumeMIDlet() {
    }


    public void switchDisplayable(Alert alert, Displayable displayable) {
	Display display = getDisplay();
	if (alert == null) {
	    display.setCurrent(displayable);
	} else {
	    display.setCurrent(alert, displayable);
	}
    }

    public Command getExitCommand() {
	// Created on first call and then reused, so every caller gets the same Command.
	if (exitCommand == null) {
	    exitCommand = new Command("Exit", Command.EXIT, 0);
	}
	return exitCommand;
    }

    public Display getDisplay () {
	return Display.getDisplay(this);
    }

    public void exitMIDlet() {
	destroyApp(true);
    }

    public void startApp() {
	// After pauseApp sets paused, startApp resumes instead of building a new splash screen.
	if (paused) {
	    resumeMIDlet();
	} else {
	    startMIDlet();
	}
	paused = false;
    }

    public void pauseApp () {
	paused = true;
    }

    public void destroyApp(boolean unconditional) {
	switchDisplayable(null, null);
	notifyDestroyed();
    }
}
