/*
 * Lets the user pair field indexes of a sample data line with field types, using three AWT lists:
 * unused indexes, unused types, and the resulting index-type pairs. The constructor that takes
 * field data loads the sample line and all three lists from it. Add moves one selected index and
 * one selected type into a pair, Remove splits a pair back into the two unused lists, and Use
 * Default rebuilds everything by pairing the defaults in order. Selecting an index highlights that
 * field in the sample line, and after the modal dialog closes callers check okButtonPushed and
 * read the lists through the getters.
 */
package zalrovio.saam;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;

import zalrovio.util.InfoDialog;

/**
 * The zalrovio.saam.AnomalyPlotterAppletFields dialog describes the fields in the data,
 * that is, it maps each field index of a sample line to a field type.
 *
 */
public class AnomalyPlotterAppletFields extends Dialog
{
	/**
	 * Set only by the OK button; Cancel and closing the window leave it false, so callers can tell
	 * whether to keep the edited lists.
	 */
	private boolean ok = false;
	/**
	 * Source of the sample line, the initial list contents and the defaults that Use Default
	 * reloads.
	 */
	private AnomalyPlotterFieldData apfd;
	/**
	 * Owner of the error dialogs shown when a button is pressed without the selection it needs.
	 */
	private Frame parent;

	private Panel panelCenter;
	private Panel panelFieldIndex;
	private Label labelFieldIndex;
	/**
	 * Unused field indexes; items must parse as integers or the selection handler throws.
	 */
	private List listFieldIndex;
	private Button buttonFieldIndex;
	private Panel panelFieldSelect;
	private Label labelFieldSelect;
	private List listFieldSelect;
	private Button buttonFieldSelect;
	private Panel panelFieldInfo;
	private Label labelFieldInfo;
	/**
	 * Pairs stored as "index type" joined by one space; Remove splits them again with a
	 * StringTokenizer, so Add and Use Default must keep this format.
	 */
	private List listFieldInfo;
	private Button buttonFieldInfo;
	private Panel panelSouth;
	private Button buttonCancel;
	private Button buttonOK;
	private Panel panelNorth;
	private Label labelTitle;
	private TextField textFieldSampleLine;

    /**
     * This form starts with empty field data, so nothing is loaded into the lists or the sample
     * line.
     */
    public AnomalyPlotterAppletFields(Frame parent, boolean modal)
	{
		super(parent, modal);
		this.parent = parent;
		this.apfd = new AnomalyPlotterFieldData();
		// The lists stay empty and the sample line keeps the text initComponents gives it.
		this.initComponents();
		this.pack();
    }

	/**
	 * Always modal, so the caller's show call blocks until OK, Cancel or window close.
	 * initComponents must run first because the init methods fill the components it creates, and
	 * pack runs last so the size fits the loaded content.
	 */
	public AnomalyPlotterAppletFields(Frame parent, AnomalyPlotterFieldData fieldData)
	{
		super(parent, true);
		this.parent = parent;
		this.apfd = fieldData;
		this.initComponents();
		initSampleLine();
		initFieldIndex(apfd.getFieldNotUsed());
		initFieldType(apfd.getTypeNotUsed());
		initFieldInfo(apfd.getMapFieldToType());
		this.pack();
	}

	public boolean okButtonPushed()
	{
		return ok;
	}

	private void initSampleLine()
	{
		textFieldSampleLine.setText(apfd.getSampleLine());
	}

	/**
	 * Appends each string to the unused index list; a null array adds nothing, and existing items
	 * are kept, so callers that want to replace the contents clear the list first.
	 */
	private void initFieldIndex(String[] strs)
	{
		if (strs != null)
		{
			for (int i=0; i<strs.length; i++)
			{
				listFieldIndex.add(strs[i]);
			}
		}
	}

	/**
	 * Same pattern as initFieldIndex, filling the unused type list.
	 */
	private void initFieldType(String[] strs)
	{
		if (strs != null)
		{
			for (int i=0; i<strs.length; i++)
			{
				listFieldSelect.add(strs[i]);
			}
		}
	}

	/**
	 * Same pattern for the pair list; each string is expected in the "index type" form that Remove
	 * parses.
	 */
	private void initFieldInfo(String[] strs)
	{
		if (strs != null)
		{
			for (int i=0; i<strs.length; i++)
			{
				listFieldInfo.add(strs[i]);
			}
		}
	}

	/**
	 * Each getter returns the current items of its list as a new array, including the user's edits
	 * whether the dialog ended with OK or Cancel.
	 */
	public String[] getFieldIndexNotUsed()
	{
		return listFieldIndex.getItems();
	}

