package zalrovio.saam;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import zalrovio.util.AppHelp;
import zalrovio.util.EventList;
import zalrovio.util.EventListDialog;
import zalrovio.util.EventRandomDialog;

/**
 * This class is a stand-alone GUI for running prediction model.
 */
public class BestPredModelApp extends Frame {

  /**
   * Constructor for the GUI.
   */
  public BestPredModelApp() {
    // Components must exist before initChoice fills the Choice, and pack() sizes the frame only
    // from components already added.
    initComponents ();
    initChoice();
    pack ();

    // The handlers dereference bestPredModel, but none can fire before main shows the frame, so
    // creating it after pack() is enough.
    bestPredModel = new BestPredModel();
  }

  /**
   * Initialize the values for the choice.
   */
  private void initChoice() {

    // initialize the choice methods
    choiceEstimateMethod.add(linCorr);
    // The first item added is selected by default, so linear correlation is the initial estimation
    // method.
    choiceEstimateMethod.add(condProb);
  }

  /**
   * This method is called from within the constructor to initialize the form.
   */
  private void  initComponents () {

    // ///////////////////////////
    // constructing components
    panelEvent = new Panel ();
    buttonEvents = new Button ();
    buttonNonEvents = new Button ();
    buttonRandomEvents = new Button ();
    choiceEstimateMethod = new Choice ();
    buttonSubmit = new Button ();
    panelQuit = new Panel ();
    buttonHelp = new Button ();
    buttonQuit = new Button ();
    listModels = new List ();
    textAreaModel = new TextArea ();

    // ///////////////////////////
    // adding listeners
    addWindowListener (new WindowAdapter () {
      public void windowClosing (WindowEvent e) {
        exitForm (e);
      }
    });

    // ///////////////////////////
    // setting up components

    // start of panelEvent
    panelEvent.setLayout (new GridBagLayout ());
    // The Frame's default BorderLayout is kept, so the WEST, SOUTH, EAST and CENTER adds below
    // work without calling setLayout.
    panelEvent.setFont (new Font ("Dialog", Font.PLAIN, 11));
    panelEvent.setName ("panel19");
    panelEvent.setBackground (new Color (195, 205, 219));
    panelEvent.setForeground (java.awt.Color.black);

    // start of buttonEvents
    buttonEvents.setFont (new Font ("Dialog", Font.PLAIN, 11));
    buttonEvents.setLabel ("Edit Events ...");
    buttonEvents.setName ("button29");
    buttonEvents.setBackground (new Color (204, 204, 204));
    buttonEvents.setForeground (java.awt.Color.black);
    buttonEvents.addActionListener (new ActionListener () {
      public void actionPerformed (ActionEvent e) {
        buttonEventsActionPerformed (e);
      }
    });

    // No gridx is set, so this first button lands at column 0, row 0 by default; the later
    // constraints pin gridx to 0 and so stack each component below the previous one.
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints ();
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    // ipady makes each control at least 9 pixels taller than its minimum height; the 15-pixel top
    // inset separates the stacked rows.
    gridBagConstraints1.ipady = 9;
    gridBagConstraints1.insets = new Insets (15, 4, 0, 4);

    panelEvent.add (buttonEvents, gridBagConstraints1);

    // end of buttonEvents

    // start of buttonNonEvents
    buttonNonEvents.setFont (new Font ("Dialog", Font.PLAIN, 11));
    buttonNonEvents.setLabel ("Edit Non-Events ...");
    buttonNonEvents.setName ("button30");
    buttonNonEvents.setBackground (new Color (204, 204, 204));
    buttonNonEvents.setForeground (java.awt.Color.black);
    buttonNonEvents.addActionListener (new ActionListener () {
      public void actionPerformed (ActionEvent e) {
        buttonNonEventsActionPerformed (e);
      }
    });

    GridBagConstraints gridBagConstraints2 = new GridBagConstraints ();
    gridBagConstraints2.gridx = 0;
    gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints2.ipady = 9;
    gridBagConstraints2.insets = new Insets (15, 4, 0, 4);

    // Added in the same column below Edit Events, since gridy stays RELATIVE.
    panelEvent.add (buttonNonEvents, gridBagConstraints2);
    // end of buttonNonEvents

    // start of buttonRandomEvents
    buttonRandomEvents.setFont (new Font ("Dialog", Font.PLAIN, 11));
    buttonRandomEvents.setLabel ("Random Non-Events ...");
    buttonRandomEvents.setName ("button85");
    buttonRandomEvents.setBackground (new Color (204, 204, 204));
    buttonRandomEvents.setForeground (java.awt.Color.black);
    buttonRandomEvents.addActionListener (new ActionListener () {
      public void actionPerformed (ActionEvent e) {
        buttonRandomEventsActionPerformed (e);
      }
    });

    GridBagConstraints gridBagConstraints3 = new GridBagConstraints ();
    gridBagConstraints3.gridx = 0;
    gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints3.ipady = 9;
    gridBagConstraints3.insets = new Insets (15, 4, 0, 4);

    panelEvent.add (buttonRandomEvents, gridBagConstraints3);

    // end of buttonRandomEvents

    // start of choiceEstimateMethod
    choiceEstimateMethod.setFont (new Font ("Dialog", Font.PLAIN, 11));
    choiceEstimateMethod.setBackground (new Color (204, 204, 204));
    choiceEstimateMethod.setForeground (java.awt.Color.black);

    GridBagConstraints gridBagConstraints4 = new GridBagConstraints ();
    gridBagConstraints4.gridx = 0;
    gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints4.ipady = 9;
    gridBagConstraints4.insets = new Insets (15, 4, 0, 4);

    // The Choice keeps the same column, padding and insets as the buttons, so all five controls
    // share one width.
    panelEvent.add (choiceEstimateMethod, gridBagConstraints4);
    // end of choiceEstimateMethod

    // start of buttonSubmit
    buttonSubmit.setFont (new Font ("Dialog", Font.PLAIN, 11));
    buttonSubmit.setLabel ("Submit ...");
    buttonSubmit.setName ("button35");
    buttonSubmit.setBackground (new Color (167, 177, 199));
    buttonSubmit.setForeground (java.awt.Color.black);
    buttonSubmit.addActionListener (new ActionListener () {
      public void actionPerformed (ActionEvent e) {
        buttonSubmitActionPerformed (e);
      }
    });

    GridBagConstraints gridBagConstraints5 = new GridBagConstraints ();
    gridBagConstraints5.gridx = 0;
    gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints5.ipady = 9;
    gridBagConstraints5.insets = new Insets (15, 4, 0, 4);

    panelEvent.add (buttonSubmit, gridBagConstraints5);
    // end of buttonSubmit

    add (panelEvent, BorderLayout.WEST);
    // end of panelEvent

    // start of panelQuit
    panelQuit.setFont (new Font ("Dialog", Font.PLAIN, 11));
    // panelQuit keeps the Panel default FlowLayout, so Help and Quit sit side by side in the SOUTH
    // area.
    panelQuit.setName ("panel21");
    panelQuit.setBackground (new Color (195, 205, 219));
    panelQuit.setForeground (java.awt.Color.black);

    // start of buttonHelp
    buttonHelp.setFont (new Font ("Dialog", Font.PLAIN, 11));
    buttonHelp.setLabel ("Help");
    buttonHelp.setName ("button33");
    buttonHelp.setBackground (new Color (204, 204, 204));
    buttonHelp.setForeground (java.awt.Color.black);
    buttonHelp.addActionListener (new ActionListener () {
      public void actionPerformed (ActionEvent e) {
        buttonHelpActionPerformed (e);
      }
    });

    panelQuit.add (buttonHelp);
    // end of buttonHelp

    // start of buttonQuit
    buttonQuit.setFont (new Font ("Dialog", Font.PLAIN, 11));
    buttonQuit.setLabel ("Quit");
    buttonQuit.setName ("button34");
    buttonQuit.setBackground (new Color (204, 204, 204));
    buttonQuit.setForeground (java.awt.Color.black);
    buttonQuit.addActionListener (new ActionListener () {
      public void actionPerformed (ActionEvent e) {
        buttonQuitActionPerformed (e);
      }
    });

    panelQuit.add (buttonQuit);
    // end of buttonQuit

    add (panelQuit, BorderLayout.SOUTH);
    // end of panelQuit

    // start of listModels
    listModels.setFont (new Font ("Dialog", Font.PLAIN, 11));
    listModels.setBackground (new Color (255, 247, 233));
    listModels.setForeground (java.awt.Color.black);
    listModels.addItemListener (new ItemListener () {
      public void itemStateChanged (ItemEvent e) {
        listModelsItemStateChanged (e);
      }
    });

    add (listModels, BorderLayout.EAST);
    // end of listModels

    // start of textAreaModel
    textAreaModel.setBackground (new Color (255, 247, 233));
    textAreaModel.setEditable (false);
    textAreaModel.setFont (new Font ("Dialog", Font.PLAIN, 11));
    // Sixty columns sets the preferred width that pack() uses for the CENTER area.
    textAreaModel.setColumns (60);
    textAreaModel.setForeground (java.awt.Color.black);

    add (textAreaModel, BorderLayout.CENTER);
    // end of textAreaModel
  }

