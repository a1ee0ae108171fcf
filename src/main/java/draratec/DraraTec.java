/*
 * Program entry point that constructs a GUI and makes it visible.
 */
package draratec;

import pelterel.nsojib.github.io.GUI;

public class DraraTec{
    public static void main(String args[]){
        GUI g = new GUI();
        g.setVisible(true);		
    }
}
