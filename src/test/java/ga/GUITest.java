/*
 * Drives the Swing window built from the set-up database and reads its first content-pane child as
 * a grid of cells in rows of five, header first. One test checks the header and each system's row.
 * The other sets the counts, clicks the second content-pane child, waits for the result dialog and
 * parses the rows of its HTML table. Window work goes through the event thread, and the window is
 * disposed after each test.
 */
package ga;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

public class GUITest {

    private GUI gui;

    /**
     * Disposing after each test keeps a window from an earlier test from lingering while a later
     * one runs.
     */
    @AfterEach
    public void closeWindow() throws Exception {
        if (gui != null) {
            SwingUtilities.invokeAndWait(() -> gui.dispose());
        }
    }

    /**
     * Sets up the database first so the grid shows the seeded systems, and returns the grid, the
     * first content-pane component.
     */
    private Container openWindow() throws Exception {
        DatabaseInitialization.initDatabase();
        SwingUtilities.invokeAndWait(() -> gui = new GUI());
        return (Container) gui.getContentPane().getComponent(0);
    }

    @Test
    public void showsTheHeaderAndOneRowPerSystem() throws Exception {
        List<String> cells = new ArrayList<>();
        for (Component cell : openWindow().getComponents()) {
            // Labels give their text and number fields give their value joined to an empty string,
            // so a null value would read as "null".
            cells.add(cell instanceof JLabel ? ((JLabel) cell).getText() : "" + ((JFormattedTextField) cell).getValue());
        }
        assertEquals(List.of("Ονομασία", "Εύρος ζώνης (MHz)", "Ισχύς (mW)", "Προτεραιότητα", "Πλήθος",
                "Public Safety", "1", "1000", "1", "1",
                "LTE", "5", "4000", "2", "1",
                "LTE2", "10", "4000", "2", "1",
                "WiFi", "22", "100", "3", "1"), cells);
    }

    @Test
    public void runShowsARowForEachCopyOnDisjointChannels() throws Exception {
        Component[] cells = openWindow().getComponents();
        SwingUtilities.invokeAndWait(() -> {
            // Index 0 to 4 is the header, so data rows start at 5; cells[row] is the name label
            // and cells[row + 4] the count field. WiFi's count becomes 2 and every other count 0.
            for (int row = 5; row < cells.length; row += 5) {
                ((JFormattedTextField) cells[row + 4]).setValue("WiFi".equals(((JLabel) cells[row]).getText()) ? 2 : 0);
            }
        });
        JButton run = (JButton) gui.getContentPane().getComponent(1);
        // invokeLater is used because, if the click opens a modal dialog, invokeAndWait would not
        // return until that dialog closed; the test instead polls for the dialog.
        SwingUtilities.invokeLater(run::doClick);
        JDialog dialog = waitForDialog();
        String message = (String) ((JOptionPane) dialog.getContentPane().getComponent(0)).getMessage();
        SwingUtilities.invokeAndWait(dialog::dispose);
        // Each match is one result row: a system name and a comma-separated list of channel ids,
        // such as WiFi with 44,45,46.
        Matcher row = Pattern.compile("<tr><td>([^<]*)</td><td>([0-9,]+)</td></tr>").matcher(message);
        Set<String> channels = new HashSet<>();
        int rows = 0;
        while (row.find()) {
            rows++;
            assertEquals("WiFi", row.group(1));
            for (String channel : row.group(2).split(",")) {
                // Set.add returns false on a repeat, so a channel listed in two rows fails the
                // test and shows the whole message.
                assertTrue(channels.add(channel), message);
            }
        }
        assertEquals(2, rows, message);
    }

    /**
     * Checks all windows every 100 ms, up to 600 tries (about a minute), and returns the first
     * JDialog that is showing.
     */
    private static JDialog waitForDialog() throws InterruptedException {
        for (int tries = 0; tries < 600; tries++) {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) {
                    return (JDialog) window;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog after Run");
    }
}
