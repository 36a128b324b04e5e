package zalrovio.ann;

import java.io.Serializable;

import Jama.Matrix;

/**
 *  A set of examples for a network: one column per example and one row per
 *  variable (network input or output).
 *
 */
public class Data implements Serializable {

    private Matrix data;

    public Data(Matrix data) {

        this.data = data;
    }

    public double get(int variable, int example) {

        return data.get(variable, example);
    }

    public void set(int variable, int example, double value) {

        data.set(variable, example, value);
    }

    public int getNumOfVariables() {

        return data.getRowDimension();
    }

    public int getNumOfExamples() {

        return data.getColumnDimension();
    }

    /**
     *  The examples as a matrix (variables x examples), not a copy.
     */
    public Matrix getMatrix() {

        return data;
    }
}
