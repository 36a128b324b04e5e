/*
 * Shows a plot of one model's anomaly prediction, using model names and data fetched over RMI.
 * init builds an AWT form with absolute positions, fills the model list from the server and puts
 * today's GMT date in the date fields. It then starts a PlotCreator thread, which fetches the
 * series for the selected model and date and swaps the loading label for the plot. The Plot button
 * parses the fields into the shared GMT calendar, puts the loading label back and runs the same
 * PlotCreator on a new thread. Every server call looks up DatabaseRMIServer on port 2001 of the
 * code base host, and its errors are printed to standard error.
 */
package zalrovio.sapm;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import zalrovio.dbt.DatabaseRMI;
import zalrovio.saam.ErrorDialog;
import zalrovio.util.InfoDialog;
import zalrovio.util.TimeSeries;

/** Applet for displaying anomaly predictions from a certain model
*
*/

public class AnomModelApplet extends Applet {

    /**
     * Series last fetched by loadAnomPred on a plot thread; it is null after a failed fetch, and
     * run() checks for that before using it.
     */
    private TimeSeries anomPred;
    private AnomModelPlot anomPlot;
    private PlotCreator pc;
    /**
     * Together with maxY this is the fixed y-range handed to setData on every plot; nothing in
     * this class changes either value.
     */
    private double minY = 0.0;
    private double maxY = 100.0;
    // initial plot label
    private Label labelLoadingData = new Label ("Loading data ...",Label.CENTER);
    /**
     * One GMT calendar serves two uses: setDateTextFields turns a Date into the field texts, and
     * setCalendar turns the field texts back into a Date. Plot reads it right after setCalendar,
     * so no other call may change it in between.
     */
    private Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

    /** Initialization of applet */

    public void init() {
	// Must run first, because it creates panelPlot, listModel and the text fields that the next
	// lines use.
	initComponents ();
	labelLoadingData.setFont(new Font("Helvetica",Font.BOLD,24));
	panelPlot.add(labelLoadingData);
	initModelList();
	// Replaces the design-time defaults in the date fields with today's date in GMT.
	setDateTextFields(new Date());
	// The constructor also creates anomPlot, and its plotDate is the moment of construction, so
	// the first plot is requested for now and not for 23:55:55.
	pc = new PlotCreator();
	Thread t = new Thread(pc);
	t.start();
        setSize(600,450);
    }

    /**
     * Fills listModel with the names the server returns, in server order, because list positions
     * are later sent as model numbers.
     */
    private void initModelList(){
	DatabaseRMI db = null;
	String [] modelNames = null;

	try {
	    db = (DatabaseRMI)
		Naming.lookup("//"+getCodeBase().getHost()+":2001"+
			      "/DatabaseRMIServer");
	    modelNames = db.getModelListString();
	} catch(NotBoundException
		| MalformedURLException
		| RemoteException e) {
		System.err.println(e);
	}
	// modelNames is still null only when the lookup or the remote call failed. Those errors are only
	// printed.
	if (modelNames != null){
	    listModel.removeAll();
	    for (int i = 0; i < modelNames.length; i++){
		listModel.add(modelNames[i]);
	    }
	    // Selecting the first entry makes getSelectedIndex return 0 instead of -1 when the user
	    // has picked nothing yet.
	    listModel.select(0);
	} else{
	    new ErrorDialog(getAppletFrame(),"Cannot read the model list from server!");
	}
    }

    /**
     * Climbs the parent chain to the enclosing Frame, which ErrorDialog and InfoDialog take as
     * owner.
     */
    private Frame getAppletFrame(){
	Component component = this;
	while(! (component instanceof Frame)){
	    component = component.getParent();
	}

	return (Frame)component;
    }

    private void loadAnomPred(Date d){

	DatabaseRMI db = null;
	// The list position is sent to the server as the model number.
	int modelIndex = listModel.getSelectedIndex();
	// Stays null if the fetch fails, so run() reports it instead of showing an earlier prediction.
	anomPred = null;
	try {
	    db = (DatabaseRMI)
		Naming.lookup("//"+getCodeBase().getHost()+":2001"+
			      "/DatabaseRMIServer");
	    anomPred = db.getModelTS(modelIndex,d);
	} catch(NotBoundException
		| MalformedURLException
		| RemoteException e) {
		System.err.println(e);
	}
    }