  // * ***************************************************************************
  // ************* ACTION EVENT HANDLERS *****************************
  // * ***************************************************************************

  /**
   * Method to lauch the help frame.
   * @param e The associated action event.
   */
  private void buttonHelpActionPerformed (ActionEvent e) {

    System.out.println ("Launching help frame ...");
    // The help frame is created only once; later presses show the same instance again.
    if (help != null) {
      help.setVisible (true);
    } else {
      help = zalrovio.util.AppHelp.getAppHelp (this.getClass ().getName ());
    }
  }

  /**
   * Method to edit the list of random non-events.
   * @param e The associated action event.
   */
  private void buttonRandomEventsActionPerformed (ActionEvent e) {

    // The random dialog is seeded from the event list, so an event list must be accepted first.
    if (bestPredModel.getEventList () == null) {
      new ErrorDialog (this, "      Please edit the event list first!    ");
      return;
    }

    EventRandomDialog erd = new EventRandomDialog (this,
        bestPredModel.getEventList ());
    erd.setVisible (true);

    if (erd.isOK ()) {
      EventList eventList = erd.getEventList ();
      // An empty result is ignored and any earlier non-event list stays in place.
      if (eventList.getNumOfEvents () > 0) {
        bestPredModel.setNonEventList (eventList);
        // This sets the same flag as the Edit Non-Events button, so either button satisfies the
        // non-event requirement for Submit.
        nonEventListSet = true;
      }
    }
  }

