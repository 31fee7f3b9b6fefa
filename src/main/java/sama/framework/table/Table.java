/*
 * Builds a table layout from an XML node with thead, tbody and tr children. load reads the
 * attributes, picks a font, reads the header row to fix the column count and reads the body rows.
 * It then derives default cell sizes, column widths and each cell's position and size. The result
 * is held in two parallel matrices: matrixCells maps each row and column to its cell, so a spanned
 * cell appears in every slot it covers, and matrixLines holds one byte per slot, built from bit
 * values set while the grid is filled. Row 0 of both matrices is the header, and body rows start
 * at index 1.
 */
package sama.framework.table;

import java.util.Vector;

import sama.framework.app.Config;
import sama.framework.font.GenericFarsiFont;
import sama.framework.font.alpha.Homa12;
import sama.framework.font.alpha.Nazanin14;
import sama.framework.utils.xml.SamaXmlNode;

public class Table {

    public static final String _StrTr = "tr";
    public static final String _StrTHead = "thead";
    public static final String _StrTBody = "tbody";
    /**
     * Set only when the frizzHead attribute is exactly "true"; when it is false, the thead row is
     * copied into the body and counted as an ordinary row.
     */
    public boolean frizzHead = false;
    /**
     * یک جدول فقط یک رنگ داره برای زمینه (محدود شدن امکانات و پارامتر ها)
     */
    public int backColor = 0;
    public int foreColor = 0;
    /**
     * رنگ ردیف انتخاب شده
     */
    public int bgFocusedColor = 0XFFA000;
    public int borderWidth = 1;
    public int borderColor = 15;
    public int cellspacing = 0;
    public int cellpadding = 3;
    /**
     * پهنای جدول برای نمایش
     */
    public int width = 0;
    /**
     * ارتفاع جدول برای نمایش
     */
    public int height = 0;
    /**
     * شماره ردیف انتخابی. ردیف اول برابر یک است. ردیف سر عدد یک می گیرد
     */
    public int selectedRow = 1;
    /**
     * شماره ستون انتخابی در اینجا تعیین نشه
     */
    public int selectedColumn = 0;
    public String textColor = "";
    public String headerBackgroundColor = "";
    public String rowBackgroundColor = "";
    public String rowAlterBackgroundColor = "";
    public String firstRowBackgroundColor = "";
    public GenericFarsiFont font = null;
    public int defaultCellWidth = 0;
    public int defaultCellHeight = 0;
    /**
     * Upper limit for a single column width, used together with maxHeight, which limits row
     * heights.
     */
    private int maxWidth;
    private TableCell[][] matrixCells;
    private int mtxColumnCount;
    private int mtxRowCount;
    private byte[][] matrixLines;
    /**
     * Pixel width per matrix column, filled by calcHeadWidths and then again by reCalcHeadWidths.
     */
    private int[] headWidths;
    /**
     * Height per body row, indexed from 0, while matrix body rows start at 1.
     */
    private int[] rowHeigths;
    private int maxHeigthsHead;
    private int maxHeight;
    /**
     * TableRow objects in body order, including the copied header row when frizzHead is false.
     */
    private Vector vRows = null;
    private Vector vHead = null;
    private int publicWidth = 0;
    private int realWidth = 0;
    private int realHeight = 0;
    private SamaXmlNode samaXmlNode = null;
    /**
     * Multiplier applied to column widths; it is 1.5 when the larger font is used at scale 2.
     */
    private double scaleSpace = 1.0;
    private TableCell[] matrixHead;
    private byte[] matrixLinesHead;


    public Table() {
        super();
    }

    public Table(final SamaXmlNode node, final int maxWidth, final int maxHeight) {
        super();
        load(node, maxWidth, maxHeight);
    }

    public void load(final SamaXmlNode node, final int maxWidth, final int maxHeight) {
        // A null node leaves the table untouched, so isValid stays false on a new table.
        if (node != null) {
            samaXmlNode = node;
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
            load();
        }
    }

    private void load() {
        // The order matters: the font depends on foreColor from the attributes, the head fixes
        // mtxColumnCount, which sizes the matrices in loadRows, and the widths and positions need
        // the row data.
        loadAttributs();
        initFont();
        loadHead();
        loadRows();
        if (height <= 0) {
            // Without a height attribute a row defaults to the font height plus padding; with
            // height 200 and 4 rows each row gets 50, and with no rows the font height is used.
            defaultCellHeight = font.height + cellpadding;
        } else {
            defaultCellHeight = mtxRowCount > 0 ? height / mtxRowCount : font.height;
        }
        // Width 300 over 3 columns with borderWidth 1 and cellspacing 0 gives 100 - 1 + 0 = 99.
        defaultCellWidth = (width / mtxColumnCount) - borderWidth + cellspacing;
        // Widths are computed again here because calcHeadWidths ran during loadHead, before
        // defaultCellWidth had a value.
        reCalcHeadWidths();
        calculateMatrixHead();
        calculateMatrixCells();
    }

