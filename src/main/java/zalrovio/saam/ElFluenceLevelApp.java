/*
 * Runs a window where the user builds an event list and a non-event list, then either evaluates a
 * chosen time delay and threshold level for two electron fluence channels or asks ElFluenceLevel
 * for optimized values of both. The two lists live in fields shared by every handler, and Run,
 * Optimize and Random Non-Events stop with an error dialog until the lists they need are set. Run
 * and Optimize each build a fresh ElFluenceLevel, hand it both lists, and write its texts into the
 * two result areas. Index 0 of every array belongs to the >0.6 MeV panel and index 1 to the >2 MeV
 * panel. verifyInputFields checks the four text fields before either computation, so a non-numeric
 * entry stops the work.
 */
package zalrovio.saam;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;

import zalrovio.math.ProbCond;
import zalrovio.util.AppHelp;
import zalrovio.util.EventList;
import zalrovio.util.EventListDialog;
import zalrovio.util.EventRandomDialog;
import zalrovio.util.TextFieldException;

/**
 * Lays out on the default BorderLayout of Frame: action buttons along the top, Help and Quit along
 * the bottom, and a centre split into one input and result panel per energy channel.
 */
public class ElFluenceLevelApp extends Frame 
{
   /**
    * Set only by the Edit Events dialog; null until the user confirms that dialog once, and Run,
    * Optimize and Random Non-Events all test it for null.
    */
   private EventList eventList = null;
   /**
    * Set either by the Edit Non-Events dialog or by the random generator; null until one of them
    * succeeds.
    */
   private EventList nonEventList = null;
   /**
    * Created on the first Help click and reused afterwards, so repeated clicks re-show one frame
    * instead of building new ones.
    */
   private AppHelp help = null;

   public ElFluenceLevelApp()
   {
      initComponents ();
      // pack must follow initComponents, because it sizes the frame from the preferred sizes of
      // the components already added.
      pack ();
   }
 
