package ga;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class is responsible form "loading" the data from the database
 *
 */
public class MyData {

    /**
     * Width of one channel in MHz. It is the divisor for channel counts.
     */
    static final int BANDWITH_PER_TVWS = 8;

    public static List<SecondarySystem> getAvaibleSystems() {
        // The channels are loaded once and shared by every system's combinations.
        // MyFitnessFunction relies on these shared instances to detect two systems using the same
        // channel.
        List<TVWS> channels = loadChannels();
        List<SecondarySystem> systems = loadSystems();
        for (SecondarySystem system : systems) {
            system.setPotentialSolutions(getValidChannelsCombinations(channels, system.numberOfContiguousTVWS));
        }
        return systems;
    }

    /**
     * Load the channels from the sqlite database
     *
     * @return a list of channels
     */
    public static List<TVWS> loadChannels() {
        try {
            // Load the SQLite JDBC driver
            Class.forName("org.sqlite.JDBC");
            Connection conn = DriverManager.getConnection("jdbc:sqlite:data.sqlite");
            conn.setAutoCommit(true);
            try {
                Statement stat = conn.createStatement();
                // Loading the channels
                ResultSet rs = stat.executeQuery("SELECT _id, bandwidth,power,isAvailable FROM tvws");
                List<TVWS> channels = new ArrayList<>();
                // Get the data from a row
                while (rs.next()) {
                    int id = rs.getInt(1);
                    int bandwidth = rs.getInt(2);
                    int power = rs.getInt(3);
                    boolean isAvailable = rs.getBoolean(4);
                    channels.add(new MyData.TVWS(id, bandwidth, power, isAvailable));
                }
                return channels;
            } finally {
                conn.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the stack trace is printed and the immutable empty list is returned.
            // Callers then see no rows.
            return Collections.EMPTY_LIST;
        }
    }

    /**
     * Load the secondary systems from the sqlite database
     *
     * @return a list of secondary systems
     */
    private static List<SecondarySystem> loadSystems() {
        try {
            // Load the SQLite JDBC driver
            Class.forName("org.sqlite.JDBC");
            Connection conn = DriverManager.getConnection("jdbc:sqlite:data.sqlite");
            conn.setAutoCommit(true);
            try {
                Statement stat = conn.createStatement();
                // Loading the systems
                ResultSet rs = stat.executeQuery("SELECT name,bandwidth,power,priority FROM secondary_systems");
                List<SecondarySystem> systems = new ArrayList<>();
                while (rs.next()) {
                    String name = rs.getString(1);
                    int bandwidth = rs.getInt(2);
                    int power = rs.getInt(3);
                    int priority = rs.getInt(4);
                    int numberOfContiguousTVWS = calculateNumberOfContiguousTVWS(bandwidth);
                    systems.add(new MyData.SecondarySystem(name, bandwidth, power, numberOfContiguousTVWS, priority));
                }
                return systems;
            } finally {
                conn.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return Collections.EMPTY_LIST;
        }
    }

    /**
     * Calculate the number of 8Mhz bandwidth TVStations a secondary system seizes
     *
     * @param bandwidth the bandwidth of the secondary system in MHz
     * @return the number of TVWS that must be reserved for the secondary system
     */
    public static int calculateNumberOfContiguousTVWS(int bandwidth) {
        // Ceiling division by 8. For example, 22 gives 2 + 1 = 3 channels, 16 gives exactly 2, and
        // 0 gives 0. A negative bandwidth is not rounded up.
        return (bandwidth % BANDWITH_PER_TVWS > 0 ? 1 : 0) + (bandwidth / BANDWITH_PER_TVWS);
    }

    /**
     * Identifies all possible channel combinations for ther given window count
     *
     * @param channels the channels
     * @param numberOfContiguousTVWS the number of TVWS seized by the secondary
     * system
     * @return a list of possible solutions, each containing an array of the
     * channels
     */
    private static List<TVWS[]> getValidChannelsCombinations(List<TVWS> channels, int numberOfContiguousTVWS) {
        // With the rows written by DatabaseInitialization, a 3-channel system gets [44,45,46],
        // [51,52,53], [52,53,54], [57,58,59] and [58,59,60]. The list contains no duplicates.
        List<TVWS[]> potentialSolutions = new ArrayList<>();
        TVWS[] validChannels = new TVWS[numberOfContiguousTVWS];
        // Every start index is tried, so overlapping windows are all kept.
        for (int index = 0; index < channels.size(); index++) {
            // A fresh array per start index keeps stored solutions from sharing one array.
            validChannels = new TVWS[numberOfContiguousTVWS];
            TVWS currentChannel = channels.get(index);
            // An unavailable start leaves the array all null, so it is rejected below.
            if (currentChannel.isAvailable) {
                int indexInSolution = 0;
                // A count of zero makes this store throw ArrayIndexOutOfBoundsException, so each
                // system needs at least one channel.
                validChannels[indexInSolution++] = currentChannel;
                // Adjacency is by list position, not by id value.
                int maxIndexForSystem = index + numberOfContiguousTVWS;
                FOR:
                for (int index2 = index + 1; index2 < maxIndexForSystem && index2 < channels.size(); index2++) {
                    currentChannel = channels.get(index2);
                    if (currentChannel.isAvailable) {
                        validChannels[indexInSolution++] = currentChannel;
                    } else {
                        // Stops at the first unavailable channel. The array is left partly null
                        // and rejected below.
                        break FOR;
                    }
                }
            }
            // Any null slot means the window ran past the list end or hit an unavailable channel.
            boolean hasEmpty = false;
            for (TVWS t : validChannels) {
                if (t == null) {
                    hasEmpty = true;
                    break;
                }
            }
            if (!hasEmpty) {
                potentialSolutions.add(validChannels);
            }
        }
        return potentialSolutions;
    }

    /**
     * Wrapper class for the secondary system This class has information for
     * each secondary system
     *
     */
    public static class SecondarySystem {

        public final String name;

        public final int bandwidth;

        public final int transmissionPower;

        public final int numberOfContiguousTVWS;

        public final int priority;

        /**
         * Stays empty until setPotentialSolutions is called. MyProblem.solve then builds a gene
         * with upper bound -1 for this system.
         */
        public List<TVWS[]> potentialSolutions = Collections.EMPTY_LIST;

        /**
         * The list is used as given. Gene alleles in MyProblem.solve index into it.
         */
        public void setPotentialSolutions(List<TVWS[]> potentialSolutions) {
            this.potentialSolutions = potentialSolutions;
        }

        public SecondarySystem(String name, int bandwidth, int transmissionPower, int numberOfContiguousTVWS, int priority) {
            this.name = name;
            this.bandwidth = bandwidth;
            this.transmissionPower = transmissionPower;
            this.numberOfContiguousTVWS = numberOfContiguousTVWS;
            this.priority = priority;
        }

        @Override
        public String toString() {
            StringBuilder toReturn = new StringBuilder();
            toReturn.append("Priority:" + priority
                    + "\tName:" + name
                    + "\tBandwidth:" + bandwidth
                    + "\tPower:" + transmissionPower
                    + "\tNumber of contagious TVWS:" + numberOfContiguousTVWS);
            //channel list
            toReturn.append("\n\tSolutions:");
            for (int indexOfSolution = 0; indexOfSolution < potentialSolutions.size(); indexOfSolution++) {
                TVWS[] solution = potentialSolutions.get(indexOfSolution);
                if (indexOfSolution > 0) {
                    toReturn.append(" OR ");
                }
                toReturn.append("[");
                for (int indexOfTVWS = 0; indexOfTVWS < solution.length; indexOfTVWS++) {
                    TVWS s = solution[indexOfTVWS];
                    if (indexOfTVWS > 0) {
                        toReturn.append(",");
                    }
                    toReturn.append(s.id);
                }
                toReturn.append("]");
            }
            return toReturn.toString();
        }
    }

    /**
     * Wrapper class for the TV White Space Piece. It is used for retrieving a
     * list of the available channels
     *
     */
    public static class TVWS {

        public final int id;

        public final int bandwidth;

        public final int transmissionPower;

        public final boolean isAvailable;

        public TVWS(int id, int bandwidth, int transmissionPower, boolean isAvailable) {
            this.id = id;
            this.bandwidth = bandwidth;
            this.transmissionPower = transmissionPower;
            this.isAvailable = isAvailable;
        }

        @Override
        public String toString() {
            // Prints only the id and the power.
            return "" + id + "\t" + transmissionPower;
        }
    }
}
