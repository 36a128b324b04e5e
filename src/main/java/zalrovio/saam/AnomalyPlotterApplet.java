/*
 * Builds an AWT control panel applet around one AnomalyPlotterFieldData instance, which every
 * button handler reads or updates. The two dialog buttons open an input dialog, copy its result
 * into that shared object once setVisible returns, and then enable the local-time plot and
 * histogram buttons if isAllSet reports true. Each of the four plot buttons asks the shared object
 * for a TimeSeries and opens a PlotFrame on it. When it gets null instead, it opens an error
 * InfoDialog listing the field types reported by getTypeUsed.
 */
package zalrovio.saam;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Button;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;

import zalrovio.util.InfoDialog;
import zalrovio.util.PlotFrame;
import zalrovio.util.TimeSeries;

/**
 *
 * @(#) AnomalyPlotterApplet.java
 */

public class AnomalyPlotterApplet extends Applet {
    
    /**
     * Single data model for the applet: the edit and identify handlers write the data string and
     * field-to-type map into it, and the plot handlers read series back from it; it is created
     * once in init and never reassigned here.
     */
    private AnomalyPlotterFieldData apfd;
    private Panel panel1West;
    private Button buttonEditAnomalyData;
    private Button buttonIdentifyFields;
    private Panel panelSouth;
    private Button buttonHelp;
    private Button buttonQuit;
    private Panel panelEast;
    /**
     * The local-time plot and histogram buttons start disabled and are enabled only by the edit
     * and identify handlers, once apfd.isAllSet() is true; nothing here disables them again.
     */
    private Button buttonLocalTimePlot;
    private Button buttonLocalTimeHistogram;
    /**
     * Unlike the local-time buttons, the LT-longitude and LT-latitude buttons start enabled, so
     * their handlers can run before any data is entered and then take the null-series branch.
     */
    private Button buttonLTLong;
    private Button buttonLTLat;
    private Label label1;

    /**
     * Components are built before apfd exists; the listeners touch apfd only when a button is
     * pressed, after init has finished.
     */
    public void init() {
	initComponents();
        apfd = new AnomalyPlotterFieldData();
        // Requests a 400 by 200 pixel area once the components are in place.
        setSize(400, 200);
    }
    
