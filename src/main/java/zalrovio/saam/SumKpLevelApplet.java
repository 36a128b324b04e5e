/*
 * An applet that keeps two lists of events, one of events and one of non-events, plus a time delay
 * in days and a threshold level, and sends them to a remote database server over RMI. The server
 * either computes statistics for the given delay and level (Run) or searches for the best delay
 * and level (Optimize). init looks up the remote object and then builds the AWT layout. Each
 * button handler then works on the shared fields eventList, nonEventList and dbrmi, writing
 * results to the text area and errors to an ErrorDialog. The two lists change only when an edit or
 * random dialog is confirmed with OK.
 */
package zalrovio.saam;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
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
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

import zalrovio.dbt.DatabaseRMI;
import zalrovio.util.EventList;
import zalrovio.util.EventListDialog;
import zalrovio.util.EventRandomDialog;

public class SumKpLevelApplet extends Applet {

    /**
     * Event list as last confirmed in the Edit Events dialog. It is also handed to the random
     * non-event dialog. It is null until the first OK.
     */
    private EventList eventList;
    /**
     * Non-event list, set by either Edit Non-Events or Random Non-Events. Whichever dialog was
     * last confirmed with OK decides the value. It is null until then.
     */
    private EventList nonEventList;

    /**
     * Remote server stub shared by Run and Optimize. It stays null when the lookup in init fails,
     * and the NullPointerException from calling it is then caught by each handler's catch of
     * Exception.
     */
    private DatabaseRMI dbrmi = null;

    private Panel panel;
    private Label labelTitle;
    private Label labelTimeDelay;
    private TextField textFieldTimeDelay;
    private Label labelTimeDelayUnit;
    
    private Label labelLevel;
    private TextField textFieldLevel;

    private TextArea textAreaResult;

    private Panel panelBottom;
    private Button buttonHelp;

    private Panel panelTop;
    private Button buttonEditEvents;
    private Button buttonEditNonEvents;
    private Button buttonRandomNonEvents;
    private Button buttonOptimize;
    private Button buttonRun;


    /**
     * Performs the remote lookup before building the components, and the user interface is built
     * whether or not the lookup succeeded.
     */
    public void init() {
        try {
            // Connects to the host the applet was loaded from, on port 2001, because the applet
            // sandbox only allows connections back to that origin host. If the lookup fails, the
            // error is only printed and dbrmi stays null, so the later remote calls throw inside
            // their own try blocks, which show the error.
            dbrmi = (DatabaseRMI) java.rmi.Naming.lookup("//" + this.getCodeBase().getHost() + ":2001" + "/DatabaseRMIServer");
        } catch (NotBoundException ne) { System.err.println(ne); }
          catch (MalformedURLException e) { System.err.println(e); }
          catch (RemoteException e) { System.err.println(e); }
        initComponents();
    }

    // Verify time delay and level
    private void verifyInputFields() throws NumberFormatException {
        // Only checks that the text parses; the parsed values are thrown away. Each failure is
        // rethrown with a message meant for the user, which the handlers show through
        // e.getMessage(). Example: a delay of "1.5" fails Integer.valueOf, so the integer message
        // is thrown and the level is never checked. Double.valueOf ignores leading and trailing
        // whitespace but Integer.valueOf does not, so " 3" passes as a level but fails as a delay.
        try {
            Integer.valueOf(textFieldTimeDelay.getText());
        } catch (NumberFormatException e) {
            throw new NumberFormatException("Please use integer for time delay.");
        }
        try {
            Double.valueOf(textFieldLevel.getText());
        } catch (NumberFormatException e) {
            throw new NumberFormatException("Please use double for threshold level.");
        }
    }    

