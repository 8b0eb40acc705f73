// Stand-in for the desktop framework's class of the same name, written from this module's calls.
package un.adtcommons.client.visual;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.table.TableModel;

import so.kernel.client.KVisualPage;
import so.kernel.client.elf.ElfField;
import so.kernel.client.elf.ElfFieldPool;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.VisualFacet;

import un.kernel.client.FormatDictionary;

/**
 * A page of absolute layout: labels and controls at given bounds, and facets binding input fields
 * to the document's fields both ways. Every facet is shown again whenever the document changes.
 */
public class AWVisualTemplate extends KVisualPage {
  private static final Color ERROR = new Color(255, 200, 200), FOCUSED_ERROR = new Color(255, 150, 150);
  protected ElfFieldPool elfFieldPool = new ElfFieldPool();
  private final Dimension size;
  private final List<VisualFacet> facets = new ArrayList<VisualFacet>();
  private Document listened;

  public AWVisualTemplate(String name, int width, int height) {
    setName(name);
    size = new Dimension(width, height);
    initVisualPage();
  }

  /** Empties the page: absolute layout of its size. */
  public void initVisualPage() {
    removeAll();
    setLayout(null);
    setPreferredSize(size);
    revalidate();
    repaint();
  }

  public void initVisualControlsI18n() {
    initVisualControls();
  }

  public void initVisualControls() {
  }

  /** A label. */
  public JLabel add(int x, int y, int w, int h, String text) {
    JLabel label = new JLabel(text);
    label.setFont(getDefaultJLabelFont());
    add(x, y, w, h, label, null);
    return label;
  }

  public void add(int x, int y, int w, int h, JComponent component) {
    add(x, y, w, h, component, null);
  }

  /** A control, with its tooltip. */
  public void add(int x, int y, int w, int h, JComponent component, String tooltip) {
    component.setBounds(x, y, w, h);
    if (tooltip != null) component.setToolTipText(tooltip);
    add(component);
  }