    protected void initFont() {
        if (Config.Scale == 2) {
            // Scale 2 selects the larger font and widens every column by half.
            font = Nazanin14.getInstance(foreColor);
            scaleSpace = 1.5;
        } else {
            font = Homa12.getInstance(foreColor);
        }
    }

    private void loadHead() {
        vHead = new Vector();
        SamaXmlNode xmlHead = samaXmlNode.getChildNodeByTag(_StrTHead);

        // Without a thead, the first tr of tbody serves as the header; the node is expected to
        // have at least one of the two.
        if (xmlHead != null) {
            loadHead(xmlHead);
        } else {
            xmlHead = samaXmlNode.getChildNodeByTag(_StrTBody);
            loadHead(xmlHead);
        }
    }

    private void loadHead(final SamaXmlNode xmlHead) {
        SamaXmlNode xmlHeadRow = xmlHead.getChildNodeByTag(_StrTr);
        if (xmlHeadRow != null) {
            TableRow tr = new TableRow(xmlHeadRow, headerBackgroundColor,
                    textColor);
            maxHeigthsHead = tr.maxHeigths;
            Vector th = tr.getRowCells();
            int count = th.size();
            mtxColumnCount = 0;
            for (int i = 0; i < count; i++) {
                TableCell tableCell = (TableCell) th.elementAt(i);
                // The column count is the sum of colspans: cells with colspan 1, 2 and 1 give 4
                // columns.
                mtxColumnCount += tableCell.colspan;
                vHead.addElement(tableCell);
            }
            calcHeadWidths(count);
        }
    }

    private void calcHeadWidths(final int count) {
        headWidths = new int[mtxColumnCount];
        int mCounter = 0;
        for (int i = 0; i < count; i++) {
            TableCell tableCell = (TableCell) vHead.elementAt(i);
            // A spanning cell's width is split evenly: width 120 with colspan 2 gives 60 per
            // column, capped at maxWidth.
            int eachW = (tableCell.width > 0 ? tableCell.width : defaultCellWidth)
                    / tableCell.colspan;
            if (eachW > maxWidth)
                eachW = maxWidth;
            for (int j = 0; j < tableCell.colspan; j++) {
                headWidths[mCounter] = eachW;
                mCounter++;
            }
        }
    }

    private void reCalcHeadWidths() {
        int count = vHead.size();
        headWidths = new int[mtxColumnCount];
        int mCounter = 0;
        for (int i = 0; i < count; i++) {
            TableCell tableCell = (TableCell) vHead.elementAt(i);
            int eachW = (tableCell.width > 0 ? tableCell.width : defaultCellWidth)
                    / tableCell.colspan;
            TableRow tr = null;
            // Explicit widths from the row at index 1 take precedence over the header's; when the
            // thead was copied into the body, this is the first data row.
            if (vRows.size() > 1)
                tr = (TableRow) vRows.elementAt(1);
            for (int j = 0; j < tableCell.colspan; j++) {
                // Only a positive width on that row's cell overrides, divided by that cell's own
                // colspan.
                if (tableCell.colspan > 0 && tr != null && tr.rowCellsCount > mCounter) {
                    TableCell tc = tr.getRowCell(mCounter);
                    if (tc != null && tc.width > 0)
                        eachW = tc.width / tc.colspan;
                }
                if (eachW > maxWidth)
                    eachW = maxWidth;
                // Scaling comes after the cap, so at scale 2 a 60-pixel column becomes 90.
                headWidths[mCounter] = (int) (eachW * scaleSpace);
                mCounter++;
            }
        }
    }