    /**
     * Builds two nested GridBagLayouts. The applet's own grid holds the yellow input panel, a
     * bottom panel with Help and a top panel with the action buttons. Handlers are attached here,
     * so every button works once init has run.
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
        panelBottom = new Panel();
        buttonHelp = new Button();
        panelTop = new Panel();
        buttonEditEvents = new Button();
        buttonEditNonEvents = new Button();
        buttonRandomNonEvents = new Button();
        buttonOptimize = new Button();
        buttonRun = new Button();

        GridBagConstraints gridBagConstraints;

        setLayout(new GridBagLayout());

        setBackground(new Color(204, 204, 255));

        panel.setLayout(new GridBagLayout());

        // Font style 0 is Font.PLAIN and style 1, used for the title, is Font.BOLD.
        panel.setFont(new Font("Dialog", 0, 11));
        panel.setBackground(new Color(255, 255, 102));
        panel.setForeground(Color.black);
        labelTitle.setFont(new Font("Dialog", 1, 14));
        labelTitle.setBackground(new Color(255, 255, 102));
        labelTitle.setForeground(Color.black);
        labelTitle.setText("Sum Kp");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 6;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        panel.add(labelTitle, gridBagConstraints);

        labelTimeDelay.setFont(new Font("Dialog", 0, 11));
        labelTimeDelay.setBackground(new Color(255, 255, 102));
        labelTimeDelay.setForeground(Color.black);
        labelTimeDelay.setText("Time delay");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(15, 10, 0, 0);
        panel.add(labelTimeDelay, gridBagConstraints);

        textFieldTimeDelay.setText("0");
        textFieldTimeDelay.setBackground(new Color(255,247,233));
        textFieldTimeDelay.setFont(new Font("Dialog", 0, 11));
        textFieldTimeDelay.setColumns(3);
        textFieldTimeDelay.setForeground(Color.black);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        // The text fields span three rows while their labels take one. The delay field covers rows
        // 1 to 3 and the level field rows 4 to 6, so the result area starts at row 7 below both.
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(15, 3, 0, 0);
        panel.add(textFieldTimeDelay, gridBagConstraints);

        labelTimeDelayUnit.setFont(new Font("Dialog", 0, 11));
        labelTimeDelayUnit.setBackground(new Color(255, 255, 102));
        labelTimeDelayUnit.setForeground(Color.black);
        labelTimeDelayUnit.setText("(days)");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(15, 2, 0, 0);
        panel.add(labelTimeDelayUnit, gridBagConstraints);

        labelLevel.setFont(new Font("Dialog", 0, 11));
        labelLevel.setBackground(new Color(255, 255, 102));
        labelLevel.setForeground(Color.black);
        labelLevel.setText("Threshold level");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(19, 10, 0, 0);
        panel.add(labelLevel, gridBagConstraints);

        textFieldLevel.setText("0");
        textFieldLevel.setBackground(new Color(255,247,233));
        textFieldLevel.setFont(new Font("Dialog", 0, 11));
        textFieldLevel.setColumns(8);
        textFieldLevel.setForeground(Color.black);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(19, 2, 0, 0);
        panel.add(textFieldLevel, gridBagConstraints);

        textAreaResult.setBackground(new Color(255,247,233));
        textAreaResult.setFont(new Font("Dialog", 0, 11));
        textAreaResult.setColumns(20);
        textAreaResult.setForeground(Color.black);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 7;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(19, 10, 0, 0);
        panel.add(textAreaResult, gridBagConstraints);


        // Places the input panel in row 1 of the applet grid, seven columns wide. ipadx and ipady
        // add 20 pixels to its minimum width and height.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 7;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 20;
        gridBagConstraints.ipady = 20;
        gridBagConstraints.insets = new Insets(17, 10, 0, 0);
        add(panel, gridBagConstraints);

        panelBottom.setBackground(new Color(204, 204, 255));
        buttonHelp.setFont(new Font("Dialog", 0, 11));
        buttonHelp.setLabel("Help");
        buttonHelp.setName("button7");
        buttonHelp.setBackground(new Color(204, 204, 204));
        buttonHelp.setForeground(Color.black);
        buttonHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonHelpActionPerformed(evt);
            }
        }
        );

        panelBottom.add(buttonHelp);
        // panelBottom and panelTop set no gridy, so GridBagLayout positions them relative to the
        // components added before them. Reordering these add calls moves them.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridwidth = 7;
        gridBagConstraints.gridheight = 2;
        add(panelBottom, gridBagConstraints);

        panelTop.setBackground(new Color(204, 204, 255));
        buttonEditEvents.setFont(new Font("Dialog", 0, 11));
        buttonEditEvents.setLabel("Edit Events ...");
        buttonEditEvents.setBackground(new Color(204, 204, 204));
        buttonEditEvents.setForeground(Color.black);
        buttonEditEvents.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonEditEventsActionPerformed(evt);
            }
        }
        );

        panelTop.add(buttonEditEvents);
        buttonEditNonEvents.setFont(new Font("Dialog", 0, 11));
        buttonEditNonEvents.setLabel("Edit Non-Events ...");
        buttonEditNonEvents.setBackground(new Color(204, 204, 204));
        buttonEditNonEvents.setForeground(Color.black);
        buttonEditNonEvents.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonEditNonEventsActionPerformed(evt);
            }
        }
        );

        panelTop.add(buttonEditNonEvents);
        buttonRandomNonEvents.setFont(new Font("Dialog", 0, 11));
        buttonRandomNonEvents.setLabel("Random Non-Events ...");
        buttonRandomNonEvents.setBackground(new Color(204, 204, 204));
        buttonRandomNonEvents.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonRandomNonEventsActionPerformed(evt);
            }
        }
        );

        panelTop.add(buttonRandomNonEvents);
        buttonOptimize.setFont(new Font("Dialog", 0, 11));
        buttonOptimize.setLabel("Optimize ...");
        buttonOptimize.setBackground(new Color(204, 204, 204));
        buttonOptimize.setForeground(Color.black);
        buttonOptimize.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonOptimizeActionPerformed(evt);
            }
        }
        );

        panelTop.add(buttonOptimize);
        buttonRun.setFont(new Font("Dialog", 0, 11));
        buttonRun.setLabel("Run");
        buttonRun.setBackground(new Color(204, 204, 204));
        buttonRun.setForeground(Color.black);
        buttonRun.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonRunActionPerformed(evt);
            }
        }
        );

        panelTop.add(buttonRun);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = 7;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        add(panelTop, gridBagConstraints);

    }

    /**
     * Passes the current event list to the random dialog. isOK is read after setVisible returns.
     * On cancel, nonEventList keeps whatever value it had before, including one set by Edit
     * Non-Events.
     */
    private void buttonRandomNonEventsActionPerformed(java.awt.event.ActionEvent evt) {
        EventRandomDialog dlg = new EventRandomDialog(getAppletFrame(), eventList);
        dlg.setVisible(true);
        if (dlg.isOK()) {
            nonEventList = dlg.getEventList();
        }        
    }

