package zalrovio.util;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Modal dialog for editing an event list, one event a line as
 * YYYY MM DD hh mm ss (GMT). The lines can be read from and saved to a local
 * file, except in an applet (see <code>setAppletType</code>).
 */
public class EventListDialog extends Dialog {

    /**
     * True only after OK with lines that parse; Cancel and closing the window
     * leave it false.
     */
    private boolean isOK = false;
    private EventList eventList = null;
    private Frame parentFrame;

    private TextField textFieldHeader;
    private TextArea textArea;
    private Panel panelSouth;
    private Button buttonReadFromFile;
    private Button buttonSaveToFile;
    private Button buttonOK;
    private Button buttonCancel;

    /**
     * @param parent the owner
     * @param title the dialog title
     * @param initial the events shown first, or null for none
     */
    public EventListDialog(Frame parent, String title, EventList initial) {
        super(parent, title, true);
        parentFrame = parent;
        initComponents();
        if (initial != null)
            textArea.setText(initial.toString());
        pack();
        setLocationRelativeTo(parent);
    }

    public boolean isOK() {
        return isOK;
    }

    /**
     * The events of the lines accepted with OK; null before that.
     */
    public EventList getEventList() {
        return eventList;
    }

    /**
     * An applet may not read or write local files, so the file buttons are
     * turned off.
     */
    public void setAppletType() {
        buttonReadFromFile.setEnabled(false);
        buttonSaveToFile.setEnabled(false);
    }

    private void initComponents() {
        textFieldHeader = new TextField();
        textArea = new TextArea(12, 22);
        panelSouth = new Panel();
        buttonReadFromFile = new Button();
        buttonSaveToFile = new Button();
        buttonOK = new Button();
        buttonCancel = new Button();

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        // A fixed header showing the column order of the lines.
        textFieldHeader.setEditable(false);
        textFieldHeader.setBackground(new Color(223, 223, 223));
        textFieldHeader.setFont(new Font("Monospaced", Font.PLAIN, 12));
        textFieldHeader.setForeground(Color.black);
        textFieldHeader.setText("YYYY MM DD hh mm ss");
        add(textFieldHeader, "North");

        textArea.setBackground(new Color(255, 247, 233));
        textArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
        textArea.setForeground(Color.black);
        add(textArea, "Center");

        panelSouth.setFont(new Font("Dialog", Font.PLAIN, 11));
        panelSouth.setBackground(new Color(204, 204, 204));
        panelSouth.setForeground(Color.black);
        initButton(panelSouth, buttonReadFromFile, "Read from file ...");
        buttonReadFromFile.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonReadFromFileActionPerformed(evt);
            }
        });
        initButton(panelSouth, buttonSaveToFile, "Save to file ...");
        buttonSaveToFile.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonSaveToFileActionPerformed(evt);
            }
        });
        initButton(panelSouth, buttonOK, "OK");
        buttonOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonOKActionPerformed(evt);
            }
        });
        initButton(panelSouth, buttonCancel, "Cancel");
        buttonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                closeDialog(null);
            }
        });
        add(panelSouth, "South");
    }

    /**
     * Gives the button the dialogs' look and label and adds it to the panel.
     */
    static void initButton(Panel panel, Button button, String label) {
        button.setFont(new Font("Dialog", Font.PLAIN, 11));
        button.setLabel(label);
        button.setBackground(new Color(204, 204, 204));
        button.setForeground(Color.black);
        panel.add(button);
    }

    /**
     * Replaces the lines with the events of the chosen file.
     */
    private void buttonReadFromFileActionPerformed(ActionEvent evt) {
        FileDialog fd = new FileDialog(parentFrame, "Select a file", FileDialog.LOAD);
        fd.setVisible(true);
        if (fd.getFile() != null) {
            try {
                EventList list = new EventList();
                list.parseEventFile(fd.getDirectory() + fd.getFile());
                textArea.setText(list.toString());
            } catch (NumberFormatException e) {
                new InfoDialog(parentFrame, "Error", "Incorrect date format in file.", 40).setVisible(true);
            }
        }
    }

    /**
     * Writes the lines as they stand to the chosen file.
     */
    private void buttonSaveToFileActionPerformed(ActionEvent evt) {
        FileDialog fd = new FileDialog(parentFrame, "Select a file", FileDialog.SAVE);
        fd.setVisible(true);
        if (fd.getFile() != null) {
            try {
                FileWriter out = new FileWriter(fd.getDirectory() + fd.getFile());
                out.write(textArea.getText());
                out.close();
            } catch (IOException e) {
                new InfoDialog(parentFrame, "Error", e.toString(), 40).setVisible(true);
            }
        }
    }

    /**
     * Lines that do not parse keep the dialog open with a message.
     */
    private void buttonOKActionPerformed(ActionEvent evt) {
        try {
            EventList list = new EventList();
            list.parseEvents(textArea.getText());
            eventList = list;
            isOK = true;
            dispose();
        } catch (NumberFormatException e) {
            new InfoDialog(parentFrame, "Error", "Incorrect date format in list.", 40).setVisible(true);
        }
    }

    private void closeDialog(WindowEvent evt) {
        setVisible(false);
        dispose();
    }
}