    private void initComponents() {
        panel1West = new Panel();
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
        label1 = new Label();

        // BorderLayout receives the west and east button columns, the south button row and the
        // north title; nothing is added to Center.
        setLayout(new java.awt.BorderLayout());
        setBackground(new java.awt.Color(204, 204, 204));
        panel1West.setLayout(new java.awt.GridBagLayout());
        panel1West.setBackground(new java.awt.Color(204, 204, 204));
        panel1West.setFont(new java.awt.Font("Dialog", 0, 11));
        panel1West.setForeground(java.awt.Color.black);
        panel1West.setName("panel3");
        buttonEditAnomalyData.setBackground(new java.awt.Color(204, 204, 204));
        buttonEditAnomalyData.setFont(new java.awt.Font("Dialog", 0, 11));
        buttonEditAnomalyData.setForeground(java.awt.Color.black);
        buttonEditAnomalyData.setLabel("Edit Anomaly Data ...");
        buttonEditAnomalyData.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonEditAnomalyDataActionPerformed(evt);
            }
        });

        // Default GridBagConstraints put this first button in cell (0,0); the later buttons set
        // gridx = 0 with the default relative gridy, which stacks each one below the previous in a
        // single column.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        // Insets are top, left, bottom, right: a 10-pixel gap to the applet's left edge and to the
        // button below it.
        gridBagConstraints1.insets = new Insets(0, 10, 10, 0);
        panel1West.add(buttonEditAnomalyData, gridBagConstraints1);

        buttonIdentifyFields.setBackground(new java.awt.Color(204, 204, 204));
        buttonIdentifyFields.setFont(new java.awt.Font("Dialog", 0, 11));
        buttonIdentifyFields.setForeground(java.awt.Color.black);
        buttonIdentifyFields.setLabel("Identify Fields ...");
        buttonIdentifyFields.setName("button8");
        buttonIdentifyFields.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonIdentifyFieldsActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.insets = new Insets(0, 10, 0, 0);
        panel1West.add(buttonIdentifyFields, gridBagConstraints2);

        add(panel1West, "West");

        panelSouth.setBackground(new java.awt.Color(204, 204, 204));
        panelSouth.setFont(new java.awt.Font("Dialog", 0, 11));
        panelSouth.setForeground(java.awt.Color.black);
        panelSouth.setName("panel10");
        buttonHelp.setBackground(new java.awt.Color(204, 204, 204));
        buttonHelp.setFont(new java.awt.Font("Dialog", 0, 11));
        buttonHelp.setForeground(java.awt.Color.black);
        buttonHelp.setLabel("Help");
        buttonHelp.setName("button12");
        buttonHelp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonHelpActionPerformed(evt);
            }
        });

        panelSouth.add(buttonHelp);

        buttonQuit.setBackground(new java.awt.Color(204, 204, 204));
        buttonQuit.setEnabled(false);
        buttonQuit.setFont(new java.awt.Font("Dialog", 0, 11));
        buttonQuit.setForeground(java.awt.Color.black);
        buttonQuit.setLabel("Quit");
        buttonQuit.setName("button13");
        buttonQuit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonQuitActionPerformed(evt);
            }
        });

        panelSouth.add(buttonQuit);

        add(panelSouth, "South");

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
        buttonLocalTimePlot.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonLocalTimePlotActionPerformed(evt);
            }
        });

        // fill HORIZONTAL stretches a button to the column width; the histogram button below omits
        // fill and keeps its preferred width.
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints3.insets = new Insets(0, 10, 10, 10);
        panelEast.add(buttonLocalTimePlot, gridBagConstraints3);

        buttonLocalTimeHistogram.setBackground(new java.awt.Color(204, 204, 204));
        buttonLocalTimeHistogram.setEnabled(false);
        buttonLocalTimeHistogram.setFont(new java.awt.Font("Dialog", 0, 11));
        buttonLocalTimeHistogram.setForeground(java.awt.Color.black);
        buttonLocalTimeHistogram.setLabel("Local Time Histogram");
        buttonLocalTimeHistogram.setName("button10");
        buttonLocalTimeHistogram.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonLocalTimeHistogramActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.insets = new Insets(0, 10, 10, 10);
        panelEast.add(buttonLocalTimeHistogram, gridBagConstraints4);

        buttonLTLong.setBackground(new java.awt.Color(204, 204, 204));
        buttonLTLong.setFont(new java.awt.Font("Dialog", 0, 11));
        buttonLTLong.setForeground(java.awt.Color.black);
        buttonLTLong.setLabel("LT-Long. Plot");
        buttonLTLong.setName("button6");
        buttonLTLong.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonLTLongActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints5.insets = new Insets(0, 10, 10, 10);
        panelEast.add(buttonLTLong, gridBagConstraints5);

        buttonLTLat.setBackground(new java.awt.Color(204, 204, 204));
        buttonLTLat.setFont(new java.awt.Font("Dialog", 0, 11));
        buttonLTLat.setForeground(java.awt.Color.black);
        buttonLTLat.setLabel("LT-Lat. Plot");
        buttonLTLat.setName("button6");
        buttonLTLat.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonLTLatActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
        // Bottom inset is 0 here, while the buttons above it use 10, so no gap follows the last
        // button in the column.
        gridBagConstraints6.insets = new Insets(0, 10, 0, 10);
        panelEast.add(buttonLTLat, gridBagConstraints6);

        add(panelEast, "East");

        label1.setAlignment(java.awt.Label.CENTER);
        label1.setBackground(new java.awt.Color(204, 204, 204));
        // Style 1 is Font.BOLD at 18 points, making the title stand out from the plain (style 0)
        // 11-point controls.
        label1.setFont(new java.awt.Font("Dialog", 1, 18));
        label1.setForeground(java.awt.Color.black);
        label1.setText("Anomaly Plotter");

        add(label1, "North");

    }

    /**
     * Plots local time against longitude; a null series from getLTLongTS means, as the message
     * states, local time could not be obtained or longitude is missing, and the user gets an error
     * dialog instead of a plot.
     */
    private void buttonLTLongActionPerformed(java.awt.event.ActionEvent evt) {

        // get the local time long. time series from the anomaly data..
        TimeSeries ts = apfd.getLTLongTS();
        if (ts != null) {
            int fieldIndex = 0;
            // Both LT plots and the histogram pass fieldIndex 0 with reqPrimary {1} to PlotFrame,
            // whereas the local-time plot passes -1 and {0}.
            int[] reqPrimary = {1};

            PlotFrame pf = new PlotFrame(ts, fieldIndex, reqPrimary, 
				false, true, false, false);
            pf.setVisible(true);
        } else {
	    StringBuffer sb = new StringBuffer();
	    sb.append("The plot can not be produced.");
	    sb.append("\nThe local time is not available and can not be computed,");
	    sb.append("\nor the longitude is not available.");
	    sb.append("\nThe following fields are present:");

            // getTypeUsed may return null, which prints None; an empty array adds no lines at all
            // after the heading.
            String[] srcFields = apfd.getTypeUsed();
            if (srcFields == null) {
		sb.append("\n None.");
            } 
	    else {
		for (int i = 0; i < srcFields.length; i++)
		    sb.append("\n"+srcFields[i]);
            }
            // InfoDialog needs a Frame owner, so the applet's containing Frame is looked up on
            // each error; 40 is passed through unchanged.
            InfoDialog id = new InfoDialog(getAppletFrame(), "Error", 
				sb.toString(), 40);
            id.setVisible(true);
        }
    }

    /**
     * Same flow as the longitude plot but with getLTLatTS; the error text differs only in naming
     * latitude.
     */
    private void buttonLTLatActionPerformed(java.awt.event.ActionEvent evt) {
        // get the local time latitude time series from the anomaly data..
        TimeSeries ts = apfd.getLTLatTS();
        if (ts != null) {
            int fieldIndex = 0;
            int[] reqPrimary = {1};

            PlotFrame pf = new PlotFrame(ts, fieldIndex, reqPrimary, 
				false, true, false, false);
            pf.setVisible(true);
        } else {
	    StringBuffer sb = new StringBuffer();
	    sb.append("The plot can not be produced.");
	    sb.append("\nThe local time is not available and can not be computed,");
	    sb.append("\nor the latitude is not available.");
	    sb.append("\nThe following fields are present:");
            String[] srcFields = apfd.getTypeUsed();
            if (srcFields == null) {
		sb.append("\n None.");
            } 
	    else {
		for (int i = 0; i < srcFields.length; i++)
		    sb.append("\n"+srcFields[i]);
            }

	    InfoDialog id = new InfoDialog(getAppletFrame(), "Error", 
				sb.toString(), 40);
            id.setVisible(true);
         }

    }

    /*
        Pop up help page(s) when the help button is pressed.
        This is done by calling the showDocument method on the AppletContext
        which started the applet.
    */
    private void buttonHelpActionPerformed(java.awt.event.ActionEvent evt) {

        // The document base is the page that loaded the applet, so the help file name is resolved
        // as a sibling of that page.
        AppletContext appletContext = getAppletContext();
        URL docBase = getDocumentBase();
        try {
            // The second argument is a named target window for AppletContext.showDocument, so the
            // context may reuse one help window across presses; an applet context is free to
            // ignore the request.
            appletContext.showDocument(new URL(docBase, "AnomalyPlotterAppletHelp.html"),"Anomaly Plotter Applet Help");
        } catch (MalformedURLException ex) {
            // A malformed URL is only logged to standard error; the user sees no feedback.
            System.err.println(ex);
        }
    }

    private void buttonQuitActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * The fields dialog receives apfd itself, whereas the data dialog gets only the current data
     * string.
     */
    private void buttonIdentifyFieldsActionPerformed(java.awt.event.ActionEvent evt) {
        AnomalyPlotterAppletFields fieldsDialog = new AnomalyPlotterAppletFields(getAppletFrame(), apfd);
	fieldsDialog.setVisible (true);

	// The map is replaced only when OK was pushed; on cancel apfd keeps its previous mapping, but
	// the enable check below still runs.
	if (fieldsDialog.okButtonPushed()) {
	    apfd.setFieldToTypeMap (fieldsDialog.getFieldToTypeMap());
	}

	// if all data are present, enable the plot buttons..
	if (apfd.isAllSet()) {
	    buttonLocalTimePlot.setEnabled(true);
	    buttonLocalTimeHistogram.setEnabled(true);
	}

    }

    private void buttonEditAnomalyDataActionPerformed(java.awt.event.ActionEvent evt) {
        // The String constructor makes the dialog modal, so setVisible blocks until OK, Cancel or
        // window close, and isOK can be read right after it returns.
        AnomalyPlotterAppletData dataDialog = new AnomalyPlotterAppletData (getAppletFrame(), apfd.getDataString());
	dataDialog.setVisible(true);
	if (dataDialog.isOK()) {
	    // setDataString comes first so that the no-argument parseData call runs with the edited
	    // text already in apfd; on Cancel neither is called and the old data stays.
	    apfd.setDataString (dataDialog.getDataString());
	    apfd.parseData();
	}

	if (apfd.isAllSet()) {
	    buttonLocalTimePlot.setEnabled(true);
	    buttonLocalTimeHistogram.setEnabled(true);
	}

    }

    /**
     * Differs from the other plots only in passing true as the fourth PlotFrame argument; a null
     * histogram gives the local-time error text with no longitude or latitude clause.
     */
    private void buttonLocalTimeHistogramActionPerformed(java.awt.event.ActionEvent evt) {
        
	// get the local time histogram from the anomaly data..
        TimeSeries ts = apfd.getLocalTimeHistogram();
        if (ts != null) {
            int fieldIndex = 0;
            int[] reqPrimary = {1};

            PlotFrame pf = new PlotFrame(ts, fieldIndex, reqPrimary, true, true,
                                     false, false);
            pf.setVisible(true);
        } else {
	    StringBuffer sb = new StringBuffer();
	    sb.append("The plot can not be produced.");
	    sb.append("\nThe local time is not available and can not be computed.");
	    sb.append("\nThe following fields are present:");

            String[] srcFields = apfd.getTypeUsed();
            if (srcFields == null) {
		sb.append("\n None.");
            } 
	    else {
		for (int i = 0; i < srcFields.length; i++)
		    sb.append("\n"+srcFields[i]);
            }
            InfoDialog id = new InfoDialog(getAppletFrame(), "Error", 
				sb.toString(), 40);
            id.setVisible(true);
        }
    }

    /**
     * The only plot that passes fieldIndex -1 and reqPrimary {0} to PlotFrame; its null case
     * reuses the histogram's error text.
     */
    private void buttonLocalTimePlotActionPerformed(java.awt.event.ActionEvent evt) {

	// get the local time time series from the anomaly data..
        TimeSeries ts = apfd.getLocalTimeTS();

        if (ts != null) {
            int fieldIndex = -1;
            int[] reqPrimary = {0};

            PlotFrame pf = new PlotFrame(ts, fieldIndex, reqPrimary, false
					 , true,
                                     false, false);
            pf.setVisible(true);
        } else {
	    StringBuffer sb = new StringBuffer();
	    sb.append("The plot can not be produced.");
	    sb.append("\nThe local time is not available and can not be computed.");
	    sb.append("\nThe following fields are present:");

            String[] srcFields = apfd.getTypeUsed();
            if (srcFields == null) {
		sb.append("\n None.");
            } 
	    else {
		for (int i = 0; i < srcFields.length; i++)
		    sb.append("\n"+srcFields[i]);
            }

            InfoDialog id = new InfoDialog(getAppletFrame(), "Error", 
				sb.toString(), 40);
            id.setVisible(true);
        }

    }
    
    /**
     * Get the frame in which the applet is contained. 
     * This finds the containing frame by walking up the component hierarchy
     * until a Frame is found.
     */
    private Frame getAppletFrame() {
        // Starts at the applet and follows getParent up the containment chain; the cast below
        // cannot fail because the loop exits only on an instanceof Frame match.
        Component c = this;
        while (!(c instanceof Frame))
            c = c.getParent();
        return (Frame)c;
     }
}
