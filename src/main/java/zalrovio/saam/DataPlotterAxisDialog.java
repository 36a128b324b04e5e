package zalrovio.saam;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Window for changing the coordinate system of a DataPlotterPlot.
*
* @see zalrovio.util.TimeSeries
* @see zalrovio.util.PlotFrame
* @see zalrovio.saam.DataPlotterPlot
*/
public class DataPlotterAxisDialog extends Dialog{

    // Instance fields
    /** Array containing the x axis range */
    private double[] xRange = new double[2];
    /** Array containing the y axis range */
    private double[] yRange = new double[2];

    // AWT components
    /** Label for the x-min field */
    private Label labelXMin;
    /** TextField showing the x minimum */
    private TextField textFieldXMin;
    /** Label for the x-max field */
    private Label labelXMax;
    /** TextField showing the x maximum */
    private TextField textFieldXMax;
    /** Label for y min field */
    private Label labelYMin;
    /** TextField showing the y minimum */
    private TextField textFieldYMin;
    /** Label for y max field */
    private Label labelYMax;
    /** TextField showing the y maximum */
    private TextField textFieldYMax;
    /** Button to cancel the changes */
    private Button buttonCancel;
    /** Button to accept the changes */
    private Button buttonOK;

    /**
    *  Constructs a new dialog for changing the coordinates system.
    *
    * @param parent Frame The parent frame for the modal dialog
    * @param modal boolean true if mode dialog window
    */
    public DataPlotterAxisDialog(Frame parent, boolean modal) {
        // The ranges stay at 0 and the fields keep their placeholder texts, which do not parse as
        // numbers, so OK shows the error dialog until the user types real values.
        super(parent, modal);
        initComponents();
        pack();
    }

    /**
    *  Constructs a new dialog for changing the coordinates system and
    *  reads values from the given input arrays.
    * @param parent Frame The parent frame for the modal dialog
    * @param modal boolean true if mode dialog window
    * @param xAxis double[] Array of range of the x-axes
    * @param yAxis double[] Array of range of the y axes
    */
    public DataPlotterAxisDialog(Frame parent, boolean modal,
                                 double[] xAxis, double[] yAxis) {
        super(parent, modal);
        initComponents();

        // Only indices 0 (min) and 1 (max) are read, so both arrays need at least two elements.
        // The values are copied, so editing the dialog never writes into the caller's arrays.
        this.xRange[0]=xAxis[0];
        this.xRange[1]=xAxis[1];
        this.yRange[0]=yAxis[0];
        this.yRange[1]=yAxis[1];

        textFieldXMin.setText(String.valueOf(xRange[0]));
        textFieldXMax.setText(String.valueOf(xRange[1]));
        textFieldYMin.setText(String.valueOf(yRange[0]));
        textFieldYMax.setText(String.valueOf(yRange[1]));

        pack();
    }

