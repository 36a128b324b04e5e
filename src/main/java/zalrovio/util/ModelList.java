package zalrovio.util;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

import zalrovio.sapm.Anom001Model;
import zalrovio.sapm.Anom002Model;
import zalrovio.sapm.Anom003Model;
import zalrovio.sapm.Anom004Model;

/**
 *  The list of the prediction models: Anom 001 to Anom 004, in this order
 *  until <code>sort</code> reorders them.
 *
 */
public class ModelList {

    private Model[] model = { new Anom001Model(), new Anom002Model(),
        new Anom003Model(), new Anom004Model() };

    public int getNumOfModels() {

        return model.length;
    }

    public Model getModel(int index) {

        return model[index];
    }

    /**
     *  The names of the models in list order.
     */
    public String[] getListString() {

        String[] names = new String[model.length];
        for (int i=0; i < model.length; i++)
            names[i] = model[i].getName();
        return names;
    }

    /**
     *  Sorts the models by their statistics values, highest first, and sorts
     *  <code>stat</code> in place with them, so that stat[i] stays the value of
     *  getModel(i). NaN values go last; equal values keep their order.
     */
    public void sort(final double[] stat) {

        Integer[] order = new Integer[model.length];
        for (int i=0; i < order.length; i++)
            order[i] = i;
        Arrays.sort(order, new Comparator<Integer>() {
            public int compare(Integer a, Integer b) {
                return Double.compare(key(stat[b]), key(stat[a]));
            }
        });

        Model[] sortedModel = new Model[model.length];
        double[] sortedStat = new double[stat.length];
        for (int i=0; i < order.length; i++) {
            sortedModel[i] = model[order[i]];
            sortedStat[i] = stat[order[i]];
        }
        model = sortedModel;
        System.arraycopy(sortedStat, 0, stat, 0, stat.length);
    }

    private static double key(double value) {

        return Double.isNaN(value) ? Double.NEGATIVE_INFINITY : value;
    }

    /**
     *  Runs model <code>index</code> on its input from <code>timeFrom</code> to
     *  <code>timeTo</code> and returns its output.
     */
    public TimeSeries getModelTS(int index, Date timeFrom, Date timeTo) {

        model[index].readTimeSeries(timeFrom, timeTo);
        model[index].run();
        return model[index].getOutput();
    }

    /**
     *  Runs model <code>index</code> for a prediction at <code>time</code> and
     *  returns its output.
     */
    public TimeSeries getModelTS(int index, Date time) {

        model[index].setPredictionTime(time);
        model[index].run();
        return model[index].getOutput();
    }
}
