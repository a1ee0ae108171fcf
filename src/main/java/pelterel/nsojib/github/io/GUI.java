package pelterel.nsojib.github.io;

import javax.swing.JFrame;

/**
 * The main window. It only shows itself and sets up no networking; closing it ends the program.
 */
public class GUI extends JFrame {

	public GUI() {
		setTitle("MyNetLib");
		setSize(400, 300);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}
}
