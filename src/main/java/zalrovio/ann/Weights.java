/*
 * Immutable pair of per-input weights and a bias, built by WeightsCreator from one file line and
 * read by TanhNeuron.
 */
package zalrovio.ann;

import java.io.Serializable;

/**
 *  The weights and the bias of one neuron.
 *
 */
public class Weights implements Serializable {

    private double[] weights;
    private double bias;

    /**
     * The weights array is stored as given, not copied, so caller changes show through getWeights.
     */
    public Weights(double[] weights, double bias) {

        this.weights = weights;
        this.bias = bias;
    }

    public double[] getWeights() {

        return weights;
    }

    public double getBias() {

        return bias;
    }
}
