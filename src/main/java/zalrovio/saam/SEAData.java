package zalrovio.saam;

import java.awt.Frame;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Date;

import zalrovio.dbt.DatabaseRMI;
import zalrovio.dbt.NoDataFoundException;
import zalrovio.util.IllegalTimeSeriesException;
import zalrovio.util.PlotFrame;
import zalrovio.util.TimeSeries;
import zalrovio.util.TimeSeriesIndexException;

/**
 * <p>Title: Space Analysis Applet Models</p>
 * <p>Description: Superposed epoch analysis of data.</p>
 */
public class SEAData extends Thread {
    private TimeSeries sea;
    private DatabaseRMI dbRMI;

    private Date[] eventDates;

    /**
     * These are window offsets in milliseconds added to each event time. A negative start falls
     * before the event.
     */
    private long startWindow;
    private long endWindow;

    private String dboName;
    private int field;

    SEADataDialog seaDD;

    private Frame parent;

    /**
     * <p>Constructor: SEAData</p>
     * <p>Description: Retrieve and compute the time series immediately.</p>
     * @throws RemoteException
     * @throws TimeSeriesIndexException
     * @throws IllegalTimeSeriesException
     * @throws IOException
     */
    public SEAData(Date[] eventDates, long startWindow, long endWindow,
                   DatabaseRMI dbRMI, String dboName, int selectedField,
                   SEADataDialog seaDD) throws RemoteException,
        TimeSeriesIndexException, IllegalTimeSeriesException, IOException {
        this.eventDates = eventDates;
        this.startWindow = startWindow;
        this.endWindow = endWindow;
        this.dbRMI = dbRMI;
        this.dboName = dboName;
        this.field = selectedField;
        this.seaDD = seaDD;

        // Fewer than four events are plotted as one series per event. Four or more are reduced by
        // the server to a mean and standard deviation.
        if (this.eventDates.length < 4) {
            // Do simple small number of events analysis
            getAllTimeSeries();
        }
        else {
            // Use statistical superposing analysis
            getSEATimeSeries();
        }
    }

    /**
     * <p>Constructor: SEAData</p>
     * <p>Description: Prepare the analysis to be run as a thread.</p>
     */
    public SEAData(Frame parent, Date[] eventDates, long startWindow, long endWindow,
                   DatabaseRMI dbRMI, String dboName, int selectedField) {
        // This only stores the inputs; the fetching and plotting happen in run.
        this.eventDates = eventDates;
        this.startWindow = startWindow;
        this.endWindow = endWindow;
        this.dbRMI = dbRMI;
        this.dboName = dboName;
        this.field = selectedField;
        this.parent = parent;
    }

    /**
     * <p>Method: run</p>
     * <p>Description: Calculate the time series data in thread then plot.</p>
     */
     public void run() {

         // The dialog is non-modal, so it stays on screen while this thread fetches the data. Each
         // handled path disposes it before the plot or error is shown.
         DataLoadingDialog dataLoadingDialog = new DataLoadingDialog(parent, false, this);
         dataLoadingDialog.show();

         try {
             if (this.eventDates.length < 4) {
               getAllTimeSeries();
             }
             else {
               getSEATimeSeries();
             }

             dataLoadingDialog.dispose();

             PlotFrame plotFrame = new PlotFrame(getTimeSeries());
             // use relative times on the plot
             plotFrame.useRelTime();
             // plot the data
             plotFrame.plotData();
             // Display the plot window
             plotFrame.show();
         }
         catch (RemoteException e) {
             dataLoadingDialog.dispose();
             ErrorDialog ed = new ErrorDialog(parent, e.getMessage());
             System.err.println(e);
         }
         catch (TimeSeriesIndexException e) {
             dataLoadingDialog.dispose();
             ErrorDialog ed = new ErrorDialog(parent, e.getMessage());
             System.err.println(e);
         }
         catch (IllegalTimeSeriesException e) {
             dataLoadingDialog.dispose();
             ErrorDialog ed = new ErrorDialog(parent, e.getMessage());
             System.err.println(e);
         }
         catch (IOException e) {
             dataLoadingDialog.dispose();
             ErrorDialog ed = new ErrorDialog(parent, e.getMessage());
             System.err.println(e);
         }
         catch (RuntimeException e) {
             dataLoadingDialog.dispose();
             ErrorDialog ed = new ErrorDialog(parent, e.toString());
             System.err.println(e);
         }
     }

