package zalrovio.saam;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

import zalrovio.dbt.DatabaseRMI;
import zalrovio.util.EventList;
import zalrovio.util.EventListDialog;
import zalrovio.util.EventRandomDialog;

/**
 * This class is an applet version for running prediction model.
 */
public class BestPredModelApplet extends Applet {

  /**
   * Overrides the init( ) method of Applet.
   */
  public void init () {
    initComponents ();
    initChoice();

    // the client part of the model
    try {
      // The server is looked up on the applet's code-base host at port 2001. For host h the name
      // is "//h:2001/DatabaseRMIServer".
      dbrmi = (DatabaseRMI) Naming.lookup ("//" + getCodeBase ().getHost ()
				+ ":" + 2001 + "/DatabaseRMIServer");
    } 
    catch (NotBoundException nbe) {
      // A lookup failure is only logged and dbrmi stays null; a later Submit then fails inside its
      // catch-all handler, which shows the failure.
      System.err.println (nbe);
    } 
    catch (MalformedURLException mue) {
      System.err.println (mue);
    }
    catch (RemoteException re) {
      System.err.println (re);
    }
  }

  /**
    * Initialize the values for the choice.
    */
  private void initChoice() {
    // initialize the choice methods
    choiceEstimateMethod.add(linCorr);
    choiceEstimateMethod.add(condProb);
  }

