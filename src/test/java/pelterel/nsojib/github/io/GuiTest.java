package pelterel.nsojib.github.io;

import static org.junit.Assert.assertEquals;

import java.awt.Frame;
import javax.swing.JFrame;
import org.junit.Test;

/**
 * Both mains show a GUI window, and closing it ends the program.
 */
public class GuiTest {
	@Test
	public void bothMainsShowTheWindow() {
		MyNetLib.main(new String[0]);
		draratec.DraraTec.main(new String[0]);
		int shown = 0;
		for (Frame f : Frame.getFrames()) {
			if (f instanceof GUI && f.isVisible()) {
				shown++;
				assertEquals(JFrame.EXIT_ON_CLOSE, ((GUI) f).getDefaultCloseOperation());
			}
			f.dispose();
		}
		assertEquals(2, shown);
	}
}