    private void loadRows() {
        vRows = new Vector();
        SamaXmlNode xmlBody = samaXmlNode.getChildNodeByTag(_StrTBody);
        if (xmlBody != null) {
            // Inserting the header row at the front of tbody makes it body row 0, so it becomes
            // matrix row 1 and is counted in mtxRowCount; this changes the XML node itself, so
            // loading the same node again inserts it a second time.
            if (!frizzHead) {
                addHeadToBody(xmlBody);
            }

            Vector vBody = xmlBody.children;

            int count = vBody.size();
            rowHeigths = new int[count];
            mtxRowCount = count;
            // The matrices are sized only once the row count is known, and they include one extra
            // row for the header.
            newMatrix();
            for (int i = 0; i < count; i++) {
                String bg = rowBackgroundColor;
                // Odd rows use the alternate background when one is given.
                if (i % 2 == 1 && rowAlterBackgroundColor != null
                        && rowAlterBackgroundColor.length() > 0)
                    bg = rowAlterBackgroundColor;
                TableRow tr = new TableRow((SamaXmlNode) vBody.elementAt(i), bg,
                        textColor);
                // A row taller than maxHeight is limited to maxHeight minus the header height.
                rowHeigths[i] = (tr.maxHeigths > maxHeight ? maxHeight - getHeadHeigth() : tr.maxHeigths);
                setRowheigth(i);
                if (firstRowBackgroundColor != null
                        && firstRowBackgroundColor.length() > 0) {
                    tr.setFirstCellBgColor(firstRowBackgroundColor);
                }
                // Body row i goes into matrix row i+1 because row 0 is the header.
                setMtrixItem(i + 1, tr.getRowCells());
                vRows.addElement(tr);
            }
            setMatrixButtom();
        }
    }

    private void setRowheigth(final int i) {
        // At scale 2 every row height is replaced by the font height, whatever was computed
        // before.
        rowHeigths[i] = (Config.Scale == 2) ? font.height
                : rowHeigths[i];
    }

    private void addHeadToBody(final SamaXmlNode xmlBody) {
        SamaXmlNode xmlHead = samaXmlNode.getChildNodeByTag(_StrTHead);
        if (xmlHead != null) {
            SamaXmlNode xmlHeadRow = xmlHead.getChildNodeByTag(_StrTr);
            if (xmlHeadRow != null) {
                xmlBody.children.insertElementAt(xmlHeadRow, 0);
            }
        }
    }

    /**
     * Adds bit 8 to every slot of the last matrix row.
     */
    private void setMatrixButtom() {
        for (int i = 0; i < mtxColumnCount; i++) {
            matrixLines[mtxRowCount][i] |= 8; //en Nashan midahad ke baede khall dar ahakhar hast.
        }
    }

    private void newMatrix() {
        // One byte and one cell slot per column, for the header row plus every body row.
        matrixLines = new byte[mtxRowCount + 1][mtxColumnCount];
        matrixCells = new TableCell[mtxRowCount + 1][mtxColumnCount];

        setHeaderMatix();
    }

    private void setHeaderMatix() {

        int size = vHead.size();

        int mCounter = 0;

        for (int i = 0; i < size; i++) {
            TableCell td = (TableCell) vHead.elementAt(i);
            for (int j = 0; j < td.colspan; j++) {
                // Ebteda faghat khat kenar ra tolid mikonim. va mavaredi ke
                // roro az sotoon hast
                // bad az tolid sotoon male midim.
                if (j == 0) {
                    // The first column of each header cell gets 11 and later columns of the same
                    // span get 9; the last column also gets bit 4 below.
                    matrixLines[0][mCounter] = 11;
                } else {
                    matrixLines[0][mCounter] = 9;
                }
                matrixCells[0][mCounter] = td;
                mCounter++;
            }
        }

        matrixLines[0][mCounter - 1] |= 4;
        // These alias row 0 of the matrices, so later writes to row 0 also show through
        // getMatrixHead and getMatrixItemsHead.
        this.matrixLinesHead = matrixLines[0];
        matrixHead = matrixCells[0];
    }