  /**
   * Method to select to view a predictive model from the display list.
   * @param e The associated item event.
   */
  private void listModelsItemStateChanged (ItemEvent e) {

    // The list row index is passed as-is; rows follow the sorted model order, so row i shows model
    // i. With nothing selected the index is -1.
    int index = listModels.getSelectedIndex ();
    textAreaModel.setText (bestPredModel.toString (index));
  }

  /**
   * Method to submit and run prediction model with the given parameters.
   * @param e The associated action event.
   */
  private void buttonSubmitActionPerformed (ActionEvent e) {

    // check that event lists have been set-up
    if (eventListSet && nonEventListSet) {
      // computation may be lengthy ...
      textAreaModel.setText ("Running models.\nThis may take some time.\nPlease wait ...");

      // update() runs before runModels() on every submit, so the current lists are taken in before
      // the models run.
      bestPredModel.update ();

      // run the models
      bestPredModel.runModels ();

      // estimation method: linear correlation or conditional probability
      if (choiceEstimateMethod.getSelectedItem ().equalsIgnoreCase (linCorr)) {
        // The statistic type is set after the models run but before computeStatistics(), which
        // depends on it.
        bestPredModel.setStatistics (BestPredModel.LINCORR);
        textAreaModel.setText ("LINCORR");
      }

      if (choiceEstimateMethod.getSelectedItem ().equalsIgnoreCase (condProb)) {
        bestPredModel.setStatistics (BestPredModel.CONDPROB);
        textAreaModel.setText ("CONDPROB");
      }

      // Models are sorted before the list is filled, so list row i names the i-th sorted model.
      bestPredModel.computeStatistics ();
      bestPredModel.sortModels ();

      listModels.clear ();
      for (int i = 0; i < bestPredModel.getNumOfModels (); i++)
        listModels.add (bestPredModel.getModelName (i));
      // The first sorted model is selected and shown; both status texts above are overwritten
      // here.
      listModels.select (0);
      textAreaModel.setText (bestPredModel.toString (0));

    } else
      new ErrorDialog (this, "      Please edit the event lists first!    ");

  }

