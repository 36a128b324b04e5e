package zalrovio.ann;

import zalrovio.network.NormParam;

/**
 *  Linear normalization of network data: variable i is mapped from
 *  [inMin[i], inMax[i]] onto [outMin[i], outMax[i]].
 *
 */
public class DataNorm extends NormParam {

    public DataNorm(double[] inMin, double[] inMax, double[] outMin,
        double[] outMax) {

        super(inMin, inMax, outMin, outMax);
    }

    /**
     *  Normalizes every example of <code>data</code> in place.
     */
    public void normalize(Data data) {

        double[] inMin = getMinValueIn();
        double[] inMax = getMaxValueIn();
        double[] outMin = getMinValueOut();
        double[] outMax = getMaxValueOut();

        for (int i=0; i < data.getNumOfVariables(); i++) {
            double scale = (outMax[i] - outMin[i]) / (inMax[i] - inMin[i]);
            for (int j=0; j < data.getNumOfExamples(); j++)
                data.set(i, j, outMin[i] + (data.get(i, j) - inMin[i]) * scale);
        }
    }
}
