/*
 * Displays a dataset's name, description, start and end times and time resolution in an AWT
 * dialog. The two base constructors build and pack the widgets through initComponents. The other
 * constructors chain to the Frame one and then overwrite placeholder texts, taking values from a
 * MetaData object, from explicit arguments, or from database queries by dataset name. Stored start
 * and end values are shifted by cdfEpoch1970, wrapped in UTC calendars and rendered by formatDate,
 * while formatText wraps descriptions into short lines. Closing the window or pressing Close hides
 * and disposes the dialog.
 */
package zalrovio.saam;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;

import zalrovio.dbt.MetaData;
import zalrovio.dbt.ODIDatabase;

/**
 * this dialog shows meta-data for the selected dataset.
 */
public class MetaDataDialog extends Dialog {

	/**
	 * Subtracted from every stored start and end value before it reaches java.sql.Date, so the
	 * difference is used directly as milliseconds since the Java epoch; a stored value equal to
	 * this constant is shown as 1970-01-01 00:00 UT.
	 */
	private static long cdfEpoch1970 = 62167219200000L;
	/**
	 * creates new form MetaDataDialog
	 */
	public MetaDataDialog(Frame parent, boolean modal) {
		super (parent, modal);
		// The widgets must exist before any constructor calls setText on them; pack then sizes the
		// dialog to their preferred sizes, including the wide placeholder texts.
		initComponents ();
		this.pack();
	}
	public MetaDataDialog(Dialog parent)   {
		super (parent);
		initComponents ();
		this.pack();
	}
	public MetaDataDialog(Frame parent, MetaData meta)	{
		// Chaining first guarantees the fields exist before they are filled; the dialog is
		// non-modal.
		this(parent, false);

		// The calendars only carry the instant: formatDate switches each one to GMT before reading
		// its fields.
		Calendar startCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"),new Locale("sv","SE"));
		Calendar endCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"),new Locale("sv","SE"));

		nameF.setText(meta.getName());

		descrA.setText( formatText(meta.getDescrLong()));
		// getStartLong and getEndLong are unboxed here, so both must be non-null.
		startCalendar.setTime(new java.sql.Date(meta.getStartLong().longValue()-cdfEpoch1970));
		endCalendar.setTime(new java.sql.Date(meta.getEndLong().longValue()-cdfEpoch1970));

		startF.setText( formatDate(startCalendar));
		endF.setText( formatDate(endCalendar));
		resF.setText( meta.getStringTimeStep() );
	}
	public MetaDataDialog(Frame parent, String name, String descrLong, Long startLong, Long endLong, String timeStep)   {
		// Only name, start and end are filled here; description and resolution keep the
		// placeholder texts from initComponents.
		this(parent, false);

		Calendar startCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"),new Locale("sv","SE"));
		Calendar endCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"),new Locale("sv","SE"));

		nameF.setText(name);
		startCalendar.setTime(new java.sql.Date(startLong.longValue()-cdfEpoch1970));
		endCalendar.setTime(new java.sql.Date(endLong.longValue()-cdfEpoch1970));

		startF.setText( formatDate(startCalendar));
		endF.setText( formatDate(endCalendar));
	}