  /**
   * Method to exit the application
   * @param e The associated action event
   */
  private void buttonQuitActionPerformed (ActionEvent e) {
    if (help != null) {
      // The help frame is a separate window, so it is disposed explicitly before this frame.
      help.dispose ();
    }
    dispose();
  }

  /**
   * Method to edit the non-event list.
   * @param e The associated action event.
   */
  private void buttonNonEventsActionPerformed (ActionEvent e) {

    EventListDialog eld = new EventListDialog (this,
        "Non-event list", bestPredModel.getNonEventList ());
    eld.setVisible (true);

    if (eld.isOK ()) {
      EventList eventList = eld.getEventList ();
      // if event list is greater than zero then set
      if (eventList.getNumOfEvents () > 0) {
        bestPredModel.setNonEventList (eventList);
        nonEventListSet = true;
      }
    }
  }

  /**
   * Method to edit the event list.
   * @param e The associated action event.
   */
  private void buttonEventsActionPerformed (ActionEvent e) {

    EventListDialog eld = new EventListDialog (this, "Event list",
        bestPredModel.getEventList ());
    eld.setVisible (true);

    if (eld.isOK ()) {
      EventList eventList = eld.getEventList ();
      // if event list is greater than zero then set
      if (eventList.getNumOfEvents () > 0) {
        bestPredModel.setEventList (eventList);
        eventListSet = true;
      }
    }
  }

  /**
   * Method to dispose of the frame.
   * @param evt The associated window closing event.
   */
  private void exitForm (WindowEvent evt) {

    if (help != null) {
      help.dispose ();
    }
    dispose ();
  }

  /**
   * @param args the command line arguments
   */
  public static void main (String args[]) {

    BestPredModelApp bestPredModelApp = new BestPredModelApp();
    // show() is the older equivalent of setVisible(true).
    bestPredModelApp.show ();
  }

  // *************************************************************************
  // ************* construct for the model *************
  private BestPredModel bestPredModel;

  private String linCorr = "Linear correlation";
  private String condProb = "Conditional probability";

  private AppHelp help = null;

  /**
   * Submit needs both the event list and the non-event list to be set.
   */
  private boolean eventListSet = false;
  private boolean nonEventListSet = false;

  // *************************************************************************
  // ************* construct for the frame *************
  private Panel panelEvent;
  private Button buttonEvents;
  private Button buttonNonEvents;
  private Button buttonRandomEvents;
  private Choice choiceEstimateMethod;
  private Button buttonSubmit;
  private Panel panelQuit;
  private Button buttonHelp;
  private Button buttonQuit;
  private List listModels;
  private TextArea textAreaModel;
}
