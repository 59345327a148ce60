package it.frb.action;

import java.awt.event.ActionEvent;

/**
 * Classe base che ritorna l'oggetto da aggiungere
 * al composite
 * nomeClasse della classe da istanziare
 * 
 */

 
public class ActionAddComponent extends ActionDataPanel{
		
	 //contiene l'oggetto pronto x essere aggiunto al vettore dei componenti posizionati
	 Object component = null;

	 /**
	  * Subclasses put the created component in the component field, and getNewComponent returns
	  * it.
	  */
	 public ActionAddComponent(String action) {
		 super(action);
	}
	 
	 public Object getNewComponent(){
		return component;
	 }
	 
	 
	 /**
	  * aggiunge al vettore un nuovo componente - tutte istanziazioni di oggetti swing
	  */
	 public Object addJComponent(String nomeClasse){
		  Object obj = null;
		  Class cObj = null;
		  
		  try {
			 // The name is resolved under javax.swing, so nomeClasse must be a simple Swing class
			 // name such as "JTextField".
			 cObj = Class.forName("javax.swing."+nomeClasse);
			 // The new instance is built with the no-argument constructor, so only classes that
			 // have one can be created here.
			 obj = cObj.newInstance();
		  }catch(InstantiationException e){
			 System.out.println(e.getMessage());
		  }catch(IllegalAccessException e){
			 System.out.println(e.getMessage()); 
		  }catch(ClassNotFoundException e){
			 System.out.println(e.getMessage());
		  }
		  
	  
	  ((javax.swing.JComponent)obj).addMouseListener(drg);
	  ((javax.swing.JComponent)obj).addMouseMotionListener(drg);
	  ((javax.swing.JComponent)obj).addKeyListener(drg);
	  
	  // Every component returned here is already registered with drg for mouse, motion and key
	  // events.
	  return obj;
	}
	 
	 public void actionPerformed(ActionEvent ae){}
}
