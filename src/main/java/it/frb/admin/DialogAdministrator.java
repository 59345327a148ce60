/*
 * Edits a copy of the saved definitions in its own list model. The dialog fills that model from
 * UserSession, and valueChanged copies the picked row into the form. New and Delete clear the form
 * and the selection. OK builds a definition from the form, replaces the picked row or appends one,
 * and then writes the whole model back to UserSession. It then sets ConnectionPool's current
 * definition and saves. A Delete followed by Cancel therefore leaves the shared list untouched.
 */
package it.frb.admin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The connection administrator: a modal dialog in which the user adds, edits, removes and picks a
 * connection definition. OK makes the picked one current and saves the session; Cancel changes
 * nothing.
 */
public class DialogAdministrator extends JDialog implements ActionListener, ListSelectionListener {
  private final DefaultListModel listModel = new DefaultListModel();
  private final JList list = new JList(listModel);
  private final JTextField txtName = new JTextField(30);
  private final JTextField txtDriver = new JTextField(30);
  private final JTextField txtURL = new JTextField(30);
  private final JTextField txtUser = new JTextField(30);
  private final JPasswordField txtPassword = new JPasswordField(30);
  private final JTextField txtCatalog = new JTextField(30);
  private final JButton btnNew = new JButton("New");
  private final JButton btnDelete = new JButton("Delete");
  private final JButton btnOk = new JButton("OK");
  private final JButton btnCancel = new JButton("Cancel");

  public DialogAdministrator(JFrame owner) {
    super(owner, "Connection administrator", true);
    // The definitions are only copied into the model, so Delete and OK edit the model until OK
    // writes it back.
    for (int i = 0; i < UserSession.getDefinitions().size(); i++) {
      listModel.addElement(UserSession.getDefinitions().get(i));
    }
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    list.addListSelectionListener(this);
    JScrollPane listScroll = new JScrollPane(list);
    listScroll.setPreferredSize(new Dimension(160, 150));

    JPanel form = new JPanel(new GridLayout(0, 2, 4, 4));
    form.setBorder(BorderFactory.createEmptyBorder(0, 9, 0, 0));
    form.add(new JLabel("Name"));
    form.add(txtName);
    form.add(new JLabel("Driver class"));
    form.add(txtDriver);
    form.add(new JLabel("URL"));
    form.add(txtURL);
    form.add(new JLabel("User"));
    form.add(txtUser);
    form.add(new JLabel("Password"));
    form.add(txtPassword);
    form.add(new JLabel("Catalog"));
    form.add(txtCatalog);

    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(btnNew);
    buttons.add(btnDelete);
    buttons.add(btnOk);
    buttons.add(btnCancel);
    btnNew.addActionListener(this);
    btnDelete.addActionListener(this);
    btnOk.addActionListener(this);
    btnCancel.addActionListener(this);
    // Enter in any field acts as OK.
    getRootPane().setDefaultButton(btnOk);

    JPanel content = new JPanel(new BorderLayout());
    content.setBorder(BorderFactory.createEmptyBorder(9, 9, 9, 9));
    content.add(listScroll, BorderLayout.WEST);
    content.add(form, BorderLayout.CENTER);
    content.add(buttons, BorderLayout.SOUTH);
    setContentPane(content);

    // Selecting the current definition fires valueChanged, which fills the form. The match is by
    // identity, since ConnectionDefinition keeps Object's equals, and UserSession.load makes the
    // current definition one of the listed objects.
    list.setSelectedValue(ConnectionPool.getConnectionDefinition(), true);
    pack();
    setLocationRelativeTo(owner);
  }

  public void valueChanged(ListSelectionEvent e) {
    ConnectionDefinition def = (ConnectionDefinition) list.getSelectedValue();
    // A cleared selection gives null here, and the form is left as it is; New and Delete empty it
    // themselves.
    if (def != null) {
      txtName.setText(def.getName());
      txtDriver.setText(def.getDriverName());
      txtURL.setText(def.getURL());
      txtUser.setText(def.getUser());
      txtPassword.setText(def.getPassword());
      txtCatalog.setText(def.getCatalog());
    }
  }

  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == btnNew || e.getSource() == btnDelete) {
      // Delete removes only the picked row from the model; with nothing picked it behaves like
      // New.
      if (e.getSource() == btnDelete && list.getSelectedIndex() >= 0) {
        listModel.remove(list.getSelectedIndex());
      }
      list.clearSelection();
      txtName.setText("");
      txtDriver.setText("");
      txtURL.setText("");
      txtUser.setText("");
      txtPassword.setText("");
      txtCatalog.setText("");
    } else if (e.getSource() == btnOk) {
      String url = txtURL.getText().trim();
      // An empty form with nothing picked (after New or Delete) only saves the list; the current
      // definition stays current unless it was deleted.
      ConnectionDefinition def = ConnectionPool.getConnectionDefinition();
      if (url.length() > 0) {
        // A blank name falls back to the URL, so the list row shows the URL.
        String name = txtName.getText().trim().length() > 0 ? txtName.getText().trim() : url;
        // Every field is trimmed except the password, whose spaces are kept.
        def = new ConnectionDefinition(name, txtDriver.getText().trim(), url,
                txtUser.getText().trim(), new String(txtPassword.getPassword()), txtCatalog.getText().trim());
        // A picked row is replaced by the new object. If the old object was current, it is
        // dropped, and def becomes current in its place.
        if (list.getSelectedIndex() >= 0) {
          listModel.set(list.getSelectedIndex(), def);
        } else {
          listModel.addElement(def);
        }
      } else if (list.getSelectedIndex() >= 0 || txtName.getText().trim().length() > 0) {
        JOptionPane.showMessageDialog(this, "Attention: the URL is missing.");
        return;
      }
      // The shared list is rewritten in the model's order, which is the numbering save gives the
      // entries.
      UserSession.getDefinitions().clear();
      for (int i = 0; i < listModel.size(); i++) {
        UserSession.getDefinitions().add(listModel.get(i));
      }
      // contains uses identity here: a deleted current definition is cleared, while a definition
      // just built from the form is always found.
      ConnectionPool.setConnectionDefinition(listModel.contains(def) ? def : null);
      UserSession.save();
      dispose();
    } else if (e.getSource() == btnCancel) {
      dispose();
    }
  }
}
