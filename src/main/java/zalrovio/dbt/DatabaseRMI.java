/*
 * Declares the remote interface that RMI clients use to reach the dataset server. Through it they
 * list datasets and their metadata, fetch time series by dataset type and date range, and run
 * model, fluence-level and Kp-level computations on the server side. Arguments and results that
 * are not remote objects cross the connection as copies. A client therefore sees server-side work
 * only through return values.
 */
package zalrovio.dbt;

import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Vector;

import zalrovio.network.NetworkParam;
import zalrovio.network.NormParam;
import zalrovio.saam.ElFluenceLevel;
import zalrovio.saam.SumKpLevel;
import zalrovio.util.EventList;
import zalrovio.util.IllegalTimeSeriesException;
import zalrovio.util.Model;
import zalrovio.util.ObjectTimeSeries;
import zalrovio.util.TimeSeries;
import zalrovio.util.TimeSeriesIndexException;

public interface DatabaseRMI extends Remote {
    /**
     * Each inner Vector holds a dataset's name followed by its sedat name, in the order the query
     * returns them.
     */
    Vector getDatabaseList() throws RemoteException;

    String[] getListNames(String type) throws RemoteException;

    Date getEndDate(String type) throws RemoteException;

    String[] getFieldNames(String type) throws RemoteException;

    /**
     * In DatabaseRMIImpl a type with no matching dataset ends in a RemoteException rather than a
     * null result.
     */
    MetaData getMetaData(String type) throws RemoteException;

    Vector getData(String type, Date sd, Date ed)
        throws RemoteException, IOException;

    /**
     * The type, range and flag are handed unchanged to ODIDatabase.retrieveTS by the
     * implementation, which decides when NoDataFoundException is thrown.
     */
    TimeSeries getTimeSeries(String type, Date sd, Date ed, boolean throwIfNoData)
        throws RemoteException, IOException, NoDataFoundException;

    ObjectTimeSeries retrieveOTS(String type, Date sd, Date ed,
                                 boolean throwIfNoData)
        throws IOException, IllegalTimeSeriesException;

    /**
     * The implementation forwards every argument unchanged to ODIDatabase.retrieveSEA.
     */
    TimeSeries retrieveSEA(String sedatName, int dataIndex,
                           Date[] epochDates, long startOffset, long endOffset,
                           boolean isDebugApp)
        throws RemoteException, TimeSeriesIndexException,
        IllegalTimeSeriesException, IOException;

    NetworkParam getNetworkParam(String type) throws RemoteException;

    NormParam getNormParam(String type, int date) throws RemoteException;

    String[][] getBestPredModel(EventList eventList, EventList noneventList,
                                int statistics)
        throws RemoteException;

    String[] getModelListString() throws RemoteException;

    Model getModel(int index) throws RemoteException;

    /**
     * Takes a model index and a start and end date for the range.
     */
    TimeSeries getModelTS(int index, Date startDate,
                          Date endDate) throws RemoteException;

    /**
     * Takes a single event date instead of a date range.
     */
    TimeSeries getModelTS(int model,
                          Date eventDate) throws RemoteException;


    TimeSeries retrieveElFluence()
        throws RemoteException;

    /**
     * Takes an event date; the no-argument overload above takes none.
     */
    TimeSeries retrieveElFluence(Date eventDate)
        throws RemoteException;

    ElFluenceLevel getOptimizedElFluenceLevel(EventList eventList,
                                              EventList noneventList)
        throws RemoteException, IOException;

    ElFluenceLevel getElFluenceLevel(EventList eventList,
                                     EventList noneventList, int[] timeDelay,
                                     double[] level)
        throws RemoteException, IOException;

    /**
     * The argument arrives as a copy, so the caller must use the returned object to see the
     * optimized values.
     */
    SumKpLevel sumKpLevelOptimize(SumKpLevel skl)
        throws RemoteException;

    /**
     * As with sumKpLevelOptimize, the computed statistics are only visible in the returned copy.
     */
    SumKpLevel sumKpLevelCalcStat(SumKpLevel skl)
        throws RemoteException;

    TimeSeries getAnom002ModelTS(Date startDate, Date endDate)
        throws RemoteException;
}