   /**
    * Builds every widget first and then styles and places each one; the field declarations at the
    * end of the class hold the references that the handlers later read and write.
    */
   private void initComponents () 
   {
      panelNorth = new Panel();
      buttonEditEvents = new Button();
      buttonEditNonEvents = new Button();
      buttonRandomNonEvents = new Button();
      buttonOptimize = new Button();
      buttonRun = new Button();
      panelSouth = new Panel();
      buttonHelp = new Button();
      buttonQuit = new Button();
      panelCentre = new Panel();
      panel06MeV = new Panel();
      label06Title = new Label();
      label06TimeDelay = new Label();
      text06FieldTimeDelay = new TextField();
      label06TimeDelayUnit = new Label();
      label06Level = new Label();
      textField06Level = new TextField();
      label06LevelUnit = new Label();
      textArea06Result = new TextArea();
      panel20MeV = new Panel();
      label20Title = new Label();
      label20TimeDelay = new Label();
      text20FieldTimeDelay = new TextField();
      label20TimeDelayUnit = new Label();
      label20Level = new Label();
      textField20Level = new TextField();
      label20LevelUnit = new Label();
      textArea20Result = new TextArea();

      setBackground(new Color(204, 204, 255));
      // Closing the window through its title bar goes to exitForm, which ends the whole JVM rather
      // than only disposing this frame.
      addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent evt) {
            exitForm(evt);
         }
      });

      // Font style 0 is plain and style 1 (used for the titles) is bold, both in the logical
      // Dialog family at the given point size.
      panelNorth.setFont(new Font("Dialog", 0, 11));
      panelNorth.setName("panel5");
      panelNorth.setBackground(new Color(204, 204, 204));
      panelNorth.setForeground(Color.black);

      buttonEditEvents.setFont(new Font("Dialog", 0, 11));
      buttonEditEvents.setLabel("Edit Events ...");
      buttonEditEvents.setBackground(new Color(204, 204, 204));
      buttonEditEvents.setForeground(Color.black);
      // Each button forwards to a private handler, so the handlers below hold all of the behaviour
      // and these anonymous listeners only route events.
      buttonEditEvents.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            buttonEditEventsActionPerformed (evt);
         }
      });

      panelNorth.add(buttonEditEvents);

      buttonEditNonEvents.setFont(new Font("Dialog", 0, 11));
      buttonEditNonEvents.setLabel("Edit Non-Events ...");
      buttonEditNonEvents.setBackground(new Color(204, 204, 204));
      buttonEditNonEvents.setForeground(Color.black);
      buttonEditNonEvents.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            buttonEditNonEventsActionPerformed (evt);
         }
      });

      panelNorth.add(buttonEditNonEvents);

      buttonRandomNonEvents.setFont(new Font("Dialog", 0, 11));
      buttonRandomNonEvents.setLabel("Random Non-Events ...");
      buttonRandomNonEvents.setName("button36");
      buttonRandomNonEvents.setBackground(new Color(204, 204, 204));
      buttonRandomNonEvents.setForeground(Color.black);
      buttonRandomNonEvents.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            buttonRandomNonEventsActionPerformed (evt);
         }
      });

      panelNorth.add(buttonRandomNonEvents);

      buttonOptimize.setFont(new Font("Dialog", 0, 11));
      buttonOptimize.setLabel("Optimize");
      buttonOptimize.setBackground(new Color(204, 204, 204));
      buttonOptimize.setForeground(Color.black);
      buttonOptimize.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            buttonOptimizeActionPerformed (evt);
         }
      });

      panelNorth.add(buttonOptimize);

      buttonRun.setFont(new Font("Dialog", 0, 11));
      buttonRun.setLabel("Run");
      buttonRun.setBackground(new Color(204, 204, 204));
      buttonRun.setForeground(Color.black);
      buttonRun.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            buttonRunActionPerformed (evt);
         }
      });

      panelNorth.add(buttonRun);

      // The string constraints "North", "South" and "Center" are BorderLayout region names, so
      // each of the three panels fills one band of the frame.
      add(panelNorth, "North");

      panelSouth.setFont(new Font("Dialog", 0, 11));
      panelSouth.setName("panel7");
      panelSouth.setBackground(new Color(204, 204, 204));
      panelSouth.setForeground(Color.black);

      buttonHelp.setFont(new Font("Dialog", 0, 11));
      buttonHelp.setLabel("Help");
      buttonHelp.setName("button7");
      buttonHelp.setBackground(new Color(204, 204, 204));
      buttonHelp.setForeground(Color.black);
      buttonHelp.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            buttonHelpActionPerformed (evt);
         }
      });

      panelSouth.add(buttonHelp);

      buttonQuit.setFont(new Font("Dialog", 0, 11));
      buttonQuit.setLabel("Quit");
      buttonQuit.setName("button8");
      buttonQuit.setBackground(new Color(204, 204, 204));
      buttonQuit.setForeground(Color.black);
      buttonQuit.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            buttonQuitActionPerformed (evt);
         }
      });

      panelSouth.add(buttonQuit);

      add(panelSouth, "South");

      // One row and two columns gives the two energy panels equal width side by side, the 0.6 MeV
      // panel on the left because it is added first.
      panelCentre.setLayout(new GridLayout(1, 2));
      panelCentre.setFont(new Font("Dialog", 0, 11));
      panelCentre.setName("panel9");
      panelCentre.setBackground(new Color(204, 204, 204));
      panelCentre.setForeground(Color.black);

      // Inside each channel panel, GridBagLayout places the widgets by cell: title on row 0, time
      // delay on row 1, threshold level on row 4 and result area on row 7.
      panel06MeV.setLayout(new GridBagLayout());
      panel06MeV.setFont(new Font("Dialog", 0, 11));
      panel06MeV.setBackground(new Color(255, 255, 102));
      panel06MeV.setForeground(Color.black);

      label06Title.setFont(new Font("Dialog", 1, 14));
      label06Title.setBackground(new Color(255, 255, 102));
      label06Title.setForeground(Color.black);
      label06Title.setText(">0.6 MeV daily electron fluence FAKE DATA TEST");
      // Spanning 6 columns lets the bold title sit above the full width of the label, field and
      // unit cells below it.
      GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
      gridBagConstraints13.gridx = 0;
      gridBagConstraints13.gridy = 0;
      gridBagConstraints13.gridwidth = 6;
      gridBagConstraints13.fill = GridBagConstraints.BOTH;
      panel06MeV.add(label06Title, gridBagConstraints13);

      label06TimeDelay.setFont(new Font("Dialog", 0, 11));
      label06TimeDelay.setBackground(new Color(255, 255, 102));
      label06TimeDelay.setForeground(Color.black);
      label06TimeDelay.setText("Time delay");
      GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
      gridBagConstraints15.gridx = 0;
      gridBagConstraints15.gridy = 1;
      gridBagConstraints15.fill = GridBagConstraints.BOTH;
      gridBagConstraints15.insets = new Insets(15, 10, 0, 0);
      panel06MeV.add(label06TimeDelay, gridBagConstraints15);

      // Starts at "0", which is a valid integer, so Run passes the time delay check before the
      // user types anything.
      text06FieldTimeDelay.setText("0");
      text06FieldTimeDelay.setBackground(new Color(255, 247, 233));
      text06FieldTimeDelay.setFont(new Font("Dialog", 0, 11));
      text06FieldTimeDelay.setColumns(3);
      text06FieldTimeDelay.setForeground(Color.black);
      GridBagConstraints gridBagConstraints28 = new GridBagConstraints();
      gridBagConstraints28.gridx = 1;
      gridBagConstraints28.gridy = 1;
      gridBagConstraints28.gridwidth = 2;
      // A gridheight of 3 makes this field occupy rows 1 to 3, which is why the threshold row
      // below it begins at gridy 4 rather than 2.
      gridBagConstraints28.gridheight = 3;
      gridBagConstraints28.fill = GridBagConstraints.BOTH;
      gridBagConstraints28.insets = new Insets(15, 3, 0, 0);
      panel06MeV.add(text06FieldTimeDelay, gridBagConstraints28);

      label06TimeDelayUnit.setFont(new Font("Dialog", 0, 11));
      label06TimeDelayUnit.setBackground(new Color(255, 255, 102));
      label06TimeDelayUnit.setForeground(Color.black);
      label06TimeDelayUnit.setText("(days)");
      GridBagConstraints gridBagConstraints210 = new GridBagConstraints();
      gridBagConstraints210.gridx = 3;
      gridBagConstraints210.gridy = 1;
      gridBagConstraints210.gridwidth = 2;
      gridBagConstraints210.fill = GridBagConstraints.BOTH;
      gridBagConstraints210.insets = new Insets(15, 2, 0, 0);
      panel06MeV.add(label06TimeDelayUnit, gridBagConstraints210);

      label06Level.setFont(new Font("Dialog", 0, 11));
      label06Level.setBackground(new Color(255, 255, 102));
      label06Level.setForeground(Color.black);
      label06Level.setText("Threshold level");
      GridBagConstraints gridBagConstraints30 = new GridBagConstraints();
      gridBagConstraints30.gridx = 0;
      // Row 4 is the first row free after the time delay field's three-row span (rows 1, 2 and 3).
      gridBagConstraints30.gridy = 4;
      gridBagConstraints30.gridwidth = 2;
      gridBagConstraints30.fill = GridBagConstraints.BOTH;
      gridBagConstraints30.insets = new Insets(19, 10, 0, 0);
      panel06MeV.add(label06Level, gridBagConstraints30);

      // Starts at "0", which is a valid double, so the level check also passes on a fresh window.
      textField06Level.setText("0");
      textField06Level.setBackground(new Color(255, 247, 233));
      textField06Level.setFont(new Font("Dialog", 0, 11));
      textField06Level.setColumns(8);
      textField06Level.setForeground(Color.black);
      // Also spans three rows (4 to 6), so the result area must start at row 7 to avoid
      // overlapping it.
      GridBagConstraints gridBagConstraints41 = new GridBagConstraints();
      gridBagConstraints41.gridx = 2;
      gridBagConstraints41.gridy = 4;
      gridBagConstraints41.gridwidth = 2;
      gridBagConstraints41.gridheight = 3;
      gridBagConstraints41.fill = GridBagConstraints.BOTH;
      gridBagConstraints41.insets = new Insets(19, 2, 0, 0);
      panel06MeV.add(textField06Level, gridBagConstraints41);

      label06LevelUnit.setFont(new Font("Dialog", 0, 11));
      label06LevelUnit.setBackground(new Color(255, 255, 102));
      label06LevelUnit.setForeground(Color.black);
      label06LevelUnit.setText("(cm^-2 sr^-1)");
      GridBagConstraints gridBagConstraints51 = new GridBagConstraints();
      gridBagConstraints51.gridx = 4;
      gridBagConstraints51.gridy = 4;
      gridBagConstraints51.gridwidth = 3;
      gridBagConstraints51.fill = GridBagConstraints.BOTH;
      gridBagConstraints51.insets = new Insets(19, 0, 0, 0);
      panel06MeV.add(label06LevelUnit, gridBagConstraints51);

      textArea06Result.setBackground(new Color(255, 247, 233));
      textArea06Result.setFont(new Font("Dialog", 0, 11));
      textArea06Result.setColumns(20);
      textArea06Result.setForeground(Color.black);
      GridBagConstraints gridBagConstraints71 = new GridBagConstraints();
      gridBagConstraints71.gridx = 0;
      // Row 7 with a width of 7 places the result area below everything else and across every
      // column used above (columns 0 to 6).
      gridBagConstraints71.gridy = 7;
      gridBagConstraints71.gridwidth = 7;
      gridBagConstraints71.fill = GridBagConstraints.BOTH;
      gridBagConstraints71.insets = new Insets(19, 10, 0, 0);
      panel06MeV.add(textArea06Result, gridBagConstraints71);

      // Added first to the 1x2 grid, so this panel takes the left column and its values go to
      // index 0 of the delay and level arrays.
      panelCentre.add(panel06MeV);

      // Mirrors the 0.6 MeV panel cell for cell; only colours, title and the field references
      // differ, and its values go to index 1.
      panel20MeV.setLayout(new GridBagLayout());
      panel20MeV.setFont(new Font("Dialog", 0, 11));
      panel20MeV.setBackground(Color.red);
      panel20MeV.setForeground(Color.black);

      label20Title.setFont(new Font("Dialog", 1, 14));
      label20Title.setBackground(Color.red);
      label20Title.setForeground(Color.black);
      label20Title.setText(">2 MeV daily electron fluence FAKE DATA TEST");
      GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.gridx = 0;
      gridBagConstraints1.gridy = 0;
      gridBagConstraints1.gridwidth = 6;
      gridBagConstraints1.fill = GridBagConstraints.BOTH;
      panel20MeV.add(label20Title, gridBagConstraints1);

      label20TimeDelay.setFont(new Font("Dialog", 0, 11));
      label20TimeDelay.setBackground(Color.red);
      label20TimeDelay.setForeground(Color.black);
      label20TimeDelay.setText("Time delay");
      GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
      gridBagConstraints3.gridx = 0;
      gridBagConstraints3.gridy = 1;
      gridBagConstraints3.fill = GridBagConstraints.BOTH;
      gridBagConstraints3.insets = new Insets(15, 10, 0, 0);
      panel20MeV.add(label20TimeDelay, gridBagConstraints3);

      text20FieldTimeDelay.setText("0");
      text20FieldTimeDelay.setBackground(new Color(255, 247, 233));
      text20FieldTimeDelay.setFont(new Font("Dialog", 0, 11));
      text20FieldTimeDelay.setColumns(3);
      text20FieldTimeDelay.setForeground(Color.black);
      GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
      gridBagConstraints4.gridx = 1;
      gridBagConstraints4.gridy = 1;
      gridBagConstraints4.gridwidth = 2;
      gridBagConstraints4.gridheight = 3;
      gridBagConstraints4.fill = GridBagConstraints.BOTH;
      gridBagConstraints4.insets = new Insets(15, 3, 0, 0);
      panel20MeV.add(text20FieldTimeDelay, gridBagConstraints4);

      label20TimeDelayUnit.setFont(new Font("Dialog", 0, 11));
      label20TimeDelayUnit.setBackground(Color.red);
      label20TimeDelayUnit.setForeground(Color.black);
      label20TimeDelayUnit.setText("(days)");
      GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
      gridBagConstraints5.gridx = 3;
      gridBagConstraints5.gridy = 1;
      gridBagConstraints5.gridwidth = 2;
      gridBagConstraints5.fill = GridBagConstraints.BOTH;
      gridBagConstraints5.insets = new Insets(15, 2, 0, 0);
      panel20MeV.add(label20TimeDelayUnit, gridBagConstraints5);

      label20Level.setFont(new Font("Dialog", 0, 11));
      label20Level.setBackground(Color.red);
      label20Level.setForeground(Color.black);
      label20Level.setText("Threshold level");
      GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
      gridBagConstraints6.gridx = 0;
      gridBagConstraints6.gridy = 4;
      gridBagConstraints6.gridwidth = 2;
      gridBagConstraints6.fill = GridBagConstraints.BOTH;
      gridBagConstraints6.insets = new Insets(19, 10, 0, 0);
      panel20MeV.add(label20Level, gridBagConstraints6);

      textField20Level.setText("0");
      textField20Level.setBackground(new Color(255, 247, 233));
      textField20Level.setFont(new Font("Dialog", 0, 11));
      textField20Level.setColumns(8);
      textField20Level.setForeground(Color.black);
      GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
      gridBagConstraints7.gridx = 2;
      gridBagConstraints7.gridy = 4;
      gridBagConstraints7.gridwidth = 2;
      gridBagConstraints7.gridheight = 3;
      gridBagConstraints7.fill = GridBagConstraints.BOTH;
      gridBagConstraints7.insets = new Insets(19, 2, 0, 0);
      panel20MeV.add(textField20Level, gridBagConstraints7);

      label20LevelUnit.setFont(new Font("Dialog", 0, 11));
      label20LevelUnit.setBackground(Color.red);
      label20LevelUnit.setForeground(Color.black);
      label20LevelUnit.setText("(cm^-2 sr^-1)");
      GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
      gridBagConstraints8.gridx = 4;
      gridBagConstraints8.gridy = 4;
      gridBagConstraints8.gridwidth = 3;
      gridBagConstraints8.fill = GridBagConstraints.BOTH;
      gridBagConstraints8.insets = new Insets(19, 0, 0, 0);
      panel20MeV.add(label20LevelUnit, gridBagConstraints8);

      textArea20Result.setBackground(new Color(255, 247, 233));
      textArea20Result.setFont(new Font("Dialog", 0, 11));
      textArea20Result.setColumns(20);
      textArea20Result.setForeground(Color.black);
      GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
      gridBagConstraints9.gridx = 0;
      gridBagConstraints9.gridy = 7;
      gridBagConstraints9.gridwidth = 7;
      gridBagConstraints9.fill = GridBagConstraints.BOTH;
      gridBagConstraints9.insets = new Insets(19, 10, 0, 0);
      panel20MeV.add(textArea20Result, gridBagConstraints9);

      panelCentre.add(panel20MeV);
      // The centre panel is added last, and BorderLayout gives it all space not taken by the north
      // and south bands.
      add(panelCentre, "Center");
   }

   /**
    * Generates a non-event list from the current event list through EventRandomDialog, which needs
    * an event list to start from.
    */
   private void buttonRandomNonEventsActionPerformed (ActionEvent evt) 
   {
      // Without an event list there is nothing to build random non-events from, so only an error
      // dialog is shown and nonEventList keeps its value.
      if (eventList == null) {
         new ErrorDialog(this, "      Please edit the event list first!    ");
      } else {
         // The dialog is handed the event list itself; nonEventList changes only through the
         // checks below.
         EventRandomDialog dialog = new EventRandomDialog(this, eventList);
         dialog.setVisible(true);
         if (dialog.isOK()) {
            // An empty generated list is discarded, so a confirmed dialog that yields 0 events
            // keeps the earlier nonEventList, which may still be null.
            if (dialog.getEventList().getNumOfEvents() > 0) {
               nonEventList = dialog.getEventList();
            }   
         }
      } 
   }          

   /**
    * Shows the shared help frame, creating it through AppHelp on the first call and keyed by this
    * class's fully qualified name.
    */
   private void buttonHelpActionPerformed (ActionEvent evt) 
   {
      System.out.println("Launching help frame ...");
      // A second or later click only calls setVisible(true) on the stored frame; the first click
      // only obtains it from AppHelp.getAppHelp.
      if (help != null) {
         help.setVisible(true);
      } else {
         help = AppHelp.getAppHelp(this.getClass().getName());
      }   
   }

   /**
    * Evaluates the time delays and threshold levels typed by the user against both lists and shows
    * one result text per channel.
    */
   private void buttonRunActionPerformed (ActionEvent evt) 
   {
      // Both lists must be set; if either is null the user gets one combined message and nothing
      // is computed.
      if ((eventList != null) && (nonEventList != null)) {
         try {
            // Runs before any parsing, so a bad field raises TextFieldException here and
            // parseInteger and parseDouble never reach their fallback values on this path, since
            // they accept the same text as the checks.
            verifyInputFields();
            ElFluenceLevel elFluenceLevel = new ElFluenceLevel();
            elFluenceLevel.setEventList(eventList);
            elFluenceLevel.setNonEventList(nonEventList);
            
            // For example delays "3" and "1" give timeDelay {3, 1}; index 0 comes from the left
            // (0.6 MeV) panel and index 1 from the right (2 MeV) panel.
            int[] timeDelay = new int[2];
            timeDelay[0]  = parseInteger(text06FieldTimeDelay.getText()); 
            timeDelay[1]  = parseInteger(text20FieldTimeDelay.getText());   
            elFluenceLevel.setTimeDelay(timeDelay); 
            
            // For example levels "1e6" and "2.5" give level {1000000.0, 2.5}, in the same channel
            // order as the delays.
            double[] level = new double[2]; 
            level[0] = parseDouble(textField06Level.getText());     
            level[1] = parseDouble(textField20Level.getText()); 
            elFluenceLevel.setLevel(level);

            // calcStat runs only after both lists, both delays and both levels are set; the two
            // result areas are then overwritten with its per-channel texts.
            elFluenceLevel.calcStat();                  
            textArea06Result.setText(elFluenceLevel.get06RunText());  
            textArea20Result.setText(elFluenceLevel.get20RunText());
         } catch (IOException e) {
            System.out.println("Data access error. Please verify event lists!\n\n" + e);
            new ErrorDialog (this, "      Data access error. Please verify event lists!    \n\n" + e);
         } catch (TextFieldException e) {
            System.out.println(e.toString());
            new ErrorDialog (this, "\n\n   " + e.getMessage());
         }
         
      } else {
         // Reached when either list is null, including when only one of the two has been edited.
         new ErrorDialog(this, "      Please edit the event lists first!    ");
      }     
   }

   /**
    * Checks the two delay fields as integers and then the two level fields as doubles, stopping at
    * the first failure with a message that names which kind of field is wrong.
    */
   private void verifyInputFields() throws TextFieldException
   {
      try {
         // Integer.valueOf does not trim, so " 3" or "3.0" fails here, and so does a value outside
         // the int range such as "3000000000".
         Integer.valueOf(text06FieldTimeDelay.getText());
         Integer.valueOf(text20FieldTimeDelay.getText());
      } catch (NumberFormatException e) {
         throw new TextFieldException("Please use integer for time delay field.\n");
      }
      
      try {
         // Double.valueOf trims surrounding whitespace and accepts forms like "1e6", "NaN" or
         // "Infinity", so the level check is looser than the delay check.
         Double.valueOf(textField06Level.getText());
         Double.valueOf(textField20Level.getText());
      } catch (NumberFormatException e) {
         throw new TextFieldException("Please use double for level field.\n");
      }      
   }
   
   /**
    * Returns the parsed int, or 0 after printing the exception to standard error when the text is
    * not an int.
    */
   private int parseInteger (String s)
   {   
      // 0 is the value returned when parsing fails, since the assignment inside the try is then
      // skipped.
      int   value = 0;
      try {
         value = Integer.parseInt(s);
      } catch (NumberFormatException e) {
         System.err.println(e);
      }
      return value;
   }

   // Falls back to 10000.0 when the text is not a number
   private double parseDouble (String s)
   {   
      // Kept only if parseDouble throws; a successful parse overwrites it.
      double   value = 10000.0;
      try {
         value = Double.parseDouble(s);
      } catch (NumberFormatException e) {
         System.err.println(e);
      }
      return value;
   }

   /**
    * Asks ElFluenceLevel for the best time delays and levels, writes them into the four input
    * fields, and shows the optimization texts in the result areas.
    */
   private void buttonOptimizeActionPerformed (ActionEvent evt) 
   {
      if ((eventList != null) && (nonEventList != null)) {
         // The third argument false makes the dialog non-modal, so setVisible returns at once and
         // the optimization below continues in the same call.
         Dialog waitDialog = new Dialog(this, "Optimizing ...", false);
         waitDialog.add(new Label("Optimizing ...                                        "));
         waitDialog.pack();
         waitDialog.setVisible(true);
         
         try {
            // The fields are checked even though optimize sets its own values, so invalid text in
            // any field aborts Optimize with the input error dialog.
            verifyInputFields();
            ElFluenceLevel elFluenceLevel = new ElFluenceLevel();
            elFluenceLevel.setEventList(eventList);
            elFluenceLevel.setNonEventList(nonEventList);
            // Unlike Run, no delays or levels are passed in; the results come back through
            // getTimeDelay and getLevel afterwards.
            elFluenceLevel.optimize();
            int[] timeDelay = elFluenceLevel.getTimeDelay();
            double[] level = elFluenceLevel.getLevel();
            
            // The wait dialog is disposed on success and in both catch blocks, so it closes on
            // each handled outcome.
            waitDialog.dispose();
            // Writing the optimized values back into the fields means a following Run uses them
            // unless the user edits them first.
            text06FieldTimeDelay.setText(Integer.toString(timeDelay[0]));
            text20FieldTimeDelay.setText(Integer.toString(timeDelay[1]));
            textField06Level.setText(Double.toString(level[0]));
            textField20Level.setText(Double.toString(level[1]));

            ProbCond[] probCond = elFluenceLevel.getProbCond();
            double[] xyAve = new double[probCond.length];
            double[] yxAve = new double[probCond.length];
            for (int i=0; i<probCond.length; i++) {

               xyAve[i] = (probCond[i].xy[0][0] + probCond[i].xy[1][1])/2.0;
               yxAve[i] = (probCond[i].yx[0][0] + probCond[i].yx[1][1])/2.0;
            }            

            // The optimization texts replace whatever Run or an earlier Optimize left in the
            // result areas.
            textArea06Result.setText(elFluenceLevel.get06OptText());  
            textArea20Result.setText(elFluenceLevel.get20OptText());
         } catch (IOException e) {
            // Disposed before the error dialog opens so the two windows do not stand together.
            waitDialog.dispose();
            System.out.println("Data access error. Please verify event lists!\n\n" + e);
            new ErrorDialog (this, "      Data access error. Please verify event lists!    \n\n" + e);
         } catch (TextFieldException e) {
            waitDialog.dispose();
            System.out.println(e.toString());
            new ErrorDialog (this, "\n\n   " + e.getMessage());
         }
      } else {
         new ErrorDialog(this, "      Please edit the event lists first!    ");
      }   
   }  

   /**
    * Disposes the help frame, if one was created, and then this frame; unlike closing the window,
    * this path does not call System.exit.
    */
   private void buttonQuitActionPerformed (ActionEvent evt) 
   {
      if (help != null) {
         help.dispose();
      }
      dispose();
   }
 
   /**
    * Opens the list editor seeded with the current non-event list, which may be null on first use.
    */
   private void buttonEditNonEventsActionPerformed (ActionEvent evt) 
   {
      EventListDialog dialog = new EventListDialog(this, 
                                                   "Non-Event list", 
                                                   nonEventList); 
      dialog.setVisible(true);
      // The list is replaced only when the dialog reports OK; any other outcome keeps the previous
      // list, including null.
      if (dialog.isOK()) {
         nonEventList = dialog.getEventList();
      }  
   }

   /**
    * Opens the list editor seeded with the current event list, following the same
    * replace-only-on-OK rule as the non-event editor.
    */
   private void buttonEditEventsActionPerformed (ActionEvent evt) 
   {
      EventListDialog dialog = new EventListDialog(this, 
                                                   "Event list", 
                                                   eventList); 
      dialog.setVisible(true);
      // Replacing the event list does not clear nonEventList, so a random non-event list made from
      // an earlier event list stays in use until regenerated or edited.
      if (dialog.isOK()) {
         eventList = dialog.getEventList();
      }   
   }

   /**
    * Ends the JVM with status 0 regardless of any other open frames such as the help frame.
    */
   private void exitForm (WindowEvent evt) 
   {
      System.exit(0);
   }

   /**
    * Builds the frame, whose constructor already lays it out and packs it, and then makes it
    * visible.
    */
   public static void main (String args[]) 
   {
      new ElFluenceLevelApp().show();
   }

   /**
    * These widget references are assigned in initComponents; the handlers read the text fields and
    * write the result areas through them.
    */
   private java.awt.Panel panelNorth;
   private java.awt.Button buttonEditEvents;
   private java.awt.Button buttonEditNonEvents;
   private java.awt.Button buttonRandomNonEvents;
   private java.awt.Button buttonOptimize;
   private java.awt.Button buttonRun;
   private java.awt.Panel panelSouth;
   private java.awt.Button buttonHelp;
   private java.awt.Button buttonQuit;
   private java.awt.Panel panelCentre;
   /**
    * Left (0.6 MeV) channel widgets; their values map to index 0 of the delay and level arrays.
    */
   private java.awt.Panel panel06MeV;
   private java.awt.Label label06Title;
   private java.awt.Label label06TimeDelay;
   private java.awt.TextField text06FieldTimeDelay;
   private java.awt.Label label06TimeDelayUnit;
   private java.awt.Label label06Level;
   private java.awt.TextField textField06Level;
   private java.awt.Label label06LevelUnit;
   private java.awt.TextArea textArea06Result;
   /**
    * Right (2 MeV) channel widgets; their values map to index 1 of the delay and level arrays.
    */
   private java.awt.Panel panel20MeV;
   private java.awt.Label label20Title;
   private java.awt.Label label20TimeDelay;
   private java.awt.TextField text20FieldTimeDelay;
   private java.awt.Label label20TimeDelayUnit;
   private java.awt.Label label20Level;
   private java.awt.TextField textField20Level;
   private java.awt.Label label20LevelUnit;
   private java.awt.TextArea textArea20Result;

}
