/*
 * Shows a Swing window with one grid row per secondary system loaded through
 * MyData.getAvaibleSystems, each row with an integer field for how many copies of that system to
 * place. The constructor builds the fixed header row and the Run button first, then appends the
 * system rows and packs again, so the five-column grid fills row by row in that order. Pressing
 * Run turns the counts into a flat list of system copies and hands it to MyProblem.solve. It then
 * shows an error dialog when the result is null, or otherwise an HTML table of channel ids for
 * each copy.
 */
package ga;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/**
 * This class implements the GUI
 *
 */
public class GUI extends javax.swing.JFrame {

    /**
     * Keys compare by identity, since SecondarySystem defines no equals or hashCode; rows appear
     * in load order, but Run gathers copies in HashMap iteration order.
     */
    private final Map<MyData.SecondarySystem, JFormattedTextField> numberFieldPerSystem = new HashMap<>();

    public GUI() {
        initComponents();
        // If the database cannot be read, MyData returns an empty list and only the header row
        // appears.
        for (MyData.SecondarySystem system : MyData.getAvaibleSystems()) {
            numberFieldPerSystem.put(system, addSystem(system));
        }
        // Packs again because initComponents packed before the system rows were added.
        pack();
    }

    /**
     * Adds five components in the same order as the header labels, which keeps each value under
     * its heading in the five-wide grid.
     */
    private JFormattedTextField addSystem(MyData.SecondarySystem system) {
        JLabel _NameLabel = new JLabel(system.name);
        JLabel _BandwidthLabel = new JLabel("" + system.bandwidth);
        JLabel _PowerLabel = new JLabel("" + system.transmissionPower);
        JLabel _PriorityLabel = new JLabel("" + system.priority);
        JFormattedTextField _Number = new JFormattedTextField();
        // The integer-only formatter makes the field's value a Number, which the Run handler
        // casts; it starts at 1, so each system is placed once unless its count is changed.
        _Number.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(NumberFormat.getIntegerInstance())));
        _Number.setValue(1);
        container.add(_NameLabel);
        container.add(_BandwidthLabel);
        container.add(_PowerLabel);
        container.add(_PriorityLabel);
        container.add(_Number);
        return _Number;
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        container = new javax.swing.JPanel();
        NameLabel = new javax.swing.JLabel();
        BandwidthLabel = new javax.swing.JLabel();
        PowerLabel = new javax.swing.JLabel();
        PriorityLabel = new javax.swing.JLabel();
        Number = new javax.swing.JLabel();
        run = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        container.setName("container"); // NOI18N
        // Zero rows with five columns lets GridLayout add as many rows as the components require.
        container.setLayout(new java.awt.GridLayout(0, 5));

        NameLabel.setText("Ονομασία");
        NameLabel.setName("NameLabel"); // NOI18N
        container.add(NameLabel);

        BandwidthLabel.setText("Εύρος ζώνης (MHz)");
        BandwidthLabel.setName("BandwidthLabel"); // NOI18N
        container.add(BandwidthLabel);

        PowerLabel.setText("Ισχύς (mW)");
        PowerLabel.setName("PowerLabel"); // NOI18N
        container.add(PowerLabel);

        PriorityLabel.setText("Προτεραιότητα");
        PriorityLabel.setName("PriorityLabel"); // NOI18N
        container.add(PriorityLabel);

        Number.setText("Πλήθος");
        Number.setName("Number"); // NOI18N
        container.add(Number);

        getContentPane().add(container, java.awt.BorderLayout.CENTER);

        run.setText("Run");
        run.setName("run"); // NOI18N
        run.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                runActionPerformed(evt);
            }
        });
        getContentPane().add(run, java.awt.BorderLayout.SOUTH);

        pack();
    }

    private void runActionPerformed(java.awt.event.ActionEvent evt) {
        List<MyData.SecondarySystem> systems = new ArrayList<>();
        for (Map.Entry<MyData.SecondarySystem, JFormattedTextField> entry : numberFieldPerSystem.entrySet()) {
            // A count of 0 or less skips the inner loop, leaving that system out of the list
            // passed to the solver.
            int number = ((Number) entry.getValue().getValue()).intValue();
            MyData.SecondarySystem system = entry.getKey();
            for (int i = 0; i < number; i++) {
                // Each requested copy is a new instance, so that it is its own key in the solution
                // map, and its own gene in MyProblem.solve. The copies share the loaded channels.
                MyData.SecondarySystem copy = new MyData.SecondarySystem(system.name, system.bandwidth, system.transmissionPower, system.numberOfContiguousTVWS, system.priority);
                copy.setPotentialSolutions(system.potentialSolutions);
                systems.add(copy);
            }
        }
        try {
            // solve returns null when the fittest chromosome still has the invalid score 0.1.
            Map<MyData.SecondarySystem, MyData.TVWS[]> solution = MyProblem.solve(systems);
            if (solution == null) {
                JOptionPane.showMessageDialog(this, "Δεν βρέθηκε λύση!", "Αποτυχία!", JOptionPane.ERROR_MESSAGE);
            } else {
                StringBuilder result = new StringBuilder();
                result.append("<html><table><tr><td>Σύστημα</td><td>Συνδυασμός καναλιών</td></tr>");
                // A system requested twice gives two rows with the same name, since each copy is
                // its own key.
                for (Map.Entry<MyData.SecondarySystem, MyData.TVWS[]> entry : solution.entrySet()) {
                    result.append("<tr><td>").append(entry.getKey().name).append("</td><td>");
                    boolean isFirstChannel = true;
                    for (MyData.TVWS channel : entry.getValue()) {
                        if (!isFirstChannel) {
                            result.append(",");
                        }
                        result.append(channel.id);
                        isFirstChannel = false;
                    }
                    result.append("</td></tr>");
                }

                JOptionPane.showMessageDialog(this, result.toString(), "Λύση", JOptionPane.INFORMATION_MESSAGE);
            }
        } catch (Exception ex) {
            // Any failure from the solver is only logged, and no dialog is shown to the user.
            Logger.getLogger(GUI.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public static void main(String args[]) {
        // Builds and shows the frame on the event dispatch thread, where Swing components are
        // meant to be created.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new GUI().setVisible(true);
            }
        });
    }

    /**
     * Header components created in initComponents; the per-system rows are reached only through
     * numberFieldPerSystem.
     */
    private javax.swing.JLabel BandwidthLabel;
    private javax.swing.JLabel NameLabel;
    private javax.swing.JLabel Number;
    private javax.swing.JLabel PowerLabel;
    private javax.swing.JLabel PriorityLabel;
    private javax.swing.JPanel container;
    private javax.swing.JButton run;
}
