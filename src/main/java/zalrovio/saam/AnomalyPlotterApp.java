/*
 * Builds an AWT window for loading anomaly data, mapping its fields to types and opening
 * local-time plots of the parsed data. A single AnomalyPlotterFieldData instance holds the state
 * every handler shares: the raw data string, the parsed data and the field-to-type map. Users must
 * edit and parse data first; only once that object reports isAllSet are the field and plot buttons
 * enabled. Each plot handler asks that object for a TimeSeries and opens a PlotFrame if it gets
 * one. If it gets null, it shows an error dialog listing the field types that are present.
 */
package zalrovio.saam;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import zalrovio.util.AppHelp;
import zalrovio.util.InfoDialog;
import zalrovio.util.PlotFrame;
import zalrovio.util.TimeSeries;

public class AnomalyPlotterApp extends Panel
{
    /**
     * Owning window, used as the parent of every dialog and disposed by Quit.
     */
    private Frame frame;
    /**
     * Shared data model; the constructor creates it before initComponents, and all button handlers
     * read or update this one instance.
     */
    private AnomalyPlotterFieldData apfd;
    /**
     * Created lazily on the first Help press and reused afterwards; Quit disposes it only if it
     * exists.
     */
    private AppHelp help = null;
    private Label labelTitle;
    private Panel panelWest;
    private Button buttonEditAnomalyData;
    private Button buttonIdentifyFields;
    private Panel panelSouth;
    private Button buttonHelp;
    private Button buttonQuit;
    private Panel panelEast;
    private Button buttonLocalTimePlot;
    private Button buttonLocalTimeHistogram;
    private Button buttonLTLong;
    private Button buttonLTLat;

    /**
     * The frame is stored before initComponents so that later dialogs have a parent, and every
     * instance gets its components built here, which setAppletStyle depends on.
     */
    public AnomalyPlotterApp(Frame f)
    {
	frame = f;
	apfd = new AnomalyPlotterFieldData();
	initComponents();
    }

    /**
     * Standalone entry point: closing the window with the title-bar control disposes it and then
     * ends the whole JVM via System.exit, whereas the Quit button only disposes the frame.
     */
    public static void getAnomalyPlotterApp(){
	final Frame f = new Frame();
	f.addWindowListener(new WindowAdapter()
	{
	    public void windowClosing(WindowEvent e) {
		f.dispose();
		System.exit(0);
	    }
	}
			    );
	f.setBackground(new Color(204, 204, 204));
	f.setName("Anomaly Plotter");
	f.setTitle("Anomaly Plotter");
	f.add(new AnomalyPlotterApp(f));
	// pack sizes the frame to the panel's preferred layout before show makes it visible.
	f.pack();
	f.show();
    }
    
    /**
     * Removes Quit from the bottom bar; panelSouth and buttonQuit always exist here because the
     * constructor already ran initComponents.
     */
    public void setAppletStyle() {
	panelSouth.remove(buttonQuit);
    }

    public static void main(String args[]) {
	getAnomalyPlotterApp();
    }

