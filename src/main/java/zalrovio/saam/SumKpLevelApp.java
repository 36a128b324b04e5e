/*
 * Runs an AWT window that builds two event lists through dialogs, takes a time delay in days and a
 * threshold level, and passes them to SumKpLevel. The non-event list can also be generated from
 * the event list. Run computes statistics for the typed delay and level and shows the text.
 * Optimize asks SumKpLevel for a delay and level, writes them back into the fields and shows its
 * own text. The two list fields are shared state. Both buttons refuse to work until both lists
 * exist. A list is replaced only when its dialog is confirmed with at least one event.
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

import zalrovio.util.AppHelp;
import zalrovio.util.EventList;
import zalrovio.util.EventListDialog;
import zalrovio.util.EventRandomDialog;

/**
 * Sum Kp
 */
public 
class SumKpLevelApp extends Frame {

    /**
     * Stays null until a non-event dialog, edited or random, is confirmed with at least one event.
     * Run and Optimize both require it to be non-null.
     */
    private EventList nonEventList = null;
    /**
     * Stays null until the event dialog is confirmed with at least one event. The random non-event
     * dialog needs it as its input.
     */
    private EventList eventList = null;
    /**
     * Created on the first Help click and reused afterwards. Quit disposes it if it exists.
     */
    private AppHelp help = null;

    /** Creates new form app */
    public SumKpLevelApp() {

	// The components must be added before pack(), because pack sizes the frame to their preferred
	// sizes.
	initComponents();
	pack();
    }

    /** 
     * private method to check the input to the text fields
     */
    private void verifyInputFields() throws NumberFormatException {

	// Parses each field only to validate it and discards the result. The low-level exception is
	// replaced with a user-facing message, which callers show in an ErrorDialog. Integer.valueOf
	// rejects "1.5", an empty field and surrounding spaces.
	try {
	    Integer.valueOf(textFieldTimeDelay.getText());
	} catch (NumberFormatException e) {
	    throw new NumberFormatException("Please use integer for time delay.");
	}

	// Runs only if the delay passed, so when both fields are bad, only the delay message is
	// reported. Double.valueOf accepts values such as "3" or "2.5e1".
	try {
	    Double.valueOf(textFieldLevel.getText());
	} catch (NumberFormatException e) {
	    throw new NumberFormatException("Please use double for threshold level.");
	}

    }



    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

	panel = new Panel();
  	labelTitle = new Label();
  	labelTimeDelay = new Label();
  	textFieldTimeDelay = new TextField();
  	labelTimeDelayUnit = new Label();
  	labelLevel = new Label();
  	textFieldLevel = new TextField();
  	textAreaResult = new TextArea();
  	panelNorth = new Panel();
  	buttonEditEvents = new Button();
  	buttonEditNonEvents = new Button();
  	buttonRandomNonEvents = new Button();
  	buttonOptimize = new Button();
  	buttonRun = new Button();
  	panelSouth = new Panel();
  	buttonHelp = new Button();
  	buttonQuit = new Button();
  
