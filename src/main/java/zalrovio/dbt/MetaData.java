/*
 * Holds the description of one stored data collection (its name, short and long texts, start and
 * end times as calendars or as long values, time-step settings, and per-field names, units and
 * types) and saves it with Java serialization to a file named after the collection with a .meta
 * suffix. The file sits in a base directory that comes from a system property, with a built-in
 * default, and always ends in a slash. One constructor reads such a file back and copies its
 * fields in, and flush writes the current object out. The name-to-position index read by getIndex
 * is built by setMetaData; the reading and copying constructors only carry an existing index over.
 */
package zalrovio.dbt;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;

public class MetaData implements Serializable {
	/**
	 * Default base directory, replaced in the no-argument constructor when the property is set; it
	 * is serialized too, but the reading constructor keeps its own value rather than the file's.
	 */
	private String baseDir = "/space/zalrovio/Database/";
	/**
	 * The streams are transient, so serializing this object never tries to write them.
	 */
	private transient ObjectInputStream in = null;
	private transient ObjectOutputStream out = null;

	private String cname = null;
	private String descr = null;
	private String descrLong = null;
	private Calendar startTime;
	private Long sTime;
	private Calendar endTime;
	private Long eTime;
	private boolean cTimeSteps = false;
	/**
	 * Numeric step; the constructors that take no step set it to -1.
	 */
	private long timeStep = 0;
	private String sTimeStep = null;
	private String[] fieldNames = null;
	private String[] fieldUnits = null;
	private String[] fieldTypes = null;

	/**
	 * Maps each field name to its position in fieldNames; it stays null until setMetaData runs,
	 * unless it is copied from another object.
	 */
	private Hashtable selHash = null;

	public MetaData() {
		// The property name is taken from Database.dataDirVar; without the property the default
		// stays. The slash check lets a value without a trailing slash still join correctly with
		// the file name.
		baseDir = System.getProperty(Database.dataDirVar, baseDir);
		if (!baseDir.endsWith("/"))
			baseDir = baseDir + "/";
	}

	public MetaData(String cname) throws IOException, ClassNotFoundException {
		this();
		in = new ObjectInputStream(new FileInputStream(baseDir + cname + ".meta"));
		MetaData mdin;
		try {
			mdin = (MetaData) in.readObject();
		} finally {
			in.close();
		}

		// Fields are copied one by one because a constructor cannot replace this; baseDir is not
		// copied, so the property-based directory stays in force.
		this.cname = mdin.cname;
		this.descr = mdin.descr;
		this.descrLong = mdin.descrLong;
		this.startTime = mdin.startTime;
		this.sTime = mdin.sTime;
		this.endTime = mdin.endTime;
		this.eTime = mdin.eTime;
		this.cTimeSteps = mdin.cTimeSteps;
		this.timeStep = mdin.timeStep;
		this.sTimeStep = mdin.sTimeStep;
		this.fieldNames = mdin.fieldNames;
		this.fieldUnits = mdin.fieldUnits;
		this.fieldTypes = mdin.fieldTypes;
		this.selHash = mdin.selHash;
	}

	public MetaData(String cname, String descr, String descrLong, Calendar startTime, Calendar endTime, boolean cTimeSteps, long timeStep, String[] fieldNames, String[] fieldUnits, String[] fieldTypes) {
		this();
		this.cname = cname;
		this.descr = descr;
		this.descrLong = descrLong;
		this.startTime = startTime;
		this.endTime = endTime;
		this.cTimeSteps = cTimeSteps;
		this.timeStep = timeStep;

		this.fieldNames = fieldNames;
		this.fieldUnits = fieldUnits;
		this.fieldTypes = fieldTypes;
	}

	public MetaData(String cname, String descrLong, Long sTime, Long eTime, String sTimeStep) {
		// The calendars stay null and each field array holds two null entries, so getStartDate and
		// getEndDate throw until a setter supplies calendars; the step is kept as text and the
		// numeric step is -1.
		this(cname, "", descrLong, null, null, false, -1, new String[2], new String[2], new String[2]);

		this.sTime = sTime;
		this.eTime = eTime;
		this.sTimeStep = sTimeStep;

	}

