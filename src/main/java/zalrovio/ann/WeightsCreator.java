package zalrovio.ann;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *  Reads the weights of a network layer from a text file. Each non-empty line
 *  holds one neuron: its weights, one per input, followed by its bias,
 *  separated by blanks.
 *
 */
public class WeightsCreator {

    /**
     *  Returns one <code>Weights</code> per neuron line of the file. If reading
     *  fails, the message is printed and the neurons read so far are returned.
     */
    public static Weights[] read(String path) {

        Vector<Weights> neurons = new Vector<Weights>();

        try {
            BufferedReader in = new BufferedReader(new FileReader(path));
            String line;
            while ((line = in.readLine()) != null) {
                StringTokenizer st = new StringTokenizer(line);
                int n = st.countTokens();
                if (n == 0)
                    continue;
                double[] w = new double[n - 1];
                for (int i=0; i < w.length; i++)
                    w[i] = Double.parseDouble(st.nextToken());
                neurons.add(new Weights(w, Double.parseDouble(st.nextToken())));
            }
            in.close();
        }
        catch (IOException ioe) {
            System.err.println(ioe);
        }

        return neurons.toArray(new Weights[neurons.size()]);
    }
}