	/**
	 * Reads the dataset row first, then its TEXT and Time_resolution metadata rows by id. Only the
	 * first row of each result is used. A missing row is reported in an error dialog, and the
	 * fields not read keep their initial text.
	 */
	public MetaDataDialog(Frame parent, String datasetName) {
		this(parent, false);

		ODIDatabase db = new ODIDatabase();
		
		try {

			Calendar startCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"),new Locale("sv","SE"));
			Calendar endCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"),new Locale("sv","SE"));

			// The dataset name is escaped so a quote inside it stays within the double-quoted
			// literal; the id read from this row is then placed into the next two queries.
			ResultSet rs = db.query("SELECT id,epoch_start,epoch_end FROM dataset WHERE sedat_name=\""+escapeSql(datasetName)+"\"");
			rs.next();
			String id = rs.getString("id");

			nameF.setText(datasetName);
			startCalendar.setTime(new java.sql.Date(rs.getLong("epoch_start")-cdfEpoch1970));
			endCalendar.setTime(new java.sql.Date(rs.getLong("epoch_end")-cdfEpoch1970));

			startF.setText( formatDate(startCalendar));
			endF.setText( formatDate(endCalendar));

			// The description comes from the TEXT attribute row and is wrapped by formatText
			// before display.
			rs = db.query("SELECT value FROM dataset_metadata WHERE attribute=\"TEXT\" AND dataset_id="+id);
			rs.next();
			descrA.setText( formatText(rs.getString("value") ));

			rs = db.query("SELECT value FROM dataset_metadata WHERE attribute=\"Time_resolution\" AND dataset_id="+id);
			rs.next();
			resF.setText(rs.getString("value"));

		} catch ( SQLException ex ) {
			// The trace goes to standard error, and ErrorDialog shows itself as soon as it is
			// built, so no show call follows; the partly filled dialog is still returned to the
			// caller.
			ex.printStackTrace();
			new ErrorDialog(parent, "No meta-data found for " + datasetName + ".\n" + ex.getMessage());
		}

	}

	/**
	 * escapes backslashes and double quotes for use inside a double-quoted SQL string literal
	 */
	private static String escapeSql(String value) {
		if (value == null) {
			return null;
		}
		// Backslashes and double quotes are each doubled, so a"b\c becomes a""b\\c. A null name is
		// returned unchanged and then concatenated into the query as the text null.
		return value.replace("\\", "\\\\").replace("\"", "\"\"");
	}

