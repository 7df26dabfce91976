/*
 * Checks MyProblem.solve. An empty list must throw IllegalArgumentException, and a later call with
 * the four seeded systems must still return a full allocation. In it each system gets exactly as
 * many channels as it needs, no channel is given twice, and each channel has at least the system's
 * power, and a non-empty solution.xml is written. A second test asks for four copies of LTE2 that
 * cannot all fit and expects null.
 */
package ga;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

public class MyProblemTest {

    @Test
    public void afterAFailedCallFindsAValidAllocationAndWritesIt() throws Exception {
        DatabaseInitialization.initDatabase();
        List<MyData.SecondarySystem> systems = MyData.getAvaibleSystems();
        File xml = new File("solution.xml");
        // Deleting the file first means the final length check can only pass if this run wrote it.
        xml.delete();
        // The valid call that follows shows that a failed call does not stop later ones from
        // working.
        assertThrows(IllegalArgumentException.class, () -> MyProblem.solve(new ArrayList<>()));
        Map<MyData.SecondarySystem, MyData.TVWS[]> solution = MyProblem.solve(systems);
        assertEquals(systems.size(), solution.size());
        Set<Integer> used = new HashSet<>();
        for (MyData.SecondarySystem system : systems) {
            MyData.TVWS[] channels = solution.get(system);
            assertEquals(system.numberOfContiguousTVWS, channels.length);
            for (MyData.TVWS channel : channels) {
                // HashSet.add returns false for an id already used, which catches a channel given
                // to two systems.
                assertTrue(used.add(channel.id), "channel " + channel.id + " given twice");
                assertTrue(channel.transmissionPower >= system.transmissionPower);
            }
        }
        assertTrue(xml.length() > 0);
    }

    @Test
    public void givesNullWhenTheCopiesCannotAllFit() throws Exception {
        DatabaseInitialization.initDatabase();
        MyData.SecondarySystem lte2 = MyData.getAvaibleSystems().get(2);
        // Copies as the window makes them: only two disjoint pairs of 4000 mW channels exist.
        List<MyData.SecondarySystem> systems = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // Each copy is built from LTE2's fields and given LTE2's combinations through the
            // setter.
            MyData.SecondarySystem copy = new MyData.SecondarySystem(lte2.name, lte2.bandwidth, lte2.transmissionPower, lte2.numberOfContiguousTVWS, lte2.priority);
            copy.setPotentialSolutions(lte2.potentialSolutions);
            systems.add(copy);
        }
        // Four systems needing two adjacent channels each would need four disjoint pairs, but only
        // two exist, so solve must report failure with null.
        assertNull(MyProblem.solve(systems));
    }
}
