/*
 * Builds the header and detail fields of the report's data panel, either from the columns of the
 * panel's SQL query or from label and column lists given beforehand. With no lists set,
 * actionPerformed runs the query for one row and reads its metadata. For each column it adds a
 * read-only text field showing table.column to the detail band, and a red label with the column
 * label to the header band, laid out left to right. When the metadata gives no table name,
 * getTableNameFromColumn recovers the prefix from the SQL text and strips what it matched from
 * sSql. addJComponent creates each widget and hooks it to the dragger so it can be selected and
 * moved.
 */
package it.frb.action;

import it.frb.ConfigurationProperties;
import it.frb.Connessione;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.ListIterator;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class ActionControl_I extends ActionDataPanel{

  /**
   * Uppercased query of the data panel; getTableNameFromColumn rewrites it while columns are
   * resolved, so a repeated column name finds its next occurrence.
   */
  String sSql = "";
  /**
   * When either list is non-null, the next action builds fields from the lists and runs no query.
   */
  ArrayList labels = null;
  ArrayList columns = null;

  public ActionControl_I(String Nome){
    super(Nome);
  }

  public void setHeaderDetailComponents(ArrayList labels,ArrayList columns){
    this.labels = labels;
    this.columns = columns;
  }

  public void actionPerformed(ActionEvent e){

  Statement stm = null;
  ResultSet rst = null;
  Connection conn = null;

  ResultSetMetaData rstMD = null;
  int countColumn = 0;

    if (labels == null && columns == null){   

        // Uppercasing means the searches in getTableNameFromColumn run against uppercase text.
        sSql = dataPanel.getSql().toUpperCase();
        if (!sSql.equals("")){
      
          try {    
    
              // Carico la connessione corrente
              conn = Connessione.getConnessione();
              stm = conn.createStatement();
              // Only the metadata is read, so at most one row is fetched.
              stm.setMaxRows(1);
              rst = stm.executeQuery(sSql);
    
              rstMD = rst.getMetaData();
    
              countColumn = rstMD.getColumnCount();
    
              // Left edge of the next field and label pair; it starts at 10 pixels and grows by
              // each column's width.
              int x = 10;
              for (int i=1; i<=countColumn; i++){
                Object obj = addJComponent("JTextField","Detail");
                JTextField jtf = (JTextField)obj;
                jtf.setToolTipText(jtf.getText());

                String sName = "";
                String sTableNameFromMetadata = rstMD.getTableName(i);
                // Example for SELECT A.ID, B.ID FROM A, B when the metadata gives no table: the
                // first ID resolves to A and sSql becomes "SELECT  , B.ID FROM A, B", so the
                // second ID resolves to B.
                if (sTableNameFromMetadata.equals("")){
                  String sTableName = getTableNameFromColumn(this.sSql, rstMD.getColumnName(i));
                  if (!sTableName.equals("")){
                    // A quoted table name such as "T" yields "T"."COL", so the column is quoted as
                    // well.
                    if (sTableName.indexOf("\"") == -1) 
                        sName = sTableName + "." + rstMD.getColumnName(i);
                    else
                        sName = sTableName + ".\"" + rstMD.getColumnName(i) + "\"";
                  } else {
                      sName = rstMD.getColumnName(i);
                  }
                } else {
                    sName = rstMD.getTableName(i) + "." + rstMD.getColumnName(i);
                }

                int columnSize = rstMD.getColumnDisplaySize(i);
                // Display sizes above 300 are cut to 100, so a 2000-character column is 400 pixels
                // wide while a 300-character one stays 1200.
                if (columnSize > 300) columnSize=100;
                jtf.setText(sName);
                jtf.setToolTipText(sName);
                jtf.setSize(columnSize*4,20);
                jtf.setEditable(false);
                jtf.setLocation(x,1);
      
                Object objLabel = addJComponent("JLabel","Header");
                JLabel jlb = (JLabel)objLabel;
                // The header label takes the same x and width as its field, so header and detail
                // line up column by column.
                jlb.setText(rstMD.getColumnLabel(i));
                jlb.setSize(columnSize*4,20);
                jlb.setLocation(x,1);
                jlb.setForeground(Color.red);

                // x moves past this column, and the text area's preferred width is set to x on
                // each pass, so after the loop it spans every column and the enclosing scroll pane
                // can scroll sideways.
                x = x + (columnSize*4);
                dataPanel.repaint(x,20,50,20);

                // verifico se serve lo scroll pane
                dataPanel.getTextArea().setPreferredSize(new Dimension(x,10000));
              }
    
              rst.close();
              stm.close();
            
			  // When multi-transaction use is configured, the shared connection from Connessione
			  // stays open for later use; otherwise it is closed.
			  boolean bMltStm = ConfigurationProperties.properties().getUseMultiTransaction(false);
			   if (!bMltStm){
                 conn.close();
			   }
    
          }catch (SQLException s){
            // A query or metadata error is shown in a dialog and no further fields are added.
            JOptionPane.showMessageDialog(null,s.getMessage());
          } finally {
              // chiudo le risorse
              try {
                if (stm != null) stm.close(); 
				
			    boolean bMltStm = ConfigurationProperties.properties().getUseMultiTransaction(false);
			   if (!bMltStm && conn != null){
                 conn.close();
			   }
              }catch (SQLException s) { JOptionPane.showMessageDialog(null,s.getMessage()); }
       
          }
        }
         
    } else {

       // Inserisco le colonne Header
       if (labels != null){
          // Given lists start at x 0 with a fixed 100-pixel width and a 101-pixel step, leaving a
          // 1-pixel gap between items.
          int x = 0;
          ListIterator iter =  labels.listIterator();
          while (iter.hasNext()){
            Object objLabel = addJComponent("JLabel","Header");
            JLabel jlb = (JLabel)objLabel;
            jlb.setText(iter.next().toString());
            jlb.setSize(100,20);
            jlb.setLocation(x,1);
            jlb.setForeground(Color.red);
            dataPanel.repaint(x,20,50,20);
            x = x + 101;
          }
       }

       // Inserisco i campi
       if (columns != null){
          int x = 0;
          ListIterator iter =  columns.listIterator();
          while (iter.hasNext()){
              Object obj = addJComponent("JTextField","Detail");
              JTextField jtf = (JTextField)obj;
              jtf.setText(iter.next().toString());
              jtf.setToolTipText(jtf.getText());
              jtf.setSize(100,20);
              jtf.setEditable(false);
              jtf.setLocation(x,1);
              dataPanel.repaint(x,20,50,20);
              x = x + 101;
            }
       }
    
    }

  }


  /**
   * Returns the text just before ".column" in the SQL, back to the preceding space, tab, line break,
   * comma or parenthesis, or "" when the column is not found or has no table prefix.
   */
  private String getTableNameFromColumn(String sql, String columnName){

     String sTableName = "";

     // Se non e' stata estratta si prova a verificare se c'era una dicontrazione table.column
     int indexColumn = sql.indexOf(columnName);
     if (indexColumn != -1 ){
         // The character just before the match decides the form: a dot means table.column, and a
         // quote with a dot before it means table."column".
         String mark = sql.substring(indexColumn -1, indexColumn);
         if (mark.equals(".")){
            // Example: in "SELECT X.NAME FROM X" the column NAME matches at index 9, and the
            // backward scan from index 8 stops after the space, giving "X".
            int index = indexColumn-1; 
            // Scanning stops at the start of the SQL or at a space, tab, line break, comma or
            // parenthesis.
            while(index > 0 && " \t\r\n,(".indexOf(sql.charAt(index-1)) == -1){
              index--;
            }   
            sTableName = sql.substring(index, indexColumn-1);
               
            // rimuove dalla string sql la tablename.columnName
            String str = sTableName + "." + columnName;
            int sl = str.length();
            index = sql.indexOf(str);
            // Only the first occurrence of table.column is replaced with a space, so a later call
            // for the same column name matches the next prefixed occurrence.
            this.sSql = sql.substring(0, index) + " " + sql.substring(index+sl);

          } else if (mark.equals("\"") && indexColumn > 1 && sql.charAt(indexColumn - 2) == '.'){
            int index = indexColumn-2; 
            while(index > 0 && " \t\r\n,(".indexOf(sql.charAt(index-1)) == -1){  
              index--;
            }       
            sTableName = sql.substring(index, indexColumn-2);

            // rimuove dalla string sql la tablename.columnName
            String str = sTableName + ".\"" + columnName + "\"";
            int sl = str.length();
            index = sql.indexOf(str);
            this.sSql = sql.substring(0,index) + " " + sql.substring(index+sl);
         }
     }

     return sTableName;

  }


  /**
   * Instantiates javax.swing.<className> by reflection with its no-argument constructor. It
   * registers the shared dragger as mouse, motion and key listener so the widget can be selected
   * and moved. The widget then goes to the band named by panelName, matched case-insensitively
   * among header, detail, summary and footer; any other name leaves it outside the panel.
   */
  private Object addJComponent(String className, String panelName){

    Object obj = null;
    Class cObj = null;

    try {
      cObj = Class.forName("javax.swing." + className);
      obj = cObj.newInstance();
    } catch (InstantiationException ie){
         // Reflection failures are only printed to standard output.
         System.out.println(ie.getMessage());
    } catch (IllegalAccessException iae) {
        System.out.println(iae.getMessage());
    } catch (ClassNotFoundException e) {
      System.out.println(e.getMessage());
    }
    ((JComponent)obj).addMouseListener(drg);
    ((JComponent)obj).addMouseMotionListener(drg);
    ((JComponent)obj).addKeyListener(drg);

    if (panelName.equalsIgnoreCase("header"))
       dataPanel.addToHeader((JComponent)obj);
    else 
       if (panelName.equalsIgnoreCase("detail"))
	      dataPanel.addToDetail((JComponent)obj);
           else
             if (panelName.equalsIgnoreCase("summary"))
  		        dataPanel.addToSummary((JComponent)obj);
                else 
                  if (panelName.equalsIgnoreCase("footer"))
     			     dataPanel.addToFooter((JComponent)obj);

   return obj;

  }

}
