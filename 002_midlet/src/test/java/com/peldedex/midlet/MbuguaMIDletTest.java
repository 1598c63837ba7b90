/*
 * Runs the shared splash tests against MbuguaMIDlet, with the address its splash must print and
 * open.
 */
package com.peldedex.midlet;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;

public class MbuguaMIDletTest extends SplashMIDletTest {

    public MbuguaMIDletTest() {
        super(MbuguaMIDlet.class, "http://www.splash-home.example");
    }

    /**
     * The cast is needed because the base class holds midlet as a plain MIDlet.
     */
    protected void switchDisplayable(Alert alert, Displayable next) {
        ((MbuguaMIDlet) midlet).switchDisplayable(alert, next);
    }
}