  /**
   * Lays out four regions in a BorderLayout: title at north, data buttons at west, Help and Quit
   * at south, plot buttons at east. Every button except Edit, Help and Quit starts disabled, so
   * data must be loaded through Edit before anything else can be used.
   */
  private void initComponents() {
      labelTitle = new Label();
      panelWest = new Panel();
      buttonEditAnomalyData = new Button();
      buttonIdentifyFields = new Button();
      panelSouth = new Panel();
      buttonHelp = new Button();
      buttonQuit = new Button();
      panelEast = new Panel();
      buttonLocalTimePlot = new Button();
      buttonLocalTimeHistogram = new Button();
      buttonLTLong = new Button();
      buttonLTLat = new Button();
      
      setLayout(new BorderLayout());
      
      labelTitle.setAlignment(java.awt.Label.CENTER);
      labelTitle.setBackground(new java.awt.Color(204, 204, 204));
      labelTitle.setFont(new java.awt.Font("Dialog", 1, 18));
      labelTitle.setForeground(java.awt.Color.black);
      labelTitle.setText("Anomaly Plotter");
      
      add(labelTitle, BorderLayout.NORTH);
      
      panelWest.setLayout(new java.awt.GridBagLayout());
      
      panelWest.setBackground(new java.awt.Color(204, 204, 204));
      panelWest.setFont(new java.awt.Font("Dialog", 0, 11));
      panelWest.setForeground(java.awt.Color.black);
      panelWest.setName("panel3");
      
      buttonEditAnomalyData.setBackground(new java.awt.Color(204, 204, 204));
      buttonEditAnomalyData.setFont(new java.awt.Font("Dialog", 0, 11));
      buttonEditAnomalyData.setForeground(java.awt.Color.black);
      buttonEditAnomalyData.setLabel("Edit Anomaly Data ...");
      
	buttonEditAnomalyData.addActionListener(
            new java.awt.event.ActionListener() {
	    public void actionPerformed(java.awt.event.ActionEvent e) {
		buttonEditAnomalyDataActionPerformed(e);
	    }
	}
	);

      java.awt.GridBagConstraints gridBagConstraints1;
      
      gridBagConstraints1 = new java.awt.GridBagConstraints();
      // Insets are top, left, bottom, right, so this gives 10 pixels of left margin and 10 below,
      // separating Edit from Identify Fields.
      gridBagConstraints1.insets = new java.awt.Insets(0, 10, 10, 0);
      panelWest.add(buttonEditAnomalyData, gridBagConstraints1);
      
      buttonIdentifyFields.setBackground(new java.awt.Color(204, 204, 204));
      // Stays disabled until buttonEditAnomalyDataActionPerformed finds apfd fully set.
      buttonIdentifyFields.setEnabled(false);
      buttonIdentifyFields.setFont(new java.awt.Font("Dialog", 0, 11));
      buttonIdentifyFields.setForeground(java.awt.Color.black);
      buttonIdentifyFields.setLabel("Identify Fields ...");
      buttonIdentifyFields.setName("button8");
	buttonIdentifyFields.addActionListener(
            new java.awt.event.ActionListener() {
	    public void actionPerformed(java.awt.event.ActionEvent e) {
		buttonIdentifyFieldsActionPerformed(e);
	    }
	}
	);

      java.awt.GridBagConstraints gridBagConstraints2;
      
      gridBagConstraints2 = new java.awt.GridBagConstraints();
      // gridx 0 with the default relative gridy places this button in column 0 on the next row,
      // stacking it under Edit.
      gridBagConstraints2.gridx = 0;
      gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
      gridBagConstraints2.insets = new java.awt.Insets(0, 10, 0, 0);
      panelWest.add(buttonIdentifyFields, gridBagConstraints2);
      
      add(panelWest, BorderLayout.WEST);
      
      panelSouth.setBackground(new java.awt.Color(204, 204, 204));
      panelSouth.setFont(new java.awt.Font("Dialog", 0, 11));
      panelSouth.setForeground(java.awt.Color.black);
      panelSouth.setName("panel10");
      
      buttonHelp.setBackground(new java.awt.Color(204, 204, 204));
      buttonHelp.setFont(new java.awt.Font("Dialog", 0, 11));
      buttonHelp.setForeground(java.awt.Color.black);
      buttonHelp.setLabel("Help");
      buttonHelp.setName("button12");
	buttonHelp.addActionListener(
           new java.awt.event.ActionListener() {
	       public void actionPerformed(java.awt.event.ActionEvent e) {
		   buttonHelpActionPerformed(e);
	       }
	   }
            );
	
	panelSouth.add(buttonHelp);
	
	buttonQuit.setBackground(new java.awt.Color(204, 204, 204));
	buttonQuit.setFont(new java.awt.Font("Dialog", 0, 11));
	buttonQuit.setForeground(java.awt.Color.black);
	buttonQuit.setLabel("Quit");
	buttonQuit.setName("button13");
	buttonQuit.addActionListener(
	    new java.awt.event.ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent e) {
		    buttonQuitActionPerformed(e);
		}
	    }
            );
	
	panelSouth.add(buttonQuit);
	
	add(panelSouth, BorderLayout.SOUTH);
	
	panelEast.setLayout(new java.awt.GridBagLayout());
	
	panelEast.setBackground(new java.awt.Color(204, 204, 204));
	panelEast.setFont(new java.awt.Font("Dialog", 0, 11));
	panelEast.setForeground(java.awt.Color.black);
	panelEast.setName("panel12");
	
	buttonLocalTimePlot.setBackground(new java.awt.Color(204, 204, 204));
	buttonLocalTimePlot.setEnabled(false);
	buttonLocalTimePlot.setFont(new java.awt.Font("Dialog", 0, 11));
	buttonLocalTimePlot.setForeground(java.awt.Color.black);
	buttonLocalTimePlot.setLabel("Local Time Plot");
	buttonLocalTimePlot.setName("button15");
	buttonLocalTimePlot.addActionListener(
           new java.awt.event.ActionListener() {
	       public void actionPerformed(java.awt.event.ActionEvent e) {
		   buttonLocalTimePlotActionPerformed(e);
	       }
	   }
            );

	java.awt.GridBagConstraints gridBagConstraints3;
	
	gridBagConstraints3 = new java.awt.GridBagConstraints();
	// The first east button keeps the default relative gridx; the three below use gridx 0 and so
	// stack beneath it in one column.
	gridBagConstraints3.fill = java.awt.GridBagConstraints.HORIZONTAL;
	gridBagConstraints3.insets = new java.awt.Insets(0, 10, 10, 10);
	panelEast.add(buttonLocalTimePlot, gridBagConstraints3);
	
	buttonLocalTimeHistogram.setBackground(new java.awt.Color(204, 204, 204));
	buttonLocalTimeHistogram.setEnabled(false);
	buttonLocalTimeHistogram.setFont(new java.awt.Font("Dialog", 0, 11));
	buttonLocalTimeHistogram.setForeground(java.awt.Color.black);
	buttonLocalTimeHistogram.setLabel("Local Time Histogram");
	buttonLocalTimeHistogram.setName("button10");
	buttonLocalTimeHistogram.addActionListener(
            new java.awt.event.ActionListener() {
	    public void actionPerformed(java.awt.event.ActionEvent e) {
		buttonLocalTimeHistogramActionPerformed(e);
	    }
	}
	);

	java.awt.GridBagConstraints gridBagConstraints4;
	
	gridBagConstraints4 = new java.awt.GridBagConstraints();
	gridBagConstraints4.gridx = 0;
	// Unlike its neighbours this one sets no HORIZONTAL fill, so it keeps its preferred width
	// instead of stretching to the column width.
	gridBagConstraints4.insets = new java.awt.Insets(0, 10, 10, 10);
	panelEast.add(buttonLocalTimeHistogram, gridBagConstraints4);
	
	buttonLTLong.setBackground(new java.awt.Color(204, 204, 204));
	buttonLTLong.setEnabled(false);
	buttonLTLong.setFont(new java.awt.Font("Dialog", 0, 11));
	buttonLTLong.setForeground(java.awt.Color.black);
	buttonLTLong.setLabel("LT-Long. Plot");
	buttonLTLong.setName("button6");
	buttonLTLong.addActionListener(
            new java.awt.event.ActionListener() {
	    public void actionPerformed(java.awt.event.ActionEvent e) {
		buttonLTLongActionPerformed(e);
	    }
	}
	);

	java.awt.GridBagConstraints gridBagConstraints5;
	
	gridBagConstraints5 = new java.awt.GridBagConstraints();
	gridBagConstraints5.gridx = 0;
	gridBagConstraints5.fill = java.awt.GridBagConstraints.HORIZONTAL;
	gridBagConstraints5.insets = new java.awt.Insets(0, 10, 10, 10);
	panelEast.add(buttonLTLong, gridBagConstraints5);
	
	buttonLTLat.setBackground(new java.awt.Color(204, 204, 204));
	buttonLTLat.setEnabled(false);
	buttonLTLat.setFont(new java.awt.Font("Dialog", 0, 11));
	buttonLTLat.setForeground(java.awt.Color.black);
	buttonLTLat.setLabel("LT-Lat. Plot");
	buttonLTLat.setName("button6");
	
	buttonLTLat.addActionListener(
            new java.awt.event.ActionListener() {
	    public void actionPerformed(java.awt.event.ActionEvent e) {
		buttonLTLatActionPerformed(e);
	    }
	}
	);

	java.awt.GridBagConstraints gridBagConstraints6;
	
	gridBagConstraints6 = new java.awt.GridBagConstraints();
	gridBagConstraints6.gridx = 0;
	gridBagConstraints6.fill = java.awt.GridBagConstraints.HORIZONTAL;
	// Bottom inset is 0 because no button follows; the buttons above use 10 to space themselves
	// apart.
	gridBagConstraints6.insets = new java.awt.Insets(0, 10, 0, 10);
	panelEast.add(buttonLTLat, gridBagConstraints6);
	
	add(panelEast, BorderLayout.EAST);
	
    }

    /**
     * Plots the latitude series from getLTLatTS using column 1. A null series is taken to mean
     * local time or latitude is missing, and the error text lists each entry of getTypeUsed, or
     * None when that array is null.
     */
    private void buttonLTLatActionPerformed(java.awt.event.ActionEvent evt){
      TimeSeries ts;
      PlotFrame pf;
      int[] plotCol ={1};
      String[] typeUsed = null;

      ts = apfd.getLTLatTS();
      if(ts != null){
          // A new PlotFrame is created on every press, so repeated presses open separate windows.
          pf = new PlotFrame(ts, 0, plotCol, false, true, false, false);
	  pf.setVisible(true);
      }
      else{
	  StringBuffer s = new StringBuffer();
	  s.append("The plot can not be produced.");
	  s.append("\nThe local time is not available and can not be computed,");
	  s.append("\nor the latitude is not available.");
	  s.append("\nThe following fields are present:");
	  typeUsed = apfd.getTypeUsed();
	  if(typeUsed == null){s.append("\n None.");}
	  else{
	      for(int j=0; j<typeUsed.length; j++){
		  s.append("\n" + typeUsed[j]);
	      }
	  }
	  new InfoDialog(frame, "Error", s.toString(), 40).setVisible(true);
      }
    }

    /**
     * Same flow as the latitude handler, but the series comes from getLTLongTS and the error text
     * names longitude.
     */
    private void buttonLTLongActionPerformed(java.awt.event.ActionEvent evt) {
	TimeSeries ts;
	PlotFrame pf;
	int[] plotCol = {1};
	String[] typeUsed = null;
	
	ts = apfd.getLTLongTS();
	
	if(ts != null){
	    pf = new PlotFrame(ts, 0, plotCol, false, true, false, false);
	    pf.setVisible(true);
	}else{
	    StringBuffer s = new StringBuffer();
	    s.append("The plot can not be produced.");
	    s.append("\nThe local time is not available and can not be computed,");
	    s.append("\nor the longitude is not available.");
	    s.append("\nThe following fields are present:");
	    typeUsed = apfd.getTypeUsed();
	    if(typeUsed == null){
		s.append("\n None.");
	    }else{
		for(int j=0; j<typeUsed.length; j++){
		    s.append("\n" + typeUsed[j]);
		}
	    }
	    new InfoDialog(frame, "Error", s.toString(), 40).setVisible(true);
	}
    }
    
    /**
     * The first press only builds the help object through AppHelp.getAppHelp with this class's
     * name; setVisible is called only on presses after that, once help is non-null.
     */
    private void buttonHelpActionPerformed(java.awt.event.ActionEvent evt){
	System.out.println("Launching help frame ...");
	if(help != null){
	    help.setVisible(true);
	}else{
	    help = AppHelp.getAppHelp(getClass().getName());
	}
    }

    /**
     * Disposes help and the frame but does not call System.exit, unlike the window-closing
     * listener.
     */
    private void buttonQuitActionPerformed(java.awt.event.ActionEvent evt){
	if(help != null){help.dispose();}
	frame.dispose();
    }
    
    /**
     * Uses the histogram series with column 1. It is the only handler that passes true as the
     * fourth PlotFrame argument.
     */
    private void buttonLocalTimeHistogramActionPerformed(java.awt.event.ActionEvent evt) {
      TimeSeries ts;
      PlotFrame pf;
      int[] plotCol ={1};
      String[] typeUsed = null;

      ts = apfd.getLocalTimeHistogram();
      if(ts != null){
          pf = new PlotFrame(ts, 0, plotCol, true, true, false, false);
	  pf.setVisible(true);
      }
      else{
	  StringBuffer s = new StringBuffer();
	  s.append("The plot can not be produced.");
	  s.append("\nThe local time is not available and can not be computed.");
	  s.append("\nThe following fields are present:");
	  typeUsed = apfd.getTypeUsed();
	  if(typeUsed == null){s.append("\n None.");}
	  else{
	      for(int j=0; j<typeUsed.length; j++){
		  s.append("\n" + typeUsed[j]);
	      }
	  }
	  new InfoDialog(frame, "Error", s.toString(), 40).setVisible(true);
      }

    }
    
    /**
     * Differs from the other plot handlers by plotting column 0 and passing -1 as the second
     * PlotFrame argument instead of 0.
     */
    private void buttonLocalTimePlotActionPerformed(java.awt.event.ActionEvent evt) {
      TimeSeries ts;
      PlotFrame pf;
      int[] plotCol ={0};
      String[] typeUsed = null;

      ts = apfd.getLocalTimeTS();
      if(ts != null){
          pf = new PlotFrame(ts, -1, plotCol, false, true, false, false);
	  pf.setVisible(true);
      }
      else{
	  StringBuffer s = new StringBuffer();
	  s.append("The plot can not be produced.");
	  s.append("\nThe local time is not available and can not be computed.");
	  s.append("\nThe following fields are present:");
	  typeUsed = apfd.getTypeUsed();
	  if(typeUsed == null){s.append("\n None.");}
	  else{
	      for(int j=0; j<typeUsed.length; j++){
		  s.append("\n" + typeUsed[j]);
	      }
	  }
	  new InfoDialog(frame, "Error", s.toString(), 40).setVisible(true);
      }
    }
    
   /**
    * Opens the data editor seeded with the current data string. The result is read as soon as
    * setVisible returns.
    */
   private void buttonEditAnomalyDataActionPerformed(java.awt.event.ActionEvent evt) {

     AnomalyPlotterData apd = new AnomalyPlotterData(frame, apfd.getDataString());

     apd.setVisible(true);
     // A cancelled editor leaves apfd untouched. On OK the new string is stored even if it is
     // empty, but parseData runs only for a non-empty string, so clearing the text does not
     // reparse.
     if(apd.isOK()){
       apfd.setDataString(apd.getDataString());
       if(! apd.getDataString().equals("")){
           apfd.parseData();
       }
     }

     // This check runs whether or not the editor was confirmed. Buttons are only ever enabled
     // here, never disabled again, so they stay on once apfd has been fully set.
     if(apfd.isAllSet()){
         buttonIdentifyFields.setEnabled(true);
         buttonLTLong.setEnabled(true);
         buttonLTLat.setEnabled(true);
         buttonLocalTimePlot.setEnabled(true);
         buttonLocalTimeHistogram.setEnabled(true);
     }

    }

   /**
    * Guards against use before data is set, although the button itself is enabled only after that
    * condition first holds.
    */
   private void buttonIdentifyFieldsActionPerformed(java.awt.event.ActionEvent evt) {
     AnomalyPlotterFields apf;

     if(apfd.isAllSet()){
         apf = new AnomalyPlotterFields(frame, apfd);
	 apf.setVisible(true);
	 // The map is replaced only when OK was pushed. The plot buttons below are re-enabled either
	 // way.
	 if(apf.okButtonPushed()){
             apfd.setFieldToTypeMap(apf.getFieldToTypeMap());
	 }     
         buttonLTLong.setEnabled(true);
         buttonLTLat.setEnabled(true);
         buttonLocalTimePlot.setEnabled(true);
         buttonLocalTimeHistogram.setEnabled(true);
     }
     else{
         new InfoDialog(frame, "Error", "Anomaly Data must first be edited.", 40).setVisible(true);
     }

 }

}
