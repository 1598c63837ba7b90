/*
 * Runs the shared splash tests against MainMIDlet, with the address its splash must print and
 * open.
 */
package com.peldedex.midlet;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;

public class MainMIDletTest extends SplashMIDletTest {

    public MainMIDletTest() {
        super(MainMIDlet.class, "http://n.shop.example");
    }

    /**
     * The cast cannot fail, because start only keeps a MainMIDlet instance.
     */
    protected void switchDisplayable(Alert alert, Displayable next) {
        ((MainMIDlet) midlet).switchDisplayable(alert, next);
    }
}
