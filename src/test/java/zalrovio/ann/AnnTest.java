/*
 * Checks three pieces on hand-made input: turning a time series into lagged input examples,
 * scaling each variable linearly onto an output range, and running a tanh feed-forward network
 * whose layers are read from weight files. Each test works out the expected values itself and
 * compares them with the code's results.
 */
package zalrovio.ann;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.io.UncheckedIOException;
import java.util.Date;

import org.junit.Test;

import Jama.Matrix;
import zalrovio.ann.mlff.Layer;
import zalrovio.ann.mlff.Network;
import zalrovio.ann.mlff.TanhNeuron;
import zalrovio.network.NetworkParam;
import zalrovio.network.NormParam;
import zalrovio.util.TimeSeries;

/**
 * The data map, the normalisation and the tanh network the Anom models are built from.
 */
public class AnnTest {

    @Test
    public void mapGivesOneExamplePerRowFromTheLargestTime() {
        // 10 rows; field 0 holds the row number, field 1 the row number plus 100
        Date[] dates = new Date[10];
        double[][] data = new double[10][2];
        for (int i = 0; i < 10; i++) {
            dates[i] = new Date(i * 10800000L);
            data[i][0] = i;
            data[i][1] = 100 + i;
        }
        // Three inputs per example: offset 0 of field 0, offset 2 of field 1 and offset 3 of field
        // 0.
        Data d = new TimeSeriesToDataMap(new int[] {0, 2, 3}, new int[] {0, 1, 0})
            .convert(new TimeSeries(dates, data, null, null));

        // The largest offset is 3, so 10 rows give 10 - 3 = 7 examples.
        assertEquals(7, d.getNumOfExamples());
        // example j, input k: row j + times[k], field fields[k]
        assertEquals(0.0, d.get(0, 0), 0);
        // The first index is the input and the second the example: input 1 of example 0 is row 0 +
        // 2 in field 1, which holds 100 + 2.
        assertEquals(102.0, d.get(1, 0), 0);
        assertEquals(3.0, d.get(2, 0), 0);
        // Input 1 of example 6 is row 8 in field 1, giving 108; input 2 is row 9 in field 0,
        // giving 9.
        assertEquals(108.0, d.get(1, 6), 0);
        assertEquals(9.0, d.get(2, 6), 0);
    }

    @Test
    public void normalizeMapsEachVariableOntoItsOutputRange() {
        Data d = new Data(new Matrix(new double[][] {{0, 36, 72}, {10, 15, 20}}));
        // The arguments are input minima, input maxima, output minima and output maxima, so 0..72
        // goes onto -0.8..0.8 and 10..20 onto 0..1.
        new DataNorm(new double[] {0, 10}, new double[] {72, 20},
                     new double[] {-0.8, 0}, new double[] {0.8, 1}).normalize(d);

        assertEquals(-0.8, d.get(0, 0), 1e-12);
        assertEquals(0.0, d.get(0, 1), 1e-12);
        assertEquals(0.8, d.get(0, 2), 1e-12);
        // 15 lies halfway between 10 and 20, so it lands halfway through 0..1.
        assertEquals(0.5, d.get(1, 1), 1e-12);
    }

    @Test
    public void networkRunsTheWeightsReadFromFile() throws Exception {
        // two neurons of two inputs, then one neuron of two inputs; each line: weights, bias
        File l1 = File.createTempFile("layer1", ".txt"), l2 = File.createTempFile("layer2", ".txt");
        l1.deleteOnExit();
        l2.deleteOnExit();
        // The blank line between the two neuron lines must not count as a neuron, or h2 below
        // would not match.
        write(l1, "1.0 -2.0 0.5\n\n0.0 1.0 -1.0\n");
        write(l2, "2.0 -1.0 0.25\n");

        Network net = new Network(new Layer[] {layer(l1.getPath()), layer(l2.getPath())});
        // Row 0 holds x and row 1 holds y; each column is one example.
        net.setInput(new Data(new Matrix(new double[][] {{0.3, -1.0}, {0.2, 0.5}})));
        net.run();
        Data out = net.getOutput();

        assertEquals(1, out.getNumOfVariables());
        assertEquals(2, out.getNumOfExamples());
        for (int e = 0; e < 2; e++) {
            double x = e == 0 ? 0.3 : -1.0, y = e == 0 ? 0.2 : 0.5;
            // The first file gives hidden neurons 1*x - 2*y + 0.5 and 0*x + 1*y - 1, each through
            // tanh; the output neuron combines them as 2*h1 - h2 + 0.25.
            double h1 = Math.tanh(x - 2 * y + 0.5), h2 = Math.tanh(y - 1);
            assertEquals(Math.tanh(2 * h1 - h2 + 0.25), out.get(0, e), 1e-12);
        }
    }

    @Test
    public void parameterFilesThatCannotBeReadAreReported() {
        try {
            new NetworkParam("AnnTest-missing.par");
            fail("NetworkParam without its file");
        } catch (UncheckedIOException expected) {
        }
        try {
            new NormParam("AnnTest-missing.par", 2);
            fail("NormParam without its file");
        } catch (UncheckedIOException expected) {
        }
    }

    private static Layer layer(String path) {
        // One Weights entry per neuron line, each wrapped in its own neuron.
        Weights[] w = WeightsCreator.read(path);
        TanhNeuron[] n = new TanhNeuron[w.length];
        for (int i = 0; i < n.length; i++)
            n[i] = new TanhNeuron(w[i]);
        return new Layer(n);
    }

    private static void write(File f, String text) throws Exception {
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
    }
}
