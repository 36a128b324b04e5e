/*
 * Lets a user pick a database object from a remote DatabaseRMI service, choose a start and end
 * date, fetch a time series and plot it. init builds the GridBag layout through initComponents,
 * fills the year, month and day combo boxes, and then looks up the server on port 2001 of the
 * applet's codebase host to fill the database list. The Get Data handler stores the fetched
 * TimeSeries in the ts field, and the Plot handler reads that field. Plot therefore draws
 * something only after a Get Data call has succeeded. Error messages go to ErrorDialog, which is
 * given the Frame found by getAppletFrame.
 */
package zalrovio.saam;

import java.applet.Applet;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import zalrovio.dbt.DatabaseRMI;
import zalrovio.dbt.NoDataFoundException;
import zalrovio.util.TimeSeries;
import zalrovio.util.YMDJComboBox;

public class DataPlotterApplet extends Applet
{
	//The time series to be plotted
	private TimeSeries ts;

		
	//GUI Elements
	private javax.swing.JLabel jLabelTitle;
		/**
		 * Each element placed here is read later as a Vector whose index 1 holds the database ID
		 * string passed to getTimeSeries.
		 */
		private javax.swing.JList jListDatabase;
		private javax.swing.JLabel jLabelStart;
			//y,m,d
			private javax.swing.JComboBox jComboBoxSY;
			private javax.swing.JComboBox jComboBoxSM;
			private javax.swing.JComboBox jComboBoxSD;
		private javax.swing.JLabel jLabel1;
			//y,m,d
			private javax.swing.JComboBox jComboBoxEY;
			private javax.swing.JComboBox jComboBoxEM;
			private javax.swing.JComboBox jComboBoxED;
		private javax.swing.JButton jButtonGetData;
	private javax.swing.JSeparator jSeparator1;
		private javax.swing.JLabel jLabelDatabase;
		private javax.swing.JLabel jLabelDataFields;
		private javax.swing.JList jListXAxis;
		private javax.swing.JRadioButton jRadioButtonPoints;
		private javax.swing.JRadioButton jRadioButtonLines;
		private javax.swing.JButton jButtonPlot;
			/**
			 * Holds at most one plot component, because the Plot handler removes the old child
			 * before adding the new one.
			 */
			private javax.swing.JPanel jPanelPlot;
		private javax.swing.JLabel jLabelXAxis;
		private javax.swing.JLabel jLabelYAxis;
		private javax.swing.JList jListYAxis;

	/**
	 * initComponents must run first, because it creates the combo boxes and lists that the rest of
	 * this method fills. Until then those fields are null.
	 */
	public void init()
	{
		initComponents();
		
		// The year bound is exclusive, so the years offered are 1970 through 2009. The month loop
		// (1 to 12) and the day loop (1 to 31) are inclusive. Every item is an Integer.
		for(int i=1970; i<2010; i++)
		{
			jComboBoxSY.addItem(new Integer(i)); //Add years
			jComboBoxEY.addItem(new Integer(i));
		}
		for(int i=1; i<=12; i++)
		{
			jComboBoxSM.addItem(new Integer(i)); //Add months
			jComboBoxEM.addItem(new Integer(i)); 
		}
		for(int i=1; i<=31; i++)
		{
			jComboBoxSD.addItem(new Integer(i)); //Add days
			jComboBoxED.addItem(new Integer(i));
		}
	
		//Get a list of Databases
		DatabaseRMI dbt = null;
		Vector list = null;
		try
		{
			// The registry URL uses the host the applet was loaded from, so a codebase on host H
			// gives //H:2001/DatabaseRMIServer. The same URL is built again in the Get Data
			// handler.
			dbt = (DatabaseRMI)Naming.lookup("//"+this.getCodeBase().getHost()
									+":2001"
									+"/DatabaseRMIServer");
			// A lookup or remote failure is printed to stderr and leaves the list null.
			list = dbt.getDatabaseList();
		}
		catch(NotBoundException nbe) { System.err.println(nbe); }
		catch(MalformedURLException muex) { System.err.println(muex); }
		catch(RemoteException roe) { System.err.println(roe); }
		
		// Without a list the user is told, and jListDatabase stays empty.
		if (list == null)
		{
			new ErrorDialog(getAppletFrame(), "Can not read database.\nFailed.");
			return;
		}
		
		//Put the Database list into jListDatabase
		jListDatabase.setListData(list);
		
	}
	
