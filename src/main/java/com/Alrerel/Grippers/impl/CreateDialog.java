/*
 * Swing helpers: main opens an empty frame, and showMessage shows a modal message box with no
 * parent window.
 */
package com.Alrerel.Grippers.impl;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class CreateDialog {
	
	
	public static void main(String args[]) {
		JFrame frame = new JFrame();
		frame.pack();
		frame.setVisible(true);
	}
	
	public static void showMessage(String message) {
	    JOptionPane.showMessageDialog(null, message);
	}
}
