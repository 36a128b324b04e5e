/*
 * Serves the DatabaseRMI interface over RMI on port 2001. The constructor exports the object on
 * that port and starts a registry there, and main binds the object under the name
 * DatabaseRMIServer. Each call creates its own ODIDatabase, ModelList, Database or computation
 * object and returns its result, so calls share no state. The analysis methods fill a model object
 * with event lists and parameters, then run its steps in a fixed order.
 */
package zalrovio.dbt;

import java.io.IOException;
import java.rmi.Naming;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.UnicastRemoteObject;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Vector;

import zalrovio.network.NetworkParam;
import zalrovio.network.NormParam;
import zalrovio.saam.BestPredModel;
import zalrovio.saam.ElFluenceLevel;
import zalrovio.saam.SumKpLevel;
import zalrovio.sapm.Anom002Model;
import zalrovio.sapm.ElFluence;
import zalrovio.util.EventList;
import zalrovio.util.IllegalTimeSeriesException;
import zalrovio.util.Model;
import zalrovio.util.ModelList;
import zalrovio.util.ObjectTimeSeries;
import zalrovio.util.TimeSeries;
import zalrovio.util.TimeSeriesIndexException;

public class DatabaseRMIImpl extends UnicastRemoteObject implements DatabaseRMI {

	public DatabaseRMIImpl()
		throws RemoteException {
		// Exports this object on port 2001, the same port as the registry created below.
		super(2001);
		try {
			// If a registry already runs on this port, the exception is only printed and
			// construction continues. main's rebind then uses whichever registry is on the port.
			LocateRegistry.createRegistry(2001);
			System.out.println("RMI registry ready.");
		} catch (Exception e) {
			System.out.println("Exception starting RMI registry:");
			e.printStackTrace();
		}
	}

	/**
	 * Returns a Vector of two-element Vectors
	 * holding name and sedat name.
	 */
	public Vector getDatabaseList()
			throws RemoteException {
		return DatabaseItems.list();
	}

	/**
	 * Returns a list of names for
	 * database type.
	 */
	public String[] getListNames(String type)
			throws RemoteException {
		return new ODIDatabase().getListNames(type);
	}

	/**
	 * Returns the end date for the instance of
	 * database type.
	 */
	public Date getEndDate(String type)
			throws RemoteException {
		return new ODIDatabase().getEndDate(type);
	}

	/**
	 * Returns the names of fields in database.
	 */
	public String[] getFieldNames(String type)
			throws RemoteException {
		return new ODIDatabase().getFieldNames(type);
	}

	/**
	 * Returns the meta data for type.
	 */
	public MetaData getMetaData(String type)
			throws RemoteException {

        ODIDatabase odidb = new ODIDatabase();
        MetaData md = null;
        String key = null;

        try {
            // The type is escaped because it is placed inside a double-quoted literal in the query
            // text.
            ResultSet rs =
                    odidb.query("SELECT id,epoch_start,epoch_end FROM dataset " +
                                "WHERE sedat_name=\"" + escapeSql(type) + "\"");
            // The result of next() is ignored. With no matching row, the following getString
            // throws SQLException, which becomes the RemoteException below.
            rs.next();
            key = rs.getString("id");
            ResultSet info_rs =
                    odidb.query("SELECT value FROM dataset_metadata WHERE attribute=\"TEXT\" " +
                                "AND dataset_id=" + key);
            info_rs.next();
            ResultSet resolution_rs =
                    odidb.query("SELECT value FROM dataset_metadata WHERE attribute=\"Time_resolution\" " +
                                "AND dataset_id=" + key);
            resolution_rs.next();
            // Combines the type, the TEXT and Time_resolution attribute rows, and the epoch range
            // from the first query.
            md =
                    new MetaData(type, info_rs.getString("value"), rs.getLong("epoch_start"),
                                 rs.getLong("epoch_end"), resolution_rs.getString("value"));
        } catch (SQLException e) {
            // Keeps the SQLException as the cause, so the client sees the underlying database
            // error.
            throw new RemoteException("No meta data for " + type, e);
        }
        return md;
	}

