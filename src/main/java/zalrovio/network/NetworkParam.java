package zalrovio.network;

import Jama.Matrix;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.io.UncheckedIOException;

/**
 *  The <code>NetworkParam</code> class encapsulates the parameters of a network
 *  i.e. the number of layers, the weight matrices, bias vectors and the
 *  activation functions of the neurons of each layer.
 *  
 *  A <code>NetworkParam</code> instance can be used to create a network or it
 *  can be serialized with the goal of storing or transmitting the parameters.
 *
 */
public class NetworkParam implements Serializable {

    private int numOfLayers;
    private Matrix[] weight;
    private Matrix[] bias;
    private int[] actFun;

    public NetworkParam() {
    }

    public NetworkParam(String modelFile) {
        readParam(modelFile);
    }

    /**
     * Reads, big-endian, an int layer count and then for each layer: int rows, int cols, rows x
     * cols weight doubles, rows bias doubles and an int activation code. "Models/" is relative to
     * the working directory. An IOException, e.g. of a missing or short file, is thrown on as an
     * UncheckedIOException.
     */
    private void readParam(String modelFile) {

        try (RandomAccessFile raf = new RandomAccessFile("Models/"+modelFile,
                "r")) {
            numOfLayers = raf.readInt();
            System.out.println("NetworkParam.numOfLayers="+numOfLayers);
            weight = new Matrix[numOfLayers];
            bias   = new Matrix[numOfLayers];
            actFun = new int[numOfLayers];

            for (int i=0;i<numOfLayers;i++) {
                int numOfRows = raf.readInt();
                int numOfCols = raf.readInt();
                weight[i] = new Matrix(numOfRows,numOfCols);
                // Weights are stored column-major. A 2x3 matrix is read in the order (0,0), (1,0),
                // (0,1), (1,1), (0,2), (1,2).
                for (int j=0;j<numOfCols;j++) {
                    for (int k=0;k<numOfRows;k++) {
                        weight[i].set(k,j,raf.readDouble());
                    }
                }
                bias[i] = new Matrix(numOfRows,1);
                for (int k=0;k<numOfRows;k++) {
                    bias[i].set(k,0,raf.readDouble());
                }
                actFun[i]=raf.readInt();
            }
        }
        catch (IOException ioe) {
            throw new UncheckedIOException(ioe);
        }
    }

    public int getNumOfInputs() {

        // The input count is the column count of the first layer's weights.
        return weight[0].getColumnDimension();
    }

    public int getNumOfLayers() {

        return numOfLayers;
    }

    public void setNumOfLayers(int numOfLayers) {

        this.numOfLayers = numOfLayers;
    }

    public Matrix[] getWeight() {

        return weight;
    }

    public void setWeight(Matrix[] weight) {

        this.weight = weight;
    }

    public Matrix[] getBias() {

        return bias;
    }

    public void setBias(Matrix[] bias) {

        this.bias = bias;
    }

    public int[] getActFun() {

        return actFun;
    }

    public void setActFun(int[] actFun) {

        this.actFun = actFun;
    }
}
