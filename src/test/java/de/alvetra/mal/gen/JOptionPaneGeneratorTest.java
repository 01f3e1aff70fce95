/*
 * Drives JOptionPaneGenerator's two modal dialogs. generateParams runs on a pool thread through
 * CompletableFuture while the test thread polls for each shown dialog by title, fills it in or
 * closes it on the Swing event thread, then reads Params or the cancellation from the future. The
 * name dialog must be confirmed before the type dialog appears, so answer handles them in that
 * order.
 */
package de.alvetra.mal.gen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

/** Drives the real dialogs on a display (Xvfb in CI); every wait is bounded. */
class JOptionPaneGeneratorTest {

    @Test
    void asksNameThenType() throws Exception {
        // Clicks the type dialog's button whose text is the enum name MANGA.
        final Params params = answer(type -> ((AbstractButton) find(type, "MANGA")).doClick())
                .get(10, TimeUnit.SECONDS);
        assertEquals("alice", params.name);
        assertEquals(Params.Type.MANGA, params.type);
    }

    @Test
    void closingEitherDialogCancels() throws Exception {
        // Here the name is entered and confirmed first, so this closes the type dialog.
        assertCanceled(answer(JOptionPaneGeneratorTest::close));
        final Future<Params> result = CompletableFuture.supplyAsync(new JOptionPaneGenerator()::generateParams);
        // Closing the name dialog alone must cancel without the type dialog being shown.
        close(dialog("Input"));
        assertCanceled(result);
    }

    /** Starts the generator, types alice into the name dialog and presses OK, then acts on the type one. */
    private static Future<Params> answer(final Consumer<JDialog> onType) throws Exception {
        final Future<Params> result = CompletableFuture.supplyAsync(new JOptionPaneGenerator()::generateParams);
        final JDialog input = dialog("Input");
        // Components are touched only on the event thread, and invokeAndWait lets the click finish
        // before the test looks for the next dialog.
        SwingUtilities.invokeAndWait(() -> {
            ((JTextField) find(input, null)).setText("alice");
            ((AbstractButton) find(input, UIManager.getString("OptionPane.okButtonText"))).doClick();
        });
        final JDialog type = dialog("type");
        SwingUtilities.invokeAndWait(() -> onType.accept(type));
        return result;
    }

    private static void close(final JDialog dialog) {
        // Posting WINDOW_CLOSING goes through the same handling as a click on the window's close
        // button.
        dialog.getToolkit().getSystemEventQueue().postEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
    }

    private static void assertCanceled(final Future<Params> result) {
        // The generator's exception reaches get wrapped in ExecutionException, and its cause
        // carries the message canceled.
        assertEquals("canceled", assertThrows(ExecutionException.class,
                () -> result.get(10, TimeUnit.SECONDS)).getCause().getMessage());
    }

    private static JDialog dialog(final String title) throws InterruptedException {
        // Polls up to 100 times at 100 ms, about ten seconds, because the dialog is shown from
        // another thread some time after the future starts.
        for (int i = 0; i < 100; i++) {
            for (final Window window : Window.getWindows()) {
                if (window.isShowing() && window instanceof JDialog && title.equals(((JDialog) window).getTitle())) {
                    return (JDialog) window;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog " + title);
    }

    /** With text null the first text field, else the first button showing the text. */
    private static Component find(final Container parent, final String text) {
        for (final Component child : parent.getComponents()) {
            if (text == null ? child instanceof JTextField
                    : child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
                return child;
            }
            // Searches depth first in child order, so the first match in that order wins, and null
            // means nothing below matched.
            final Component found = find((Container) child, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