  /**
   * This method is called from init() to initialize the form.
   */
  private void initComponents () {

    // ///////////////////////////
    // constructing components
    panelEvent = new Panel ();
    buttonEvents = new Button ();
    buttonNonEvents = new Button ();
    buttonRandomEvents = new Button ();
    choiceEstimateMethod = new Choice ();
    buttonSubmit = new Button ();
    buttonHelp = new Button ();
    listModels = new List ();
    textAreaModel = new TextArea ();

    // An Applet's default layout is FlowLayout, so BorderLayout must be set before the WEST, EAST
    // and CENTER adds.
    this.setLayout (new BorderLayout ());

    // ///////////////////////////
    // setting up components

    // start of panelEvent
    panelEvent.setLayout (new GridBagLayout ());
    panelEvent.setBackground (new Color (195, 205, 219));
    panelEvent.setFont (new Font ("Dialog", Font.PLAIN, 11));
    panelEvent.setForeground (java.awt.Color.black);
    panelEvent.setName ("panel19");

    // start of buttonEvents
    buttonEvents.setBackground (new Color (204, 204, 204));
    buttonEvents.setFont (new Font ("Dialog", Font.PLAIN, 11));
    buttonEvents.setForeground (java.awt.Color.black);
    buttonEvents.setLabel ("Edit Events ...");
    buttonEvents.setName ("button29");
    buttonEvents.addActionListener (new ActionListener () {
      public void actionPerformed (ActionEvent e) {
        buttonEventsActionPerformed (e);
      }
    });

    // No gridx is set, so this first control lands at column 0, row 0; later constraints use gridx
    // 0 and stack below it.
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints ();
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.ipady = 9;
    gridBagConstraints1.insets = new Insets (15, 0, 0, 0);
    // NORTH only affects where the button sits within its cell; the horizontal fill still widens
    // it.
    gridBagConstraints1.anchor = GridBagConstraints.NORTH;

    panelEvent.add (buttonEvents, gridBagConstraints1);

    // end of buttonEvents

    // start of buttonNonEvents
    buttonNonEvents.setBackground (new Color (204, 204, 204));
    buttonNonEvents.setFont (new Font ("Dialog", Font.PLAIN, 11));
    buttonNonEvents.setForeground (java.awt.Color.black);
    buttonNonEvents.setLabel ("Edit Non-Events ...");
    buttonNonEvents.setName ("button30");
    buttonNonEvents.addActionListener (new ActionListener () {
      public void actionPerformed (ActionEvent e) {
        buttonNonEventsActionPerformed (e);
      }
    });

    GridBagConstraints gridBagConstraints2 = new GridBagConstraints ();
    gridBagConstraints2.gridx = 0;
    gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints2.ipady = 9;
    gridBagConstraints2.insets = new Insets (15, 0, 0, 0);

    panelEvent.add (buttonNonEvents, gridBagConstraints2);
    // end of buttonNonEvents

    // start of buttonRandomEvents
    buttonRandomEvents.setBackground (new Color (204, 204, 204));
    buttonRandomEvents.setFont (new Font ("Dialog", Font.PLAIN, 11));
    buttonRandomEvents.setForeground (java.awt.Color.black);
    buttonRandomEvents.setLabel ("Random Non-Events ...");
    buttonRandomEvents.setName ("button85");
    buttonRandomEvents.addActionListener (new ActionListener () {
      public void actionPerformed (ActionEvent e) {
        buttonRandomEventsActionPerformed (e);
      }
    });

    GridBagConstraints gridBagConstraints3 = new GridBagConstraints ();
    gridBagConstraints3.gridx = 0;
    gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints3.ipady = 9;
    gridBagConstraints3.insets = new Insets (15, 0, 0, 0);

    panelEvent.add (buttonRandomEvents, gridBagConstraints3);

    // end of buttonRandomEvents

    // start of choiceEstimateMethod
    choiceEstimateMethod.setBackground (new Color (204, 204, 204));
    choiceEstimateMethod.setFont (new Font ("Dialog", Font.PLAIN, 11));
    choiceEstimateMethod.setForeground (java.awt.Color.black);

    GridBagConstraints gridBagConstraints4 = new GridBagConstraints ();
    gridBagConstraints4.gridx = 0;
    gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints4.ipady = 9;
    gridBagConstraints4.insets = new Insets (15, 0, 0, 0);

    panelEvent.add (choiceEstimateMethod, gridBagConstraints4);
    // end of choiceEstimateMethod

    // start of buttonSubmit
    buttonSubmit.setBackground (new Color (167, 177, 199));
    buttonSubmit.setFont (new Font ("Dialog", Font.PLAIN, 11));
    buttonSubmit.setForeground (java.awt.Color.black);
    buttonSubmit.setLabel ("Submit ...");
    buttonSubmit.setName ("button35");
    buttonSubmit.addActionListener (new ActionListener () {
      public void actionPerformed (ActionEvent e) {
        buttonSubmitActionPerformed (e);
      }
    });

    GridBagConstraints gridBagConstraints5 = new GridBagConstraints ();
    gridBagConstraints5.gridx = 0;
    gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints5.ipady = 9;
    gridBagConstraints5.insets = new Insets (15, 0, 0, 0);

    panelEvent.add (buttonSubmit, gridBagConstraints5);
    // end of buttonSubmit

    // start of buttonHelp
    buttonHelp.setBackground (new Color (204, 204, 204));
    buttonHelp.setFont (new Font ("Dialog", Font.PLAIN, 11));
    buttonHelp.setForeground (java.awt.Color.black);
    buttonHelp.setLabel ("Help");
    buttonHelp.setName ("button33");
    buttonHelp.addActionListener (new ActionListener () {
      public void actionPerformed (ActionEvent e) {
        buttonHelpActionPerformed (e);
      }
    });

    GridBagConstraints gridBagConstraints6 = new GridBagConstraints ();
    gridBagConstraints6.gridx = 0;
    gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints6.ipady = 9;
    // A 20-pixel top inset sets Help apart from the Submit group, and 4 pixels below keep it off
    // the panel edge.
    gridBagConstraints6.insets = new Insets (20, 0, 4, 0);

    panelEvent.add (buttonHelp, gridBagConstraints6);
    // end of buttonHelp

    this.add (panelEvent, BorderLayout.WEST);
    // end of panelEvent

    // start of listModels
    listModels.setBackground (new Color (255, 247, 233));
    listModels.setFont (new Font ("Dialog", Font.PLAIN, 11));
    listModels.setForeground (java.awt.Color.black);
    listModels.setName ("list4");
    listModels.addItemListener (new ItemListener () {
      public void itemStateChanged (ItemEvent e) {
        listModelsItemStateChanged (e);
      }
    });

    this.add (listModels, BorderLayout.EAST);
    // end of listModels

    // start of textAreaModel
    textAreaModel.setBackground (new Color (255, 247, 233));
    // Thirty columns sets the preferred width of the CENTER text area.
    textAreaModel.setColumns (30);
    textAreaModel.setFont (new Font ("Dialog", Font.PLAIN, 11));
    textAreaModel.setForeground (java.awt.Color.black);

    this.add (textAreaModel, BorderLayout.CENTER);
    // end of textAreaModel
  }

  // * ***************************************************************************
  // ************* ACTION EVENT HANDLERS *****************************
  // * ***************************************************************************

  /**
    * Method to edit the list of random non-events.
    * @param e The associated action event.
    */
  private void buttonRandomEventsActionPerformed(ActionEvent e) {
    // The dialog is seeded from the current eventList, which is null until an event list has been
    // accepted.
    EventRandomDialog erd = new EventRandomDialog(getAppletFrame(), eventList);
    erd.setVisible(true); 
    
    if (erd.isOK()) {
      // Any accepted list is kept, with no check on its size, and it marks the non-event list as
      // set.
      nonEventList = erd.getEventList();
      nonEventListSet = true;
    }
  }

