package it.frb.action;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

/**
 * Questa classe permette di schedulare un image all'interno di un JFrame
 * modificando il valore della property di un JFrame
 */
public class ActionTimer implements ActionListener
{
	private JFrame frame = null;
	private Image imgOn = null;
	private Image imgOff = null;
	
	/**
	 * frame must be set before the first tick; actionPerformed reads it without a null check.
	 */
	public ActionTimer(JFrame frame, Image imgOn, Image imgOff) {
		this.frame = frame;
		this.imgOn = imgOn;
		this.imgOff = imgOff;
	}

	public void setImageOn(Image image) {
		this.imgOn = image;
	}
	
	public void setImageOff(Image image) {
		this.imgOff = image;
	}
	
	public void setFrame(JFrame frame) {
		this.frame = frame;
	}
	
	public void actionPerformed(ActionEvent e) 
	{
		// Compares by reference: any icon other than imgOn, including null, switches to imgOn, so
		// successive ticks alternate the two images.
		if ( (frame.getIconImage() == imgOn ) )
		{
			frame.setIconImage(imgOff);
		}
		else
		{
			frame.setIconImage(imgOn);
		}
	}

}
