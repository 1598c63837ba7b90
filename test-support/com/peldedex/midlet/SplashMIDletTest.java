package com.peldedex.midlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The tests both MIDlet suites share, compiled into each module's tests so that SplashCanvas is
 * that module's own. Each MIDlet runs in MicroEmulator's headless mode in this JVM, as the host
 * starts it, and the lines printed meanwhile are recorded.
 */
public abstract class SplashMIDletTest {

    private static final List<String> lines = Collections.synchronizedList(new ArrayList<String>());
    /** The "Opening" lines printed from SplashCanvas.paint. */
    private static final List<String> paintLines = Collections.synchronizedList(new ArrayList<String>());
    /** The threads that printed an "Opening" line. */
    private static final List<Thread> openers = Collections.synchronizedList(new ArrayList<Thread>());

    static {
        System.setOut(new PrintStream(System.out, true) {
            public void println(String line) {
                lines.add(line);
                if (line.startsWith("Opening ")) {
                    openers.add(Thread.currentThread());
                    for (StackTraceElement frame : new Throwable().getStackTrace()) {
                        if (frame.getClassName().equals(SplashCanvas.class.getName()) && frame.getMethodName().equals("paint")) {
                            paintLines.add(line);
                            break;
                        }
                    }
                }
                super.println(line);
            }
        });
    }

    private final Class<? extends MIDlet> midletClass;
    private final String url;
    protected MIDlet midlet;
    /** Threads alive before this test's MIDlet started, such as splashes that earlier tests ended. */
    private Set<Thread> threadsBefore;

    protected SplashMIDletTest(Class<? extends MIDlet> midletClass, String url) {
        this.midletClass = midletClass;
        this.url = url;
    }

    /** Calls the MIDlet's own switchDisplayable. */
    protected abstract void switchDisplayable(Alert alert, Displayable next);

    @Before
    public void start() throws Exception {
        lines.clear();
        paintLines.clear();
        openers.clear();
        threadsBefore = Thread.getAllStackTraces().keySet();
        Headless.main(new String[] {"--appclassloader", "system", midletClass.getName()});
        midlet = await(() -> {
            MIDlet started = MIDletBridge.getCurrentMIDlet();
            return midletClass.isInstance(started) && current(started) != null ? started : null;
        });
    }

    /** Ends the MIDlet through the host unless it has ended already. */
    @After
    public void stop() throws Exception {
        if (MIDletBridge.getMIDletContext(midlet) != null) {
            MIDletBridge.getMIDletAccess(midlet).destroyApp(true);
        }
        awaitDestroyed();
    }

    @Test
    public void splashFillsItsBarThenOpensTheAddressAndExits() throws Exception {
        assertTrue(current(midlet) instanceof SplashCanvas);
        assertFalse(printed("Could not find Splash Image!"));
        awaitDestroyed();
        // Printed from paint: the full bar ended the splash (001 also ends it after 3 s).
        assertTrue(paintLines.contains("Opening " + url));
        await(() -> printed("MIDlet requests that the device handle the following URL: " + url) ? url : null);
        // The splash's thread ends (001's timer after its 3 s) without opening the address again.
        await(() -> splashThreadRuns() ? null : url);
        openers.removeAll(threadsBefore);
        assertEquals(1, openers.size());
    }

    @Test
    public void resumeKeepsTheSameSplash() throws Exception {
        Displayable splash = current(midlet);
        MIDletAccess host = MIDletBridge.getMIDletAccess(midlet);
        host.pauseApp();
        host.startApp();
        Thread.sleep(300); // a second splash would be set asynchronously
        assertSame(splash, current(midlet));
    }

    @Test
    public void switchDisplayableShowsTheAlert() throws Exception {
        Alert alert = new Alert("Note");
        switchDisplayable(alert, current(midlet));
        await(() -> current(midlet) == alert ? alert : null);
    }

    private static Displayable current(MIDlet midlet) {
        return Display.getDisplay(midlet).getCurrent();
    }

    /** Whether a printed line contains the text; the emulator's log lines carry a prefix. */
    private static boolean printed(String text) {
        synchronized (lines) {
            for (String line : lines) {
                if (line.contains(text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether a thread started since this test began still runs this MIDlet's SplashCanvas. */
    private boolean splashThreadRuns() {
        Map<Thread, StackTraceElement[]> threads = Thread.getAllStackTraces();
        threads.keySet().removeAll(threadsBefore);
        for (StackTraceElement[] stack : threads.values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals(SplashCanvas.class.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Waits until the MIDlet has notified its destruction and its context is gone. */
    private void awaitDestroyed() throws Exception {
        await(() -> MIDletBridge.getMIDletContext(midlet) == null ? midlet : null);
    }

    /** Polls until the probe gives a value, for at most ten seconds. */
    private static <T> T await(Callable<T> probe) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        T value;
        while ((value = probe.call()) == null) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
        return value;
    }
}
