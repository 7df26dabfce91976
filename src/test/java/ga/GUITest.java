package ga;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

public class GUITest {

    private GUI gui;

    @AfterEach
    public void closeWindow() throws Exception {
        if (gui != null) {
            SwingUtilities.invokeAndWait(() -> gui.dispose());
        }
    }

    private Container openWindow() throws Exception {
        DatabaseInitialization.initDatabase();
        SwingUtilities.invokeAndWait(() -> gui = new GUI());
        return (Container) gui.getContentPane().getComponent(0);
    }

    @Test
    public void showsTheHeaderAndOneRowPerSystem() throws Exception {
        List<String> cells = new ArrayList<>();
        for (Component cell : openWindow().getComponents()) {
            cells.add(cell instanceof JLabel ? ((JLabel) cell).getText() : "" + ((JFormattedTextField) cell).getValue());
        }
        assertEquals(List.of("Ονομασία", "Εύρος ζώνης (MHz)", "Ισχύς (mW)", "Προτεραιότητα", "Πλήθος",
                "Public Safety", "1", "1000", "1", "1",
                "LTE", "5", "4000", "2", "1",
                "LTE2", "10", "4000", "2", "1",
                "WiFi", "22", "100", "3", "1"), cells);
    }
}