	public String[] getFieldTypeNotUsed()
	{
		return listFieldSelect.getItems();
	}

	public String[] getFieldToTypeMap()
	{
		return listFieldInfo.getItems();
	}

    /**
     * Builds a north panel with the title above the read-only sample line, a center grid of three
     * equal columns (unused indexes, unused types, pairs) each with its label on top and its
     * button below, and a south panel with Cancel and OK. The buttons and the index list route
     * their events to the private handlers; the type and pair lists have no listener.
     */
    private void initComponents()
    {
		panelCenter = new Panel();
		panelFieldIndex = new Panel();
		labelFieldIndex = new Label();
		listFieldIndex = new List();
		buttonFieldIndex = new Button();
		panelFieldSelect = new Panel();
		labelFieldSelect = new Label();
		listFieldSelect = new List();
		buttonFieldSelect = new Button();
		panelFieldInfo = new Panel();
		labelFieldInfo = new Label();
		listFieldInfo = new List();
		buttonFieldInfo = new Button();
		panelSouth = new Panel();
		buttonCancel = new Button();
		buttonOK = new Button();
		panelNorth = new Panel();
		labelTitle = new Label();
		textFieldSampleLine = new TextField();

		// Closing from the window frame goes through closeDialog, which leaves ok false.
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent evt)
			{
				closeDialog(evt);
			}
		});

		panelCenter.setLayout(new GridLayout(1, 3));
		panelCenter.setFont(new Font("Dialog", 0, 11));
		panelCenter.setName("panel5");
		panelCenter.setBackground(new Color(204, 204, 204));
		panelCenter.setForeground(Color.black);
		panelFieldIndex.setLayout(new BorderLayout());
		panelFieldIndex.setFont(new Font("Dialog", 0, 11));
		panelFieldIndex.setName("panel6");
		panelFieldIndex.setBackground(new Color(204, 204, 204));
		panelFieldIndex.setForeground(Color.black);
		labelFieldIndex.setFont(new Font("Dialog", 0, 11));
		labelFieldIndex.setName("label10");
		labelFieldIndex.setBackground(new Color(204, 204, 204));
		labelFieldIndex.setForeground(Color.black);
		labelFieldIndex.setText("Field Index");
		panelFieldIndex.add(labelFieldIndex,"North");
		listFieldIndex.setFont(new Font("Dialog", 0, 11));
		listFieldIndex.setBackground(new Color(255, 247, 233));
		listFieldIndex.setForeground(Color.black);
		// Only the index list reacts to selection, highlighting the matching field in the sample
		// line.
		listFieldIndex.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent evt)
			{
				listFieldIndexItemStateChanged(evt);
			}
		});

		panelFieldIndex.add(listFieldIndex,"Center");
		buttonFieldIndex.setFont(new Font("Dialog", 0, 11));
		buttonFieldIndex.setLabel("Use Default");
		buttonFieldIndex.setName("button13");
		buttonFieldIndex.setBackground(new Color(204, 204, 204));
		buttonFieldIndex.setForeground(Color.black);
		buttonFieldIndex.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				buttonFieldIndexActionPerformed(evt);
			}
		});

		panelFieldIndex.add(buttonFieldIndex,"South");
		panelCenter.add(panelFieldIndex);
		panelFieldSelect.setLayout(new BorderLayout());
		panelFieldSelect.setFont(new Font("Dialog", 0, 11));
		panelFieldSelect.setName("panel7");
		panelFieldSelect.setBackground(new Color(204, 204, 204));
		panelFieldSelect.setForeground(Color.black);
		labelFieldSelect.setFont(new Font("Dialog", 0, 11));
		labelFieldSelect.setName("label12");
		labelFieldSelect.setBackground(new Color(204, 204, 204));
		labelFieldSelect.setForeground(Color.black);
		labelFieldSelect.setText("Field Type");
		panelFieldSelect.add(labelFieldSelect,"North");
		listFieldSelect.setFont(new Font("Dialog", 0, 11));
		listFieldSelect.setBackground(new Color(255, 247, 233));
		listFieldSelect.setForeground(Color.black);	
		panelFieldSelect.add(listFieldSelect,"Center");
		buttonFieldSelect.setFont(new Font("Dialog", 0, 11));
		buttonFieldSelect.setLabel("Add");
		buttonFieldSelect.setName("button11");
		buttonFieldSelect.setBackground(new Color(204, 204, 204));
		buttonFieldSelect.setForeground(Color.black);
		buttonFieldSelect.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				buttonFieldSelectActionPerformed(evt);
			}
		});

		panelFieldSelect.add(buttonFieldSelect,"South");

		panelCenter.add(panelFieldSelect);
		panelFieldInfo.setLayout(new BorderLayout());
		panelFieldInfo.setFont(new Font("Dialog", 0, 11));
		panelFieldInfo.setName("panel8");
		panelFieldInfo.setBackground(new Color(204, 204, 204));
		panelFieldInfo.setForeground(Color.black);
		labelFieldInfo.setFont(new Font("Dialog", 0, 11));
		labelFieldInfo.setName("label13");
		labelFieldInfo.setBackground(new Color(204, 204, 204));
		labelFieldInfo.setForeground(Color.black);
		labelFieldInfo.setText("Field Information");
		panelFieldInfo.add(labelFieldInfo,"North");
		listFieldInfo.setFont(new Font("Dialog", 0, 11));
		listFieldInfo.setBackground(new Color(255, 247, 233));
		listFieldInfo.setForeground(Color.black);

		panelFieldInfo.add(listFieldInfo,"Center");
		buttonFieldInfo.setFont(new Font("Dialog", 0, 11));
		buttonFieldInfo.setLabel("Remove");
		buttonFieldInfo.setName("button12");
		buttonFieldInfo.setBackground(new Color(204, 204, 204));
		buttonFieldInfo.setForeground(Color.black);
		buttonFieldInfo.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				buttonFieldInfoActionPerformed(evt);
			}
		});

		panelFieldInfo.add(buttonFieldInfo,"South");

		panelCenter.add(panelFieldInfo);
		add(panelCenter,"Center");
		panelSouth.setFont(new Font("Dialog", 0, 11));
		panelSouth.setName("panel11");
		panelSouth.setBackground(new Color(204, 204, 204));
		panelSouth.setForeground(Color.black);
		buttonCancel.setFont(new Font("Dialog", 0, 11));
		buttonCancel.setLabel("Cancel");
		buttonCancel.setName("button14");
		buttonCancel.setBackground(new Color(204, 204, 204));
		buttonCancel.setForeground(Color.black);
		buttonCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				buttonCancelActionPerformed(evt);
			}
		});

		panelSouth.add(buttonCancel);
		buttonOK.setFont(new Font("Dialog", 0, 11));
		buttonOK.setLabel("OK");
		buttonOK.setName("button15");
		buttonOK.setBackground(new Color(204, 204, 204));
		buttonOK.setForeground(Color.black);
		buttonOK.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				buttonOKActionPerformed(evt);
			}
		});

		panelSouth.add(buttonOK);
		add(panelSouth,"South");

		panelNorth.setLayout(new BorderLayout());
		panelNorth.setFont(new Font("Dialog", 0, 11));
		panelNorth.setName("panel6");
		panelNorth.setBackground(new Color(204, 204, 204));
		panelNorth.setForeground(Color.black);
		labelTitle.setFont(new Font("Dialog", 1, 18));
		labelTitle.setName("label9");
		labelTitle.setBackground(new Color(204, 204, 204));
		labelTitle.setForeground(Color.black);
		labelTitle.setText("Identify Fields");
		labelTitle.setAlignment(Label.CENTER);
		panelNorth.add(labelTitle,"North");
		textFieldSampleLine.setText("textField1");
		textFieldSampleLine.setBackground(new Color(223, 223, 223));
		textFieldSampleLine.setName("textfield1");
		textFieldSampleLine.setEditable(false);
		textFieldSampleLine.setFont(new Font("Dialog", 0, 11));
		textFieldSampleLine.setForeground(Color.black);
		panelNorth.add(textFieldSampleLine,"South");

		add(panelNorth,"North");
    }

    /**
     * Highlights field fieldNum of the sample line, counting from 1 and splitting on single
     * spaces. For "a b c d" and item "3" the loop runs twice, moving idxPrev to 1 then 3, idxAfter
     * becomes 5, and select(3,5) marks " c", so each field after the first is selected together
     * with the space before it; item "1" skips the loop and selects (0,1), "a".
     */
    private void listFieldIndexItemStateChanged(ItemEvent evt)
    {
		// start from the specified field index
		int fieldNum = Integer.parseInt(listFieldIndex.getSelectedItem());
		// Number of separators to skip before the field starts; it is zero for the first field,
		// which begins at index 0. Items in the index list must parse as integers, or
		// Integer.parseInt throws.
		int fieldPrev = fieldNum - 1;

		// select the appropriate region
		String str = textFieldSampleLine.getText();

		int idxPrev = 0;
		// find the start index
		for (int i=0; i<fieldPrev; i++)
		{
			// Each step searches past the previous space, so idxPrev ends on the space just before
			// field fieldNum.
			idxPrev = str.indexOf(' ', idxPrev+1);
		}

		// find the end index
		int idxAfter = str.indexOf(' ', idxPrev+1);
		// the last field runs to the end of the line
		if (idxAfter < 0)
		{
			idxAfter = str.length();
		}

		// select from idxPrev to idxAfter
		textFieldSampleLine.select(idxPrev,idxAfter);
	}

    /**
     * Use Default discards the current lists, reloads all indexes and types from apfd, then pairs
     * them by position, always taking the head of each list. With indexes 1, 2, 3 and types time,
     * value the pairs become "1 time" and "2 value", and 3 stays in the unused index list.
     */
    private void buttonFieldIndexActionPerformed(ActionEvent evt)
    {
		listFieldIndex.clear();
		initFieldIndex(apfd.getFields());

		listFieldSelect.clear();
		initFieldType(apfd.getTypes());
		
		listFieldInfo.clear();

		// Fixed before the loop because each pass shrinks both lists.
		int num = Math.min(listFieldIndex.getItemCount(), listFieldSelect.getItemCount());
		for (int i=0; i<num; i++)
		{
			listFieldInfo.add( 
					listFieldIndex.getItem(0)
					+ " "
					+ listFieldSelect.getItem(0));
			listFieldIndex.remove(0);
			listFieldSelect.remove(0);
		}
    }

    /**
     * Remove appends the split index and type to the end of the unused lists, not their former
     * positions; without a selection nothing changes.
     */
    private void buttonFieldInfoActionPerformed(ActionEvent evt)
	{
		// put the selected items back to their original notUsed lists
		// but only if the user has selected something from fieldInfo
		int idxFieldInfo = listFieldInfo.getSelectedIndex();

		if (idxFieldInfo >= 0)
		{
			// move the selected item back to fields and types notUsed
 			String infostr = listFieldInfo.getItem(idxFieldInfo);

			// remove the item from fieldInfo
			listFieldInfo.remove(idxFieldInfo);

			// Parse the info string, put field index and type back in lists
			StringTokenizer tokens = new StringTokenizer( infostr );
			// The first token is the index and the second the type, the same order Add joins them
			// in.
			listFieldIndex.add(tokens.nextToken());
			listFieldSelect.add(tokens.nextToken());
		}
		else
		{
			// display a message that user must make a selection
			new InfoDialog(
					parent,
					"Error!",
					"You must make a selection in the Field Information list.",
					40)
					.setVisible(true);
		}
	}

	/**
	 * Add joins the selected index and type into one pair and removes both from the unused lists;
	 * selecting index 4 and type value adds "4 value".
	 */
	private void buttonFieldSelectActionPerformed(ActionEvent evt)
	{
		if ((listFieldIndex.getSelectedIndex() >= 0)
				& (listFieldSelect.getSelectedIndex() >= 0))
		{
			// create one entry in field info, remove
			// from field and type notUsed
			String fieldInfo = listFieldIndex.getSelectedItem();
			// The selected text is read before the removal, since removing the item drops the
			// selection.
			listFieldIndex.remove(listFieldIndex.getSelectedIndex());
			fieldInfo += " " + listFieldSelect.getSelectedItem();
			listFieldSelect.remove(listFieldSelect.getSelectedIndex());
			listFieldInfo.add(fieldInfo);
		}
		else
		{
			// display a message that user must make selection
			// from both field and type
			new InfoDialog(
					parent,
					"Error!",
					"You must make a selection in both the Field Index and Field Type lists.",
					40)
					.setVisible(true);
		}
	}

    /**
     * The only place that sets ok; dispose ends the dialog so a modal caller resumes.
     */
    private void buttonOKActionPerformed(ActionEvent evt)
    {
		ok = true;
		this.dispose();
    }

    /**
     * Leaves ok false while the lists keep any edits, so callers must check okButtonPushed before
     * using them.
     */
    private void buttonCancelActionPerformed(ActionEvent evt)
    {
		this.dispose();
    }

    /**
     * Window close behaves like Cancel.
     */
    private void closeDialog(WindowEvent evt)
    {
        setVisible(false);
        dispose();
    }

    /**
     * Shows the dialog with empty field data for a manual look at the layout.
     */
    public static void main(String args[])
    {
        new AnomalyPlotterAppletFields(new Frame(), new AnomalyPlotterFieldData()).show();
    }
}
