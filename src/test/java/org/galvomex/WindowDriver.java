package org.galvomex;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.text.JTextComponent;

/**
 * What the window tests share: they find the components in the windows the program opens, drive
 * them on the event thread, and wait a bounded time for what they expect to show.
 */
public class WindowDriver {

    static final long WAIT_MILLIS = 10000;

    /** Runs aTask on the event thread and returns its result. */
    public static <T> T onEventThread(Callable<T> aTask) throws Exception {
        FutureTask<T> task = new FutureTask<T>(aTask);
        EventQueue.invokeAndWait(task);
        return task.get();
    }

    public static void onEventThread(Runnable aTask) throws Exception {
        EventQueue.invokeAndWait(aTask);
    }

    /** Waits until aCondition, checked on the event thread, holds; fails after WAIT_MILLIS. */
    public static void waitFor(String aWhat, Callable<Boolean> aCondition) throws Exception {
        long end = System.currentTimeMillis() + WAIT_MILLIS;
        while (!onEventThread(aCondition)) {
            if (System.currentTimeMillis() > end) fail("Waited in vain for " + aWhat);
            Thread.sleep(20);
        }
    }

    /** Waits for a showing window titled aTitle whose text holds aText. */
    public static Window window(String aTitle, String aText) throws Exception {
        return window(aTitle + " showing " + aText, w -> aTitle.equals(title(w)) && text(w).contains(aText));
    }

    /** Waits for a showing window that aWhich accepts. */
    public static Window window(String aWhat, Predicate<Window> aWhich) throws Exception {
        Window[] found = new Window[1];
        waitFor(aWhat, () -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && aWhich.test(w)) {
                    found[0] = w;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    static String title(Window aWindow) {
        if (aWindow instanceof Frame) return ((Frame) aWindow).getTitle();
        if (aWindow instanceof Dialog) return ((Dialog) aWindow).getTitle();
        return null;
    }

    /** The texts of all text components in aRoot. */
    public static String text(Component aRoot) {
        StringBuilder rv = new StringBuilder();
        find(aRoot, JTextComponent.class, t -> {
            rv.append(t.getText()).append('\n');
            return false;
        });
        return rv.toString();
    }

    /** The first component of aClass in aRoot, menus included, that aWhich accepts; else null. */
    public static <T> T find(Component aRoot, Class<T> aClass, Predicate<T> aWhich) {
        if (aClass.isInstance(aRoot) && aWhich.test(aClass.cast(aRoot))) return aClass.cast(aRoot);
        Component[] children = (aRoot instanceof JMenu) ? ((JMenu) aRoot).getMenuComponents()
                : (aRoot instanceof Container) ? ((Container) aRoot).getComponents() : new Component[0];
        for (Component c : children) {
            T rv = find(c, aClass, aWhich);
            if (rv != null) return rv;
        }
        return null;
    }

    /** The button or menu item labelled aText in aRoot; fails when there is none. */
    public static AbstractButton button(Component aRoot, String aText) {
        AbstractButton rv = find(aRoot, AbstractButton.class, b -> aText.equals(b.getText()));
        if (rv == null) fail("No " + aText + " in " + aRoot);
        return rv;
    }

    /** Clicks the button or menu item labelled aText in aRoot, on the event thread. */
    public static void click(Component aRoot, String aText) throws Exception {
        AbstractButton b = button(aRoot, aText);
        onEventThread(() -> b.doClick());
    }

    public static void dispose(Window... aWindows) throws Exception {
        onEventThread(() -> {
            for (Window w : aWindows) w.dispose();
        });
    }
}
