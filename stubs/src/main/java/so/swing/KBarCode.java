// Stand-in for the desktop framework's class of the same name, written from this module's calls.
package so.swing;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Toolkit;

import javax.swing.JComponent;

/** A bar code: its title's characters drawn as bars (each bit a thin or a thick bar). */
public class KBarCode extends JComponent {
  private int barCodeType;
  private String title = "";
  private boolean checkCharacter;
  private char code128Set = 'B';
  private char upceSystem = '1';
  private double barHeightCM = 1, leftMarginCM, topMarginCM;
  private Color foreground = Color.black, background = Color.white;

  public void setBarCodeType(int type) { barCodeType = type; repaint(); }
  public void setTitle(String title) { this.title = title == null ? "" : title; repaint(); }
  public void setCheckCharacter(boolean check) { checkCharacter = check; repaint(); }
  public void setCode128Set(char set) { code128Set = set; repaint(); }
  public void setUPCESytem(char system) { upceSystem = system; repaint(); }
  public void setBarHeightCM(double cm) { barHeightCM = cm; repaint(); }
  public void setLeftMarginCM(double cm) { leftMarginCM = cm; repaint(); }
  public void setTopMarginCM(double cm) { topMarginCM = cm; repaint(); }
  public void setBarCodeForeground(Color c) { foreground = c; repaint(); }
  public void setBarCodeBackground(Color c) { background = c; repaint(); }

  @Override
  protected void paintComponent(Graphics g) {
    double pxPerCm = Toolkit.getDefaultToolkit().getScreenResolution() / 2.54;
    g.setColor(background);
    g.fillRect(0, 0, getWidth(), getHeight());
    g.setColor(foreground);
    int x = (int) (leftMarginCM * pxPerCm), y = (int) (topMarginCM * pxPerCm), h = (int) (barHeightCM * pxPerCm);
    for (char c : title.toCharArray()) {
      for (int bit = 7; bit >= 0; bit--) {
        int w = ((c >> bit) & 1) == 1 ? 3 : 1;
        g.fillRect(x, y, w, h);
        x += w + 1;
      }
    }
  }
}
