package zalrovio.saam;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class ErrorDialog extends Dialog {
	private TextArea     textArea;
	private Button       buttonOK;

	public ErrorDialog(Dialog parent, String errorMessage) {
		// This parent form leaves the dialog non-modal, so show() returns at once and the caller
		// keeps running.
		super(parent);
		initComponents();
		Dimension parentSize = parent.getSize();
		Point p = parent.getLocation();
		// Puts the dialog's top-left corner at the parent's centre, not the dialog's own centre.
		// For example, a parent at (100, 50) sized 400x300 places the dialog at (300, 200).
		this.setLocation(p.x + parentSize.width / 2, p.y + parentSize.height / 2);
		textArea.setText(errorMessage);
		// pack() runs before show() so the dialog first appears at its preferred size.
		pack();
		this.show();
	}

	public ErrorDialog(Frame parent, String errorMessage) {
		// Modal, so the show() call below blocks this constructor until OK or the close box
		// disposes the dialog.
		super(parent, true);
		initComponents();
		Dimension parentSize = parent.getSize();
		Point p = parent.getLocation();
		this.setLocation(p.x + parentSize.width / 2, p.y + parentSize.height / 2);
		textArea.setText(errorMessage);
		pack();
		this.show();
	}

         private void initComponents() {//GEN-BEGIN:initComponents
                 textArea = new TextArea();
         buttonOK = new Button();

         //----- ErrorDialog ---------------------------------------------------
         setTitle("ERROR!");
         addWindowListener(new WindowAdapter() {
             public void windowClosing(WindowEvent e) {
                 closeDialog(e);
             }});

         //----- textArea ------------------------------------------------------
         textArea.setBackground(new Color(255, 247, 233));
         textArea.setFont(new Font("Dialog", Font.PLAIN, 11));
         textArea.setForeground(Color.black);

         textArea.setName("text1");
         add(textArea, BorderLayout.CENTER);

         //---- buttonOK --------------------------------------------------
         buttonOK.setBackground(new Color(204, 204, 204));
         buttonOK.setFont(new Font("Dialog", Font.PLAIN, 11));
         buttonOK.setForeground(Color.black);
         buttonOK.setLabel("OK");
         buttonOK.setName("button3");
         buttonOK.addActionListener(new ActionListener() {
                     public void actionPerformed(ActionEvent evt) {
                                 buttonOKActionPerformed(evt);
                     }
         });
         // OK sits in the NORTH slot, above the message.
         add(buttonOK, BorderLayout.NORTH);
                 
	}//GEN-END:initComponents


         private void buttonOKActionPerformed(ActionEvent evt) {//GEN-FIRST:event_buttonOKActionPerformed
                 this.setVisible(false);
                 this.dispose();
         }//GEN-LAST:event_buttonOKActionPerformed

         /** Closes the dialog */
         private void closeDialog(WindowEvent evt) {//GEN-FIRST:event_closeDialog
                 setVisible (false);
                 dispose ();
         }//GEN-LAST:event_closeDialog


         /**
 	* @param args the command line arguments
 	*/
         public static void main (String args[]) {
                  
                 // This Frame is never shown and has location (0, 0) and size zero, so the dialog
                 // opens at the screen origin.
                 new ErrorDialog(new Frame(), "Test of a long sentence. \n That was a new line.");
         }

}