    /**
     * <p>Method: getAllTimeSeries</p>
     * <p>Description: Get the full time series for each event.</p>
     * @throws RemoteException
     * @throws IOException
     */
    private void getAllTimeSeries() throws RemoteException, IOException {
        // Initialize all data
        TimeSeries[] allData = new TimeSeries[eventDates.length];
        try {
            // Get all time series for each event
            for (int i = 0; i < allData.length; i++) {
                long date = eventDates[i].getTime();
                // For example, an event at t with a window of -2 to 2 days asks for t - 2 days
                // through t + 2 days.
                Date startDate = new Date(date + startWindow);
                Date endDate = new Date(date + endWindow);
                allData[i] = dbRMI.getTimeSeries(dboName, startDate, endDate, true);
            }
        }
        catch (NoDataFoundException e) {
            System.err.println(e);
            throw new IOException(e.getMessage());
        }

        // Set times from the first
        Date[] times = new Date[allData[0].getLength()];
        for (int i = 0; i < times.length; i++) {
            times[i] = new Date(allData[0].getDate(i).getTime() - eventDates[0].getTime());
        }

        // Extract the data for each event; a shorter series is missing (NaN) at the end
        double[][] data = new double[allData[0].getLength()][eventDates.length];
        for (int i = 0; i < data.length; i++) {
            for (int j = 0; j < data[0].length; j++) {
                data[i][j] = i < allData[j].getLength() ? allData[j].getData(i, field) : Double.NaN;
            }
        }

        // Extract series names.
        String[] seriesNames = new String[eventDates.length];
        String[] seriesUnits = new String[eventDates.length];
        for (int i = 0; i < seriesNames.length; i++) {
            seriesNames[i] = "Event " + (i + 1);
            String[] units = allData[i].getFieldUnits();
            seriesUnits[i] = new String(units[field]);
        }

        // Initialize superposed epoch analysis TimeSeries object
        sea = new TimeSeries(times, data, seriesNames, seriesUnits);

        // Set the short description Database name and field name
        String[] fieldNames = allData[0].getFieldNames();
        sea.setShortDescription(dboName + " " + fieldNames[field]);
    }

    /**
     * <p>Method: getSEATimeSeries</p>
     * <p>Description: Get the superposed epoch analysis time series.</p>
     * @throws RemoteException
     * @throws TimeSeriesIndexException
     * @throws IllegalTimeSeriesException
     * @throws IOException
     */
    private void getSEATimeSeries() throws RemoteException,
        TimeSeriesIndexException, IllegalTimeSeriesException, IOException {
        TimeSeries allData = dbRMI.retrieveSEA(dboName, field, eventDates, startWindow,
                                               endWindow, true);

        sea = SEADataLocal.meanAndStd(allData, dboName);
    }

    /**
     * <p>Method: getTimeSeries</p>
     * <p>Description: Get the requested TimeSeries from the server.</p>
     * @param startDate
     * @param endDate
     * @return TimeSeries
     */
    private TimeSeries getTimeSeries(Date startDate, Date endDate) {
        TimeSeries data = null;
        // Returns null when the dialog reports cancellation or the request fails. Failures are
        // only printed.
        if (! seaDD.isCancelled()) {
            try {
                data = dbRMI.getTimeSeries(dboName, startDate, endDate, true);
            }
            catch (NoDataFoundException e) {
                System.err.println(e);
                return null;
            }
            catch (RemoteException e) {
                System.err.println(e);
                return null;
            }
            catch (IOException e) {
                System.err.println(e);
                return null;
            }
        }
        return data;
    }

    /**
     * <p>Method: getTimeSeries</p>
     * <p>Description: Return the TimeSeries data.</p>
     * @return TimeSeries
     */
    public TimeSeries getTimeSeries() {
        // This is null until one of the analyses has run.
        return sea;
    }

}
