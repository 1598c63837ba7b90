package com.peldedex.midlet;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * Entry MIDlet; it shows the splash canvas on first start and leaves the display unchanged when
 * resumed from pause.
 */
public class MbuguaMIDlet extends MIDlet{

    /** Whether the application was paused, so that startApp resumes instead of starting. */
    private boolean paused = false;

    /** The "Exit" command. */
    private Command exitCommand;

    /**
     *
     * Shows the splash canvas.
     *
     */
    public void startMIDlet() {
        getDisplay().setCurrent(new SplashCanvas(this));
    }

    public void resumeMIDlet() {
    }

    /**
     * Switches the current displayable.
     * If the <code>alert</code> is not null, it is shown first
     * and followed by <code>nextDisplayable</code>.
     *
     * @param alert the <code>Alert</code> to be displayed
     * @param nextDisplayable the <code>Displayable</code> to be set.
     *
     */
    public void switchDisplayable(Alert alert, Displayable nextDisplayable) {
        // With an alert, the display shows it first and switches to nextDisplayable once the alert
        // is dismissed.
        Display display = getDisplay();
        if (alert == null) {
            display.setCurrent(nextDisplayable);
        } else {
            display.setCurrent(alert, nextDisplayable);
        }
    }

    /**
     *
     * @return the Exit <code>Command</code> for the application
     *
     */
    public Command getExitCommand() {
        // Created once on first call, so every caller gets the same Command instance.
        if (exitCommand == null)
            exitCommand = new Command("Exit", Command.EXIT, 0);
        return exitCommand;
    }

    /**
     *
     * Retrieves a reference to the <code>Display</code>.
     *
     * @return a reference to the <code>Display</code>
     *
     */
    public Display getDisplay() {
         return Display.getDisplay(this);
    }

    /**
     *
     * Exits the MIDlet.
     *
     */
    public void exitMIDlet() {
        this.destroyApp(true);
    }

    /**
     *
     * Called to signal the MIDlet to enter the Active state.
     *
     */
    public void startApp() {
        // Only the first activation builds a splash; later activations after pauseApp go to
        // resumeMIDlet.
        if (paused) {
            resumeMIDlet();
        }
        else {
            startMIDlet();
        }
        // Cleared after either path, so only a startApp that follows a pause resumes.
        paused = false;
    }

    /**
     *
     * Called to signal the MIDlet to enter the Paused state.
     *
     */
    public void pauseApp() {
        paused = true;
    }

    /**
     *
     * Called to signal the MIDlet to terminate.
     *
     */
    public void destroyApp(boolean unconditional) {
        // Clears the current displayable before telling the platform the MIDlet is destroyed.
        switchDisplayable(null, null);
        notifyDestroyed();
    }
}