    /** This method is called from within the constructor to
    * initialize the form. */
    private void initComponents(){
        labelXMin = new Label();
        textFieldXMin = new TextField();
        labelXMax = new Label();
        textFieldXMax = new TextField();
        labelYMin = new Label();
        textFieldYMin = new TextField();
        labelYMax = new Label();
        textFieldYMax = new TextField();
        buttonCancel = new Button();
        buttonOK = new Button();

        // Five rows of two cells, filled in the order add() is called. Each label must be added
        // right before its field to sit beside it, and the last row holds Cancel on the left and
        // OK on the right.
        setLayout(new GridLayout(5,2,0,0));

        addWindowListener(new WindowAdapter(){
            public void windowClosing(WindowEvent evt){
                closeDialog(evt);
            }
        });

        labelXMin.setBackground(new Color(204,204,204));
        labelXMin.setFont(new Font("Dialog",Font.PLAIN,11));
        labelXMin.setForeground(Color.black);
        labelXMin.setName("label2");
        labelXMin.setText("X min");
        add(labelXMin);

        textFieldXMin.setText("textField1");
        textFieldXMin.setBackground(new Color(255,247,233));
        textFieldXMin.setFont(new Font("Dialog",Font.PLAIN,11));
        textFieldXMin.setForeground(Color.black);
        textFieldXMin.setName("textfield2");
        add(textFieldXMin);

        labelXMax.setBackground(new Color(204,204,204));
        labelXMax.setFont(new Font("Dialog",Font.PLAIN,11));
        labelXMax.setForeground(Color.black);
        labelXMax.setName("label4");
        labelXMax.setText("X max");
        add(labelXMax);

        textFieldXMax.setText("textField2");
        textFieldXMax.setBackground(new Color(255,247,233));
        textFieldXMax.setFont(new Font("Dialog",Font.PLAIN,11));
        textFieldXMax.setForeground(Color.black);
        textFieldXMax.setName("textfield3");
        add(textFieldXMax);

        labelYMin.setBackground(new Color(204,204,204));
        labelYMin.setFont(new Font("Dialog",Font.PLAIN,11));
        labelYMin.setForeground(Color.black);
        labelYMin.setName("label5");
        labelYMin.setText("Y min");
        add(labelYMin);

        textFieldYMin.setText("textField3");
        textFieldYMin.setBackground(new Color(255,247,233));
        textFieldYMin.setFont(new Font("Dialog",Font.PLAIN,11));
        textFieldYMin.setForeground(Color.black);
        textFieldYMin.setName("textfield4");
        add(textFieldYMin);

        labelYMax.setBackground(new Color(204,204,204));
        labelYMax.setFont(new Font("Dialog",Font.PLAIN,11));
        labelYMax.setForeground(Color.black);
        labelYMax.setName("label6");
        labelYMax.setText("Y max");
        add(labelYMax);

        textFieldYMax.setText("textField4");
        textFieldYMax.setBackground(new Color(255,247,233));
        textFieldYMax.setFont(new Font("Dialog",Font.PLAIN,11));
        textFieldYMax.setForeground(Color.black);
        textFieldYMax.setName("textfield5");
        add(textFieldYMax);

        buttonCancel.setBackground(new Color(204,204,204));
        buttonCancel.setFont(new Font("Dialog",Font.PLAIN,11));
        buttonCancel.setForeground(Color.black);
        buttonCancel.setLabel("Cancel");
        buttonCancel.setName("button3");
        buttonCancel.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent evt){
                buttonCancelActionPerformed(evt);
            }
        });
        add(buttonCancel);

        buttonOK.setBackground(new Color(204,204,204));
        buttonOK.setFont(new Font("Dialog",Font.PLAIN,11));
        buttonOK.setForeground(Color.black);
        buttonOK.setLabel("OK");
        buttonOK.setName("button4");
        buttonOK.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent evt){
                buttonOKActionPerformed(evt);
            }
        });
        add(buttonOK);

    }

    /**
    *  Reads the content of the TextFields and converts it to double numbers.
    *  If text is in a different format an error dialog appears.
    * @param evt ActionEvent from the start OK button
    */
    private void buttonOKActionPerformed(ActionEvent evt){
        // An empty or non-numeric field throws NumberFormatException. Surrounding whitespace,
        // "NaN" and "Infinity" are accepted as doubles, and the code applies no min < max check.
        double[] x = new double[2], y = new double[2];
        try{
            x[0] = Double.parseDouble(textFieldXMin.getText());
            x[1] = Double.parseDouble(textFieldXMax.getText());
            y[0] = Double.parseDouble(textFieldYMin.getText());
            y[1] = Double.parseDouble(textFieldYMax.getText());
        }
        catch(NumberFormatException nfe){
            new ErrorDialog(this,"Please use double values.");
            // Returning without hiding keeps the modal dialog open so the user can correct the
            // entry. The ranges are kept as they were until all four values parse.
            return;
        }
        xRange = x;
        yRange = y;

        // Hiding ends the caller's blocking show(), which then reads the ranges through the
        // getters.
        this.setVisible(false);
        dispose();
    }

    /**
    *  Closes the dialog. No values are read.
    *
    * @param evt ActionEvent from the cancel button of the window
    */
    private void buttonCancelActionPerformed(ActionEvent evt){
        // The ranges keep the values copied in the constructor, so a caller that applies them
        // after Cancel restores the original limits.
        this.setVisible(false);
        dispose();
    }

    /** Allows the dialog to be closed without calling <code>buttonCancelActionPerformed()</code>
    * @param evt WindowEvent
    */
    private void closeDialog(WindowEvent evt){
        // Closing the window behaves like Cancel: nothing is read from the fields.
        setVisible(false);
        dispose();
    }

    /** Returns the range of the x-axis
    * @return double[] the array containing the ranges
    */
    public double[] getXRange(){
        // Returns the dialog's own array, not a copy.
        return xRange;
    }

    /** Returns the range of the y-axis
    * @return double[] the array containing the ranges
    */
    public double[] getYRange(){
        return yRange;
    }

    /** Test routine for the DataPlotterAxisDialog class.
    * @param args String[]
    */
    public static void main(String args[]){
        double[] x={1,2};
        double[] y={3,4};
        // The ranges 1..2 and 3..4 fill the fields. The parent Frame is never shown, and closing
        // the dialog does not end the program.
        new DataPlotterAxisDialog(new Frame(),true,x,y).show();
    }
}
