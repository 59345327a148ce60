/*
 * Shows the administrator dialog, then puts the connection pool's current URL and user into the
 * window title, leaving both empty when no connection is defined. Any exception while setting the
 * title, such as a root that is not a JFrame, is ignored.
 */
package it.frb.action;

import it.frb.admin.ConnectionPool;
import it.frb.admin.DialogAdministrator;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class ActionControl_Q extends ActionDataPanel{

  public ActionControl_Q(String Nome){
     super(Nome);
  }

  public void actionPerformed(ActionEvent e){

  String title = "";
  String UID = "";	

     DialogAdministrator d = new DialogAdministrator((JFrame)SwingUtilities.getRoot(dataPanel));
     d.show();

     if (ConnectionPool.getConnectionDefinition() != null){
         title = ConnectionPool.getConnectionDefinition().getURL();
         UID = ConnectionPool.getConnectionDefinition().getUser();
     }
	 
     // Mostra la connessione corrente nel titolo della finestra
     try {
        ((JFrame)SwingUtilities.getRoot(dataPanel)).setTitle(" URL Database: "+ title +" - User: "+ UID);
     } catch (Exception ex) { }

  }


}