    private void setMtrixItem(final int rowIndex, final Vector rowCells) {
        int size = rowCells.size();

        int mCounter = 0;

        for (int i = 0; i < size; i++) {
            TableCell td = (TableCell) rowCells.elementAt(i);
            // Skips slots already filled by a rowspan from a row above, so the cell lands in the
            // next free column.
            while (mCounter <= mtxColumnCount && matrixLines[rowIndex][mCounter] > 0)
                mCounter++;

            for (int j = 0; j < td.colspan; j++) {
                // Ebteda faghat khat kenar ra tolid mikonim. va mavaredi ke
                // roro az sotoon hast
                // bad az tolid sotoon male midim.
                if (j == 0) {
                    // The first column of a span gets 3 and later ones get 1.
                    matrixLines[rowIndex][mCounter] = 3;
                } else {
                    matrixLines[rowIndex][mCounter] = 1;
                }
                matrixCells[rowIndex][mCounter] = td;
                // Rows covered by a rowspan are filled ahead of time with the same cell: the
                // span's first column gets 6 or 2, and the others get bit 4 or 16, depending on
                // whether the column is the last; rowspan must not reach past the last matrix row.
                for (int k = 1; k < td.rowspan; k++) {

                    if (j == 0) {
                        matrixLines[rowIndex + k][mCounter] = (mCounter == mtxColumnCount - 1) ? (byte) 6
                                : (byte) 0x02;
                    } else {
                        if (mCounter == mtxColumnCount - 1)
                            matrixLines[rowIndex + k][mCounter] |= 4;
                        else
                            //للت محل رسم گوشه بعدی
                            matrixLines[rowIndex + k][mCounter] = 16;
                    }
                    matrixCells[rowIndex + k][mCounter] = td;
                }
                mCounter++;
            }
        }
        // Bit 4 marks the last column that this row filled itself.
        if (mCounter > 0)
            matrixLines[rowIndex][mCounter - 1] |= 4;
    }

    private void loadAttributs() {

        // Numeric attributes are decimal and go through Integer.parseInt, which throws
        // NumberFormatException on any other text.
        String attribut = samaXmlNode.getAttribute("frizzHead");
        if (attribut != null)
            if (attribut.compareTo("true") == 0) {
                frizzHead = true;
            }
        attribut = samaXmlNode.getAttribute("width");
        if (attribut != null) {
            width = Integer.parseInt(attribut);
        }
        attribut = samaXmlNode.getAttribute("height");
        if (attribut != null) {
            height = Integer.parseInt(attribut);
        }
        attribut = samaXmlNode.getAttribute("backColor");
        if (attribut != null) {
            backColor = Integer.parseInt(attribut);
        }
        attribut = samaXmlNode.getAttribute("foreColor");
        if (attribut != null) {
            foreColor = Integer.parseInt(attribut);
        }
        attribut = samaXmlNode.getAttribute("bgFocusedColor");
        if (attribut != null) {
            bgFocusedColor = Integer.parseInt(attribut);
        }
        attribut = samaXmlNode.getAttribute("borderWidth");
        if (attribut != null) {
            borderWidth = Integer.parseInt(attribut);
        }
        attribut = samaXmlNode.getAttribute("borderColor");
        if (attribut != null) {
            borderColor = Integer.parseInt(attribut);
        }
        attribut = samaXmlNode.getAttribute("cellspacing");
        if (attribut != null) {
            cellspacing = Integer.parseInt(attribut);
        }
        attribut = samaXmlNode.getAttribute("cellpadding");
        if (attribut != null) {
            cellpadding = Integer.parseInt(attribut);
        }
        attribut = samaXmlNode.getAttribute("selectedColumn");
        if (attribut != null) {
            selectedColumn = Integer.parseInt(attribut);
        }
        attribut = samaXmlNode.getAttribute("selectedRow");
        if (attribut != null) {
            // Stored one higher because matrix row 0 is the header, so attribute value 0 selects
            // matrix row 1.
            selectedRow = Integer.parseInt(attribut) + 1;
        }
        attribut = samaXmlNode.getAttribute("textColor");
        if (attribut != null) {
            textColor = attribut;
            // textColor is hexadecimal and, being read after foreColor, replaces it; the string
            // form is also passed on to each row.
            foreColor = Integer.parseInt(attribut, 16);
        }
        attribut = samaXmlNode.getAttribute("headerBackgroundColor");
        if (attribut != null) {
            headerBackgroundColor = attribut;
        }
        attribut = samaXmlNode.getAttribute("rowBackgroundColor");
        if (attribut != null) {
            rowBackgroundColor = attribut;
        }
        attribut = samaXmlNode.getAttribute("rowAlterBackgroundColor");
        if (attribut != null) {
            rowAlterBackgroundColor = attribut;
        }
        attribut = samaXmlNode.getAttribute("firstRowBackgroundColor");
        if (attribut != null) {
            firstRowBackgroundColor = attribut;
        }
    }

    public Vector getRows() {
        return vRows;
    }

    public void setRows(final Vector rows) {
        // Replacing the row list does not rebuild the matrices or the cached sizes.
        vRows = rows;
    }

    public Vector getHead() {
        return vHead;
    }

    public void setHead(final Vector head) {
        vHead = head;
    }

    public int getMtxColCount() {
        return mtxColumnCount;
    }

    public int getMtxRowCount() {
        return mtxRowCount;
    }

