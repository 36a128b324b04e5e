/*
 * Collects anomaly data as free text in one text area, which the user can type into or fill from a
 * file. Loading a file appends its lines to whatever text is already there. OK sets isOK and
 * Cancel clears it, and both, like closing the window, dispose the help window if one was opened.
 * A caller reads isOK and getDataString after the modal dialog returns.
 */
package zalrovio.saam;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import zalrovio.util.AppHelp;

/**
 * The zalrovio.saam.AnomalyPlotterData class describes the graphical user
 * interface for accepting user input of anomaly data, typed in or read
 * from a file.
 */
public class AnomalyPlotterData extends Dialog
{
	/**
	 * Set true only by OK; Cancel resets it to false and closing the window leaves it as it was.
	 */
	boolean isOK = false;
	/**
	 * Owner of the file chooser opened by Read from file.
	 */
	Frame parentFrame;
	
	/**
	 * Stays null until the first Help press; later presses reuse the stored window.
	 */
	private AppHelp help = null;

	private Label labelTitle;
	private TextArea textArea;
	private Panel panelSouth;
    private Button buttonHelp;
    private Button buttonReadFromFile;
    private Button buttonOK;
    private Button buttonCancel;

    /**
     * initComponents and pack run before the modality type is set, which has to happen before the
     * dialog is shown.
     */
    public AnomalyPlotterData(Frame parent, boolean modal)
	{
        super(parent, modal);
        parentFrame = parent;
        initComponents();
		pack();

		// when modal, block only the windows of the same document while shown
		if (modal)
		{
			setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
		}
    }

	/**
	 * Always modal; the given text is shown for editing and comes back through getDataString.
	 */
	public AnomalyPlotterData(Frame parent, String dataString)
	{
		this(parent, true);
		textArea.setText(dataString);
	}

	public boolean isOK()
	{
		return isOK;
	}

	public String getDataString()
	{
		return textArea.getText();
	}

    private void initComponents()
    {
		labelTitle = new Label();
		textArea = new TextArea();
		panelSouth = new Panel();
        buttonHelp = new Button();
        buttonReadFromFile = new Button();
        buttonOK = new Button();
        buttonCancel = new Button();

		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent evt)
			{
				closeDialog(evt);
			}
		});

		labelTitle.setFont(new Font("Dialog", 1, 18));
		labelTitle.setName("label8");
		labelTitle.setBackground(new Color(204, 204, 204));
		labelTitle.setForeground(Color.black);
		labelTitle.setText("Anomaly Data");
		labelTitle.setAlignment(Label.CENTER);
		add(labelTitle,"North");
		textArea.setBackground(new Color(255, 247, 233));
		textArea.setName("text2");
		textArea.setFont(new Font("Dialog", 0, 11));
		textArea.setForeground(Color.black);
		add(textArea,"Center");

		panelSouth.setFont(new Font("Dialog", 0, 11));
		panelSouth.setName("panel10");
		panelSouth.setBackground(new Color(204, 204, 204));
		panelSouth.setForeground(Color.black);
		buttonHelp.setFont(new Font("Dialog", 0, 11));
		buttonHelp.setLabel("Help");
		buttonHelp.setName("button22");
		buttonHelp.setBackground(new Color(204, 204, 204));
		buttonHelp.setForeground(Color.black);
		buttonHelp.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				buttonHelpActionPerformed(evt);
			}
		});

		panelSouth.add(buttonHelp);
		buttonReadFromFile.setFont(new Font("Dialog", 0, 11));
		buttonReadFromFile.setLabel("Read from file ...");
		buttonReadFromFile.setName("button23");
		buttonReadFromFile.setBackground(new Color(204, 204, 204));
		buttonReadFromFile.setForeground(Color.black);
		buttonReadFromFile.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				buttonReadFromFileActionPerformed(evt);
			}
		});

		panelSouth.add(buttonReadFromFile);
		buttonOK.setFont(new Font("Dialog", 0, 11));
		buttonOK.setLabel("OK");
		buttonOK.setName("button24");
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
		buttonCancel.setFont(new Font("Dialog", 0, 11));
		buttonCancel.setLabel("Cancel");
		buttonCancel.setName("button25");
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
        add(panelSouth,"South");
	}

	/**
	 * The first press asks AppHelp for help keyed by this class's name and stores the result;
	 * later presses only make the stored window visible again.
	 */
	private void buttonHelpActionPerformed(ActionEvent evt)
	{
		System.out.println("Launching help frame ...");
		if (help != null)
		{
			help.setVisible(true);
		}
		else
		{
			help = AppHelp.getAppHelp(this.getClass().getName());
		}
	}

	/**
	 * Cancel, OK and closing the window each dispose the help window.
	 */
	private void buttonCancelActionPerformed(ActionEvent evt)
	{
		if (help != null)
		{
			help.dispose();
		}
		isOK = false;
		this.dispose();
	}

	private void buttonReadFromFileActionPerformed(ActionEvent evt)
	{
		// A FileDialog is modal, so setVisible returns only once the user picks a file or cancels,
		// and getFile is null on cancel.
		FileDialog fd = new FileDialog(parentFrame, "Select a file", FileDialog.LOAD);

		fd.setVisible(true);

		if (fd.getFile() != null)
		{
			// read from a file
			String fullname = fd.getDirectory() + fd.getFile();
			String str;
			// the reader is closed also when a line can not be read
			try (BufferedReader bufReader = new BufferedReader(
                                new FileReader(fullname)))
			{
				// loop through the BufferedReader
				while ((str = bufReader.readLine()) != null)
				{
					// readLine strips line terminators, so one newline is added back per line;
					// reading the same file twice leaves both copies in the text.
					textArea.append(str + "\n");
				}
			}
			catch (FileNotFoundException fe)
			{
				// Errors are only printed to standard error; lines appended before an IOException
				// stay in the text area.
				System.err.println(fe);
			}
			catch (IOException ie)
			{
				System.err.println(ie);
			}
		}
	}

    /**
     * isOK is set before disposing so the caller sees it once the modal dialog returns.
     */
    private void buttonOKActionPerformed(ActionEvent evt)
    {
		isOK = true;
		if (help != null)
		{
			help.dispose();
		}
		this.dispose();
    }

    /**
     * Disposes help like Cancel but leaves isOK unchanged.
     */
    private void closeDialog(WindowEvent evt)
    {
		if (help != null)
		{
			help.dispose();
		}
        setVisible(false);
        dispose();
    }

    /**
     * Opens an empty modal dialog for a manual check of the layout.
     */
    public static void main(String args[])
    {
        new AnomalyPlotterData(new Frame(), true).show();
    }
}
