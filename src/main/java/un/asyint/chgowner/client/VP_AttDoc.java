/*
 * Page for maintaining the documents attached to a change of ownership. The entry fields are bound
 * to the TEM/ATD data set. The table lists ATD/DOC through a TableFacetControllerINT created in
 * initFacets, which the cell renderer and the popup menu later read for each row. The New and
 * Refresh buttons fire event codes on TEM/ATD. The table menu fires the Modify and Delete codes on
 * the data set of the selected row, or opens that row's scanned document. initFacets must run
 * before any rendering or menu use, because it creates the controller and installs the table
 * model, the renderer and the menu.
 */
package un.asyint.chgowner.client;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.elf.ElfField;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.client.facets.VisualFacetJTable;
import so.kernel.core.events.StartOperationEvent;
import so.swing.IconResourcer;
import so.swing.KButton;
import so.swing.KOptionPane;
import so.swing.i18n.format.DateFormatProxy;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.asyint.chgowner.D_ChangeOwnership;
import un.asyint.clientUtils.PopupMenu;
import un.asyint.clientUtils.TableFacetControllerINT;
import un.kernel.client.FormatDictionary;

/**
 * <b>Title:</b> VP_AttDoc
 */
public class VP_AttDoc extends AWVisualTemplate {
  private static final long serialVersionUID = 1L;

  /**
   * Renders every column with one shared JLabel, choosing colours by selection, by row parity and
   * by whether the row's reference is blank.
   */
  private class AttachedCellRenderer implements TableCellRenderer {

    // install a custom cellRenderer
    private JLabel component;
    private Border emptyBorder;

    public AttachedCellRenderer() {
      super();
      this.component = new JLabel();
      component.setOpaque(true);
      emptyBorder = new EmptyBorder(5, 5, 5, 5);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      component.setText(getText(value));
      // When the controller has no data set for the row, the label keeps the colours and border
      // left by the previously rendered cell.
      DataSet attDoc = controller.getAttDoc(row);

      if (attDoc == null) {
        return component;
      }

      // A reference that is empty after trimming marks the row as an error, which swaps in the
      // error backgrounds in both the selected and the unselected state.
      boolean error = "".equals(attDoc.de("REF").getString("").trim());
      table.setEnabled(true);
      if (isSelected) {
        component.setForeground(selectedForeground);
        if (error) {
          component.setBackground(getDefaultFocusedErrorJTextFieldBackground());
        }
        else {
          component.setBackground(selectedBackground);
        }
      }
      else {
        component.setForeground(UIManager.getColor("Table.foreground"));
        if (error) {
          component.setBackground(getDefaultErrorJTextFieldBackground());
        }
        else {
          // Unselected valid rows alternate their background by index; see colorForRow.
          component.setBackground(colorForRow(row));
        }
      }
      component.setFont(getDefaultJTextFieldFont());
      if (hasFocus) {
        component.setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
      }
      else {
        component.setBorder(emptyBorder);
      }

      return component;
    }

    /**
     * Date values use the dictionary's "Date" format and anything else uses toString; a null value
     * gives a null label text.
     */
    private String getText(Object value) {

      if (value == null) {
        return null;
      }
      return Date.class.isInstance(value) ?
          ((DateFormatProxy) FormatDictionary.getInstance().getDateFormat("Date")).getDateFormat().format(value) :
          value.toString();
    }

  }

  /**
   * Fields for the code, description, reference and date of the attached document being edited;
   * initFacets binds them to TEM/ATD.
   */
  private transient ElfField Fld_Cod = elfFieldPool.getElfField();
  private transient ElfField Fld_Nam = elfFieldPool.getElfField();
  private transient ElfField Fld_Ref = elfFieldPool.getElfField();
  private transient ElfField Fld_Dat = elfFieldPool.getElfField();
  private transient ElfField Fld_Itm = elfFieldPool.getElfField();

  /**
   * The second argument is the event code each button fires: 3124 for New and 3127 for Refresh.
   */
  private transient KButton Btn_add = createButton("New", 3124);
  private transient KButton Btn_upd = createButton("Refresh", 3127);

  /**
   * The row height also sets the header height in correctHeader: 20 × 1.4 gives 28 pixels.
   */
  private int localRowHeight = 20;
  /**
   * evenColor and oddColor alternate on unselected rows; the two selected colours apply to the
   * selected row unless it is in error.
   */
  private Color evenColor = new Color(237, 243, 254);
  private Color oddColor = new Color(204, 200, 250);
  private Color selectedBackground = new Color(0, 0, 111);
  private Color selectedForeground = new Color(255, 255, 255);

