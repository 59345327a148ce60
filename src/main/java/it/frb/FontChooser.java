package it.frb;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

/**
 * Modal dialog that lets the user pick a font family, style and size,
 * showing a sample text in the selected font.
 * After the dialog is closed, {@link #ok} tells whether the OK button was
 * pressed and {@link #font} holds the chosen font.
 */

public class FontChooser extends Dialog
{
  static final int fieldWidth=10;
  

  //  _________________Locally Important Global Instances
  //
  private Choice fontChoice=new Choice ();
  private Checkbox bold=new Checkbox("Bold");
  private Checkbox italic=new Checkbox("Italic");
  private TextField sizeText;
  private TextField sampleText=new TextField("ABCabc");

  private Button okButton=new Button("OK");
  private Button cancelButton=new Button("Cancel");

  public boolean ok;
  public Font font;
  
  /**
   * Builds the modal dialog and initializes the controls from the given font.
   * @param parent Frame---owner of the dialog
   * @param font Font---initial font shown in the dialog
   */
  public FontChooser (Frame parent, Font font)
  {
    super (parent,"Font Chooser",true);  //
    this.font = font;
    
    // ________Working Variables
    //
    Panel main=new Panel (); // Main panel for this Panel-window
    Panel labels=new Panel ();
    Panel controls=new Panel ();
    Panel panicButtons=new Panel ();

    setLayout (new BorderLayout ());
    

    setResizable (true);
    main.setLayout (new GridLayout(5,1));
    labels.setLayout (new GridLayout(5,1));
	labels.add(new Label ("Font:",Label.RIGHT));
	// Replaces the Choice built at the field, so only this instance is added to the panel.
	fontChoice=new Choice ();
	GraphicsEnvironment gps = GraphicsEnvironment.getLocalGraphicsEnvironment();
    String fonts[] = gps.getAvailableFontFamilyNames();
    for (int i=0;i<fonts.length;i++) {
      	// Family names are lowercased here, so the initial selection below must lowercase the font
      	// name too or it will not match.
      	fontChoice.addItem(fonts[i].toLowerCase());
    }	
    main.add(fontChoice);
    labels.add(new Label (""));
    main.add(bold);
    labels.add(new Label (""));
    main.add(italic);
    labels.add(new Label ("Size:",Label.RIGHT));
    sizeText=new TextField(Integer.toString(font.getSize()));
    main.add(sizeText);
    labels.add(new Label ("Sample:",Label.RIGHT));
    sampleText.setEditable(false);
    main.add(sampleText);

    panicButtons.add (okButton);
    panicButtons.add (cancelButton);
    add (BorderLayout.CENTER,main);
    add (BorderLayout.WEST,labels);
    add (BorderLayout.SOUTH,panicButtons);

    sampleText.setFont(font);
    // If the name matches no item, the Choice keeps its first entry selected.
    fontChoice.select(font.getName().toLowerCase());
    bold.setState(font.isBold());
    italic.setState(font.isItalic());

    pack ();		// Set the Window to size itself

  }  /***  END of Class ctor ***/

	private void refreshFont() {
		int style;
		Font newFont;
		
		// Font.PLAIN is 0, so the style is just the OR of the BOLD and ITALIC bits; both checked
		// gives 3.
		style = Font.PLAIN| (bold.getState()?Font.BOLD:0);

		style |=italic.getState()?Font.ITALIC:0;
		// A non-numeric or empty size text makes Integer.valueOf throw NumberFormatException,
		// which this method does not catch.
		newFont=new Font(fontChoice.getSelectedItem(),style ,Integer.valueOf(sizeText.getText()).intValue());
		// A constructor never returns null, so this test is always true.
		if (newFont!=null) {
			font=newFont;
			sampleText.setFont(font);
		}
	}

    /**
     * Uses the old AWT 1.0 event model; returning true marks the event as handled.
     */
    public boolean handleEvent (Event evt)
    {

        if (evt.target==okButton&&evt.id==Event.ACTION_EVENT) {
            ok=true;
            hide ();
            return true;
        } else if (evt.target==cancelButton&&evt.id==Event.ACTION_EVENT) {
           ok=false;
           hide ();
           
           return true;
        } else if (evt.target==fontChoice&&evt.id==Event.ACTION_EVENT ||evt.target==bold&&evt.id==Event.ACTION_EVENT ||evt.target==italic&&evt.id==Event.ACTION_EVENT ||evt.target==sizeText&&evt.id==Event.LOST_FOCUS) {
           refreshFont(); 
           return true;
        }

        return(false);
    }

    /**
     * show blocks because the dialog is modal, so ok is already set by a button when it is
     * returned.
     */
    boolean doModal ()
    {
        show ();
        return(ok);
    }

}
