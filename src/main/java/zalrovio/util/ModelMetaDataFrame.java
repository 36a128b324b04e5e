/*
 * Opens a window with the name and info text of one model, picked by index from a newly built
 * ModelList. The constructor builds the components, fills them from that model and packs the frame
 * without showing it; Quit and the close box dispose it.
 */
package zalrovio.util;

import java.awt.Button;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 *  A window showing the name and the info text of a model of the
 *  <code>ModelList</code>. It is made visible by calling <code>show</code>;
 *  Quit and closing the window dispose it.
 *
 */
public class ModelMetaDataFrame extends Frame {

    public ModelMetaDataFrame(int modelIndex) {

        // A new ModelList holds its models in the unsorted order Anom 001 to Anom 004, so the
        // index is 0 to 3 in that order, not in any sorted order. Other indexes throw
        // ArrayIndexOutOfBoundsException.
        Model model = new ModelList().getModel(modelIndex);
        // Must run before the components are filled, as it creates labelName and textArea.
        initComponents();
        setTitle(model.getName());
        labelName.setText(model.getName());
        textArea.setText(model.getInfo());
        pack();
    }

    private void initComponents() {
        labelName = new Label();
        textArea = new TextArea("", 8, 60);
        panelQuit = new Panel();
        buttonQuit = new Button();

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                dispose();
            }
        });

        setBackground(new Color(204, 204, 204));

        labelName.setFont(new Font("Dialog", Font.BOLD, 12));
        labelName.setForeground(Color.black);
        add(labelName, "North");

        textArea.setBackground(new Color(223, 223, 223));
        textArea.setEditable(false);
        textArea.setFont(new Font("Courier", Font.PLAIN, 11));
        textArea.setForeground(Color.black);
        add(textArea, "Center");

        buttonQuit.setFont(new Font("Dialog", Font.PLAIN, 11));
        buttonQuit.setLabel("Quit");
        buttonQuit.setBackground(new Color(204, 204, 204));
        buttonQuit.setForeground(Color.black);
        buttonQuit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });
        panelQuit.add(buttonQuit);
        add(panelQuit, "South");
    }

    /**
     * Created in initComponents and null until it runs.
     */
    private Label labelName;
    private TextArea textArea;
    private Panel panelQuit;
    private Button buttonQuit;
}