  public void addTitleStripeAndFlag(int x, int y, int w, int h, String title) {
    JLabel stripe = add(x, y, w, h, title);
    stripe.setOpaque(true);
    stripe.setBackground(new Color(0, 51, 102));
    stripe.setForeground(Color.white);
    stripe.setFont(getDefaultJLabelFont().deriveFont(Font.BOLD, 13f));
    stripe.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 0));
  }

  public void addTitledBorder(int x, int y, int w, int h, String title) {
    JPanel frame = new JPanel();
    frame.setOpaque(false);
    frame.setBorder(BorderFactory.createTitledBorder(title));
    add(x, y, w, h, frame, null);
  }

  public DataSet ds(String name) {
    return getDocument().ds(name);
  }

  public void addFacetText(ElfField field, DataField data, String format) {
    bind(new FieldFacet(field, data, 'T', format, null));
  }

  public void addFacetNumeric(ElfField field, DataField data, String format) {
    bind(new FieldFacet(field, data, 'N', format, null));
  }

  public void addFacetDate(ElfField field, DataField data, String format) {
    bind(new FieldFacet(field, data, 'D', format, null));
  }

  public void addFacetMemo(ElfField field, DataField data, String format) {
    bind(new FieldFacet(field, data, 'T', format, null));
  }

  public void addFacetTextHistory(ElfField field, DataField data, String format, String historyKey) {
    bind(new FieldFacet(field, data, 'T', format, null));
  }

  /** Shows the field, read only. */
  public void addFacetLabel(ElfField field, DataField data) {
    field.setEditable(false);
    bind(new FieldFacet(field, data, 'L', null, null));
  }

  /**
   * A code of a reference table (code in column 0, name in column 1): a code typed, or picked from
   * the list a double click opens, fills the sibling field NAM with its name.
   */
  public void addFacetHistorize(ElfField field, DataField code, TableModel model, String format) {
    final FieldFacet facet = new FieldFacet(field, code, 'H', format, model);
    field.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() < 2 || !field.isEnabled() || !field.isEditable()) return;
        JPopupMenu menu = new JPopupMenu();
        for (int r = 0; r < model.getRowCount(); r++) {
          final Object c = model.getValueAt(r, 0);
          JMenuItem item = new JMenuItem(c + " - " + model.getValueAt(r, 1));
          item.addActionListener(a -> {
            field.setText(String.valueOf(c));
            facet.commit();
          });
          menu.add(item);
        }
        menu.show(field, 0, field.getHeight());
      }
    });
    bind(facet);
  }

  private void bind(FieldFacet facet) {
    if (facet.data == null) return;
    facet.field.addActionListener(e -> facet.commit());
    facet.field.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        facet.commit();
      }
    });
    addVisualFacet(facet);
  }

  /** Shows the facet now and whenever the document changes. */
  public void addVisualFacet(VisualFacet facet) {
    facets.add(facet);
    Document doc = getDocument();
    if (doc != null && listened != doc) {
      listened = doc;
      doc.addChangeListener(this::refreshFacets);
    }
    facet.refresh();
  }

  private void refreshFacets() {
    for (VisualFacet f : new ArrayList<VisualFacet>(facets)) f.refresh();
  }

  public Font getDefaultJLabelFont() {
    return new Font("Dialog", Font.PLAIN, 11);
  }

  public Font getDefaultJTextFieldFont() {
    return new Font("Dialog", Font.PLAIN, 12);
  }

  public Color getDefaultErrorJTextFieldBackground() {
    return ERROR;
  }

  public Color getDefaultFocusedErrorJTextFieldBackground() {
    return FOCUSED_ERROR;
  }

  public Color getBackgroundFilter() {
    return new Color(237, 243, 254);
  }

  /** An input field bound to a document field: kind T text, N number, D date, L label, H code. */
  private class FieldFacet implements VisualFacet {
    final ElfField field;
    final DataField data;
    final char kind;
    final String format;
    final TableModel model;
    final String tooltip;
    final Color background;
    Boolean enabled;
    Object shown = this;

    FieldFacet(ElfField field, DataField data, char kind, String format, TableModel model) {
      this.field = field;
      this.data = data;
      this.kind = kind;
      this.format = format;
      this.model = model;
      this.tooltip = field.getToolTipText();
      this.background = field.getBackground();
    }

    String text(Object v) {
      if (v == null) return "";
      if (v instanceof Date) return FormatDictionary.getInstance().getDateFormat(format).getDateFormat().format(v);
      if (v instanceof Number && kind == 'N') return FormatDictionary.getInstance().getNumberFormat(format).format(v);
      return v.toString();
    }

    Object value(String text) {
      String t = text.trim();
      if (t.isEmpty()) return null;
      if (kind == 'D') {
        try {
          return FormatDictionary.getInstance().getDateFormat(format).getDateFormat().parse(t);
        } catch (java.text.ParseException e) {
          return t;
        }
      }
      if (kind == 'N') {
        DecimalFormat f = FormatDictionary.getInstance().getNumberFormat(format);
        f.setParseBigDecimal(true);
        ParsePosition p = new ParsePosition(0);
        BigDecimal n = (BigDecimal) f.parse(t, p);
        return n != null && p.getIndex() == t.length() ? n : t;
      }
      return text;
    }

    /** Sends an edit to the field; a value it refuses is replaced by its content. */
    void commit() {
      if (kind == 'L' || field.getText().equals(text(data.getContent()))) return;
      boolean taken = data.tryToSetContent(value(field.getText()));
      if (taken && kind == 'H') {
        DataField name = data.getParent() == null ? null : data.getParent().de("NAM");
        if (name != null) name.tryToSetContent(nameOf(data.getContentString()));
      }
      shown = this;
      refresh();
    }

    private Object nameOf(String code) {
      for (int r = 0; code != null && r < model.getRowCount(); r++) {
        if (code.equals(String.valueOf(model.getValueAt(r, 0)))) return model.getValueAt(r, 1);
      }
      return null;
    }

    public void refresh() {
      Object content = data.getContent();
      if (!Objects.equals(content, shown) || !field.isFocusOwner()) {
        field.setText(text(content));
        field.setCaretPosition(0);
        shown = content;
      }
      if (enabled == null || enabled != data.isEnabled()) {
        enabled = data.isEnabled();
        field.setEnabled(enabled);
      }
      List<String> messages = data.getMessages();
      field.setBackground(messages.isEmpty() ? background : field.isFocusOwner() ? FOCUSED_ERROR : ERROR);
      field.setToolTipText(messages.isEmpty() ? tooltip : String.join("\n", messages));
    }
  }
}
