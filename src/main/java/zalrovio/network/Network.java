package zalrovio.network;

import java.io.Serializable;

import Jama.Matrix;

/**
 *  Implementation of a artificial neural network.
 *
 */
public class Network implements Serializable {

    /**
     * Layers are applied in array order. Each layer's weight column count must equal the neuron
     * count of the previous layer, or the row count of the input for layer 0.
     */
    private Layer[] layer;
    private Matrix output;

    /**
     *  Constructs a multi layer feed forward network. The parameters of the
     *  network is defined by a <code>NetworkParam</code>.
     */
    public Network(NetworkParam param) {

        int numOfLayers;
        Matrix[] weight;
        Matrix[] bias;
        int[] actFun;

        numOfLayers = param.getNumOfLayers();
        weight = param.getWeight();
        bias = param.getBias();
        actFun = param.getActFun();

        // Layer count comes from param. weight, bias and actFun each need at least that many
        // entries.
        layer = new Layer[numOfLayers];

        for(int i=0; i < numOfLayers; i++)
            layer[i] = new Layer(weight[i], bias[i], actFun[i]);
    }

    /**
     *  Constructs a multi layer feed forward network of the given layers.
     */
    public Network(Layer[] layer) {

        this.layer = layer;
    }

    /**
     *  Constructs an one layer feed forward network with a weight matrix and a
     *  bias vector.
     */
    public Network(Matrix weight, Matrix bias, int actFun) {

        layer = new Layer[1];
        layer[0] = new Layer(weight, bias, actFun);

    }

    /**
     * Both one-layer forms default to TANSIG; likewise the four-argument two-layer form.
     */
    public Network(Matrix weight, Matrix bias) {
        this(weight, bias, Neuron.TANSIG);
    }

    /**
     *  Constructs a two layer feed forward network with a weight matrix and a
     *  bias vector for each layer.
     */
    public Network(Matrix weight1, Matrix bias1, int actFun1, Matrix weight2,
        Matrix bias2, int actFun2) {

        layer = new Layer[2];
        layer[0] = new Layer(weight1, bias1, actFun1);
        layer[1] = new Layer(weight2, bias2, actFun2);

    }

    public Network(Matrix weight1, Matrix bias1, Matrix weight2, Matrix bias2) {

        this(weight1, bias1, Neuron.TANSIG, weight2, bias2, Neuron.TANSIG);
    }

    /**
     *  Simulates the network for a set of inputs given by the columns in the
     *  <code>input</code> parameter.
     */
    public Matrix sim(Matrix input) {

        // Overwritten by the loop. The result has one row per neuron of the last layer and one
        // column per input sample.
        output = new Matrix(layer[0].getNumOfNeurons(),
            input.getColumnDimension());

        Matrix lastInput = input;

        for (int i=0;i<layer.length;i++) {
            output = layer[i].sim(lastInput);
            lastInput = output;
        }

        return output;
    }
    
    /**
     *  Gets the calculated output vectors as a matrix.
     */
    public Matrix getOutput() {
        
        // Result of the most recent sim call, or null before the first one.
        return output;
    }
}
