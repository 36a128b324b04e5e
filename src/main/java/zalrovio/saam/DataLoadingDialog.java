/*
 * AWT dialog that shows a "Loading data ..." label and a Cancel button while another thread does
 * the work. The three-argument constructor keeps that worker thread and starts a Blinker. The
 * Blinker flips the label background between white and light gray every 400 ms for as long as the
 * dialog stays displayable. Cancel stops the worker and disposes the dialog, which also ends the
 * blinker loop. The two-argument constructor builds the same dialog with no worker and no blinker.
 */
package zalrovio.saam;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

/**
 * Dialog shown while data is being loaded; the info label blinks and the
 * Cancel button stops the loading thread.
 */
public class DataLoadingDialog extends Dialog {

    private Label labelInfo;
	private Button buttonCancel;

	/**
	 * Thread to stop on Cancel; it stays null with the two-argument constructor, and Cancel then
	 * only disposes the dialog.
	 */
	private Thread worker = null;

    public DataLoadingDialog(Frame parent, boolean modal) {
        super(parent, modal);
		initComponents();
		// position dialog in center of parent
		Dimension parentSize = parent.getSize();
		Point parentLocation = parent.getLocation();
		// Puts the dialog's top-left corner, not its middle, at the parent's midpoint: a parent at
		// (100, 50) sized 400x300 gives (300, 200); pack() then sets the size but keeps this
		// location.
		setLocation(parentLocation.x + parentSize.width/2,parentLocation.y + parentSize.height/2);
		pack();
    }

    public DataLoadingDialog(Frame parent, boolean modal, Thread worker) {
        super(parent, modal);
		this.worker = worker;
		initComponents();
		// position dialog in center of parent
		Dimension parentSize = parent.getSize();
		Point parentLocation = parent.getLocation();
		setLocation(parentLocation.x + parentSize.width/2,parentLocation.y + parentSize.height/2);
		pack();
		// start blinker thread
		Blinker blinker = new Blinker();
		blinker.start();
    }
	
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        labelInfo = new Label();
        buttonCancel = new Button();

        GridBagConstraints gridBagConstraints;

        setLayout(new GridBagLayout());

        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        labelInfo.setBackground(new Color(204, 204, 204));
        labelInfo.setFont(new java.awt.Font("Dialog", 0, 11));
        labelInfo.setForeground(Color.black);
        labelInfo.setName("label3");
        labelInfo.setText("Loading data ...");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(15, 4, 0, 4);
        add(labelInfo, gridBagConstraints);

        buttonCancel.setBackground(new Color(204, 204, 204));
        buttonCancel.setFont(new java.awt.Font("Dialog", 0, 11));
        buttonCancel.setForeground(Color.black);
        buttonCancel.setLabel("Cancel");
        buttonCancel.setName("button7");
        buttonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonCancelActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 10;
        gridBagConstraints.insets = new Insets(15, 4, 15, 4);
        add(buttonCancel, gridBagConstraints);

    }

	private void buttonCancelActionPerformed(ActionEvent evt) {
	    if (worker != null) {
	        worker.stop();
	    }
		// Disposing makes isDisplayable() false, so the Blinker leaves its loop after its current
		// sleep.
		dispose();
	}

    /** Closes the dialog */
    private void closeDialog(WindowEvent evt) {
        // Closing the window only hides and disposes; unlike Cancel, it leaves any worker thread
        // running.
        setVisible(false);
        dispose();
    }

	/**
	 * Toggle read by changeColor: true means the next call paints light gray, false means white.
	 */
	private boolean color = false;
	
	public void changeColor() {
		if (color) {
			labelInfo.setBackground(Color.lightGray);
		} else {
			labelInfo.setBackground(Color.white);
		}
		color = !color;
		repaint();
	}

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Demo run with no worker, so no blinker starts and Cancel just disposes; the dialog is
        // modal, so show() blocks until it closes.
        new DataLoadingDialog(new Frame(), true).show();
    }

    /**
     * class Blinker
     */
    public class Blinker extends Thread {

		/** The main Thread method  */
		public void run() {
			try {
				// Blinks until the dialog is disposed.
				while (isDisplayable()) {
				    // isDisplayable() is the enclosing dialog's and is checked once per 400 ms
				    // sleep, so a full white and gray cycle takes about 800 ms.
				    Thread.currentThread().sleep(400);
					changeColor();
					
				}
			} catch (InterruptedException e) {
				// An interrupt only ends the blinking; the dialog itself stays open.
				System.out.println("Interrupted!");
			}
		}
	}
}
