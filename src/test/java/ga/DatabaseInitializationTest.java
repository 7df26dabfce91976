/*
 * Runs the database setup twice, then checks that one copy of the channel table is left rather
 * than duplicates. It expects ids 40 to 60 in order, a fixed set of channels marked unavailable,
 * and four systems.
 */
package ga;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

public class DatabaseInitializationTest {

    @Test
    public void writesTheChannelsAndReplacesThemOnASecondRun() throws Exception {
        DatabaseInitialization.initDatabase();
        // The second run is what tests replacement: if rows were appended, the id list would hold
        // 42 entries instead of 21 and the comparison would fail.
        DatabaseInitialization.initDatabase();
        List<MyData.TVWS> channels = MyData.loadChannels();
        List<Integer> ids = new ArrayList<>();
        List<Integer> unavailable = new ArrayList<>();
        for (MyData.TVWS channel : channels) {
            ids.add(channel.id);
            if (!channel.isAvailable) {
                unavailable.add(channel.id);
            }
        }
        List<Integer> expectedIds = new ArrayList<>();
        for (int id = 40; id <= 60; id++) {
            expectedIds.add(id);
        }
        assertEquals(expectedIds, ids);
        assertEquals(List.of(41, 42, 43, 47, 50, 55, 56), unavailable);
        assertEquals(4, MyData.getAvaibleSystems().size());
    }
}
