package zalrovio.network;

import java.io.Serializable;

import Jama.Matrix;

/**
 *  Implementation of an artificial neuron.
 *
 */
public class Neuron implements Serializable {

    /** Pure linear activation function <code>f(x)=x</code> */
    public static final int PURELIN = 0;

    /** Logarithmic sigmoid func. <code>f(x)=1/(1+exp(-x))</code> */
    public static final int LOGSIG = 1;

    /** Hyperbolic tangens sigmoid func. <code>f(x)=tanh(x)</code> */
    public static final int TANSIG = 2;

    /**
     * A 1 x inputs row, so weight.times(input) yields 1 x samples.
     */
    private Matrix weight;
    private double bias;
    /**
     * Every constructor overwrites this value.
     */
    private int actFun = TANSIG;
    private Matrix output;

    /**
     *  Creates a neuron given by a weight matrix and a bias value and a
     *  potentially different activation function for each neuron. 
     */
    public Neuron(Matrix weight, double bias, int actFun) {

        this.weight=weight;
        this.bias=bias;
        this.actFun=actFun;
    }

    public Neuron(Matrix weight, double bias) {

        this(weight, bias, TANSIG);
    }

    /**
     *  Simulates the neuron defined by the weight matrix and the bias value.
     */
    public Matrix sim(Matrix input) {

        // The bias is repeated into one column per input sample so that it is added to every
        // sample of weight x input.
        Matrix biasRow = new Matrix(1, input.getColumnDimension(), bias);

        switch (actFun) {
            case PURELIN: output = weight.times(input).plus(biasRow); break;
            case LOGSIG:
                output=zalrovio.math.Math.logsig(weight.times(input).plus(biasRow));
                break;
            case TANSIG:
            // Any activation code other than PURELIN or LOGSIG is treated as tansig.
            default:
                output=zalrovio.math.Math.tansig(weight.times(input).plus(biasRow));
                break;
        }
        return output;
    }
    
    /**
     *  Gets the calculated output vectors as a matrix.
     */
    public Matrix getOutput() {
        
        return output;
    }
}