	/**
	 * Escapes backslashes and double quotes for use inside a
	 * double-quoted SQL string literal.
	 */
	private static String escapeSql(String s) {
		if (s == null) {
			return null;
		}
		// Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
		// are not doubled again. For example, a"b becomes a\"b and a\b becomes a\\b.
		return s.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	/**
	 * Not implemented; always returns null.
	 */
	public Vector getData(String type, Date sd, Date ed)
			throws RemoteException, IOException {
        ODIDatabase odidb = new ODIDatabase();
        System.err.println("retrieve() Not implemented");
        return null;
	}

	/**
	 * Returns a time series for the selected
	 * application.
	 */
	public TimeSeries getTimeSeries(String type, Date sd, Date ed,
			boolean throwIfNoData)
			throws RemoteException, IOException,
			NoDataFoundException {

        ODIDatabase odidb = new ODIDatabase();
        return odidb.retrieveTS(type, sd, ed, throwIfNoData);

	}

	/**
	 * Returns a time series for the selected
	 * application.
	 */
	public ObjectTimeSeries retrieveOTS(String type, Date sd,
			Date ed, boolean throwIfNoData)
			throws IOException, IllegalTimeSeriesException {

		Database db = Database.getInstance(type, true);
		ObjectTimeSeries proTimSer;
		try {
			proTimSer = db.retrieveOTS(sd, ed, throwIfNoData);
		} finally {
			db.close();
		}

		return proTimSer;
	}

	/**
	 * Returns a time series for the selected
	 * application.
	 */
	public TimeSeries retrieveSEA(String sedatName, int dataIndex, Date[] epochDates,
                                  long startOffset, long endOffset, boolean isDebugApp)
			throws RemoteException,
			TimeSeriesIndexException, IllegalTimeSeriesException,
			IOException {
        ODIDatabase odidb = new ODIDatabase();
        return odidb.retrieveSEA(sedatName, dataIndex, epochDates,
                                   startOffset, endOffset, isDebugApp);
	}

	/**
	 * Returns the network parameters for type.
	 */
	public NetworkParam getNetworkParam(String type)
			throws RemoteException {
		return new NetworkParam(type);
	}

	/**
	 * Returns the norm parameters
	 * for the selected time.
	 */
	public NormParam getNormParam(String type, int date)
			throws RemoteException {

		return new NormParam(type, date);
	}

	public String[][] getBestPredModel(EventList eventList, EventList nonEventList,
			int statistics)
			throws RemoteException {

        BestPredModel bestPredModel = new BestPredModel();

        bestPredModel.setEventList(eventList);
        bestPredModel.setNonEventList(nonEventList);
        // The steps run in this order: both lists are set, then update, runModels, setStatistics,
        // computeStatistics and finally sortModels.
        bestPredModel.update();
        bestPredModel.runModels();
        bestPredModel.setStatistics(statistics);
        bestPredModel.computeStatistics();
        bestPredModel.sortModels();

        // Builds one row per model in sorted order, holding the model name and its text form.
        // Three models give a 3 by 2 array.
        String[][] result = new String[bestPredModel.getNumOfModels()][2];
        for(int i=0;i<bestPredModel.getNumOfModels();i++) {
        	result[i][0] = new String(bestPredModel.getModelName(i));
        	result[i][1] = bestPredModel.toString(i);
        }

        return result;
	}

	public String[] getModelListString() throws RemoteException {

        return new ModelList().getListString();
	}

    public Model getModel(int index)
            throws RemoteException {

        return new ModelList().getModel(index);
    }

    public TimeSeries getModelTS(int model, Date startDate, Date endDate) throws RemoteException {

    	return new ModelList().getModelTS(model, startDate, endDate);
    }

    public TimeSeries getModelTS(int model, Date eventDate) throws RemoteException {

        return new ModelList().getModelTS(model, eventDate);
    }

	public ElFluenceLevel getOptimizedElFluenceLevel(EventList eventList, EventList nonEventList)
	throws RemoteException, IOException {

        ElFluenceLevel elFluenceLevel = new ElFluenceLevel();

        elFluenceLevel.setEventList(eventList);
        elFluenceLevel.setNonEventList(nonEventList);

        // Searches for the best level using only the two event lists.
        elFluenceLevel.optimize();

        return elFluenceLevel;
	}

	public ElFluenceLevel getElFluenceLevel(EventList eventList, EventList nonEventList, int[] timeDelay, double[] level)
	throws RemoteException, IOException {

        ElFluenceLevel elFluenceLevel = new ElFluenceLevel();

        elFluenceLevel.setEventList(eventList);
        elFluenceLevel.setNonEventList(nonEventList);
        elFluenceLevel.setTimeDelay(timeDelay);
        elFluenceLevel.setLevel(level);

        // Computes statistics for the caller's fixed delays and levels instead of optimizing them.
        elFluenceLevel.calcStat();

        return elFluenceLevel;
	}

	public SumKpLevel sumKpLevelOptimize(SumKpLevel skl)
	throws RemoteException {

        // Changes the server's copy of skl, which is why it is returned.
        skl.optimize();

        return skl;
	}

	public SumKpLevel sumKpLevelCalcStat(SumKpLevel skl)
	throws RemoteException {

        skl.calcStat();

        return skl;
	}

    public static void main(String args[]) {
        if (System.getSecurityManager() == null) {
            // Installs a security manager before any remote object is created or bound.
            System.setSecurityManager(new RMISecurityManager());
        }
        try {
            // The constructor runs before rebind, so the registry on port 2001 exists by the time
            // the binding is made. rebind replaces any object already bound under this name.
            Naming.rebind("//localhost:2001/DatabaseRMIServer",
                          new DatabaseRMIImpl());
            System.out.println("DatabaseRMIServer bound in registry");
        } catch (Exception e) {
            System.out.println("DatabaseRMIImpl err: " + e.getMessage());
            e.printStackTrace();
        }
    }

	public TimeSeries retrieveElFluence() throws RemoteException {
        // Uses ElFluence's default construction; the overload below builds it from an event date.
        return (new ElFluence()).getFluence();

	}

	public TimeSeries retrieveElFluence(Date eventDate) throws RemoteException {
        ElFluence elFluence = new ElFluence(eventDate);
        return elFluence.getFluence();

	}

	public TimeSeries getAnom002ModelTS(Date startDate, Date endDate)
	throws RemoteException {
        Anom002Model anom002Model = new Anom002Model();
        // Reads input for the range, runs the model and returns its output, in that order.
        anom002Model.readTimeSeries(startDate, endDate);
        anom002Model.run();
        return anom002Model.getOutput();
	}
}