	/**
	 * Lays out every widget on one GridBagLayout grid. Column 0 holds the database list, the start
	 * and end date boxes and Get Data. A vertical separator at gridx 11 divides that from the
	 * right side, which starts at gridx 12 and holds the axis lists, the radio buttons and Plot.
	 * The plot panel sits at gridx 20. Each component gets a fresh GridBagConstraints, so no
	 * setting carries over from the previous component.
	 */
	private void initComponents()
	{
		this.setLayout(new GridBagLayout());
		
		jLabelTitle = new JLabel();
		jLabelTitle.setText("Data Plotter");
		jLabelTitle.setFont(new Font("SansSerif", Font.BOLD, 18));
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		// The title starts at gridx 12, so it sits above the right-hand side rather than above the
		// database list.
		gridBagConstraints.gridx = 12;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 9;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(10,30,0,0);
		add(jLabelTitle,gridBagConstraints);
		
		jListDatabase = new JList();	
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 10;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		// Internal padding is added to the list's minimum size, making it 100 pixels wider and 120
		// taller so it shows several entries when empty.
		gridBagConstraints.ipadx = 100;
		gridBagConstraints.ipady = 120;
		gridBagConstraints.insets = new Insets(3,30,0,0);
		add(jListDatabase,gridBagConstraints);
		
		
		jLabelStart = new JLabel();
		jLabelStart.setText("Start");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 36;
		gridBagConstraints.ipady = 3;
		gridBagConstraints.insets = new Insets(20,30,0,0);
		add(jLabelStart,gridBagConstraints);
		
		
			//y,m,d
			jComboBoxSY = new JComboBox();
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 8;
			gridBagConstraints.gridwidth = 3;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			// A negative internal padding shrinks the box below its minimum size, here by 50
			// pixels in width and 7 in height. The same values are used for all six date boxes.
			gridBagConstraints.ipadx = -50;
			gridBagConstraints.ipady = -7;
			gridBagConstraints.insets = new Insets(0,30,0,0);
			add(jComboBoxSY,gridBagConstraints);
			
			jComboBoxSM = new JComboBox();
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 9;
			gridBagConstraints.gridwidth = 3;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.ipadx = -50;
			gridBagConstraints.ipady = -7;
			gridBagConstraints.insets = new Insets(10,30,0,0);
			add(jComboBoxSM,gridBagConstraints);
			
			jComboBoxSD = new JComboBox();
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 10;
			gridBagConstraints.gridwidth = 3;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.ipadx = -50;
			gridBagConstraints.ipady = -7;
			gridBagConstraints.insets = new Insets(10,30,0,0);
			add(jComboBoxSD,gridBagConstraints);
			
			
		jLabel1 = new JLabel();
		jLabel1.setText("End");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 12;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(10,30,0,0);
		add(jLabel1,gridBagConstraints);
		
			//y,m,d
			jComboBoxEY = new JComboBox();
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 14;
			gridBagConstraints.gridwidth = 3;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.ipadx = -50;
			gridBagConstraints.ipady = -7;
			gridBagConstraints.insets = new Insets(3,30,0,0);
			add(jComboBoxEY,gridBagConstraints);
			
			jComboBoxEM = new JComboBox();
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 15;
			gridBagConstraints.gridwidth = 3;
			gridBagConstraints.gridheight = 2;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.ipadx = -50;
			gridBagConstraints.ipady = -7;
			gridBagConstraints.insets = new Insets(10,30,0,0);
			add(jComboBoxEM,gridBagConstraints);
			
			jComboBoxED = new JComboBox();
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 17;
			gridBagConstraints.gridwidth = 3;
			gridBagConstraints.gridheight = 2;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.ipadx = -50;
			gridBagConstraints.ipady = -7;
			gridBagConstraints.insets = new Insets(10,30,0,0);
			add(jComboBoxED,gridBagConstraints);
			
			
		jButtonGetData = new JButton();
		jButtonGetData.setText("Get Data");
		// The listener only forwards the event, so the handler's logic stays in a private method
		// of the applet.
		jButtonGetData.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{ jButtonGetDataActionPerformed(evt); }
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 19;
		gridBagConstraints.gridwidth = 9;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(20,30,0,0);
		add(jButtonGetData,gridBagConstraints);
		
		
		jSeparator1 = new JSeparator();
		jSeparator1.setOrientation(SwingConstants.VERTICAL);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 11;
		gridBagConstraints.gridy = 1;
		// Spanning 21 rows with ipady 440 stretches the separator down the full height of both
		// columns.
		gridBagConstraints.gridheight = 21;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 8;
		gridBagConstraints.ipady = 440;
		gridBagConstraints.insets = new Insets(16,7,0,0);
		add(jSeparator1,gridBagConstraints);
		
		
		jLabelDatabase = new JLabel();
		jLabelDatabase.setText("Database Objects");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 11;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(16,20,0,0);
		add(jLabelDatabase,gridBagConstraints);
		
		
		jLabelDataFields = new JLabel();
		jLabelDataFields.setText("Data Fields");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 12;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 5;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(16,10,0,0);
		add(jLabelDataFields,gridBagConstraints);
		
		
		jListXAxis = new JList();
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 12;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 7;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 100;
		gridBagConstraints.ipady = 90;
		gridBagConstraints.insets = new Insets(3,10,0,0);
		add(jListXAxis,gridBagConstraints);
		
		
		jRadioButtonPoints = new JRadioButton();
		jRadioButtonPoints.setText("Points");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 12;
		gridBagConstraints.gridy = 15;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0,10,0,0);
		add(jRadioButtonPoints,gridBagConstraints);
		
		
		jRadioButtonLines = new JRadioButton();
		jRadioButtonLines.setText("Lines");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 12;
		gridBagConstraints.gridy = 17;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0,10,0,0);
		add(jRadioButtonLines,gridBagConstraints);
		
		
		jButtonPlot = new JButton();
		jButtonPlot.setText("Plot");
		jButtonPlot.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{ jButtonPlotActionPerformed(evt); }
		});		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 12;
		gridBagConstraints.gridy = 19;
		gridBagConstraints.gridwidth = 6;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(20,30,0,0);
		add(jButtonPlot,gridBagConstraints);

		
			// FlowLayout places the plot component at its preferred size inside the padded 350 by
			// 270 cell.
			jPanelPlot = new JPanel();
			jPanelPlot.setLayout(new FlowLayout());
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 20;
			gridBagConstraints.gridy = 3;
			gridBagConstraints.gridwidth = 2;
			gridBagConstraints.gridheight = 10;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.ipadx = 350;
			gridBagConstraints.ipady = 270;
			gridBagConstraints.insets = new Insets(3,30,0,0);
			add(jPanelPlot,gridBagConstraints);
			
			
		jLabelXAxis = new JLabel();
		jLabelXAxis.setText("X-Axis");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 12;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(23,10,0,0);
		add(jLabelXAxis,gridBagConstraints);
		
		
		jLabelYAxis = new JLabel();
		jLabelYAxis.setText("Y-Axis");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 12;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(20,10,0,0);
		add(jLabelYAxis,gridBagConstraints);
		
		
		jListYAxis = new JList();
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 12;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.gridwidth = 7;
		gridBagConstraints.gridheight = 4;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 100;
		gridBagConstraints.ipady = 90;
		gridBagConstraints.insets = new Insets(0,10,0,0);
		add(jListYAxis,gridBagConstraints);
	}
	
	/**
	 * Builds the date range, checks that a database is selected, and then fetches the series over
	 * RMI into ts. ts is cleared first, so a rejected selection or a failed fetch leaves Plot with
	 * no data rather than the previous series.
	 */
	private void jButtonGetDataActionPerformed(ActionEvent evt)
	{
		DatabaseRMI dbt = null;
		ts = null;
		
		//Get the Start Date
		YMDJComboBox ymdjcb = new YMDJComboBox(jComboBoxSY, jComboBoxSM, jComboBoxSD, 0, 0, 0);
		Date startDate = ymdjcb.getDate();
				
		//Get the End Date
		ymdjcb.setJComboBox(jComboBoxEY, jComboBoxEM, jComboBoxED, 23, 59, 59);
		// The single YMDJComboBox is first pointed at the start boxes with 0, 0, 0 and then at the
		// end boxes with 23, 59, 59. Each getDate call must therefore come right after its
		// matching setting.
		Date endDate = ymdjcb.getDate();
		
		//Get the selected Database
		if (jListDatabase.getSelectedValue() == null)
		{
			// The dialog and return happen before any remote call, so no lookup is made without a
			// selection.
			new ErrorDialog(getAppletFrame(), "A database item must first be selected.");
			return;
		}
		// If the selected item is not a Vector with a String at index 1, this cast throws a
		// ClassCastException.
		String dbID = (String)((Vector)jListDatabase.getSelectedValue()).elementAt(1);
		
		
		try
		{
			//Open a connection to the server
			dbt = (DatabaseRMI)Naming.lookup("//"+this.getCodeBase().getHost()
										+":2001"
										+"/DatabaseRMIServer");
			// A failure is printed to stderr and shown in an error dialog, and ts stays null.
			ts = dbt.getTimeSeries(dbID, startDate, endDate, true);
		}
		// IOException also covers the remote and URL failures.
		catch(NotBoundException | IOException | NoDataFoundException ex) { System.err.println(ex); new ErrorDialog(getAppletFrame(), ex.getMessage()); }
		
	}//end jButtonGetDataActionPerformed
	
	/**
	 * Draws the series fetched by the last Get Data into jPanelPlot. The previous plot is replaced
	 * rather than added beside it.
	 */
	private void jButtonPlotActionPerformed(ActionEvent evt)
	{
		// Plots whatever the last Get Data left in ts; while none has succeeded, ts is null and the
		// user is told.
		if (ts == null)
		{
			new ErrorDialog(getAppletFrame(), "There are no data to plot.");
			return;
		}
		// The index array { 0 } and the first entry of getListNames select only the first series
		// held in ts. If ts has no list names, the [0] access throws
		// ArrayIndexOutOfBoundsException.
		DataPlotterPlot dpp = new DataPlotterPlot(ts, -1, new int[] { 0 }, false, false, null, new String[] { ts.getListNames()[0] }, false, false);
		
		//Replace old panel
		if(jPanelPlot.getComponentCount() > 0) jPanelPlot.remove(0);
		
 		jPanelPlot.add(dpp.getPlot());
 		// The panel is validated after the swap so the layout is recomputed for the new child.
 		// Without this the new plot may not be laid out or shown.
 		jPanelPlot.validate();
	}

	private Frame getAppletFrame()
	{
		// Walks up the parents to the Frame the applet sits in, which owns the dialogs.
		Component c = this;
		// If no ancestor is a Frame, c eventually becomes null and the next getParent call throws
		// a NullPointerException.
		while (!(c instanceof Frame))
		{
			c = c.getParent();
		}
		return (Frame)c;
	}
}
