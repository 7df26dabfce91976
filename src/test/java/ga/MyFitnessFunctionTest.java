/*
 * Builds a JGAP chromosome by hand for Public Safety and WiFi and scores it with the fitness
 * function. Each gene is an index into that system's list of channel combinations, set to the
 * combination that starts at a chosen channel. A valid allocation must score 1, and each case with
 * one broken rule must score 0.1.
 */
package ga;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.jgap.Chromosome;
import org.jgap.Configuration;
import org.jgap.Gene;
import org.jgap.impl.DefaultConfiguration;
import org.jgap.impl.IntegerGene;
import org.junit.jupiter.api.Test;

public class MyFitnessFunctionTest {

    /**
     * The fitness of Public Safety and WiFi on the combinations that start at the given channels.
     */
    private static double fitness(int publicSafetyChannel, int wifiFirstChannel) throws Exception {
        DatabaseInitialization.initDatabase();
        List<MyData.SecondarySystem> loaded = MyData.getAvaibleSystems();
        List<MyData.SecondarySystem> systems = List.of(loaded.get(0), loaded.get(3));
        int[] firstChannels = {publicSafetyChannel, wifiFirstChannel};
        // Resetting first lets each call build a fresh DefaultConfiguration, since every test case
        // calls this helper again.
        Configuration.reset();
        Configuration conf = new DefaultConfiguration();
        Gene[] genes = new Gene[systems.size()];
        for (int i = 0; i < genes.length; i++) {
            List<MyData.TVWS[]> combinations = systems.get(i).potentialSolutions;
            genes[i] = new IntegerGene(conf, 0, combinations.size() - 1);
            for (int index = 0; index < combinations.size(); index++) {
                // If no combination starts at the given channel, the gene keeps the allele it had
                // when it was created.
                if (combinations.get(index)[0].id == firstChannels[i]) {
                    genes[i].setAllele(index);
                }
            }
        }
        return new MyFitnessFunction(systems).evaluate(new Chromosome(conf, genes));
    }

    @Test
    public void validAllocationScoresOneAndEachBrokenRulePenalizes() throws Exception {
        // Public Safety needs 1000 mW; channel 52 has 4000, channel 40 only 100.
        assertEquals(1, fitness(52, 44));
        // WiFi on 51–53 overlaps Public Safety's channel 52, so this clash alone brings the score
        // down to 0.1.
        assertEquals(0.1, fitness(52, 51));
        // Channel 40's 100 mW is below Public Safety's 1000 mW, the only broken rule in this case.
        assertEquals(0.1, fitness(40, 44));
    }
}