    private void setDateTextFields(Date d){
	// Calendar.MONTH counts from 0, hence the +1 below: June is 5 and is shown as "6".
	cal.setTime(d);
	textFieldYear.setText(String.valueOf(cal.get(Calendar.YEAR)));
	textFieldMonth.setText(String.valueOf(cal.get(Calendar.MONTH)+1));
	textFieldDay.setText(String.valueOf(cal.get(Calendar.DATE)));
    }

    private void setDateTextFields(){
	// Uses the last date in the fetched series, so after a plot the fields show that date, which
	// may differ from the one entered.
	setDateTextFields(anomPred.getLastDate());
    }

    /**
     * Calendar is lenient by default, so out-of-range values roll over: year 2001, month 6, day 31
     * gives 1 July 2001. A field that does not parse throws before the later fields are set, and
     * the fields set before it stay changed in cal.
     */
    private void setCalendar() throws NumberFormatException {
	cal.set(Calendar.YEAR,Integer.parseInt(textFieldYear.getText()));
	cal.set(Calendar.MONTH,Integer.parseInt(textFieldMonth.getText())-1);
	cal.set(Calendar.DATE,Integer.parseInt(textFieldDay.getText()));
	// Fixes the time of day, so the requested Date is 23:55:55.000 GMT on the entered day.
	cal.set(Calendar.HOUR_OF_DAY,23);
	cal.set(Calendar.MINUTE,55);
	cal.set(Calendar.SECOND,55);
	cal.set(Calendar.MILLISECOND,0);
    }

    /** The class which can handle a thread to create anomaly prediction plots */

    class PlotCreator implements Runnable{
	/**
	 * Date that run() passes to loadAnomPred; setDate replaces it before each later run.
	 */
	Date plotDate = new Date();
	PlotCreator(){
	    // anomPlot is an outer-class field, so the button handler can remove it from panelPlot.
	    anomPlot = new AnomModelPlot(400,300);

	}
	public void setDate(Date d){
	    plotDate=d;
	}
	public Date getDate(){
	    return plotDate;
	}
	/**
	 * Runs outside the event thread. On failure it shows a dialog and returns, which leaves
	 * "Loading data ..." in panelPlot. On success it updates the date fields from the series, then
	 * sets the data and swaps the label for the plot.
	 */
	public void run(){
	    loadAnomPred(plotDate);
	    if (anomPred == null) {
		new ErrorDialog(getAppletFrame(),"Cannot get the prediction from server!");
		return;
	    }
	    setDateTextFields();
	    anomPlot.setData(anomPred,minY,maxY);
	    panelPlot.remove(labelLoadingData);
	    panelPlot.add(anomPlot);
	    anomPlot.repaint();
	}
    }

