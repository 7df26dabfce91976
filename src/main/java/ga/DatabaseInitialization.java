/*
 * Builds the channel and secondary-system tables in the SQLite file data.sqlite that MyData later
 * reads. initDatabase first assembles every row in memory. The channels are ids 40 through 60,
 * each given a power cap and availability by its membership in fixed id arrays, followed by four
 * systems. Only after that does it open the connection, drop and recreate both tables, and insert
 * the rows, so each run replaces the earlier contents instead of appending to them.
 */
package ga;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Class responsible for initializing the database
 *
 */
public class DatabaseInitialization {

    public static void main(String[] args) throws Exception {
        initDatabase();
    }

    /**
     * initialize the database
     *
     * @throws Exception
     */
    public static void initDatabase() throws Exception {
        List<MyData.TVWS> channels = new ArrayList<>();
        // Channels listed here are stored as unavailable with power 0, so MyData never starts a
        // combination at them and any contiguous run stops when it reaches one.
        int[] zeroTransmissionPowerChannels = {41, 42, 43, 47, 50, 55, 56};
        int[] power100Channels = {40, 44};
        int[] power200Channels = {54, 57};
        int[] power1000Channels = {46, 48, 49, 51};
        // The chain checks the zero-power list first; an id in none of the arrays, such as 45,
        // falls to the last branch and gets power 4000 with availability true. MyData treats
        // adjacent rows of its query result as neighbouring channels, and this loop adds ids in
        // ascending order.
        for (int id = 40; id <= 60; id++) {
            if (in(id, zeroTransmissionPowerChannels)) {
                channels.add(new MyData.TVWS(id, MyData.BANDWITH_PER_TVWS, 0, false));
            } else if (in(id, power1000Channels)){
                channels.add(new MyData.TVWS(id, MyData.BANDWITH_PER_TVWS, 1000, true));
            }else if (in(id, power100Channels)){
                channels.add(new MyData.TVWS(id, MyData.BANDWITH_PER_TVWS, 100, true));
            }else if (in(id, power200Channels)){
                channels.add(new MyData.TVWS(id, MyData.BANDWITH_PER_TVWS, 200, true));
            }
            else{
                channels.add(new MyData.TVWS(id, MyData.BANDWITH_PER_TVWS, 4000, true));
            }
        }
        List<MyData.SecondarySystem> systems = new ArrayList<>();
        String name = "Public Safety";
        int bandwidth = 1;
        int transmissionPower = 1000;
        int priority = 1;
        // With 8 MHz per channel, the systems below need 1, 1, 2 and 3 channels: 1 MHz and 5 MHz
        // round up to 1, 10 MHz is 1 plus a remainder channel, and 22 MHz is 22/8 = 2 plus 1 for
        // the remainder 6.
        addSystem(name, bandwidth, transmissionPower, priority, systems, channels);
        name = "LTE";
        bandwidth = 5;
        transmissionPower = 4000;
        priority = 2;
        addSystem(name, bandwidth, transmissionPower, priority, systems, channels);
        name = "LTE2";
        bandwidth = 10;
        transmissionPower = 4000;
        priority = 2;
        addSystem(name, bandwidth, transmissionPower, priority, systems, channels);
        name = "WiFi";
        bandwidth = 22;
        transmissionPower = 100;
        priority = 3;
        addSystem(name, bandwidth, transmissionPower, priority, systems, channels);
        // Loads the SQLite JDBC driver by name so DriverManager can resolve the jdbc:sqlite URL;
        // the file path is relative to the working directory, and MyData opens the same path.
        Class.forName("org.sqlite.JDBC");
        Connection conn = DriverManager.getConnection("jdbc:sqlite:data.sqlite");
        conn.setAutoCommit(true);
        try {
            Statement stat = conn.createStatement();
            // Dropping before creating lets the method be rerun; the columns have no declared
            // types, so SQLite keeps whatever the setters bind.
            stat.executeUpdate("drop table if exists tvws;");
            stat.executeUpdate("drop table if exists secondary_systems;");
            stat.executeUpdate("create table tvws (_id, bandwidth,power,isAvailable);");
            stat.executeUpdate("create table secondary_systems (name,bandwidth,power,priority);");
            PreparedStatement tvwsInsert = conn.prepareStatement("insert into tvws (_id, bandwidth,power,isAvailable) values (?,?,?,?);");
            for (MyData.TVWS t : channels) {
                tvwsInsert.setInt(1, t.id);
                tvwsInsert.setInt(2, t.bandwidth);
                tvwsInsert.setInt(3, t.transmissionPower);
                tvwsInsert.setBoolean(4, t.isAvailable);
                tvwsInsert.executeUpdate();
            }
            PreparedStatement systemInsert = conn.prepareStatement("insert into secondary_systems  (name,bandwidth,power,priority) values (?,?,?,?);");
            for (MyData.SecondarySystem t : systems) {
                systemInsert.setString(1, t.name);
                systemInsert.setInt(2, t.bandwidth);
                systemInsert.setInt(3, t.transmissionPower);
                systemInsert.setInt(4, t.priority);
                systemInsert.executeUpdate();
            }
        } finally {
            // Closing in finally releases the connection even when an insert fails; with
            // autocommit on, rows inserted before a failure stay written.
            conn.close();
        }
    }

    private static void addSystem(String name, int bandwidth, int transmissionPower, int priority, List<MyData.SecondarySystem> systems, List<MyData.TVWS> channels) {
        // The computed count lives only in the object, because the insert below has no column for
        // it; MyData.loadSystems recomputes it from the stored bandwidth.
        int numberOfContiguousTVWS = MyData.calculateNumberOfContiguousTVWS(bandwidth);
        MyData.SecondarySystem system = new MyData.SecondarySystem(name, bandwidth, transmissionPower, numberOfContiguousTVWS, priority);
        systems.add(system);
    }

    /**
     * Linear membership test over a small array; returns false for an empty array.
     */
    private static boolean in(int toCheck, int[] potentialValues) {
        for (int value : potentialValues) {
            if (value == toCheck) {
                return true;
            }
        }
        return false;
    }
}
