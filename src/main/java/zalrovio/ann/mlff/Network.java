package zalrovio.ann.mlff;

import java.io.Serializable;

import zalrovio.ann.Data;

/**
 *  A multi layer feed forward network of tanh layers that runs on
 *  <code>Data</code>: every example of the input gives one example of the
 *  output.
 *
 */
public class Network implements Serializable {

    private Layer[] layer;
    private zalrovio.network.Network network;
    private Data input;
    private Data output;

    public Network(Layer[] layer) {

        this.layer = layer;
        network = new zalrovio.network.Network(layer);
    }

    public void setInput(Data input) {

        this.input = input;
    }

    /**
     *  Runs every example of the input through the layers.
     */
    public void run() {

        output = new Data(network.sim(input.getMatrix()));
    }

    /**
     *  The output of the last run, one variable per neuron of the last layer.
     */
    public Data getOutput() {

        return output;
    }

    public String toString() {

        String str = "Network with " + layer.length + " layers";
        for (int i=0; i < layer.length; i++)
            str += "\n  Layer " + (i + 1) + ": " + layer[i].getNumOfNeurons() + " tanh neurons";
        return str;
    }
}
