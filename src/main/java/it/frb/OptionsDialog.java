/*
 * Edits the look and feel, the ResultSet option and the multi-transaction option, and writes them
 * to ConfigurationProperties on OK. The controls are filled from the stored settings when the
 * dialog is built. OK saves and then marks the dialog ACCEPTED; Cancel saves nothing and marks it
 * CANCELLED. Either button only hides the dialog, so the caller reads nClosedOption afterwards.
 */
package it.frb;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class OptionsDialog extends JDialog {
	public static final int ACCEPTED = 0;
	public static final int CANCELLED = 2;

	protected JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 9, 0));
	protected JButton btnOk = new JButton("Ok");
	protected JButton btnCancel = new JButton("Cancel");
	protected JComboBox cmbConnProfile;
	protected JComboBox cmbLookAndFeel;
	protected JCheckBox chkUseResultSet;
	protected JCheckBox chkUseMultiTransaction;
	/**
	 * Starts as CANCELLED, so closing the window without a button reports a cancel.
	 */
	public int nClosedOption = CANCELLED;

	public OptionsDialog() {
		setTitle("Options");

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		getContentPane().setLayout(new BorderLayout());

		if (getContentPane() instanceof JPanel)
			((JPanel) getContentPane()).setBorder(
				BorderFactory.createEmptyBorder(9, 9, 9, 9));

		// initButtonPanel runs first. init then installs a fresh BorderLayout that knows nothing
		// of the earlier SOUTH constraint, so it adds the button panel to SOUTH again.
		initButtonPanel();
		init();
		pack();
	}

	private void init() {
		JPanel pnl;
		// The empty labels fill the second column, so each checkbox gets a row of its own.
		pnl = new JPanel(new GridLayout(5, 2, 5, 8));
		pnl.setBorder(
			BorderFactory.createEmptyBorder(9, 9, 9, 9));

		UIManager.LookAndFeelInfo[] lafInfo = UIManager.getInstalledLookAndFeels();
		// Entry 0 is "OS native", and the installed look-and-feel names follow, shifted by one.
		String[] sLookAndFeel = new String[lafInfo.length+1];
		sLookAndFeel[0] = "OS native";
		for (int n = 0; n < lafInfo.length; n++)
			sLookAndFeel[n+1] = lafInfo[n].getName();

		String lookAndFeel = ConfigurationProperties.properties().getLookAndFeel(
			"javax.swing.plaf.metal.MetalLookAndFeel");
		// An empty stored value selects "OS native". Any other value is looked up with
		// ConfigurationProperties.indexOf, and a negative result also falls back to entry 0
		// through Math.max.
		int index = (lookAndFeel.length() == 0) ? 0 : ConfigurationProperties.indexOf(
			sLookAndFeel,
			lookAndFeel,
			true);
		cmbLookAndFeel = new JComboBox(sLookAndFeel);
		cmbLookAndFeel.setSelectedIndex(Math.max(index, 0));
		
		

		chkUseResultSet = new JCheckBox("Use ResultSet",ConfigurationProperties.properties().getUseResultSet(true));
		chkUseMultiTransaction = new JCheckBox("Use MultiTransaction (re-start application)",ConfigurationProperties.properties().getUseMultiTransaction(false));

		pnl.add(new JLabel("Look and Feel"));
		pnl.add(cmbLookAndFeel);
		pnl.add(chkUseResultSet);
		pnl.add(new JLabel(""));
		pnl.add(chkUseMultiTransaction);
		pnl.add(new JLabel(""));
		
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(pnl, BorderLayout.NORTH);
		getContentPane().add(pnlButtons, BorderLayout.SOUTH);
	}

	/**
	 * Each dimension follows the packed size: 0 keeps it, a negative n sets a minimum of -n, and a
	 * positive n sets a maximum of n. With a packed width of 300, pack(-400, 0) gives 400 and
	 * pack(250, 0) gives 250.
	 */
	public void pack(int nWidth, int nHeight) {
		super.pack();
		if (nWidth == 0)
			nWidth = getWidth();
		else if (nWidth < 0)
			nWidth = Math.max(getWidth(), nWidth * -1);
		else
			nWidth = Math.min(getWidth(), nWidth);
		if (nHeight == 0)
			nHeight = getHeight();
		else if (nHeight < 0)
			nHeight = Math.max(getHeight(), nHeight * -1);
		else
			nHeight = Math.min(getHeight(), nHeight);
		setSize(nWidth, nHeight);
	}

	private void initButtonPanel() {
		pnlButtons.setBorder(
			BorderFactory.createEmptyBorder(9, 0, 0, 0));
		// Pressing Enter triggers OK.
		getRootPane().setDefaultButton(btnOk);
		pnlButtons.add(btnOk);
		pnlButtons.add(btnCancel);
		getContentPane().add(pnlButtons, BorderLayout.SOUTH);

		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Saving comes before onAccept, so the settings are written before nClosedOption
				// becomes ACCEPTED.
				save();
				onAccept(evt);
			}
		});

		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				onCancel(evt);
			}
		});
	}

	private void save() {
		// Index 0 is stored as an empty string, which init maps back to "OS native".
		ConfigurationProperties.properties().setLookAndFeel(
			(cmbLookAndFeel.getSelectedIndex() == 0) ? "" : (String) cmbLookAndFeel.getSelectedItem());
			
		ConfigurationProperties.properties().setUseResultSet(
			chkUseResultSet.isSelected());
			
		ConfigurationProperties.properties().setUseMultiTransaction(
			chkUseMultiTransaction.isSelected());
			
	}

	protected void onAccept(ActionEvent evt) {
		nClosedOption = ACCEPTED;
		setVisible(false);
	}

	protected void onCancel(ActionEvent evt) {
		nClosedOption = CANCELLED;
		setVisible(false);
	}
}