  /**
   * Method to lauch the help frame.
   * @param e The associated action event.
   */
  private void buttonHelpActionPerformed (ActionEvent e) {

    AppletContext appCntxt = getAppletContext ();
    URL docBase = getDocumentBase ();
    try {
      // The help page resolves relative to the document base, so it must sit beside the applet's
      // HTML page. The second argument names the browser window that shows it.
      appCntxt.showDocument (new URL (docBase, "BestPredModelAppletHelp.html"),
							 "Find Best Prediction Model Help");
    }
    catch (MalformedURLException mue) {
      System.err.println (mue);
    }
  }

  /**
   * Method to select to view a predictive model from the display list.
   * @param e The associated item event
   */
  private void listModelsItemStateChanged (ItemEvent e) {

    int index = listModels.getSelectedIndex ();
    
    // Each result row holds the model name in column 0 and its text in column 1. The list is
    // filled in row order, so the selected index addresses the matching row.
    textAreaModel.setText (bestPredModelResult[index][1]);
  }

  /**
   * Method to submit and run prediction model with the given parameters.
   * @param e The associated action event.
   */
  private void buttonSubmitActionPerformed (ActionEvent e) {
    // The catch-all below also covers a null dbrmi and remote failures; both are shown in the
    // text area.
    try {
      
      // check that event lists have been set-up
      if (eventListSet && nonEventListSet) {
        
        // computation may be lengthy ...
        textAreaModel.setText("Running models.\nThis may take some time.\nPlease wait ...");
        
        // estimation method: linear correlation or conditional probability
        int estimateMethod = BestPredModel.LINCORR;
        if (choiceEstimateMethod.getSelectedItem().equalsIgnoreCase(linCorr))
          estimateMethod = BestPredModel.LINCORR;
        
        if (choiceEstimateMethod.getSelectedItem().equalsIgnoreCase(condProb))
          estimateMethod = BestPredModel.CONDPROB;
        
        // run
        bestPredModelResult = dbrmi.getBestPredModel(eventList, nonEventList, estimateMethod);

        // display the results
        if (choiceEstimateMethod.getSelectedItem().equalsIgnoreCase(linCorr)) {
          textAreaModel.setText("LINCORR"); 
        }
        
        if (choiceEstimateMethod.getSelectedItem().equalsIgnoreCase(condProb)) {
          textAreaModel.setText("CONDPROB");
        }
        
        // display the model 
        listModels.clear();
        for (int i=0; i < bestPredModelResult.length; i++)
          listModels.add(bestPredModelResult[i][0]);
      }
      else {
        System.out.println("Please edit the event lists first!");
        new ErrorDialog(getAppletFrame(), "      Please edit the event lists first!    ");
      }
    }
    catch (Exception exp) {
      System.err.println (exp);
      exp.printStackTrace();
      textAreaModel.setText("The run failed:\n" + exp);
    }
  }

  /**
   * Method to edit the non-event list.
   * @param e The associated action event.
   */
  private void buttonNonEventsActionPerformed (ActionEvent e) {

    EventListDialog eld = new EventListDialog (getAppletFrame(), "Non-event list", nonEventList);
    eld.setAppletType();
    eld.setVisible (true);
    
    if (eld.isOK()) {
      nonEventList = eld.getEventList();
      // The same flag is set by the Random Non-Events button, so either one unblocks Submit.
      nonEventListSet = true;
    }
  }

  /**
   * Method to edit the event list.
   * @param e The associated action event.
   */
  private void buttonEventsActionPerformed (ActionEvent e) {

    EventListDialog eld = new EventListDialog (getAppletFrame(), "Event list", eventList);
    eld.setAppletType();
    eld.setVisible (true);
    
    if (eld.isOK()) {
      eventList = eld.getEventList();
      eventListSet = true; 
    }
  }

  /**
   * Method to get the applet frame as parent
   */
  private Frame getAppletFrame() {
    // The dialogs need a Frame owner, so the container chain is walked up to the first Frame
    // ancestor.
    Component c = this;
    while (!(c instanceof Frame))
      c = c.getParent();
    return (Frame) c;
  }

  private String linCorr = "Linear correlation";
  private String condProb = "Conditional probability";
  private DatabaseRMI dbrmi = null;
  /**
   * Each row is {model name, model text}, filled by the last successful Submit.
   */
  private String[][] bestPredModelResult;

  private boolean eventListSet = false;
  private boolean nonEventListSet = false;

  private EventList eventList;
  private EventList nonEventList;

  // ************* construct for the frame *************
  private Panel panelEvent;
  private Button buttonEvents;
  private Button buttonNonEvents;
  private Button buttonRandomEvents;
  private Choice choiceEstimateMethod;
  private Button buttonSubmit;
  private Button buttonHelp;
  private List listModels;
  private TextArea textAreaModel;
}