    /** This method is called from within the init() method to
     * initialize the form.
     */
    private void initComponents () {//GEN-BEGIN:initComponents
	labelTitle = new Label ();
	panelModel = new Panel ();
	labelModel = new Label ();
	listModel = new List ();
	panelDate = new Panel ();
	labelYear = new Label ();
	textFieldYear = new TextField ();
	labelMonth = new Label ();
	textFieldMonth = new TextField ();
	labelDay = new Label ();
	textFieldDay = new TextField ();
	panelPlot = new Panel ();
	buttonToday = new Button ();
	buttonPlot = new Button ();
	buttonModelInfo = new Button ();
	buttonHelp = new Button ();
	
	// With no layout manager, each child shows only after it gets a size through setSize or
	// setBounds, as below.
	setLayout (null);
	
	labelTitle.setFont (new Font ("Dialog", 1, 14));
	labelTitle.setBackground (new Color (204, 204, 204));
	labelTitle.setForeground (Color.black);
	labelTitle.setText ("Anomaly Predictions");
	add (labelTitle);
	labelTitle.setLocation (10, 10);
	labelTitle.setSize (labelTitle.getPreferredSize ());
	
	
	
	panelModel.setLayout (new BorderLayout ());
	panelModel.setFont (new Font ("Dialog", 0, 11));
	panelModel.setName ("panel3");
	panelModel.setBackground (new Color (204, 204, 204));
	panelModel.setForeground (Color.black);
	labelModel.setFont (new Font ("Dialog", 0, 11));
	labelModel.setBackground (new Color (204, 204, 204));
	labelModel.setForeground (Color.black);
	labelModel.setText ("Model");
	panelModel.add (labelModel, BorderLayout.NORTH);
	
	
	listModel.setFont (new Font ("Courier", 0, 11));
	listModel.setBackground (new Color (255, 247, 233));
	listModel.setForeground (Color.black);
	panelModel.add (listModel, BorderLayout.CENTER);
	
	add (panelModel);
	panelModel.setBounds (10, 50, 120, 180);
	
	
	
	// Three rows of two cells, filled in add order, so each label sits left of its text field.
	panelDate.setLayout (new GridLayout (3, 2));
	panelDate.setFont (new Font ("Dialog", 0, 11));
	panelDate.setName ("panel4");
	panelDate.setBackground (new Color (204, 204, 204));
	panelDate.setForeground (Color.black);
	labelYear.setFont (new Font ("Dialog", 0, 11));
	labelYear.setBackground (new Color (204, 204, 204));
	labelYear.setForeground (Color.black);
	labelYear.setText ("Year");
	panelDate.add (labelYear);
	
	
	textFieldYear.setBackground (new Color (255, 247, 233));
	textFieldYear.setFont (new Font ("Courier", 0, 11));
	textFieldYear.setColumns (4);
	textFieldYear.setForeground (Color.black);
	// Design-time value; init replaces it with today's date before the form is used.
	textFieldYear.setText ("2001");
	panelDate.add (textFieldYear);
	
	labelMonth.setFont (new Font ("Dialog", 0, 11));
	labelMonth.setBackground (new Color (204, 204, 204));
	labelMonth.setForeground (Color.black);
	labelMonth.setText ("Month");
	panelDate.add (labelMonth);
	
	
	textFieldMonth.setBackground (new Color (255, 247, 233));
	textFieldMonth.setFont (new Font ("Courier", 0, 11));
	textFieldMonth.setColumns (4);
	textFieldMonth.setForeground (Color.black);
	textFieldMonth.setText ("06");
	panelDate.add (textFieldMonth);
	
	labelDay.setFont (new Font ("Dialog", 0, 11));
	labelDay.setBackground (new Color (204, 204, 204));
	labelDay.setForeground (Color.black);
	labelDay.setText ("Day");
	panelDate.add (labelDay);
	
	
	textFieldDay.setBackground (new Color (255, 247, 233));
	textFieldDay.setFont (new Font ("Courier", 0, 11));
	textFieldDay.setColumns (4);
	textFieldDay.setForeground (Color.black);
	textFieldDay.setText ("29");
	panelDate.add (textFieldDay);
	
	add (panelDate);
	panelDate.setBounds (10, 280, 120, 100);
	
	
	
	panelPlot.setFont (new Font ("Dialog", 0, 11));
	panelPlot.setName ("panel6");
	panelPlot.setBackground (new Color (204, 204, 204));
	panelPlot.setForeground (Color.black);
	add (panelPlot);
	// Holds either the loading label or the 400 by 300 plot, never both once a plot has loaded.
	panelPlot.setBounds (160, 40, 400, 340);
	
	
	
	buttonToday.setFont (new Font ("Dialog", 0, 11));
	buttonToday.setLabel ("Today");
	buttonToday.setName ("button7");
	buttonToday.setBackground (new Color (204, 204, 204));
	buttonToday.setForeground (Color.black);
	buttonToday.addActionListener (new ActionListener () {
	    public void actionPerformed (ActionEvent evt) {
		buttonTodayActionPerformed (evt);
	    }
	});
	
	add (buttonToday);
	buttonToday.setLocation (10, 400);
	buttonToday.setSize (buttonToday.getPreferredSize ());
	
	
	
	buttonPlot.setFont (new Font ("Dialog", 0, 11));
	buttonPlot.setLabel ("Plot");
	buttonPlot.setName ("button8");
	buttonPlot.setBackground (new Color (204, 204, 204));
	buttonPlot.setForeground (Color.black);
	buttonPlot.addActionListener (new ActionListener () {
	    public void actionPerformed (ActionEvent evt) {
		buttonPlotActionPerformed (evt);
	    }
	});
	
	add (buttonPlot);
	buttonPlot.setLocation (80, 400);
	buttonPlot.setSize (buttonPlot.getPreferredSize ());
	
	
	
	buttonModelInfo.setFont (new Font ("Dialog", 0, 11));
	buttonModelInfo.setLabel ("Model Info ...");
	buttonModelInfo.setName ("button9");
	buttonModelInfo.setBackground (new Color (204, 204, 204));
	buttonModelInfo.setForeground (Color.black);
	buttonModelInfo.addActionListener (new ActionListener () {
	    public void actionPerformed (ActionEvent evt) {
		buttonModelInfoActionPerformed (evt);
	    }
	});
	
	add (buttonModelInfo);
	buttonModelInfo.setLocation (30, 240);
	buttonModelInfo.setSize (buttonModelInfo.getPreferredSize ());
	
	
	
	buttonHelp.setFont (new Font ("Dialog", 0, 11));
	buttonHelp.setLabel ("Help");
	buttonHelp.setName ("button60");
	buttonHelp.setBackground (new Color (204, 204, 204));
	buttonHelp.setForeground (Color.black);
	buttonHelp.addActionListener (new ActionListener () {
	    public void actionPerformed (ActionEvent evt) {
		buttonHelpActionPerformed (evt);
	    }
	});
	
	add (buttonHelp);
	buttonHelp.setLocation (140, 400);
	buttonHelp.setSize (buttonHelp.getPreferredSize ());
	
    }//GEN-END:initComponents
    private void buttonHelpActionPerformed (ActionEvent evt) {//GEN-FIRST:event_buttonHelpActionPerformed
        AppletContext   ac = getAppletContext();
        URL             u = getDocumentBase();
	
        try {
            // The help page is resolved against the document base and shown in a browser window
            // with the given target name.
            ac.showDocument(new URL(u,"AnomModelAppletHelp.html"),"Anomaly Model Prediction Help");
	    
        } catch( MalformedURLException e) {
            System.err.println(e);
        }
    }//GEN-LAST:event_buttonHelpActionPerformed
    private void buttonTodayActionPerformed (ActionEvent evt) {//GEN-FIRST:event_buttonTodayActionPerformed
	// Only fills the fields; nothing is fetched until Plot is pressed.
	setDateTextFields(new Date());
    }//GEN-LAST:event_buttonTodayActionPerformed
    private void buttonPlotActionPerformed (ActionEvent evt) {//GEN-FIRST:event_buttonPlotActionPerformed
	try {
	    // Parsing comes first, so bad input throws before the plot panel is touched, and the
	    // current plot stays.
	    setCalendar();
	    panelPlot.remove(anomPlot);
	    panelPlot.add(labelLoadingData);
	    // cal.getTime() gives a new Date, so later calendar changes do not alter the date handed
	    // to pc. Each click starts another thread on the same PlotCreator.
	    pc.setDate(cal.getTime());
	    Thread t = new Thread(pc);
	    t.start();
	} catch(NumberFormatException e) {
	    new ErrorDialog(getAppletFrame(),"Incorrect date entered");
	}
    }//GEN-LAST:event_buttonPlotActionPerformed
    private void buttonModelInfoActionPerformed (ActionEvent evt) {//GEN-FIRST:event_buttonModelInfoActionPerformed
	DatabaseRMI db = null;
	// Same as in loadAnomPred: the list position is sent as the model number.
	int modelIndex = listModel.getSelectedIndex();
	// Stays null if the lookup or the remote call fails, which selects the error dialog below.
	zalrovio.util.Model m = null;

	try {
	    db = (DatabaseRMI)
		Naming.lookup("//"+getCodeBase().getHost()+":2001"+
			      "/DatabaseRMIServer");
	    m = db.getModel(modelIndex);
	} catch(NotBoundException
		| MalformedURLException
		| RemoteException e) {
		System.err.println(e);
	}
	if (m != null){
	    (new InfoDialog(getAppletFrame(),m.getName(),m.getInfo(),40)).setVisible(true);
	} else{
	    new ErrorDialog(getAppletFrame(),"Cannot get the model from server!");
	}
    }//GEN-LAST:event_buttonModelInfoActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private Label labelTitle;
    private Panel panelModel;
    private Label labelModel;
    /**
     * Positions in this list double as the model numbers sent to the server.
     */
    private List listModel;
    private Panel panelDate;
    private Label labelYear;
    private TextField textFieldYear;
    private Label labelMonth;
    private TextField textFieldMonth;
    private Label labelDay;
    private TextField textFieldDay;
    private Panel panelPlot;
    private Button buttonToday;
    private Button buttonPlot;
    private Button buttonModelInfo;
    private Button buttonHelp;
    // End of variables declaration//GEN-END:variables

}
