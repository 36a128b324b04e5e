/*
 * An AWT applet for electron fluence thresholds that looks up a remote database service over RMI
 * and builds a form with two matching panels, one for the >0.6 MeV channel and one for the >2 MeV
 * channel, each with a time-delay field, a threshold-level field and a result area. Event and
 * non-event lists are held in fields and replaced through dialogs, then passed to the remote
 * service. Run sends the parsed fields to the remote service and shows its statistics. Optimize
 * asks the service for the best delays and levels, writes them back into the fields and summarizes
 * the result. init must finish the lookup before any button handler uses the stub, and both lists
 * stay null until a dialog returns OK.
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
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

import zalrovio.dbt.DatabaseRMI;
import zalrovio.math.ProbCond;
import zalrovio.util.EventList;
import zalrovio.util.EventListDialog;
import zalrovio.util.EventRandomDialog;

public class ElFluenceLevelApplet extends Applet {
	/**
	 * Event list passed to both remote calculations and used to seed the random non-event dialog;
	 * null until the Edit Events dialog is confirmed with OK.
	 */
	private EventList eventList;
	/**
	 * Non-event list, replaced by whichever of the edit dialog or the random dialog was last
	 * confirmed with OK.
	 */
	private EventList nonEventList;
	/**
	 * Remote service stub; it stays null if the lookup in init fails, and the Run and Optimize
	 * handlers call it without a separate check.
	 */
	private DatabaseRMI dbrmi = null;

	private Panel panel06MeV;
	private Label label1;
	private Label label2;
	private TextField text06FieldTimeDelay;
	private Label label3;
	private Label label4;
	private TextField textField06Level;
	private Label label5;
	private TextArea textArea06Result;
	private Panel panel20MeV;
	private Label label6;
	private Label label7;
	private TextField text20FieldTimeDelay;
	private Label label8;
	private Label label9;
	private TextField textField20Level;
	private Label label10;
	private TextArea textArea20Result;
	private Panel panelBottom;
	private Button buttonHelp;
	private Panel panelButtons;
	private Button buttonEditEvents;
	private Button buttonEditNonEvents;
	private Button buttonRandomNonEvents;
	private Button buttonOptimize;
	private Button buttonRun;

	/**
	 * Each lookup failure is only printed to standard error, so the form is still built and shown
	 * whether or not the service was found.
	 */
	public void init() {
		try {
			// The RMI name is built from the host the applet was loaded from, port 2001 and the
			// binding name. For a code base host h, it is "//h:2001/DatabaseRMIServer".
			dbrmi = (DatabaseRMI) Naming.lookup("//" + getCodeBase().getHost() + ":2001" + "/DatabaseRMIServer");
		} catch (NotBoundException e) {
			System.err.println(e);
		} catch (MalformedURLException e) {
			System.err.println(e);
		} catch (RemoteException e) {
			System.err.println(e);
		}

		initComponents();
	}

	/**
	 * Lays out the applet with GridBagLayout. panel06MeV is at column 0 and panel20MeV at column
	 * 6, both on row 1 and six columns wide, so they sit side by side. The Help panel spans all
	 * twelve columns on row 2, and the action buttons go in a last twelve-column cell.
	 */
	private void initComponents() {
		panel06MeV = new Panel();
		label1 = new Label();
		label2 = new Label();
		text06FieldTimeDelay = new TextField();
		label3 = new Label();
		label4 = new Label();
		textField06Level = new TextField();
		label5 = new Label();
		textArea06Result = new TextArea();
		panel20MeV = new Panel();
		label6 = new Label();
		label7 = new Label();
		text20FieldTimeDelay = new TextField();
		label8 = new Label();
		label9 = new Label();
		textField20Level = new TextField();
		label10 = new Label();
		textArea20Result = new TextArea();
		panelBottom = new Panel();
		buttonHelp = new Button();
		panelButtons = new Panel();
		buttonEditEvents = new Button();
		buttonEditNonEvents = new Button();
		buttonRandomNonEvents = new Button();
		buttonOptimize = new Button();
		buttonRun = new Button();
		setLayout(new GridBagLayout());
		panel06MeV.setLayout(new GridBagLayout());
		// The labels below use the same background color as their panel, so they blend into it.
		// The text fields and result area use a lighter color.
		panel06MeV.setBackground(new Color(255, 255, 102));
		panel06MeV.setFont(new Font("Dialog", 0, 11));
		panel06MeV.setForeground(Color.black);
		label1.setBackground(new Color(255, 255, 102));
		// Font style 1 is bold and style 0, used elsewhere, is plain.
		label1.setFont(new Font("Dialog", 1, 14));
		label1.setForeground(Color.black);
		label1.setText(">0.6 MeV daily electron fluence FAKE DATA TEST");
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 6;
		gbc.fill = GridBagConstraints.BOTH;
		panel06MeV.add(label1, gbc);
		label2.setBackground(new Color(255, 255, 102));
		label2.setFont(new Font("Dialog", 0, 11));
		label2.setForeground(Color.black);
		label2.setText("Time delay");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(15, 10, 0, 0);
		panel06MeV.add(label2, gbc);
		text06FieldTimeDelay.setText("0");
		text06FieldTimeDelay.setBackground(new Color(255, 247, 233));
		text06FieldTimeDelay.setColumns(3);
		text06FieldTimeDelay.setFont(new Font("Dialog", 0, 11));
		text06FieldTimeDelay.setForeground(Color.black);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		// The field spans rows 1 to 3, so the row-4 widgets sit below it without overlapping.
		gbc.gridheight = 3;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(15, 3, 0, 0);
		panel06MeV.add(text06FieldTimeDelay, gbc);
		label3.setBackground(new Color(255, 255, 102));
		label3.setFont(new Font("Dialog", 0, 11));
		label3.setForeground(Color.black);
		label3.setText("(days)");
		gbc = new GridBagConstraints();
		gbc.gridx = 3;
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(15, 2, 0, 0);
		panel06MeV.add(label3, gbc);
		label4.setBackground(new Color(255, 255, 102));
		label4.setFont(new Font("Dialog", 0, 11));
		label4.setForeground(Color.black);
		label4.setText("Threshold level");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.gridwidth = 2;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(19, 10, 0, 0);
		panel06MeV.add(label4, gbc);
		textField06Level.setText("0");
		textField06Level.setBackground(new Color(255, 247, 233));
		textField06Level.setColumns(8);
		textField06Level.setFont(new Font("Dialog", 0, 11));
		textField06Level.setForeground(Color.black);
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 4;
		gbc.gridwidth = 2;
		gbc.gridheight = 3;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(19, 2, 0, 0);
		panel06MeV.add(textField06Level, gbc);
		label5.setBackground(new Color(255, 255, 102));
		label5.setFont(new Font("Dialog", 0, 11));
		label5.setForeground(Color.black);
		label5.setText("(cm^-2 sr^-1)");
		gbc = new GridBagConstraints();
		gbc.gridx = 4;
		gbc.gridy = 4;
		gbc.gridwidth = 3;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(19, 0, 0, 0);
		panel06MeV.add(label5, gbc);
		textArea06Result.setBackground(new Color(255, 247, 233));
		textArea06Result.setColumns(20);
		textArea06Result.setFont(new Font("Dialog", 0, 11));
		textArea06Result.setForeground(Color.black);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 7;
		gbc.gridwidth = 7;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(19, 10, 0, 0);
		panel06MeV.add(textArea06Result, gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 6;
		gbc.fill = GridBagConstraints.BOTH;
		// The internal padding adds 20 pixels to the panel's minimum width and height on top of
		// what its children need.
		gbc.ipadx = 20;
		gbc.ipady = 20;
		gbc.insets = new Insets(17, 10, 0, 0);
		add(panel06MeV, gbc);
		panel20MeV.setLayout(new GridBagLayout());
		panel20MeV.setBackground(Color.red);
		panel20MeV.setFont(new Font("Dialog", 0, 11));
		panel20MeV.setForeground(Color.black);
		label6.setBackground(Color.red);
		label6.setFont(new Font("Dialog", 1, 14));
		label6.setForeground(Color.black);
		label6.setText(">2 MeV daily electron fluence FAKE DATA TEST");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 6;
		gbc.fill = GridBagConstraints.BOTH;
		panel20MeV.add(label6, gbc);
		label7.setBackground(Color.red);
		label7.setFont(new Font("Dialog", 0, 11));
		label7.setForeground(Color.black);
		label7.setText("Time delay");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(15, 10, 0, 0);
		panel20MeV.add(label7, gbc);
		text20FieldTimeDelay.setText("0");
		text20FieldTimeDelay.setBackground(new Color(255, 247, 233));
		text20FieldTimeDelay.setColumns(3);
		text20FieldTimeDelay.setFont(new Font("Dialog", 0, 11));
		text20FieldTimeDelay.setForeground(Color.black);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		gbc.gridheight = 3;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(15, 3, 0, 0);
		panel20MeV.add(text20FieldTimeDelay, gbc);
		label8.setBackground(Color.red);
		label8.setFont(new Font("Dialog", 0, 11));
		label8.setForeground(Color.black);
		label8.setText("(days)");
		gbc = new GridBagConstraints();
		gbc.gridx = 3;
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(15, 2, 0, 0);
		panel20MeV.add(label8, gbc);
		label9.setBackground(Color.red);
		label9.setFont(new Font("Dialog", 0, 11));
		label9.setForeground(Color.black);
		label9.setText("Threshold level");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.gridwidth = 2;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(19, 10, 0, 0);
		panel20MeV.add(label9, gbc);
		textField20Level.setText("0");
		textField20Level.setBackground(new Color(255, 247, 233));
		textField20Level.setColumns(8);
		textField20Level.setFont(new Font("Dialog", 0, 11));
		textField20Level.setForeground(Color.black);
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 4;
		gbc.gridwidth = 2;
		gbc.gridheight = 3;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(19, 2, 0, 0);
		panel20MeV.add(textField20Level, gbc);
		label10.setBackground(Color.red);
		label10.setFont(new Font("Dialog", 0, 11));
		label10.setForeground(Color.black);
		label10.setText("(cm^-2 sr^-1)");
		gbc = new GridBagConstraints();
		gbc.gridx = 4;
		gbc.gridy = 4;
		gbc.gridwidth = 3;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(19, 0, 0, 0);
		panel20MeV.add(label10, gbc);
		textArea20Result.setBackground(new Color(255, 247, 233));
		textArea20Result.setColumns(20);
		textArea20Result.setFont(new Font("Dialog", 0, 11));
		textArea20Result.setForeground(Color.black);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 7;
		gbc.gridwidth = 7;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(19, 10, 0, 0);
		panel20MeV.add(textArea20Result, gbc);
		gbc = new GridBagConstraints();
		// Column 6 places this panel just right of panel06MeV, which occupies columns 0 to 5.
		gbc.gridx = 6;
		gbc.gridy = 1;
		gbc.gridwidth = 6;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.ipadx = 20;
		gbc.ipady = 20;
		gbc.insets = new Insets(17, 10, 0, 0);
		add(panel20MeV, gbc);
		buttonHelp.setBackground(new Color(204, 204, 204));
		buttonHelp.setFont(new Font("Dialog", 0, 11));
		buttonHelp.setForeground(Color.black);
		buttonHelp.setLabel("Help");
		buttonHelp.setName("button7");
		buttonHelp.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					buttonHelpActionPerformed(e);
				}
			}
			);
		// Help is the only component in panelBottom, which has a row of its own below the two
		// channel panels.
		panelBottom.add(buttonHelp);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 12;
		gbc.gridheight = 2;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(11, 0, 0, 0);
		add(panelBottom, gbc);
		buttonEditEvents.setBackground(new Color(204, 204, 204));
		buttonEditEvents.setFont(new Font("Dialog", 0, 11));
		buttonEditEvents.setForeground(Color.black);
		buttonEditEvents.setLabel("Edit Events ...");
		buttonEditEvents.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					buttonEditEventsActionPerformed(e);
				}
			}
			);
		panelButtons.add(buttonEditEvents);
		buttonEditNonEvents.setBackground(new Color(204, 204, 204));
		buttonEditNonEvents.setFont(new Font("Dialog", 0, 11));
		buttonEditNonEvents.setForeground(Color.black);
		buttonEditNonEvents.setLabel("Edit Non-Events ...");
		buttonEditNonEvents.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					buttonEditNonEventsActionPerformed(e);
				}
			}
			);
		panelButtons.add(buttonEditNonEvents);
		buttonRandomNonEvents.setBackground(new Color(204, 204, 204));
		buttonRandomNonEvents.setFont(new Font("Dialog", 0, 11));
		buttonRandomNonEvents.setLabel("Random Non-Events ...");
		buttonRandomNonEvents.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					buttonRandomNonEventsActionPerformed(e);
				}
			}
			);
		panelButtons.add(buttonRandomNonEvents);
		buttonOptimize.setBackground(new Color(204, 204, 204));
		buttonOptimize.setFont(new Font("Dialog", 0, 11));
		buttonOptimize.setForeground(Color.black);
		buttonOptimize.setLabel("Optimize ...");
		buttonOptimize.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					buttonOptimizeActionPerformed(e);
				}
			}
			);
		panelButtons.add(buttonOptimize);
		buttonRun.setBackground(new Color(204, 204, 204));
		buttonRun.setFont(new Font("Dialog", 0, 11));
		buttonRun.setForeground(Color.black);
		buttonRun.setLabel("Run");
		buttonRun.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					buttonRunActionPerformed(e);
				}
			}
			);
		panelButtons.add(buttonRun);
		// Only the width is set; the position keeps the GridBagConstraints defaults.
		gbc = new GridBagConstraints();
		gbc.gridwidth = 12;
		add(panelButtons, gbc);
	}

	/**
	 * The random dialog receives the current event list, which is null if events were never
	 * edited. Its result replaces the non-event list only when the dialog reports OK.
	 */
	private void buttonRandomNonEventsActionPerformed(ActionEvent e) {
		EventRandomDialog dialog = new EventRandomDialog(getAppletFrame(), eventList);
		dialog.setVisible(true);
		if (dialog.isOK()) {
			nonEventList = dialog.getEventList();
		}
	}

	/**
	 * The help page is resolved relative to the page that embeds the applet and is shown through
	 * the browser in a target window named for the help.
	 */
	private void buttonHelpActionPerformed(ActionEvent e) {
		AppletContext ac = this.getAppletContext();
		URL url = this.getDocumentBase();
		try {
			ac.showDocument(new URL(url, "ElFluenceLevelAppletHelp.html"), "Electron Fluence Level Help");
		} catch (MalformedURLException ee) {
			System.err.println(ee);
		}
	}

	/**
	 * Walks up the parent chain until it reaches the Frame that holds the applet, because the
	 * dialogs here need a Frame as owner.
	 */
	private Frame getAppletFrame() {
		Component comp = this;
		while (!(comp instanceof Frame)) {
			comp = comp.getParent();
		}
		return (Frame) comp;
	}

	/**
	 * Validation only; the parsed values are discarded. Both delays are checked before either
	 * level, so if a delay and a level are both bad, only the integer message is raised. Callers
	 * show the message in an ErrorDialog.
	 */
	private void verifyInputFields() throws NumberFormatException {
		try {
			Integer.valueOf(text06FieldTimeDelay.getText());
			Integer.valueOf(text20FieldTimeDelay.getText());
		} catch (NumberFormatException e) {
			throw new NumberFormatException("Please use integer for time delay field.\n");
		}
		try {
			Double.valueOf(textField06Level.getText());
			Double.valueOf(textField20Level.getText());
		} catch (NumberFormatException e) {
			throw new NumberFormatException("Please use double for level field.\n");
		}
	}

	/**
	 * Returns 0 when parsing fails. Run calls verifyInputFields first with the same Integer
	 * syntax, so this fallback is only reached if the text changes between the two reads.
	 */
	private int parseInteger(String s) {
		int j = 0;
		try {
			j = Integer.parseInt(s);
		} catch (NumberFormatException e) {
			System.err.println(e);
		}
		return j;
	}

	/**
	 * Returns 1.0e4 when parsing fails. Double.valueOf in verifyInputFields accepts the same
	 * syntax, so after validation this fallback is normally not reached.
	 */
	private double parseDouble(String s) {
		double j = 1.0e+4;
		try {
			j = Double.parseDouble(s);
		} catch (NumberFormatException e) {
			System.err.println(e);
		}
		return j;
	}

	/**
	 * The catch order matters: validation errors show their own message, RemoteException is a
	 * subclass of IOException and lands in the data-access branch, and anything else, including
	 * errors from a missing stub or list, falls to the last branch.
	 */
	private void buttonRunActionPerformed(ActionEvent e) {
		try {
			// verify input fields
			verifyInputFields();

			// run the applet
			int[] timeDelay = new int[2];
			// Index 0 of both arrays carries the 0.6 MeV channel and index 1 the 2 MeV channel.
			// The result areas are filled using the same pairing.
			timeDelay[0] = parseInteger(text06FieldTimeDelay.getText());
			timeDelay[1] = parseInteger(text20FieldTimeDelay.getText());
			double[] level = new double[2];
			level[0] = parseDouble(textField06Level.getText());
			level[1] = parseDouble(textField20Level.getText());
			// The remote call takes the current event and non-event lists as they are, null
			// included if they were never set.
			ElFluenceLevel elFluenceLevel = dbrmi.getElFluenceLevel(eventList, nonEventList, timeDelay, level);

			textArea06Result.setText(elFluenceLevel.get06Stat());
			textArea20Result.setText(elFluenceLevel.get20Stat());

		} catch (NumberFormatException ee) {
			new ErrorDialog(getAppletFrame(), ee.getMessage());
		} catch (IOException ee) {
			// The same text goes to standard output and to the error dialog. The dialog copy is
			// padded with spaces to widen the window.
			System.out.println("Data access error. Please verify event lists!\n\n" + ee);
			new ErrorDialog(getAppletFrame(), "      Data access error. Please verify event lists!    \n\n" + ee);
		} catch (Exception ee) {
			System.err.println(ee);
			ee.printStackTrace();
			new ErrorDialog(getAppletFrame(), ee.toString());
		}
	}

	/**
	 * The waiting dialog is created non-modal (the false argument), so setVisible returns at once
	 * and the remote optimization runs while it is shown. Every exit path, success or one of the
	 * three catches, disposes it.
	 */
	private void buttonOptimizeActionPerformed(ActionEvent e) {
		// create a waiting dialog
		Dialog dlg = new Dialog(getAppletFrame(), "Optimizing ...", false);
		dlg.add(new Label("Optimizing ..."));
		dlg.pack();
		try {
			// verify input fields and run the applet
			verifyInputFields();
			dlg.setVisible(true);

			// get the optimized fluence level
			ElFluenceLevel elFluenceLevel = dbrmi.getOptimizedElFluenceLevel(eventList, nonEventList);
			int[] timeDelay = elFluenceLevel.getTimeDelay();
			double[] level = elFluenceLevel.getLevel();

			// dispose the waiting dialog
			dlg.dispose();
			// The optimized delays and levels replace the user's entries, so a later Run uses them
			// unless they are edited first.
			text06FieldTimeDelay.setText(Integer.toString(timeDelay[0]));
			text20FieldTimeDelay.setText(Integer.toString(timeDelay[1]));
			textField06Level.setText(Double.toString(level[0]));
			textField20Level.setText(Double.toString(level[1]));

			// statistical analysis
			ProbCond[] probCond = elFluenceLevel.getProbCond();
			double[] xyAve = new double[probCond.length];
			double[] yxAve = new double[probCond.length];
			// For each conditional-probability result, the two diagonal entries of the 2x2 xy and
			// yx matrices are averaged. For example, xy[0][0] = 0.8 and xy[1][1] = 0.6 give xyAve
			// = 0.7.
			for (int i = 0; i < probCond.length; i++) {
				xyAve[i] = (probCond[i].xy[0][0] + probCond[i].xy[1][1]) / 2.0;
				yxAve[i] = (probCond[i].yx[0][0] + probCond[i].yx[1][1]) / 2.0;
			}

			// The ranges in these sentences are fixed text; this code does not read back the
			// ranges the remote side used. Only the averages at index 0 are shown here, which
			// requires getProbCond to return at least one element.
			textArea06Result.setText("The time delay was varied from -5 to 5 days.");
			textArea06Result.appendText("\nThe 0.6 MeV electron fluence level was varied from 10^7 to 10^11 cm^-2 sr^-1.");
			textArea06Result.appendText("\nThe optimal time delay and threshold level gives the highest probability that the prediction is correct.");
			textArea06Result.appendText("\n\nThe optimal time delay = " + timeDelay[0] + " days.");
			textArea06Result.appendText("\nThe optimal threshold level = " + level[0] + " cm^-2 sr^-1.");
			textArea06Result.appendText("\n\nThe probability that the prediction is observed = " + xyAve[0]);
			textArea06Result.appendText("\nThe probability that the observation is predicted = " + yxAve[0]);

			// Unlike the 0.6 MeV panel, the 2 MeV panel shows the service's preformatted
			// statistics rather than a locally built summary.
			textArea20Result.setText(elFluenceLevel.get20Stat());
		} catch (NumberFormatException ee) {
			dlg.dispose();
			new ErrorDialog(getAppletFrame(), ee.getMessage());
		} catch (IOException ee) {
			dlg.dispose();
			System.out.println("Data access error. Please verify event lists!\n\n" + ee);
			new ErrorDialog(getAppletFrame(), "      Data access error. Please verify event lists!    \n\n" + ee);
		} catch (Exception ee) {
			dlg.dispose();
			System.err.println(ee);
			ee.printStackTrace();
			new ErrorDialog(getAppletFrame(), ee.toString());
		}
	}

	/**
	 * The dialog starts from the current non-event list, which may be null. isOK is read right
	 * after setVisible returns, so the code expects setVisible to block until the dialog closes.
	 * Cancelling keeps the previous list.
	 */
	private void buttonEditNonEventsActionPerformed(ActionEvent e) {
		EventListDialog dialog = new EventListDialog(getAppletFrame(), "Non-Event list", nonEventList);
		dialog.setAppletType();
		dialog.setVisible(true);

		if (dialog.isOK()) {
			nonEventList = dialog.getEventList();
		}
	}

	/**
	 * The event list follows the same rule: it is replaced only on OK, and the old list is kept
	 * otherwise.
	 */
	private void buttonEditEventsActionPerformed(ActionEvent e) {
		EventListDialog dialog = new EventListDialog(getAppletFrame(), "Event list", eventList);
		dialog.setAppletType();
		dialog.setVisible(true);

		if (dialog.isOK()) {
			eventList = dialog.getEventList();
		}
	}

}