  // JTable personalizzata per aggiustare la grandezza dell'header fino alla fine
  private transient JTable attDocTable = new JTable() {
    public void setPreferredSize(Dimension preferredSize) {
      super.setPreferredSize(preferredSize);
      correctHeader(preferredSize);
    }

    public void setSize(Dimension d) {
      super.setSize(d);
      correctHeader(d);
    }

    // Whenever the header is no wider than the new size, its preferred width becomes that width
    // plus 100. For example, a width of 890 gives a header of 990 by 28.
    private void correctHeader(Dimension newSize) {
      if (getTableHeader().getWidth() <= newSize.getWidth()) {
        Dimension headerSize =
            new Dimension(newSize.width + 100, (int) (localRowHeight * 1.4));
        getTableHeader().setPreferredSize(headerSize);
      }
    }
  };

  private transient JScrollPane spAttDoc = new JScrollPane(attDocTable);
  private transient TableFacetControllerINT controller;

  public VP_AttDoc() {
    super("asyint", 950, 700);
    initVisualControlsI18n();
  }

  public void initVisualControls() {
    addTitleStripeAndFlag(0, 0, 925, 25, lng("Change Goods Ownership") + " - " + lng("Attached Documents Page"));

    // Captions sit at y 70, above the entry fields at y 100, with the same x positions, so each
    // caption heads its field.
    add(45, 70, 100, 20, lng("Code"));
    add(110, 70, 100, 20, lng("Description"));
    add(550, 70, 100, 20, lng("Reference"));
    add(825, 70, 100, 20, lng("Date"));

    addTitledBorder(10, 60, 915, 500, "");
    add(45, 100, 55, 20, Fld_Cod, lng("Attached Document - Code"));
    add(110, 100, 420, 20, Fld_Nam, lng("Attached Document - Description"));
    add(550, 100, 270, 20, Fld_Ref, lng("Attached Document - Reference"));
    add(825, 100, 80, 20, Fld_Dat, lng("Attached Document - Date"));

    // Both buttons share one position; updVisibleButton keeps only one of them visible at a time.
    add(10, 90, 25, 25, Btn_add, lng("Add Attached Document"));
    add(10, 90, 25, 25, Btn_upd, lng("Update Attached Document"));

    // The table sits at 30,210, below the entry row and inside the titled border drawn from 10,60.
    spAttDoc.getViewport().setBackground(this.getBackgroundFilter());
    spAttDoc.setSize(890, 300);
    spAttDoc.setLocation(30, 210);
    add(spAttDoc);

  }

  /**
   * The event code is final so the anonymous button can fire it on the TEM/ATD data set; the first
   * argument goes unchanged to KButton.
   */
  private KButton createButton(String icon, final int event) {
    return new KButton(icon) {
      private static final long serialVersionUID = 1L;

      public void actionPerformed(ActionEvent e) {
        getDocument().fire(new KernelEvent(getDocument().ds("TEM").ds("ATD"), event));
      }
    };
  }

  public void initFacets() {
    D_ChangeOwnership doc = (D_ChangeOwnership) super.getDocument();
    // Without a document, no facets are bound and the controller stays null, which the popup
    // menu's show method checks before opening.
    if (doc == null) return;

    // The code field gets a history facet built from doc.htModel("UN_ATD_TAB", 0) with ATD_CODNAM;
    // the other three fields get text or date facets with their format keys.
    addFacetHistorize(Fld_Cod, ds("TEM").ds("ATD").de("COD"), doc.htModel("UN_ATD_TAB", 0), "ATD_CODNAM");
    addFacetText(Fld_Nam, ds("TEM").ds("ATD").de("NAM"), "X70");
    addFacetText(Fld_Ref, ds("TEM").ds("ATD").de("REF"), "X35");
    addFacetDate(Fld_Dat, ds("TEM").ds("ATD").de("DAT"), "Date");

    // The three arrays are parallel: column i shows element dataNames[i] under columnNames[i], and
    // no cell can be edited in the table itself.
    String[] columnNames = new String[] {lng("Code"), lng("Description"), lng("Reference"), lng("Date")};
    boolean[] columnEditable = new boolean[] {false, false, false, false};
    String[] dataNames = new String[] {"COD", "NAM", "REF", "DAT"};
    controller = new TableFacetControllerINT(columnNames, dataNames, columnEditable);

    // The table facet binds ATD/DOC, while the fields above edit TEM/ATD.
    addVisualFacet(new VisualFacetJTable(new DataField("ATT_DOC", ds("ATD").ds("DOC")), attDocTable, controller, false));
    // This call must follow the creation of the controller, since the model, the renderer and the
    // menu installed there read it.
    initTableFacet();
  }

