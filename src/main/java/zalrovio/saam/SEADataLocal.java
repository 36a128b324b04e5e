package zalrovio.saam;

import java.io.IOException;
import java.util.Date;

import zalrovio.dbt.Database;
import zalrovio.dbt.ODIDatabase;
import zalrovio.util.IllegalTimeSeriesException;
import zalrovio.util.TimeSeries;
import zalrovio.util.TimeSeriesIndexException;

/**
 * SEADataLocal builds a time series representing
 * the superimposed epoch analysis.
 *
 * @param   eventDates	an array of temporal events
 * @param 	startWindow	offset in milliseconds of the window start relative to each event
 * @param 	endWindow	offset in milliseconds of the window end relative to each event
 * @param 	dboName	name of the data object to read
 * @param 	field	data field for the superimposed epoch analysis
 */
	
public 
class SEADataLocal {
	
	private TimeSeries sea;
	private Date[] eventDates;
	private long startWindow, endWindow;//window times before and after the event
	private String dboName;
	private int field;

public
	SEADataLocal(Date[] eventDates, long startWindow, long endWindow, String dboName, int field)
					throws TimeSeriesIndexException, IllegalTimeSeriesException, IOException {		  
		this.eventDates = eventDates;
		this.startWindow = startWindow;
		this.endWindow = endWindow;
		this.dboName = dboName;
		this.field = field;
		
		// With fewer than four events, each event window is kept as its own field. From four
		// events on, the series holds the mean and the mean plus or minus one standard deviation.
		// An empty array reaches RawTS[0] and fails.
		if (this.eventDates.length < 4) getAllTimeSeries();//few events: plot each event series individually
		else getSEATimeSeries();
	}

private
	void
	getAllTimeSeries() throws IOException {
		try {
			TimeSeries[] RawTS = new TimeSeries[eventDates.length];
			Date startDate = null;
			Date endDate = null;
			ODIDatabase db = new ODIDatabase();
			for (int i = 0; i < RawTS.length; i++) {
				long time = eventDates[i].getTime();
				// Window bounds are offsets from each event, so a negative startWindow reaches
				// back before the event.
				startDate = new Date(time + startWindow);
				endDate = new Date(time + endWindow);
				RawTS[i] = db.retrieveTS(dboName, startDate, endDate);
			}
			
			// The time axis comes from the first event's series only, shifted so that zero is that
			// event's time; a shorter series, e.g. one with a data gap, is missing (NaN) at the end.
			Date[] dates = new Date[RawTS[0].getLength()];//arbitrarily pick the first one 	
			for (int i = 0; i < dates.length; i++) {
				dates[i] = new Date(RawTS[0].getDate(i).getTime() - eventDates[0].getTime());
			}
			
			// Rows are samples and columns are events.
			double[][] Data = new double[RawTS[0].getLength()][eventDates.length];//double array with the size of data need to be plot 
			for (int i = 0; i < Data.length; i++) {
				for (int j = 0; j < Data[0].length; j++) {
					Data[i][j] = i < RawTS[j].getLength() ? RawTS[j].getData(i, field) : Double.NaN;
				}
			}
			
			String[] descriptions = new String[eventDates.length];
			String[] units = new String[eventDates.length];
			for (int i = 0; i < descriptions.length; i++) {
				descriptions[i] = "Event " + (i + 1);
				String[] RawTSUnits = RawTS[i].getFieldUnits();
				if(RawTSUnits[field] != null) {
					units[i] = RawTSUnits[field];
				}else{
					units[i] = "?"; //use ? for missing unit
				}
			}
			
			sea = new TimeSeries(dates, Data, descriptions, units);	
			//name the series
			String[] fieldNames = RawTS[0].getFieldNames();
			sea.setShortDescription(dboName + " " + fieldNames[field]);
		} catch (Throwable t) {
			// Checked exceptions from retrieval escape unchanged without being declared.
			throw sneakyThrow(t);
		}
	}
	
private
	void
	getSEATimeSeries() throws TimeSeriesIndexException, IllegalTimeSeriesException, IOException {
		System.out.println(dboName);
		ODIDatabase db = new ODIDatabase();
		TimeSeries seaStats  = db.retrieveSEA(dboName, field, eventDates, startWindow, endWindow, true);
		sea = meanAndStd(seaStats, dboName);
	}

	/**
	 * The curves of a superposed epoch analysis result, which holds the mean in field 0, the
	 * number of values in field 1 and the standard deviation in field 2: the mean and the mean
	 * plus and minus one standard deviation. A mean of 5 with a deviation of 2 gives the row 5,
	 * 7, 3.
	 */
static
	TimeSeries meanAndStd(TimeSeries seaStats, String dboName) {
		double[][] Data = new double[seaStats.getLength()][3];
		for (int i = 0; i < Data.length; i++) {
			Data[i][0] = seaStats.getData(i, 0);
			Data[i][1] = Data[i][0] + seaStats.getData(i, 2);
			Data[i][2] = Data[i][0] - seaStats.getData(i, 2);
		}
		String[] descriptions = {"Mean", "Mean+Std", "Mean-Std"};
		
		TimeSeries sea = new TimeSeries(seaStats.getDates(), Data, descriptions, seaStats.getFieldUnits());
		//name the series
		String[] fieldNames = seaStats.getFieldNames();
		// The returned series' first field name is used here, not the index chosen in the field
		// list.
		sea.setShortDescription(dboName + " " + fieldNames[0]);
		return sea;
	}
	
private
	TimeSeries getTimeSeries(Date startDate, Date endDate) {		
		// Returns null on any failure, after printing the exception.
		Database db = null;
		TimeSeries RawTS = null;

		try {

			db = Database.getInstance(dboName, true);

			RawTS = db.retrieveTS(startDate, endDate, false);
			db.close();

		} catch (IOException ioe) {
			System.err.println(ioe);
			RawTS = null;
		} catch (Exception e) {
			System.err.println(e);
			RawTS = null;
		} 	
    	return RawTS;
	}
	
	public TimeSeries getTimeSeries() {
	    return sea;
	}

	// Rethrows any throwable without declaring checked exceptions.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast lets the throwable pass through as is. The method never returns; the
		// return type only lets callers write throw sneakyThrow(t).
		throw (T) thrown;
	}
	
}
