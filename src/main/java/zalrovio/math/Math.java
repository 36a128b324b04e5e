package zalrovio.math;

import Jama.Matrix;

/**
 *  Activation functions of the network neurons and statistics.
 *
 */
public class Math {

    /**
     *  Hyperbolic tangens sigmoid <code>f(x)=tanh(x)</code> of every element.
     */
    public static Matrix tansig(Matrix x) {

        Matrix y = new Matrix(x.getRowDimension(), x.getColumnDimension());
        for (int i=0; i < y.getRowDimension(); i++)
            for (int j=0; j < y.getColumnDimension(); j++)
                y.set(i, j, java.lang.Math.tanh(x.get(i, j)));
        return y;
    }

    /**
     *  Logarithmic sigmoid <code>f(x)=1/(1+exp(-x))</code> of every element.
     */
    public static Matrix logsig(Matrix x) {

        Matrix y = new Matrix(x.getRowDimension(), x.getColumnDimension());
        for (int i=0; i < y.getRowDimension(); i++)
            for (int j=0; j < y.getColumnDimension(); j++)
                y.set(i, j, 1.0 / (1.0 + java.lang.Math.exp(-x.get(i, j))));
        return y;
    }

    /**
     *  The linear (Pearson) correlation coefficient of two equally long series;
     *  NaN where one of them is constant.
     */
    public static double linCorr(double[] x, double[] y) {

        double mx = 0.0, my = 0.0;
        for (int i=0; i < x.length; i++) {
            mx += x[i];
            my += y[i];
        }
        mx /= x.length;
        my /= y.length;

        double sxy = 0.0, sxx = 0.0, syy = 0.0;
        for (int i=0; i < x.length; i++) {
            sxy += (x[i] - mx) * (y[i] - my);
            sxx += (x[i] - mx) * (x[i] - mx);
            syy += (y[i] - my) * (y[i] - my);
        }
        return sxy / java.lang.Math.sqrt(sxx * syy);
    }
}
