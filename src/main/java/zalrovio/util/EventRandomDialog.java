/*
 * Lets the user draw a chosen number of random dates over the span of an event list, then accept
 * or reject them. Generate checks that there are events and parses the count. It then copies the
 * events into an array and hands it to EventList.drawRandom, keeping the result in eventList and
 * showing it in the read-only text area. OK sets isOK and disposes the dialog; Cancel and the
 * close box only dispose it. Callers read isOK and getEventList once the modal dialog returns.
 */
package zalrovio.util;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;

/**
 * Modal dialog drawing a number of random non-event dates over the span of
 * an event list, from its earliest to its latest event.
 */
public class EventRandomDialog extends Dialog {

    /**
     * True only after OK; Cancel and closing the window leave it false.
     */
    private boolean isOK = false;
    /** The events giving the span; may be null, and then nothing is drawn. */
    private EventList events;
    /** The last list drawn; empty until Generate. */
    private EventList eventList = new EventList();
    private Frame parentFrame;

    private Panel panelNorth;
    private Label labelNumOfRandom;
    private TextField textFieldNumOfRandom;
    private Button buttonGenerate;
    private TextArea textArea;
    private Panel panelSouth;
    private Button buttonOK;
    private Button buttonCancel;

    /**
     * @param parent the owner
     * @param events the events whose span the dates are drawn over, or null
     */
    public EventRandomDialog(Frame parent, EventList events) {
        super(parent, "Random non-event list", true);
        parentFrame = parent;
        this.events = events;
        // initComponents reads events to fill in the default count, so it must run after events is
        // set.
        initComponents();
        pack();
        setLocationRelativeTo(parent);
    }

    public boolean isOK() {
        return isOK;
    }

    /**
     * The list drawn last, empty if none was drawn.
     */
    public EventList getEventList() {
        return eventList;
    }

    private void initComponents() {
        panelNorth = new Panel();
        labelNumOfRandom = new Label();
        textFieldNumOfRandom = new TextField();
        buttonGenerate = new Button();
        textArea = new TextArea(12, 22);
        panelSouth = new Panel();
        buttonOK = new Button();
        buttonCancel = new Button();

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        panelNorth.setFont(new Font("Dialog", Font.PLAIN, 11));
        panelNorth.setBackground(new Color(204, 204, 204));
        panelNorth.setForeground(Color.black);
        labelNumOfRandom.setText("Number of random non-events");
        panelNorth.add(labelNumOfRandom);
        textFieldNumOfRandom.setBackground(new Color(255, 247, 233));
        textFieldNumOfRandom.setColumns(4);
        // As many non-events as events by default.
        textFieldNumOfRandom.setText(events != null ? Integer.toString(events.getNumOfEvents()) : "5");
        panelNorth.add(textFieldNumOfRandom);
        EventListDialog.initButton(panelNorth, buttonGenerate, "Generate");
        buttonGenerate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonGenerateActionPerformed(evt);
            }
        });
        add(panelNorth, "North");

        textArea.setEditable(false);
        textArea.setBackground(new Color(255, 247, 233));
        textArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
        textArea.setForeground(Color.black);
        add(textArea, "Center");

        panelSouth.setBackground(new Color(204, 204, 204));
        EventListDialog.initButton(panelSouth, buttonOK, "OK");
        buttonOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // OK accepts whatever was drawn last, which is still the empty initial list if
                // Generate never succeeded.
                isOK = true;
                dispose();
            }
        });
        EventListDialog.initButton(panelSouth, buttonCancel, "Cancel");
        buttonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                closeDialog(null);
            }
        });
        add(panelSouth, "South");
    }

    /**
     * Draws the dates as SEAApp draws its random list, and shows them.
     */
    private void buttonGenerateActionPerformed(ActionEvent evt) {
        // A null or empty list gives no span to draw over, and drawRandom reads dates[0], so it
        // would throw on an empty array.
        if (events == null || events.getNumOfEvents() == 0) {
            new InfoDialog(parentFrame, "Error", "Please edit the event list first!", 40).setVisible(true);
            return;
        }
        try {
            // Empty or non-integer text throws here and is caught below. A zero or negative count
            // gives an empty list, since the drawing loop never runs.
            int num = Integer.parseInt(textFieldNumOfRandom.getText());
            // EventList only hands out events by index, so they are copied one by one into the
            // array drawRandom takes.
            Date[] dates = new Date[events.getNumOfEvents()];
            for (int i = 0; i < dates.length; i++)
                dates[i] = events.getEvent(i);
            // Zero offsets keep the span from the earliest to the latest event. With events at
            // 00:00:00 and 00:00:10 GMT, each draw falls in that 10 s and is floored to the
            // second, giving 00:00:00 to 00:00:09. If all events share one time, every draw is
            // that time.
            eventList = EventList.drawRandom(dates, 0, 0, num);
            textArea.setText(eventList.toString());
        } catch (NumberFormatException e) {
            new InfoDialog(parentFrame, "Error", "Please use integer for the number of non-events.", 40).setVisible(true);
        }
    }

    /**
     * Used by Cancel and the close box; eventList keeps its last draw, but isOK stays false.
     */
    private void closeDialog(WindowEvent evt) {
        setVisible(false);
        dispose();
    }
}
