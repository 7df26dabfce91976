/*
 * Checks how systems and channels are loaded from the seeded database: the system names in order,
 * how many adjacent channels each needs, and every run of three channels WiFi could take. Another
 * test checks the rounding from bandwidth to a channel count. A third deletes the database file
 * and expects an empty list.
 */
package ga;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

public class MyDataTest {

    @Test
    public void loadsTheSystemsWithTheirRunsOfAdjacentAvailableChannels() throws Exception {
        DatabaseInitialization.initDatabase();
        List<MyData.SecondarySystem> systems = MyData.getAvaibleSystems();
        List<String> names = new ArrayList<>();
        List<Integer> channelCounts = new ArrayList<>();
        for (MyData.SecondarySystem system : systems) {
            names.add(system.name);
            channelCounts.add(system.numberOfContiguousTVWS);
        }
        assertEquals(List.of("Public Safety", "LTE", "LTE2", "WiFi"), names);
        assertEquals(List.of(1, 1, 2, 3), channelCounts);
        List<List<Integer>> wifiCombinations = new ArrayList<>();
        for (MyData.TVWS[] combination : systems.get(3).potentialSolutions) {
            List<Integer> ids = new ArrayList<>();
            for (MyData.TVWS channel : combination) {
                ids.add(channel.id);
            }
            wifiCombinations.add(ids);
        }
        // These are every window of three consecutive ids inside the available runs 44–46, 51–54
        // and 57–60. The runs 40 and 48–49 are too short.
        assertEquals(List.of(List.of(44, 45, 46), List.of(51, 52, 53), List.of(52, 53, 54),
                List.of(57, 58, 59), List.of(58, 59, 60)), wifiCombinations);
    }

    @Test
    public void roundsTheBandwidthUpToWholeChannels() {
        // The expected counts agree with bandwidth divided by 8 and rounded up; for example, 22 /
        // 8 = 2.75 gives 3.
        assertEquals(1, MyData.calculateNumberOfContiguousTVWS(1));
        assertEquals(1, MyData.calculateNumberOfContiguousTVWS(8));
        assertEquals(2, MyData.calculateNumberOfContiguousTVWS(16));
        assertEquals(3, MyData.calculateNumberOfContiguousTVWS(22));
    }

    @Test
    public void givesNoSystemsWithoutAReadableDatabase() {
        // Deleting the file leaves no readable database; the other tests here that need one call
        // initDatabase first.
        new File("data.sqlite").delete();
        assertTrue(MyData.getAvaibleSystems().isEmpty());
    }
}