    setBackground(new Color(204, 204, 255));
    // Closing the window ends the whole JVM through exitForm, unlike the Quit button, which only
    // disposes windows.
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent evt) {
        exitForm(evt);
      }
    }
    );
    
   
    // The centre panel uses GridBagLayout, so each component's cell comes from its own constraints
    // object rather than from the order it is added.
    panel.setLayout(new GridBagLayout());
    
    panel.setFont(new Font("Dialog", 0, 11));
    panel.setBackground(new Color(255, 255, 102));
    panel.setForeground(Color.black);
    
    labelTitle.setFont(new Font("Dialog", 1, 14));
    labelTitle.setBackground(new Color(255, 255, 102));
    
    labelTitle.setForeground(Color.black);
    
   	labelTitle.setText("Sum Kp");
    	GridBagConstraints gridBagConstraints1;
    
       gridBagConstraints1 = new GridBagConstraints();
       gridBagConstraints1.gridx = 0;
       gridBagConstraints1.gridy = 0;
       // The title spans six columns of row 0, across the width of the input rows below it.
       gridBagConstraints1.gridwidth = 6;
       gridBagConstraints1.fill = GridBagConstraints.BOTH;
    	panel.add(labelTitle, gridBagConstraints1);
    	
    	labelTimeDelay.setFont(new Font("Dialog", 0, 11));
    	labelTimeDelay.setBackground(new Color(255, 255, 102));
    	labelTimeDelay.setForeground(Color.black);
    	labelTimeDelay.setText("Time delay");
    	GridBagConstraints gridBagConstraints2;
    
       gridBagConstraints2 = new GridBagConstraints();
       gridBagConstraints2.gridx = 0;
       gridBagConstraints2.gridy = 1;
       gridBagConstraints2.fill = GridBagConstraints.BOTH;
       gridBagConstraints2.insets = new Insets(15, 10, 0, 0);
    	panel.add(labelTimeDelay, gridBagConstraints2);
    	
    	textFieldTimeDelay.setBackground(new Color(255, 247, 233));
    	textFieldTimeDelay.setFont(new Font("Dialog", 0, 11));
    	textFieldTimeDelay.setColumns(3);
    	textFieldTimeDelay.setForeground(Color.black);
    	textFieldTimeDelay.setText("0");
    	GridBagConstraints gridBagConstraints3;
    
       gridBagConstraints3 = new GridBagConstraints();
       gridBagConstraints3.gridx = 1;
       gridBagConstraints3.gridy = 1;
       gridBagConstraints3.gridwidth = 2;
       // The delay field spans rows 1 to 3, so the level row starts at gridy 4 to avoid
       // overlapping it.
       gridBagConstraints3.gridheight = 3;
       gridBagConstraints3.fill = GridBagConstraints.BOTH;
       gridBagConstraints3.insets = new Insets(15, 3, 0, 0);
    	panel.add(textFieldTimeDelay, gridBagConstraints3);
    	
    	labelTimeDelayUnit.setFont(new Font("Dialog", 0, 11));
    	labelTimeDelayUnit.setBackground(new Color(255, 255, 102));
    	labelTimeDelayUnit.setForeground(Color.black);
    	labelTimeDelayUnit.setText("(days)");
    	GridBagConstraints gridBagConstraints4;
    
       gridBagConstraints4 = new GridBagConstraints();
       gridBagConstraints4.gridx = 3;
       gridBagConstraints4.gridy = 1;
       gridBagConstraints4.gridwidth = 2;
       gridBagConstraints4.fill = GridBagConstraints.BOTH;
       gridBagConstraints4.insets = new Insets(15, 2, 0, 0);
    	panel.add(labelTimeDelayUnit, gridBagConstraints4);
    	
    	labelLevel.setFont(new Font("Dialog", 0, 11));
    	labelLevel.setBackground(new Color(255, 255, 102));
    	labelLevel.setForeground(Color.black);
    	labelLevel.setText("Threshold level");
    	GridBagConstraints gridBagConstraints5;
    
       gridBagConstraints5 = new GridBagConstraints();
       gridBagConstraints5.gridx = 0;
       gridBagConstraints5.gridy = 4;
       gridBagConstraints5.gridwidth = 2;
       gridBagConstraints5.fill = GridBagConstraints.BOTH;
       gridBagConstraints5.insets = new Insets(19, 10, 0, 0);
    	panel.add(labelLevel, gridBagConstraints5);
    	
    	textFieldLevel.setBackground(new Color(255, 247, 233));
    	textFieldLevel.setFont(new Font("Dialog", 0, 11));
    	textFieldLevel.setColumns(8);
    	textFieldLevel.setForeground(Color.black);
    	textFieldLevel.setText("0");
    	GridBagConstraints gridBagConstraints6;
    
       gridBagConstraints6 = new GridBagConstraints();
       gridBagConstraints6.gridx = 2;
       gridBagConstraints6.gridy = 4;
       gridBagConstraints6.gridwidth = 2;
       // The level field occupies rows 4 to 6, which pushes the result area down to row 7.
       gridBagConstraints6.gridheight = 3;
       gridBagConstraints6.fill = GridBagConstraints.BOTH;
       gridBagConstraints6.insets = new Insets(19, 2, 0, 0);
    	panel.add(textFieldLevel, gridBagConstraints6);
    	
    	textAreaResult.setBackground(new Color(255, 247, 233));
    	textAreaResult.setFont(new Font("Dialog", 0, 11));
    	textAreaResult.setColumns(20);
    	textAreaResult.setForeground(Color.black);
    	GridBagConstraints gridBagConstraints8;
    
       gridBagConstraints8 = new GridBagConstraints();
       gridBagConstraints8.gridx = 0;
       gridBagConstraints8.gridy = 7;
       // With a width of seven columns, the result area stretches under all the label and field
       // columns above it.
       gridBagConstraints8.gridwidth = 7;
       gridBagConstraints8.fill = GridBagConstraints.BOTH;
       gridBagConstraints8.insets = new Insets(19, 10, 0, 0);
    	panel.add(textAreaResult, gridBagConstraints8);
    	
    // A Frame defaults to BorderLayout, so the form takes the centre and the button bars take
    // north and south.
    add(panel, BorderLayout.CENTER);
    
    panelNorth.setFont(new Font("Dialog", 0, 11));
    // The component name is set but is not read anywhere in this class.
    panelNorth.setName("panel12");
    panelNorth.setBackground(new Color(204, 204, 204));
    panelNorth.setForeground(Color.black);
    
    buttonEditEvents.setFont(new Font("Dialog", 0, 11));
    buttonEditEvents.setLabel("Edit Events ...");
    
    buttonEditEvents.setBackground(new Color(204, 204, 204));
    buttonEditEvents.setForeground(Color.black);
    buttonEditEvents.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        buttonEditEventsActionPerformed(evt);
      }
    }
    );
    
    panelNorth.add(buttonEditEvents);
    
    buttonEditNonEvents.setFont(new Font("Dialog", 0, 11));
    buttonEditNonEvents.setLabel("Edit Non-Events ...");
    
    buttonEditNonEvents.setBackground(new Color(204, 204, 204));
    buttonEditNonEvents.setForeground(Color.black);
    buttonEditNonEvents.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        buttonEditNonEventsActionPerformed(evt);
      }
    }
    );
    
    panelNorth.add(buttonEditNonEvents);
    
    buttonRandomNonEvents.setFont(new Font("Dialog", 0, 11));
    buttonRandomNonEvents.setLabel("Random Non-Events ...");
    
    buttonRandomNonEvents.setName("button49");
    buttonRandomNonEvents.setBackground(new Color(204, 204, 204));
    buttonRandomNonEvents.setForeground(Color.black);
    buttonRandomNonEvents.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        buttonRandomNonEventsActionPerformed(evt);
      }
    }
    );
    
    panelNorth.add(buttonRandomNonEvents);
    
    buttonOptimize.setFont(new Font("Dialog", 0, 11));
    buttonOptimize.setLabel("Optimize ...");
    
    
    buttonOptimize.setBackground(new Color(204, 204, 204));
    buttonOptimize.setForeground(Color.black);
    buttonOptimize.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        buttonOptimizeActionPerformed(evt);
      }
    }
    );
    
    panelNorth.add(buttonOptimize);
    
    buttonRun.setFont(new Font("Dialog", 0, 11));
    buttonRun.setLabel("Run");
    
    buttonRun.setBackground(new Color(204, 204, 204));
    buttonRun.setForeground(Color.black);
    buttonRun.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        buttonRunActionPerformed(evt);
      }
    }
    );
    
    panelNorth.add(buttonRun);
    
    add(panelNorth, BorderLayout.NORTH);
    
    panelSouth.setFont(new Font("Dialog", 0, 11));
    panelSouth.setName("panel13");
    panelSouth.setBackground(new Color(204, 204, 204));
    panelSouth.setForeground(Color.black);
    
    buttonHelp.setFont(new Font("Dialog", 0, 11));
    buttonHelp.setLabel("Help");
    
    buttonHelp.setName("button7");
    buttonHelp.setBackground(new Color(204, 204, 204));
    buttonHelp.setForeground(Color.black);
    buttonHelp.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        buttonHelpActionPerformed(evt);
      }
    }
    );
    
    panelSouth.add(buttonHelp);
    
    buttonQuit.setFont(new Font("Dialog", 0, 11));
    buttonQuit.setLabel("Quit");
    
    buttonQuit.setName("button8");
    buttonQuit.setBackground(new Color(204, 204, 204));
    buttonQuit.setForeground(Color.black);
    buttonQuit.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        buttonQuitActionPerformed(evt);
      }
    }
    );
    
    panelSouth.add(buttonQuit);
    
    add(panelSouth, BorderLayout.SOUTH);
    

}
 

    

     // Variables declaration
     private Panel panel;
     private Label labelTitle;
     private Label labelTimeDelay;
     private TextField textFieldTimeDelay;
     private Label labelTimeDelayUnit;
     private Label labelLevel;
     private TextField textFieldLevel;
     private TextArea textAreaResult;
     private Panel panelNorth;
     private Button buttonEditEvents;
     private Button buttonEditNonEvents;
     private Button buttonRandomNonEvents;
     private Button buttonOptimize;
     private Button buttonRun;
     private Panel panelSouth;
     private Button buttonHelp;
     private Button buttonQuit;
     // End of variables declaration

  /**
   * Method buttonRandomNonEventsActionPerformed
   *
   *
   * @param evt
   *
   */
  private void buttonRandomNonEventsActionPerformed(ActionEvent evt) {



    // Random non-events are derived from the event list, so an event list must exist first.
    if (eventList == null) {
      new ErrorDialog(this, "      Please edit the event list first!    ");
    }
    else {
      EventRandomDialog dialog = new EventRandomDialog(this, eventList);
      dialog.setVisible(true);

      // A cancelled dialog or one that yields zero events leaves the previous non-event list in
      // place.
      if (dialog.isOK() && (dialog.getEventList().getNumOfEvents() > 0)) {
        nonEventList = dialog.getEventList();
      }
    }
  }

  /**
   * Method buttonHelpActionPerformed
   *
   *
   * @param evt
   *
   */
  private void buttonHelpActionPerformed(ActionEvent evt) {

    System.out.println("Launching help frame ...");

    // Reuses the existing help window instead of creating another. The first click builds it
    // through AppHelp, keyed by this class's fully qualified name.
    if (help != null) {
      help.setVisible(true);
    }
    else {
      help = AppHelp.getAppHelp(this.getClass().getName());
    }
  }

  /**
   * Method buttonRunActionPerformed
   *
   *
   * @param evt
   *
   */
  private void buttonRunActionPerformed(ActionEvent evt) {


    // Both lists must be present. Otherwise no calculation is attempted and the user is told to
    // edit them.
    if ((eventList != null) && (nonEventList != null)) {

      try {
	// Invalid input throws before any SumKpLevel is built, so the result area keeps its previous
	// text.
	verifyInputFields();
	SumKpLevel s = new SumKpLevel();

	s.setEventList(eventList);
	s.setNonEventList(nonEventList);
	// The text has already passed verifyInputFields, which uses the same parsing. The fallback
	// values in parseInteger and parseDouble therefore apply only if the text fails to parse.
	s.setTimeDelay(parseInteger(textFieldTimeDelay.getText()));
	s.setLevel(parseDouble(textFieldLevel.getText()));
	// The lists, delay and level must all be set before calcStat, and getRunText is read only
	// after it.
	s.calcStat();

	textAreaResult.setText(s.getRunText());

      } catch (NumberFormatException e) {
	new ErrorDialog(this, e.getMessage());
      }
    }
    else {
      new ErrorDialog(this, "      Please edit the event lists first!    ");
    }
  }

  /**
   * Method parseInteger
   *
   */
  private int parseInteger(String s) {

    // Returns 0 when the text is not an integer, for example "abc". The exception is printed to
    // standard error rather than passed to the caller.
    int integer = 0;

    try {
      integer = Integer.parseInt(s);
    }
    catch (NumberFormatException e) {
      System.err.println(e);
    }

    return integer;
  }

  /**
   * Method parseDouble
   *
   * @param t
   *
   */
  private double parseDouble(String t) {

    // If parsing fails, this initial 10000.0 is returned and the error goes to standard error. For
    // example, "x" yields 10000.0.
    double d = 10000.0;

    try {
      d = Double.parseDouble(t);
    }
    catch (NumberFormatException e) {
      System.err.println(e);
     }

     return d;
   }
  /**
   * Method buttonOptimizeActionPerformed
   *
   *
   * @param evt
   *
   */

  private void buttonOptimizeActionPerformed(ActionEvent evt) {

    if ((eventList != null) && (nonEventList != null)) {

      try {
	// The fields are validated even though optimize receives only the two lists, so a non-numeric
	// field blocks optimization.
	verifyInputFields();

	// The dialog is non-modal, so setVisible returns at once and the optimization runs on this
	// same thread while the message is shown.
	Dialog wait_dialog = new Dialog(this, "Optimizing ...", false);

	wait_dialog.add(new Label("Optimizing ...                                        "));
	wait_dialog.pack();
	wait_dialog.setVisible(true);

	SumKpLevel s = new SumKpLevel();

	s.setEventList(eventList);
	s.setNonEventList(nonEventList);
	s.optimize();

	// The optimized delay and level are read after optimize() and written into the text fields, so
	// a later Run uses them unless the user edits them.
	int    time_delay = s.getTimeDelay();
	double level = s.getLevel();

	wait_dialog.dispose();

	textFieldTimeDelay.setText(Integer.toString(time_delay));
	textFieldLevel.setText(Double.toString(level));
	// Shows the optimizer's report, not the Run report. The two texts come from different getters.
	textAreaResult.setText(s.getOptText());

      } catch (NumberFormatException e) {
	new ErrorDialog(this, e.getMessage());
      }
    }
    else {
      new ErrorDialog(this, "      Please edit the event lists first!    ");
    }
  }

  /**
   * Method buttonQuitActionPerformed
   *
   *
   * @param evt
   *
   */
  private void buttonQuitActionPerformed(ActionEvent evt) {

    // Disposes the help window before the main frame. Unlike closing the window, this path does
    // not call System.exit.
    if (help != null) {
      help.dispose();
    }

    dispose();

  }

  /**
   * Method buttonEditNonEventsActionPerformed
   *
   *
   * @param evt
   *
   */
  private void buttonEditNonEventsActionPerformed(ActionEvent evt) {

    // Passes the current non-event list, which is null before the first confirmed edit, as the
    // dialog's starting content.
    EventListDialog dialog = new EventListDialog(this, "Non-Event list", nonEventList);
    dialog.setVisible(true);

    // As with the event list, the result is kept only when the dialog is confirmed and holds at
    // least one event.
    if (dialog.isOK() && (dialog.getEventList().getNumOfEvents() > 0)) {
      nonEventList = dialog.getEventList();
    }
  }

  /**
   * Method buttonEditEventsActionPerformed
   *
   *
   * @param evt
   *
   */
  private void buttonEditEventsActionPerformed(ActionEvent evt) {

    // Opens on the current event list, which is null until one has been accepted.
    EventListDialog dialog = new EventListDialog(this, "Event list", eventList);
    dialog.setVisible(true);

    if (dialog.isOK() && (dialog.getEventList().getNumOfEvents() > 0)) {
      eventList = dialog.getEventList();
    }
  }

  /** Exit the Application */
  private void exitForm(WindowEvent evt) {

    // Terminates the JVM with status 0, which also closes any open help or dialog windows.
    System.exit(0);

  }

  /**
   * Main entry of the application.
   * @param args Command line parameters
   */
  public static void main(String args[]) {

    // The constructor builds and packs the form, and show() then makes the frame visible.
    new SumKpLevelApp().show();

  }
}
