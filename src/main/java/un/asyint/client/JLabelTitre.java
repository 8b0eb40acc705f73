/*
 * A Swing label for titles that shows its text centred, in bold 14-point Arial and a fixed green
 * colour.
 */
package un.asyint.client;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class JLabelTitre extends JLabel{
	public JLabelTitre(String titre){
		super(titre);
		setFont(new Font("Arial",Font.BOLD,14));
		setHorizontalAlignment(SwingConstants.CENTER);
		setHorizontalTextPosition(SwingConstants.CENTER);
		setForeground(new Color(0,136,9,255));		
	}
}