	public MetaData(String cname, String descr, String descrLong, Calendar startTime, Calendar endTime, boolean cTimeSteps, String[] fieldNames, String[] fieldUnits, String[] fieldTypes) {
		this(cname, descr, descrLong, startTime, endTime, cTimeSteps, -1, fieldNames, fieldUnits, fieldTypes);
	}

	/**
	 * The new object shares old's arrays, Calendar objects and name index, so a change made through
	 * either one is seen by both.
	 */
	public MetaData(MetaData old) {
		this(old.cname, old.descr, old.descrLong, old.startTime, old.endTime, old.cTimeSteps, old.timeStep, old.fieldNames, old.fieldUnits, old.fieldTypes);
		this.sTime = old.sTime;
		this.eTime = old.eTime;
		this.sTimeStep = old.sTimeStep;
		this.selHash = old.selHash;
	}

	public String getName() {
		return cname;
	}

	public String getDescr() {
		return descr;
	}

	public String getDescrLong() {
		return descrLong;
	}

	public Date getStartDate() {
		return startTime.getTime();
	}

	public Calendar getStartCalendar() {
		return startTime;
	}

	public Long getStartLong() {
		return sTime;
	}

	public Date getEndDate() {
		return endTime.getTime();
	}

	public Calendar getEndCalendar() {
		return endTime;
	}

	public Long getEndLong() {
		return eTime;
	}

	public boolean getCont() {
		return cTimeSteps;
	}

	public long getTimeStep() {
		return timeStep;
	}

	public String getStringTimeStep() {
		return sTimeStep;
	}

	public String[] getFieldNames() {
		return fieldNames;
	}

	public String[] getFieldUnits() {
		return fieldUnits;
	}

	public String[] getFieldTypes() {
		return fieldTypes;
	}

	public int getIndex(String name) {
		// A name missing from the index yields null, and unboxing it throws NullPointerException;
		// when no index was built, selHash itself is null.
		return ((Integer) (selHash.get(name))).intValue();
	}

	public void setStartDate(Calendar startTime) {
		this.startTime = startTime;
	}

	public void setStartDate(Date t) {
		// Wraps the Date in a new UTC calendar, so the stored start does not depend on the default
		// time zone; each Date setter creates a fresh calendar.
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"), new Locale("sv", "SE"));
		cal.setTime(t);
		this.startTime = cal;
	}

	public void setEndDate(Calendar endTime) {
		this.endTime = endTime;
	}

	public void setEndDate(Date t) {
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"), new Locale("sv", "SE"));
		cal.setTime(t);
		this.endTime = cal;
	}

	public void setDates(Calendar startTime, Calendar endTime) {
		setStartDate(startTime);
		setEndDate(endTime);
	}

	public void setDates(Date start, Date end) {
		setStartDate(start);
		setEndDate(end);
	}

	public void setMetaData(String cname, String descr, String descrLong, Calendar startTime, Calendar endTime, boolean cTimeSteps, long timeStep, String[] fieldNames, String[] fieldUnits, String[] fieldTypes) {
		this.cname = cname;
		this.descr = descr;
		this.descrLong = descrLong;
		this.startTime = startTime;
		this.endTime = endTime;
		this.cTimeSteps = cTimeSteps;
		this.timeStep = timeStep;

		this.fieldNames = fieldNames;
		this.fieldUnits = fieldUnits;
		this.fieldTypes = fieldTypes;

		// The index is rebuilt from scratch, so names from an earlier call vanish; a duplicate
		// name keeps the position of its last occurrence, e.g. {a, b, a} maps a to 2.
		selHash = new Hashtable(this.fieldNames.length);

		for (int i = 0; i < this.fieldNames.length; i++) {
			selHash.put(this.fieldNames[i], new Integer(i));
		}
	}

	public void flush() throws IOException {
		// flush only delegates to store.
		store();
	}

	/**
	 * Nothing is written while cname is null. A failure to write is thrown to the caller.
	 */
	private void store() throws IOException {
		if (cname != null) {
			// Overwrites any earlier file for this name; out is closed in finally even if writing
			// fails.
			out = new ObjectOutputStream(new FileOutputStream(baseDir + cname + ".meta"));
			try {
				out.writeObject(this);
			} finally {
				out.close();
			}
		}
	}
}