    public int getPublicWidth() {
        return publicWidth;
    }

    public byte[][] getMatrixItems() {
        return matrixLines;
    }

    public TableCell[][] getMatrixCells() {
        return matrixCells;
    }

    public void setRowCount(final int rowCount) {
        mtxRowCount = rowCount;
    }

    public int getHeadWidth(final int col) {
        // A zero or negative width falls back to defaultCellWidth.
        return headWidths[col] > 0 ? headWidths[col] : defaultCellWidth;
    }

    public int getRowHeigth(final int row) {
        // Row numbers are matrix indices, so body row 1 reads rowHeigths[0].
        int i = row - 1;
        return rowHeigths[i] > 0 ? rowHeigths[i] : defaultCellHeight;
    }

    public int getHeadHeigth() {
        int maxHeigthsHead;
        // With a frozen header the height is computed once and cached: font height 14, borderWidth
        // 1 and cellspacing 0 give 16. Otherwise the header is part of the body and only
        // borderWidth is reserved.
        if (frizzHead) {
            if (this.maxHeigthsHead <= 0)
                this.maxHeigthsHead = font.height + (borderWidth * 2)
                        + (cellspacing * 2);
            maxHeigthsHead = this.maxHeigthsHead;
        } else
            maxHeigthsHead = borderWidth;
        return maxHeigthsHead;
    }

    public TableRow getRow(final int i) {
        return (TableRow) vRows.elementAt(i);
    }

    private void calculateMatrixHead() {

        int heigthCount = 0;
        int widthCount = 0;
        int colWidth, rowHeigth;
        // The header height comes from the parsed header row when it is positive.
        if (maxHeigthsHead > 0)
            rowHeigth = maxHeigthsHead;
        else
            rowHeigth = getHeadHeigth();
        for (int col = 0; col < mtxColumnCount; col++) {
            colWidth = getHeadWidth(col);

            // A header cell spanning several columns receives the addRealWidth, addRealHeight and
            // setPosition calls once for each column it covers.
            matrixHead[col].addRealWidth(colWidth);
            matrixHead[col].addRealHeight(rowHeigth);
            matrixHead[col].setPosition(widthCount, heigthCount);

            widthCount += colWidth;

        }

    }

    private void calculateMatrixCells() {

        int widthCount;
        int heigthCount = 0;
        int colWidth, rowHeigth;
        TableCell[][] matrixCells = getMatrixCells();
        // Rows are laid out top to bottom from 0, adding each row's height after it; empty slots
        // still advance x by their column width.
        for (int row = 1; row <= getMtxRowCount(); row++) {
            widthCount = 0;
            rowHeigth = getRowHeigth(row);
            for (int col = 0; col < getMtxColCount(); col++) {
                colWidth = getHeadWidth(col);
                if (matrixCells[row][col] != null) {
                    matrixCells[row][col].addRealWidth(colWidth);
                    matrixCells[row][col].addRealHeight(rowHeigth);
                    matrixCells[row][col].setPosition(widthCount, heigthCount);
                }

                widthCount += colWidth;
            }

            heigthCount += rowHeigth;
        }
    }

    public TableCell[] getMatrixHead() {
        return matrixHead;
    }

    public byte[] getMatrixItemsHead() {
        return matrixLinesHead;
    }

    public boolean isValid() {
        return headWidths != null;
    }

    public int getRealWidth() {
        // Computed on the first call and cached, where zero means not yet computed; headWidths is
        // null until a header row has been loaded, which isValid reports.
        if (realWidth == 0) {
            for (int i = 0; i < headWidths.length; i++) {
                if (headWidths[i] > 0)
                    realWidth += headWidths[i] + cellspacing + borderWidth;
                else
                    realWidth += defaultCellWidth + cellspacing + borderWidth;
            }
        }
        return realWidth;
    }

    public int getRealHeight() {
        if (realHeight == 0) {
            // Fallback height for rows without a measured height: font height 14, border 1 and
            // spacing 0 give 16, so such a row adds 0 + 16 + 1 = 17.
            int h = font.height + (borderWidth * 2) + (cellspacing * 2);
            int size = vRows.size();
            for (int i = 0; i < size; i++) {
                TableRow tr = (TableRow) vRows.elementAt(i);
                if (tr.maxHeigths > 0)
                    realHeight += tr.maxHeigths + cellspacing + borderWidth;
                else
                    realHeight += cellspacing + h + borderWidth;
            }

        }
        return realHeight;
    }
}
