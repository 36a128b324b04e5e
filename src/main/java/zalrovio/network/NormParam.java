package zalrovio.network;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.io.UncheckedIOException;

/**
 *  The NormParam gives the minimum and maximum values of the input value of a
 *  network as well as the minimum and maximum values of the network output.
 *  These parameters can be writen to or read from a byte stream using the Java
 *  Serialization feature.
 *
 */
public class NormParam implements Serializable {

    private int numOfFields;
    private double[] minValueIn;
    private double[] maxValueIn;
    private double[] minValueOut;
    private double[] maxValueOut;
    private int timeDelay;

    /*
     *  Creates normalization parameters and initialize them to the data read 
     *  from the <code>modelFile</code> file name. 
     */
    public NormParam(String modelFile, int numOfFields) {

        // The file holds a single set of values: doubles min in, max in, min out, max out, then an
        // int time delay. These are copied to every field. If reading fails, the IOException is
        // thrown on as an UncheckedIOException.
        this.numOfFields=numOfFields;

        minValueIn = new double[this.numOfFields];
        maxValueIn = new double[this.numOfFields];
        minValueOut= new double[this.numOfFields];
        maxValueOut= new double[this.numOfFields];

        try (RandomAccessFile raf = new RandomAccessFile("/space/zalrovio/Models/"+
                modelFile,"r")) {
            double minIn=raf.readDouble();
            double maxIn=raf.readDouble();
            double minOut=raf.readDouble();
            double maxOut=raf.readDouble();
            timeDelay=raf.readInt();

            // Arrays are filled only after a complete read, so a failed read leaves none of them
            // partly set.
            for (int i=0;i<this.numOfFields;i++) {
                minValueIn[i]=minIn;
                maxValueIn[i]=maxIn;
                minValueOut[i]=minOut;
                maxValueOut[i]=maxOut;
            }
        }
        catch (IOException ioe){
            throw new UncheckedIOException(ioe);
        }
    }

    /*
     *  Creates normalization parameters and initialize them to the data read 
     *  from the arrays. 
     */
    public NormParam(double[] minValueIn, double[] maxValueIn,
        double[] minValueOut, double[] maxValueOut) {

        // The field count is taken from minValueIn alone. The arrays are stored as given and
        // timeDelay stays 0.
        numOfFields   = minValueIn.length;
        this.minValueIn = minValueIn;
        this.maxValueIn = maxValueIn;
        this.minValueOut= minValueOut;
        this.maxValueOut= maxValueOut;
    }

    public double[] getMinValueIn() {

        return minValueIn;
    }

    public void setMinValueIn(double[] minValueIn) {

        this.minValueIn = minValueIn;
    }

    public double[] getMaxValueIn() {

        return maxValueIn;
    }

    public void setMaxValueIn(double[] maxValueIn) {

        this.maxValueIn = maxValueIn;
    }

    public double[] getMinValueOut() {

        return minValueOut;
    }

    public void setMinValueOut(double[] minValueOut) {

        this.minValueOut = minValueOut;
    }

    public double[] getMaxValueOut() {

        return maxValueOut;
    }

    public void setMaxValueOut(double[] maxValueOut) {

        this.maxValueOut = maxValueOut;
    }

    public int getTimeDelay() {

        return timeDelay;
    }

    public int getNumOfFields() {

        return numOfFields;
    }

    public void setTimeDelay(int timeDelay) {

        this.timeDelay = timeDelay;
    }
}
