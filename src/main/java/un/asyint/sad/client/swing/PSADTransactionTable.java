package un.asyint.sad.client.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

import so.swing.KTable;

/**
 * This class is a basic implementation of a controled JTable.
 */
public class PSADTransactionTable extends KTable {

    
	private static final long serialVersionUID = 1L;
	
	/**
	 * Rows written by the previous document use this colour. Rows from any other declaration use
	 * COLOR_OTHER_SAD.
	 */
	public static final Color COLOR_SAME_SAD = new Color(80, 130, 200);
	public static final Color COLOR_OTHER_SAD = new Color(200, 150, 80);
	
	/** La couleur de l'arriere-plan des cellules selectionnees */
    private Color selectedBackground = new Color( 0, 0, 111 );

    /** La couleur de l'avant-plan des cellules selectionnees */
    private Color selectedForeground = new Color( 255, 255, 255 );

    private int previousDocumentInstanceID;
    
     /** La hauteur du header */
    private int headerHeight = 0;
    

	public PSADTransactionTable(Font headerFont, int rowHeight, boolean autoResizing, int previousDocumentInstanceID ){
		super();
		init(headerFont,rowHeight, autoResizing);
		// Only read at render time, so setting it after init has no effect on setup.
		this.previousDocumentInstanceID = previousDocumentInstanceID;
	}			
	
	protected void init(Font headerFont, int rowHeight, boolean autoResizing) {
		// Evite les intervalles entre les cellules
		super.setIntercellSpacing(new Dimension(0,0));
		super.setOpaque(false);

		// True if the table has to be resized in order to fill the viewport 
		// False if not so
		if (!autoResizing) {
			super.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		}
		super.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		super.setRowHeight(rowHeight);
		super.setRowSelectionAllowed(true);	
		super.setAutoscrolls(true);
		
		JTableHeader tableHeader = super.getTableHeader(); // Calcul de la hauteur de l'entete 
	    // Example: a row height of 20 gives a header height of 28.
	    headerHeight = (int)(rowHeight * 1.4);		
		tableHeader.setFont(headerFont);
		tableHeader.setReorderingAllowed(false);
	}
	
	
	/**
	 * The column is a view index. With the hidden column removed, columns 7 and up are the
	 * remaining quantities. Odd rows and those columns are each brightened once. For example, row
	 * 3, column 8 is brightened twice.
	 */
	protected Color getColor(int instanceID, int row, int column) {
		Color color = null;
		if (instanceID == previousDocumentInstanceID) {
			color = COLOR_SAME_SAD;
		}
		else {
			color = COLOR_OTHER_SAD;
		}
		if (row % 2 != 0 )
			color = color.brighter();
		if (column > 6)
			color = color.brighter();
		return color;
	}
	
    
	

	@Override
	public void setPreferredSize(Dimension preferredSize) {
		super.setPreferredSize(preferredSize);
		correctHeader(preferredSize);
	}



	@Override
	public void setSize(Dimension d) {
		super.setSize(d);
		correctHeader(d);
	}



	/**
	 * When the header is no wider than the new size, it is widened by 100 px at headerHeight. For
	 * example, a width of 920 gives a 1020 x 28 header.
	 */
	private void correctHeader(Dimension newSize) {
		// Precaution : si la largeur du header depasse la largeur du viewport
		// et que l'on a un scrollman horizontal, il peut etre necessaire de
		// rectifier 
		if (super.getTableHeader().getWidth() <= newSize.getWidth()) {
			Dimension headerSize = new Dimension(newSize.width + 100, headerHeight);
			super.getTableHeader().setPreferredSize( headerSize );
		}		
	}



	/**
     * Prepare le rendu des cellules
     */
    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
    	Component c = super.prepareRenderer(renderer, row, column);
    	JComponent jc = (JComponent) c;
        
        // La derniere colonne du modele (cachee) contient l'identifiant du document
        Number traDocInstanceID = (Number) super.getModel().getValueAt(row, super.getModel().getColumnCount() -1);
    	Color color = getColor(traDocInstanceID != null ? traDocInstanceID.intValue() : 0, row, column);
        
        // Pour les colonnes non selectionnees 
        if (!isCellSelected(row, column)) {
            // les couleurs de base
            c.setBackground( color );
            c.setForeground( UIManager.getColor("Table.foreground") );
            
            // les bordures
            if (column == 0) {
            	jc.setBorder(BorderFactory.createMatteBorder(1, 6, 1, 5, color));                
            } else if (column == getColumnCount() -1 ) {
            	jc.setBorder(BorderFactory.createMatteBorder(1, 5, 1, 6, color));
            }
            else {
                jc.setBorder( BorderFactory.createMatteBorder( 1, 5, 1, 5, color ) );
            }
        // Pour les colonnes selectionnees 
        } else {
            // les bordures
            if (column == 0) {
                // Selected cells use the selection colour for the border too, so the selection
                // appears as one solid block.
                jc.setBorder( BorderFactory.createMatteBorder( 1, 6, 1, 5, selectedBackground ) );                
            } else if (column == getColumnCount() - 1) {
            	jc.setBorder( BorderFactory.createMatteBorder( 1, 5, 1, 6, selectedBackground ) );
            }
            else {
                jc.setBorder( BorderFactory.createMatteBorder( 1, 5, 1, 5, selectedBackground ) );
            }
            
            // les couleurs de base
            c.setBackground( selectedBackground );
            c.setForeground( selectedForeground );
        }
        
        return c;
    }
}
