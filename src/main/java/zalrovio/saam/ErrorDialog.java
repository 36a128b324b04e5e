package zalrovio.saam;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.TextArea;

import zalrovio.util.InfoDialog;

/**
 * An InfoDialog titled "ERROR!" that shows itself as soon as it is built.
 */
public class ErrorDialog extends InfoDialog {

	public ErrorDialog(Dialog parent, String errorMessage) {
		// This parent form leaves the dialog non-modal, so show() returns at once and the caller
		// keeps running.
		super(parent, "ERROR!", errorMessage, new TextArea(), false);
		this.show();
	}

	public ErrorDialog(Frame parent, String errorMessage) {
		// Modal, so the show() call below blocks this constructor until OK or the close box
		// disposes the dialog.
		super(parent, "ERROR!", errorMessage, new TextArea(), true);
		this.show();
	}

         /**
 	* @param args the command line arguments
 	*/
         public static void main (String args[]) {
                  
                 // This Frame is never shown and has location (0, 0) and size zero, so the dialog
                 // opens at the screen origin.
                 new ErrorDialog(new Frame(), "Test of a long sentence. \n That was a new line.");
         }

}
