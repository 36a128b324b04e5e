package zalrovio.util;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.TextArea;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A message dialog: the message in a text area with an OK button above it. OK and the close box
 * dispose the dialog. The public form is modal and not yet shown; the caller shows it.
 */
public class InfoDialog extends Dialog {
    private TextArea textArea;
    private Button buttonOK;

    /**
     * The text area is columns wide, wraps longer lines and is one row higher than the message
     * has lines.
     */
    public InfoDialog(Frame owner, String title, String message, int columns) {
        this(owner, title, message, new TextArea("", message.split("\n", -1).length + 1, columns,
                                                 TextArea.SCROLLBARS_VERTICAL_ONLY), true);
    }

    /**
     * Puts the message in the given text area, builds the body around it and packs it. The
     * dialog's top-left corner is put at the owner's centre, not the dialog's own centre: an
     * owner at (100, 50) sized 400x300 places it at (300, 200).
     */
    protected InfoDialog(Window owner, String title, String message, TextArea textArea,
                         boolean modal) {
        super(owner, title, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        this.textArea = textArea;
        initComponents();
        Dimension ownerSize = owner.getSize();
        Point p = owner.getLocation();
        setLocation(p.x + ownerSize.width / 2, p.y + ownerSize.height / 2);
        textArea.setText(message);
        // pack() runs before the dialog is shown so it first appears at its preferred size.
        pack();
    }

    private void initComponents() {
        buttonOK = new Button();

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                closeDialog();
            }
        });

        textArea.setBackground(new Color(255, 247, 233));
        textArea.setFont(new Font("Dialog", Font.PLAIN, 11));
        textArea.setForeground(Color.black);
        textArea.setName("text1");
        add(textArea, BorderLayout.CENTER);

        buttonOK.setBackground(new Color(204, 204, 204));
        buttonOK.setFont(new Font("Dialog", Font.PLAIN, 11));
        buttonOK.setForeground(Color.black);
        buttonOK.setLabel("OK");
        buttonOK.setName("button3");
        buttonOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                closeDialog();
            }
        });
        // OK sits in the NORTH slot, above the message.
        add(buttonOK, BorderLayout.NORTH);
    }

    /** Closes the dialog, on OK and on the close box alike */
    private void closeDialog() {
        setVisible(false);
        dispose();
    }
}
