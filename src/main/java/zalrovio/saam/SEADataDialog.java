package zalrovio.saam;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Dialog indicating the progress of loading event time series data. 
 */

public 
class SEADataDialog extends Dialog {

	// Flag indicating if the user cancelled the operation.
	private boolean isCancelled = false;

	private TextField textFieldInfo;
	private Button buttonCancel;

	public SEADataDialog(Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
		Dimension d = parent.getSize();
		Point p = parent.getLocation();
		// Places the dialog's top-left corner at the parent's centre, not the dialog's centre; a
		// parent at (100,100) sized 800x600 gives (500,400).
		setLocation(p.x+d.width/2, p.y+d.height/2);
		pack();
	}

	private void initComponents() {

		textFieldInfo = new TextField();
		buttonCancel = new Button();

		setLayout(new BorderLayout());

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				closeDialog(e);
			}
		});

		textFieldInfo.setBackground(new Color(255, 247, 233));
		textFieldInfo.setText("Loading data ...");
		textFieldInfo.setForeground(Color.black);
		add(textFieldInfo, java.awt.BorderLayout.CENTER);

		// Enabled from the start, so the user can raise isCancelled while the data loads.
		buttonCancel.setEnabled(true);
		buttonCancel.setLabel("Cancel");
		buttonCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				buttonCancelActionPerformed(e);
			}
		});
		add(buttonCancel, BorderLayout.SOUTH);
	}

	private void buttonCancelActionPerformed(ActionEvent e) {
		// Cancelling only raises the flag; the loading code must poll isCancelled() and stop
		// itself. Closing the window does not set the flag.
		textFieldInfo.setText("Cancelling ...");
		isCancelled = true;
	}

	/**
	* Closes the dialog
	*/
	private void closeDialog(WindowEvent e) {
		setVisible(false);
		dispose();
	}

	public void setInfo(String info) {
		textFieldInfo.setText(info);
		// Repack so the dialog resizes to fit longer text.
		pack();
	}

	public boolean isCancelled() {
		return isCancelled;
	}

	/**
	* @param args the command line arguments
	*/
	public static void main(String args[]) {
		new SEADataDialog(new Frame(), false).show();
	}
}
