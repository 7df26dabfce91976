/*
 * Runs a JGAP genetic search that picks one precomputed channel combination for each secondary
 * system in the list. Each gene is an integer index into its system's potentialSolutions.
 * MyFitnessFunction scores a chromosome 1 when no channel is shared and every channel's power cap
 * covers its system, and 0.1 otherwise. After a fixed number of generations, the population is
 * written to solution.xml, the fittest chromosome is printed, and either the decoded map or null
 * is returned.
 */
package ga;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.jgap.Chromosome;
import org.jgap.Configuration;
import org.jgap.Gene;
import org.jgap.Genotype;
import org.jgap.IChromosome;
import org.jgap.data.DataTreeBuilder;
import org.jgap.data.IDataCreators;
import org.jgap.impl.DefaultConfiguration;
import org.jgap.impl.IntegerGene;
import org.jgap.xml.XMLDocumentBuilder;
import org.jgap.xml.XMLManager;
import org.w3c.dom.Document;

/**
 * Initializes and runs the solver with the given data
 *
 */
public class MyProblem {

    /**
     * Number of evolve calls; the loop never stops early, even after a valid chromosome appears.
     */
    private static int MAX_ALLOWED_EVOLUTIONS = 100;

    protected static Map<MyData.SecondarySystem, MyData.TVWS[]> solve(List<MyData.SecondarySystem> systems) throws Exception {
        // Clears JGAP's global configuration state, also when an earlier call failed, so that the
        // next Run click can build a new DefaultConfiguration.
        Configuration.reset();
        Configuration conf = new DefaultConfiguration();
        // Keeps the best chromosome in each new generation, so a score of 1, once reached, is not
        // lost.
        conf.setPreservFittestIndividual(true);
        MyFitnessFunction myFunc = new MyFitnessFunction(systems);
        conf.setFitnessFunction(myFunc);
        Gene[] sampleGenes = new Gene[systems.size()];
        for (int i = 0; i < systems.size(); i++) {
            MyData.SecondarySystem system = systems.get(i);
            // Gene i ranges over the indexes of systems.get(i).potentialSolutions; a system with
            // 18 combinations, for example, gets bounds 0 to 17. The fitness function and the
            // printout below both rely on gene order matching list order.
            IntegerGene item = new IntegerGene(conf, 0, system.potentialSolutions.size()-1);
            sampleGenes[i] = item;
        }
        IChromosome sampleChromosome = new Chromosome(conf, sampleGenes);
        conf.setSampleChromosome(sampleChromosome);
        // A population of one rarely reaches a valid allocation in 100 generations; 100
        // individuals found one for the default counts in each of 20,000 tries.
        conf.setPopulationSize(100);
        Genotype population = Genotype.randomInitialGenotype(conf);
        for (int i = 0; i < MAX_ALLOWED_EVOLUTIONS; i++) {
            population.evolve();
        }
        DataTreeBuilder builder = DataTreeBuilder.getInstance();
        IDataCreators dataCreators = builder.representGenotypeAsDocument(population);
        // create XML document from generated tree
        XMLDocumentBuilder docbuilder = new XMLDocumentBuilder();
        Document xmlDoc = (Document) docbuilder.buildDocument(dataCreators);
        // solution.xml is written to the working directory and overwritten on each call.
        XMLManager.writeFile(xmlDoc, new File("solution.xml"));
        IChromosome bestSolutionSoFar = population.getFittestChromosome();
        System.out.println("The best solution has a fitness value of " +
                bestSolutionSoFar.getFitnessValue());
        System.out.println("Age: "+ bestSolutionSoFar.getAge());
        System.out.println("It contained the following: ");
        for (int i = 0; i < bestSolutionSoFar.size(); i++) {
            Gene item = bestSolutionSoFar.getGene(i);
            int indexOfSolution=(int) item.getAllele();
            MyData.SecondarySystem system=systems.get(i);
            MyData.TVWS[] channels=system.potentialSolutions.get(indexOfSolution);
            System.out.print("\n"+system.name+" [");
            for (int indexOfChannel=0;indexOfChannel<channels.length;indexOfChannel++) {
                MyData.TVWS channel=channels[indexOfChannel];
                if(indexOfChannel>0){
                    System.out.print(",");
                }
                System.out.print(channel.id);
            }
            System.out.print("]");
        }
        System.out.println("\nCompleted!");
        // An exact comparison works here because evaluate returns only the literals 0.1 and 1.
        if(bestSolutionSoFar.getFitnessValue()==0.1){
            return null;
        }
        // Decodes through the same fitness function, so each system copy maps to the channel array
        // its gene selects.
        return myFunc.translateSolution(bestSolutionSoFar);
    }

}
