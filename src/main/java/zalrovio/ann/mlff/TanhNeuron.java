package zalrovio.ann.mlff;

import Jama.Matrix;

import zalrovio.ann.Weights;
import zalrovio.network.Neuron;

/**
 *  A neuron with the tanh activation function, given by its weights and bias.
 *
 */
public class TanhNeuron extends Neuron {

    public TanhNeuron(Weights w) {

        super(new Matrix(w.getWeights(), 1), w.getBias(), TANSIG);
    }
}
