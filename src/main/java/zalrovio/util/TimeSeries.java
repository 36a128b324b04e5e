package zalrovio.util;

import java.io.Serializable;
import java.util.Date;

import Jama.Matrix;

/**
 * Data fields sampled at a row of dates: row i holds the values of every field at getDate(i).
 * NaN marks a missing value. Name, unit and list name arrays may hold nulls.
 */
public class TimeSeries implements Serializable {

    private Date[] dates;
    private double[][] data;
    private String[] fieldNames;
    private String[] fieldUnits;
    private String[] listNames;
    private String shortDescription = "";

    public TimeSeries(Date[] dates, double[] data) {
        this(dates, data, null, null);
    }

    public TimeSeries(Date[] dates, double[] data, String fieldName, String fieldUnit) {
        this(dates, column(data), new String[] {fieldName}, new String[] {fieldUnit});
    }

    public TimeSeries(Date[] dates, double[][] data, String[] fieldNames, String[] fieldUnits) {
        this(dates, data, fieldNames, fieldUnits, null);
    }

    public TimeSeries(Date[] dates, double[][] data, String[] fieldNames, String[] fieldUnits,
                      String[] listNames) {
        this.dates = dates;
        this.data = data;
        int n = data.length > 0 ? data[0].length : 0;
        this.fieldNames = fieldNames != null ? fieldNames : new String[n];
        this.fieldUnits = fieldUnits != null ? fieldUnits : new String[n];
        this.listNames = listNames;
    }

    public TimeSeries(Date[] dates, Matrix data) {
        this(dates, data.getArray(), null, null);
    }

    private static double[][] column(double[] data) {
        double[][] d = new double[data.length][1];
        for (int i = 0; i < data.length; i++)
            d[i][0] = data[i];
        return d;
    }

    public int getLength() {
        return dates.length;
    }

    public int getNumOfDataFields() {
        return fieldNames.length;
    }

    public double getData(int row, int col) {
        return data[row][col];
    }

    public double[] getData(int row) {
        return data[row];
    }

    public Date getDate(int row) {
        return dates[row];
    }

    public Date[] getDates() {
        return dates;
    }

    public Date getLastDate() {
        return dates[dates.length - 1];
    }

    public String[] getFieldNames() {
        return fieldNames;
    }

    public String[] getFieldUnits() {
        return fieldUnits;
    }

    /**
     * The display names of the fields; the field names where none were given.
     */
    public String[] getListNames() {
        return listNames != null ? listNames : fieldNames;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    /**
     * A one-field series holding each row's sum of the fields that are not NaN (NaN where all
     * are).
     */
    public TimeSeries sumFields() {
        return combineFields(false);
    }

    /**
     * A one-field series holding each row's mean of the fields that are not NaN (NaN where all
     * are).
     */
    public TimeSeries averageFields() {
        return combineFields(true);
    }

    private TimeSeries combineFields(boolean average) {
        double[] d = new double[getLength()];
        for (int i = 0; i < d.length; i++) {
            double sum = 0;
            int n = 0;
            for (double v : data[i]) {
                if (!Double.isNaN(v)) {
                    sum += v;
                    n++;
                }
            }
            d[i] = n == 0 ? Double.NaN : (average ? sum / n : sum);
        }
        String name = (average ? "Average of " : "Sum of ") + shortDescription;
        TimeSeries ts = new TimeSeries(dates, d, name, fieldUnits.length > 0 ? fieldUnits[0] : null);
        ts.setShortDescription(name);
        return ts;
    }
}