	/**
	 * this method is called from within the constructor to
	 * initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is
	 * always regenerated by the Form Editor.
	 */
	private void initComponents () {//GEN-BEGIN:initComponents
		panel1 = new Panel();
		nameL = new Label();
		nameF = new TextField();
		descrL = new Label();
		descrA = new TextArea();
		startL = new Label();
		startF = new TextField();
		endL = new Label();
		endF = new TextField();
		resL = new Label();
		resF = new TextField();
		closeB = new Button();
		
		// The whole form lives in panel1, which is added to the CENTER of this BorderLayout.
		setLayout( new BorderLayout() );
		
		// Window-close requests go through closeDialog, so they release the dialog the same way
		// the Close button does.
		addWindowListener( new WindowAdapter() {
			public void windowClosing( WindowEvent e) {
				closeDialog( e );
			}
		});
		
		panel1.setLayout( new GridBagLayout() );
		panel1.setFont( new Font("Dialog", Font.PLAIN, 11) );
		panel1.setName( "panel1" );
		panel1.setBackground( new Color(204, 204, 204) );
		panel1.setForeground( Color.black );
		
		nameL.setFont( new Font("Dialog", Font.PLAIN, 11) );
		nameL.setName( "label5" );
		nameL.setBackground( new Color(204, 204, 204) );
		nameL.setForeground( Color.black );
		nameL.setText( "Name:" );
		// Grid rows are 0 name, 1 description label, 2 description area spanning two columns, 3
		// start, 4 end, and 5 resolution plus Close. gridx is left at RELATIVE, so each component
		// is placed to the right of the previous one in its row.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(0, 14, 11, 0);
		gbc.anchor = gbc.WEST;
		panel1.add( nameL, gbc );
		
		
		nameF.setBackground( new Color(255, 255, 255) );
		nameF.setName( "textfield5" );
		nameF.setFont( new Font("Dialog", Font.PLAIN, 11) );
		nameF.setForeground( new Color(0, 0, 0) );
		nameF.setText( "     empty field       " );
		gbc = new GridBagConstraints();
		gbc.insets = new Insets(0, 0, 11, 0);
		gbc.anchor = gbc.WEST;
		panel1.add( nameF, gbc );
		
		
		descrL.setFont( new Font("Dialog", Font.PLAIN, 11) );
		descrL.setName( "label6" );
		descrL.setBackground( new Color(204, 204, 204) );
		descrL.setForeground( Color.black );
		descrL.setText( "Description:" );
		gbc = new GridBagConstraints();
		gbc.gridy = 1;
		gbc.insets = new Insets(0, 14, 5, 0);
		panel1.add( descrL, gbc );
		
		
		descrA.setBackground( new Color(255, 255, 255) );
		descrA.setName( "text1" );
		descrA.setFont( new Font("Dialog", Font.PLAIN, 11) );
		descrA.setForeground( new Color(0, 0, 0) );
		gbc = new GridBagConstraints();
		gbc.gridy = 2;
		gbc.gridwidth = 2;
		gbc.insets = new Insets(0, 14, 23, 0);
		// Spanning two columns lets the text area take the width of a label and field pair.
		panel1.add( descrA, gbc );
		
		
		startL.setFont( new Font("Dialog", Font.PLAIN, 11) );
		startL.setName( "label7" );
		startL.setBackground( new Color(204, 204, 204) );
		startL.setForeground( Color.black );
		startL.setText( "Start" );
		gbc = new GridBagConstraints();
		gbc.gridy = 3;
		gbc.insets = new Insets(3, 14, 0, 0);
		gbc.anchor = gbc.WEST;
		panel1.add( startL, gbc );
		
		
		startF.setBackground( new Color(255, 255, 255) );
		startF.setName( "start" );
		startF.setFont( new Font("Dialog", Font.PLAIN, 11) );
		startF.setForeground( new Color(0, 0, 0) );
		startF.setText( " 2001-06-13 00:00:00 UT " );
		gbc = new GridBagConstraints();
		gbc.gridy = 3;
		gbc.insets = new Insets(3, 0, 0, 0);
		gbc.anchor = gbc.WEST;
		panel1.add( startF, gbc );
		
		
		endL.setFont( new Font("Dialog", Font.PLAIN, 11) );
		endL.setName( "label8" );
		endL.setBackground( new Color(204, 204, 204) );
		endL.setForeground( Color.black );
		endL.setText( "End" );
		gbc = new GridBagConstraints();
		gbc.gridy = 4;
		gbc.insets = new Insets(3, 14, 3, 0);
		gbc.anchor = gbc.WEST;
		panel1.add( endL, gbc );
		
		
		endF.setBackground( new Color(255, 255, 255) );
		endF.setName( "textfield7" );
		endF.setFont( new Font("Dialog", Font.PLAIN, 11) );
		endF.setForeground( new Color(0, 0, 0) );
		endF.setText( " 2001-06-13 00:00:00 UT " );
		gbc = new GridBagConstraints();
		gbc.gridy = 4;
		gbc.insets = new Insets(3, 0, 3, 0);
		gbc.anchor = gbc.WEST;
		panel1.add( endF, gbc );
		
		
		resL.setFont( new Font("Dialog", Font.PLAIN, 11) );
		resL.setName( "label9" );
		resL.setBackground( new Color(204, 204, 204) );
		resL.setForeground( Color.black );
		resL.setText( "Resolution" );
		gbc = new GridBagConstraints();
		gbc.gridy = 5;
		gbc.insets = new Insets(0, 14, 0, 0);
		gbc.anchor = gbc.WEST;
		panel1.add( resL, gbc );
		
		
		resF.setBackground( new Color(255, 255, 255) );
		resF.setName( "textfield8" );
		resF.setFont( new Font("Dialog", Font.PLAIN, 11) );
		resF.setForeground( new Color(0, 0, 0) );
		resF.setText( " 2001-06-13 00:00:00 UT " );
		gbc = new GridBagConstraints();
		gbc.gridy = 5;
		gbc.anchor = gbc.WEST;
		panel1.add( resF, gbc );
		
		
		closeB.setFont( new Font("Dialog", Font.PLAIN, 11) );
		closeB.setLabel( "Close" );
		closeB.setName( "button2" );
		closeB.setBackground( new Color(204, 204, 204) );
		closeB.setForeground( Color.black );
		closeB.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent evt) {
				closeBActionPerformed( evt );
			}
		});
		// Close shares row 5 with the resolution label and field, and with a RELATIVE gridx it
		// lands in a third column to their right.
		gbc = new GridBagConstraints();
		gbc.gridy = 5;
		panel1.add( closeB, gbc );
		
		
		add( panel1, BorderLayout.CENTER );
		
	}//GEN-END:initComponents
	private void closeBActionPerformed( ActionEvent evt) {//GEN-FIRST:event_closeBActionPerformed
		// Hides and then disposes the dialog, releasing its native window resources.
		this.setVisible( false );
		this.dispose();
	}//GEN-LAST:event_closeBActionPerformed
	
	/**
	 * Closes the dialog
	 */
	private void closeDialog( WindowEvent evt) {//GEN-FIRST:event_closeDialog
		this.setVisible( false );
		this.dispose();
	}//GEN-LAST:event_closeDialog
	/**
	 * @param args the command line arguments
	 */
	public static void main( String args[]) {
		
		// Opens a modal dialog showing only the placeholder texts; show blocks until the dialog is
		// closed.
		new MetaDataDialog( new Frame(), true ).show();
	}
	/**
	 * Splits the text on whitespace and rejoins the words with one trailing space each. length
	 * counts only word characters, so a newline follows the first word that pushes the count past
	 * 25, and counting then restarts at 0. With words of 10, 10 and 6 letters, the count reaches
	 * 26 after the third word, so the break comes right after it. A word longer than 25 characters
	 * is never split.
	 */
	private String formatText(String text){
		StringTokenizer st = new StringTokenizer(text);
		int maxLength = 25;
		StringBuffer sb = new StringBuffer();
		int length = 0;
		while (st.hasMoreTokens( ) ){
			String w = st.nextToken();
			sb.append(w+ " ");
			length+=w.length();
			if (length > maxLength) {
				sb.append("\n");
				length = 0;
			}
		}
		return sb.toString();
	}
	/**
	 * Mutates the given calendar to GMT, then builds year-month-day hour:minute followed by UT,
	 * zero-padding each part except the year. Calendar.MONTH is zero-based, hence the +1. For 3
	 * June 2001 at 07:05 GMT the result is 2001-06-03 07:05 UT; seconds and milliseconds are
	 * dropped.
	 */
	private String formatDate (Calendar cal) {
		cal.setTimeZone(TimeZone.getTimeZone("GMT"));
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH)+1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		StringBuffer sb = new StringBuffer();
		sb.append(year);
		sb.append("-");
		if ( month < 10) {
			sb.append("0");
		}
		sb.append(month);
		sb.append("-");
		if ( day < 10) {
			sb.append("0");
		}
		sb.append(day);
		sb.append(" ");
		if ( hour < 10) {
			sb.append("0");
		}
		sb.append(hour);
		sb.append(":");
		if ( minute < 10) {
			sb.append("0");
		}
		sb.append(minute);
		sb.append(" UT");
		return sb.toString();
	}

	/**
	 * Converts a step in milliseconds into the first unit whose count falls below its next limit,
	 * truncating by integer division at each stage. For example, 90000 ms gives 90 s and then 1
	 * minute, and 7200000 ms gives 120 minutes and then 2 hours. Steps below 1000 ms give 0
	 * seconds, and negative steps give a negative seconds count.
	 */
	private String formatResolution (long timestep){

		long seconds = timestep/1000;

		if (seconds == 1){
			return "1 second";
		}else if (seconds < 60) {
			return seconds+" seconds";
		}else{
			long minutes = seconds/60;
			if (minutes == 1){
				return "1 minute";
			}else if (minutes < 60) {
				return minutes+" minutes";
			}else{
				long hours = minutes/60;
				if (hours == 1){
					return "1 hour";
				}else if (hours < 24) {
					return hours+" hours";
				}else{
					long days = hours/24;
					if (days == 1){
						return "1 day";
					}else{
						return days+" days";
					}
				}
			}
		}
	}
	//GEN-BEGIN:Variables
	// Variables declaration - do not modify
	private java.awt.Panel panel1;
	private java.awt.Label nameL;
	/**
	 * The text fields start with placeholder texts set in initComponents, which the data
	 * constructors overwrite where they have a value.
	 */
	private java.awt.TextField nameF;
	private java.awt.Label descrL;
	private java.awt.TextArea descrA;
	private java.awt.Label startL;
	private java.awt.TextField startF;
	private java.awt.Label endL;
	private java.awt.TextField endF;
	private java.awt.Label resL;
	private java.awt.TextField resF;
	private java.awt.Button closeB;
	// End of variables declaration//GEN-END:Variables
	
}