    /**
     * Resolves the help page relative to the document base, so it must sit in the same directory
     * as the page that embeds the applet. The second argument names the browser window it opens
     * in.
     */
    private void buttonHelpActionPerformed(java.awt.event.ActionEvent evt) {
        AppletContext ac = getAppletContext();
        URL url = getDocumentBase();
        try {
            ac.showDocument(new URL(url, "SumKpLevelAppletHelp.html"), "Sum Kp Level Help");
        } catch (MalformedURLException e) {
            System.err.println(e);
        }
    }


    /**
     * Runs on the AWT event thread, so the applet waits for the remote call to return before it
     * repaints or reacts again. Any failure shows its message in an ErrorDialog, whether it is a
     * bad input field, a missing stub or a remote error.
     */
    private void buttonRunActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            // Verifying first means the parse helpers below get text that already parsed. Their
            // fallback values are not reached from here.
            verifyInputFields();
            // Bundles both lists with the delay and level into one SumKpLevel. The server returns
            // another SumKpLevel whose run text is shown as is.
            SumKpLevel param = new SumKpLevel();
            param.setEventList(eventList);
            param.setNonEventList(nonEventList);
            param.setTimeDelay(parseInteger(textFieldTimeDelay.getText()));
            param.setLevel(parseDouble(textFieldLevel.getText()));
            SumKpLevel rst = dbrmi.sumKpLevelCalcStat(param);
            textAreaResult.setText(rst.getRunText());
        } catch (Exception e) {
            new ErrorDialog(getAppletFrame(), e.getMessage());
        }
    }

    /**
     * Parses a decimal int, returning 0 and printing the error when parsing fails. For example,
     * "12" gives 12 and "abc" gives 0.
     */
    private int parseInteger(String s) {
        int n = 0;
        try {
            n = Integer.parseInt(s);
        } catch (NumberFormatException e) {
            System.err.println(e);
        }

        return n;
    }

    /**
     * Parses a double, returning the fixed fallback assigned first when parsing fails and printing
     * the error.
     */
    private double parseDouble(String s) {
        double d = 10000;
        try {    
            d = Double.parseDouble(s);
        } catch (NumberFormatException e) {
            System.err.println(e);
        }
        return d;
    }

    /**
     * Still verifies the fields, although only the two lists are sent to the server. A bad delay
     * or level therefore stops the optimization before the progress dialog is created.
     */
    private void buttonOptimizeActionPerformed(java.awt.event.ActionEvent evt) {
        Dialog dlg = null;
        try {
            verifyInputFields();
            // The third argument false makes the dialog non-modal, so setVisible returns at once.
            // The label stays on screen while the remote call runs.
            dlg = new Dialog(getAppletFrame(), "Optimizing ...", false);
            dlg.add(new Label("Optimizing ..."));
            dlg.pack();
            dlg.setVisible(true);

            SumKpLevel param = new SumKpLevel();
            param.setEventList(eventList);
            param.setNonEventList(nonEventList);
            SumKpLevel rst = dbrmi.sumKpLevelOptimize(param);
            int optTimeDelay = rst.getTimeDelay();
            double optLevel = rst.getLevel();

            // Closes the progress dialog before writing the optimum back into the fields. On
            // failure, the catch below closes it instead.
            dlg.dispose();
            
            textFieldTimeDelay.setText(Integer.toString(optTimeDelay));
            // The fields are overwritten with the server's optimum so that a following Run uses
            // it. Double.toString output such as "25.0" passes the later Double.valueOf check.
            textFieldLevel.setText(Double.toString(optLevel));

            textAreaResult.setText(rst.getOptText());
                
        } catch (NumberFormatException e) {
            new ErrorDialog(getAppletFrame(), e.getMessage());
        } catch (Exception e) {
            // dlg is null when the failure came before the dialog was built, hence the check
            // before disposing.
            if (dlg != null) dlg.dispose();
            System.err.println(e);
            new ErrorDialog(getAppletFrame(), e.getMessage());
        }        
    }

    /**
     * Passes the current non-event list to the editor and takes the edited list back only when OK
     * was chosen. Cancelling leaves nonEventList unchanged.
     */
    private void buttonEditNonEventsActionPerformed(java.awt.event.ActionEvent evt) {
        EventListDialog nonEventListDlg = new EventListDialog(getAppletFrame(), "Non-Event list", nonEventList);
        nonEventListDlg.setVisible(true);
        if (nonEventListDlg.isOK()) {
            nonEventList = nonEventListDlg.getEventList();
        }
    }

    /**
     * Same as the non-event editor, but for eventList. A list confirmed here is also what the next
     * Random Non-Events dialog receives.
     */
    private void buttonEditEventsActionPerformed(java.awt.event.ActionEvent evt) {
        EventListDialog eventListDlg = new EventListDialog(getAppletFrame(), "Event list", eventList);
        eventListDlg.setVisible(true);
        if (eventListDlg.isOK()) {
            eventList = eventListDlg.getEventList();
        }
    }


    /**
     * Walks up the getParent chain from the applet until it reaches a Frame. AWT Dialog and the
     * dialogs built on it need that Frame as their owner window.
     */
    private Frame getAppletFrame() {
        Component c = this;
        while (!(c instanceof Frame)) {
            c = c.getParent();
        }
        return (Frame) c;
    }

}