  private void initTableFacet() {
    // The menu is built at this point, so the View check inside it reflects the operation started
    // now.
    attDocTable.addMouseListener(new PopupMenu(getTableMenuPopup()));
    attDocTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // The model comes from the controller, so the column indexes below follow the order of
    // dataNames.
    attDocTable.setModel(controller.getParent());

    JTableHeader th = attDocTable.getTableHeader();
    th.setFont(getDefaultJLabelFont());
    // Fixed column order keeps the widths and the shared renderer aligned with code, description,
    // reference and date.
    th.setResizingAllowed(false);
    th.setReorderingAllowed(false);
    MouseListener[] mouseListeners = th.getMouseListeners();
    if (mouseListeners != null) {
      for (MouseListener l : mouseListeners) {
        // drop the header listeners installed by so.util
        if (l.getClass().getName().indexOf("so.util") != -1) {
          attDocTable.getTableHeader().removeMouseListener(l);
        }
      }
    }

    TableColumnModel cm = attDocTable.getColumnModel();
    // Preferred widths in dataNames order: 80 for code, 600 for description, 300 for reference and
    // 130 for date. The loop expects the model to have at least four columns.
    int[] columns = new int[] {80, 600, 300, 130};
    TableCellRenderer tcr = new AttachedCellRenderer();
    for (int i = 0; i < columns.length; i++) {
      cm.getColumn(i).setResizable(true);
      cm.getColumn(i).setPreferredWidth(columns[i]);
      cm.getColumn(i).setCellRenderer(tcr);
    }

  }

  public void initRules() {
    D_ChangeOwnership doc = (D_ChangeOwnership) getDocument();
    // The page starts in add mode, with New shown, Refresh hidden and the code field enabled. Both
    // buttons are then disabled when there is no started operation or when it is View.
    updVisibleButton(true, true);
    if (doc.getStartedOperation() == null || "View".equals(doc.getStartedOperation().getName())) {
      Btn_add.setEnabled(false);
      Btn_upd.setEnabled(false);
    }
    Fld_Nam.setEnabled(false);

  }

  /**
   * In View, only the scan viewer item is added; Modify and Delete are built only for other
   * operations.
   */
  private JPopupMenu getTableMenuPopup() {
    boolean view = false;

    if (getDocument().getStartedOperation() != null) {
      view = "View".equals(getDocument().getStartedOperation().getName());
    }

    JMenuItem item = null;

    JPopupMenu menu = new JPopupMenu() {
      private static final long serialVersionUID = 1L;

      public void show(Component invoker, int x, int y) {
        // Blocking the menu when no row is selected or the controller is missing lets every item
        // action rely on a valid selected row.
        if (attDocTable.getSelectedRow() == -1 || controller == null) {
          return;
        }
        super.show(invoker, x, y);
      }
    };

    if (!view) {
      item = new JMenuItem(lng("Modify"), IconResourcer.getIcon("img/Update_Operation.gif"));
      item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Fires 3126 with the selected row's data set, then switches to update mode by showing
          // Refresh instead of New.
          getDocument().fire(new KernelEvent(controller.getAttDoc(attDocTable.getSelectedRow()), 3126));
          Btn_add.setVisible(false);
          Btn_upd.setVisible(true);
        }
      });
      menu.add(item);

      item = new JMenuItem(lng("Delete"), IconResourcer.getIcon("img/Delete_Operation.gif"));
      item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Fires 3125 with the selected row's data set; the buttons are left as they are.
          getDocument().fire(new KernelEvent(controller.getAttDoc(attDocTable.getSelectedRow()), 3125));
        }
      });
      menu.add(item);

    }

    item = new JMenuItem(lng("View eScan-Document"), IconResourcer.getIcon("img/View_Operation.gif"));
    item.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        DataSet att = controller.getAttDoc(attDocTable.getSelectedRow());
        // Only a row with SCAN_EDOC content can open a scan. That content becomes the instanceId
        // key of a newly started D_Scan operation; otherwise an error dialog is shown.
        if (att.de("SCAN_EDOC").getContent() != null) {
          DataSet doc_keys = new DataSet("keys");
          doc_keys.add("instanceId").tryToSetContent(att.de("SCAN_EDOC").getContent());

          getDocument().fire(new StartOperationEvent(getDocument(), "un.asyscan.scan.D_Scan", 2, doc_keys));
        }
        else {
          KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
              lng("No Scan avaiable for this document"),
              lng("ALERT"),
              JOptionPane.ERROR_MESSAGE);

        }
      }
    });
    menu.add(item);

    return menu;
  }

  /**
   * addButton true shows New and hides Refresh, and false does the reverse; codeEnable affects
   * only the code field.
   */
  public void updVisibleButton(boolean addButton, boolean codeEnable) {
    Btn_upd.setVisible(!addButton);
    Btn_add.setVisible(addButton);
    Fld_Cod.setEnabled(codeEnable);
  }

  /**
   * Even indexes get oddColor, so row 0 is (204,200,250) and row 1 is (237,243,254).
   */
  protected Color colorForRow(int row) {
    return (row % 2 == 0) ? oddColor : evenColor;
  }

  /**
   * Rebuilds the page, then reapplies the localized labels, the same call the constructor ends
   * with.
   */
  public void intermediateReinit() {
    initVisualPage();
    initVisualControlsI18n();
  }

  private static String lng(String property) {
    return IntlObj.createMessage("un.asyint", property);
  }

}
