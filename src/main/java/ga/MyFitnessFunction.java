package ga;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jgap.FitnessFunction;
import org.jgap.Gene;
import org.jgap.IChromosome;

/**
 * Contains the logic for the Problem
 *
 */
public class MyFitnessFunction extends FitnessFunction {

    /**
     * the systems
     */
    private final List<MyData.SecondarySystem> systems;

    /**
     * @param systems the systems, one per gene
     */
    public MyFitnessFunction(List<MyData.SecondarySystem> systems) {
        this.systems = systems;
    }

    
    /**
     * Determine the fitness of the given Chromosome instance. The higher the
     * return value, the more fit the instance. This method should always return
     * the same fitness value for two equivalent Chromosome instances.
     *
     * @param ic the Chromosome instance to evaluate
     * @return positive double reflecting the fitness rating of the given
     * Chromosome
     *
     */
    @Override
    protected double evaluate(IChromosome ic) {
        Map<MyData.SecondarySystem, MyData.TVWS[]> solutionPerSystem = translateSolution(ic);
        List<MyData.TVWS> channelsUsed = new ArrayList<>();
        for (Map.Entry<MyData.SecondarySystem, MyData.TVWS[]> entry : solutionPerSystem.entrySet()) {
            MyData.SecondarySystem currentSystem = entry.getKey();
            MyData.TVWS[] channels = entry.getValue();
            for (MyData.TVWS currentChannel : channels) {
                // contains uses Object.equals, which here is identity. Overlap is found only
                // because all combinations reference TVWS objects from a single loadChannels call.
                if (channelsUsed.contains(currentChannel)) {
                    //two secondary systems reserve the same channel. Restriction violation. This is a invalid solution.
                    return 0.1;
                } else if (currentChannel.transmissionPower < currentSystem.transmissionPower) {
                    //the system needs more power than it's allowed by the given channel.
                    return 0.1;
                } else {
                    channelsUsed.add(currentChannel);
                }
            }
        }
        // The fitness is binary: 1 when valid, 0.1 otherwise. It stays positive as the contract
        // above states. MyProblem.solve tests for exactly 0.1.
        return 1;
    }

    /**
     * Translates the chromosome to the real solution. The solution contains for
     * each system a combination of channels. The solution contained in the
     * chromosome is expressed in two dimensions, by the number of systems and
     * the index of the solution for each one of them.
     *
     * @param ic
     * @return the real solution.
     */
    public Map<MyData.SecondarySystem, MyData.TVWS[]> translateSolution(IChromosome ic) {
        Map<MyData.SecondarySystem, MyData.TVWS[]> solutionPerSystem = new HashMap<>();
        // Gene i belongs to systems.get(i). This order must match the gene order built in
        // MyProblem.solve.
        for (int index = 0; index < systems.size(); index++) {
            MyData.SecondarySystem system = systems.get(index);
            Gene gene = ic.getGene(index);
            // The allele is an index into this system's potentialSolutions. The gene bounds set in
            // MyProblem.solve keep it in range.
            MyData.TVWS[] solution = system.potentialSolutions.get((int) gene.getAllele());
            solutionPerSystem.put(system, solution);
        }

        return solutionPerSystem;
    }
}
