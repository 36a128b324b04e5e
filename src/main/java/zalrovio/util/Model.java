package zalrovio.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.Date;

/**
 *  The base of the prediction models. A model reads its input series from the
 *  database, runs on it and gives its output as a time series.
 *
 *  The model files (network weights and info texts) are read from
 *  <code>baseDir</code>: the folder named by the system property
 *  <code>zalrovio.modelDir</code>, or by default "Models/" relative to the
 *  working directory.
 *
 */
public abstract class Model implements Serializable {

    protected String modelName = "";
    protected String modelInfo = "";
    protected String baseDir = System.getProperty("zalrovio.modelDir", "Models/");

    /**
     *  With <code>createNetwork</code> false the subclass builds no network, so
     *  only the name and the info of the model can be used.
     */
    protected Model(boolean createNetwork) {
    }

    /**
     *  Reads the text of the file <code>baseDir + file</code> into modelInfo. If
     *  reading fails, the message is printed and modelInfo is left unchanged.
     */
    protected void readInfo(String file) {

        try {
            BufferedReader in = new BufferedReader(new FileReader(baseDir + file));
            String info = "";
            String line;
            while ((line = in.readLine()) != null)
                info += (info.length() > 0 ? "\n" : "") + line;
            in.close();
            modelInfo = info;
        }
        catch (IOException ioe) {
            System.err.println(ioe);
        }
    }

    public String getName() {

        return modelName;
    }

    public String getInfo() {

        return modelInfo;
    }

    /**
     *  Reads the input series from <code>timeFrom</code> to <code>timeTo</code>.
     */
    public abstract void readTimeSeries(Date timeFrom, Date timeTo);

    /**
     *  Reads the input series the model needs for a prediction at <code>time</code>.
     */
    public abstract void setPredictionTime(Date time);

    public abstract void run();

    public abstract TimeSeries getOutput();
}
