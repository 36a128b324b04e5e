package zalrovio.network;

import java.io.Serializable;

import Jama.Matrix;

/**
 *  Implementation of a artificial neural network layer.
 *
 */
public class Layer implements Serializable {

    private Neuron[] neuron;
    private Matrix output;

    /**
     *  Creates a layer with one neuron per row of the weight matrix, each
     *  with its bias value and the given activation function.
     */
    public Layer(Matrix weight, Matrix bias, int actFun) {

        // Neuron i takes row i of weight (1 x inputs) and row i of bias. bias must therefore have
        // at least as many rows as weight.
        neuron = new Neuron[weight.getRowDimension()];
        for(int i=0; i < weight.getRowDimension(); i++)
            neuron[i]=new Neuron(weight.getMatrix(i,i,0,
                weight.getColumnDimension()-1), bias.get(i,0), actFun);
    }

    /**
     *  Creates a layer of the given neurons.
     */
    public Layer(Neuron[] neuron) {

        this.neuron = neuron;
    }

    public Layer(Matrix weight, Matrix bias) {

        this(weight, bias, Neuron.TANSIG);
    }

    /**
     *  Simulates the layer for a set of inputs given by the columns in the
     *  <code>input</code> parameter.
     */
    public Matrix sim(Matrix input) {

        // One row per neuron and one column per input sample. Row i holds neuron i's response to
        // every column.
        output = new Matrix(neuron.length,input.getColumnDimension());

        for (int i=0; i < output.getRowDimension(); i++) 
            output.setMatrix(i, i, 0, input.getColumnDimension()-1,
                neuron[i].sim(input));

        return output;
    }

    public int getNumOfNeurons() {

        return neuron.length;
    }
}
