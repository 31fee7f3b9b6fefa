/*
 * Draws a Table into a fixed viewport on a Graphics surface with columns laid out right to left,
 * keeps one selected cell, and scrolls by keys or pointer drags. paint() and the private move()
 * both clear the area, find the visible row and column range from startMtxRow and startMtxCol,
 * then paint backgrounds and borders, cell text, the optional frozen header and the scroll bars,
 * in that order. Key presses move the selection and derive a start row and column that keep it in
 * view, while a pointer press selects the cell under the point. A drag starts run() on its own
 * thread, which paints a shifted preview and then restores all geometry; the release waits for
 * that thread before turning the drag distance into whole-row and whole-column steps. A selected
 * cell whose text is wider than the cell gets a TransparentBanner that scrolls the text and polls
 * getForcedStopThread().
 */
package sama.framework.table;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.AppViewer;
import sama.framework.controls.transparent.BannerEnabledPortlet;
import sama.framework.controls.transparent.TransparentBanner;
import sama.framework.graphics.RegionSaver;
import sama.framework.utils.Rect;
import sama.framework.utils.animate.Animate;

public class ScrollableTable implements Runnable, BannerEnabledPortlet {
    /**
     * Distance from the press point, in pixels on either axis, that a pointer move must exceed
     * before it counts as a drag and can start the preview thread.
     */
    private static final int _DragSpace = 14;
    /**
     * Added to a cell's right edge before right-aligned drawing, so text ends 5 pixels inside the
     * cell.
     */
    private static final int _LineTextSpace = -5;
    private static final int _SelectedBgColor = 0x6886d3;
    private static final int _TriangleColor = 0x404040;

    /**
     * Scrolls the selected cell's text when it is wider than the cell; replaced on each repaint of
     * such a cell and stopped by close().
     */
    private TransparentBanner banner;

    private Table table;
    /**
     * Grid read from the table on paint(); a merged cell is the same object in every slot it
     * covers, which the span-skipping loops compare by identity. Selection and start rows stay
     * within 1..getMtxRowCount() inclusive, columns within 0..getMtxColCount()-1.
     */
    private TableCell[][] matrixCell;

    public TableCell selectedCell = null;
    public int bgColor = 0xf6faf0;

    /**
     * width and height are the viewport size; run() changes them during a drag preview and
     * restores them from t_width and t_height. tbPadding pulls every border line up and left.
     */
    private int width = 0, height = 0, tbPadding = 2;

    /**
     * Matrix indexes of the selected cell; the row starts at 1 because selectable rows start
     * there.
     */
    private int currentMtxCol = 0, currentMtxRow = 1;

    /**
     * First visible column; with right-to-left layout it is the rightmost one on screen.
     */
    private int startMtxCol = 0;

    /**
     * First visible data row, clamped to 1..getMtxRowCount() by the scroll code.
     */
    private int startMtxRow = 1;

    /**
     * Last column and row painted, both inclusive, computed by setRowColEnd().
     */
    private int endMtxCol = 0;

    private int endMtxRow = 0;

    /**
     * Latest drag point, zero after a press until a move beyond _DragSpace; keyPressed() reads
     * thisX == 0 as no preview scroll done yet.
     */
    private int thisX = 0;
    private int thisY = 0;

    /**
     * Point of the last press; all drag deltas are measured from it.
     */
    private int previusX;
    private int previusY;

    private boolean draged = false; 

    /**
     * Widths of the columns, and heights of the rows, that firstCell spans before startMtxCol or
     * above startMtxRow. They are added to the position math so the start column and row, not the
     * merged cell's own origin, line up with the viewport edge. Recomputed at the start of each
     * paintData().
     */
    private int rightSpace;
    private int topSpace;

    /**
     * Reported to the banner through getForcedStopThread(); true once the selected cell is drawn
     * with a plain fill.
     */
    private boolean forceStopThread = false;

    /**
     * Cell at (startMtxRow, startMtxCol); every cell's screen position is computed relative to
     * this cell's right and top offsets.
     */
    private TableCell firstCell;

    private Graphics g;
    /**
     * Viewport origin; run() moves top during a drag preview.
     */
    private int top, left;
    /**
     * Geometry given to the constructor and never changed, so pointInBounds() and the restore in
     * run() use the real viewport while width, top and height are shifted.
     */
    private int t_width, t_top, t_height, t_left;

    /**
     * Clip rectangles for the data area below the header and for the header strip, built in
     * init().
     */
    private Rect bounds, headBounds;

    private ScrollBars scrollBars;

    /**
     * The first paint() must run while selectedCell is still null, since only then does
     * setFirstItem() assign firstCell.
     */
    public ScrollableTable(Graphics g, Table table, int top, int left,
            int width, int height) {
        this.g = g;
        this.width = width;
        this.height = height;
        this.top = top;
        this.left = left;

        this.t_width = this.width;
        this.t_top = this.top;
        this.t_height = this.height;
        this.t_left = this.left;

        this.setData(table);
    }

    /**
     * Rebuilds scroll bars and clip rectangles for the new table's size; matrixCell itself is only
     * refreshed by the next paint().
     */
    public void setData(Table table) {
        this.table = table;
        this.init();
    }

    private void init() {
        // Scroll bars cover the area under the header and scale against the table's full size
        // minus the header height.
        this.scrollBars = new ScrollBars(g, this.top + table.getHeadHeigth()
                - table.borderWidth - table.cellspacing, this.left, this.width,
                this.height - table.getHeadHeigth(), table.getRealWidth(),
                table.getRealHeight() - table.getHeadHeigth());

        // Data clip is 4 pixels narrower and shorter than the viewport and starts below the
        // header; both rects are raised by twice the border width.
        bounds = new Rect(this.left + 4, (this.top - table.borderWidth * 2)
                + table.getHeadHeigth(), width - 4, this.height - 4
                - table.getHeadHeigth());

        headBounds = new Rect(this.left, (this.top - table.borderWidth * 2),
                width, table.getHeadHeigth());
    }

    /**
     * Order matters: paintTable() clears showedValue on every visible slot before paintValues()
     * draws, so a merged cell's text is drawn once per pass.
     */
    public void paint() {
        clrScr();

        matrixCell = table.getMatrixCells();

        // setFirstItem() must come before setRowColEnd(), which reads firstCell.
        setFirstItem();
        setRowColEnd();

        paintData(startMtxRow, startMtxCol, endMtxRow, endMtxCol);
        paintHeader(width, left, top, startMtxCol, endMtxCol);

        scrollBars.paint(firstCell.top + topSpace, firstCell.right + rightSpace);
    }

    /**
     * Walks columns from startMtxCol, then rows from startMtxRow in the found end column, stopping
     * at the first whose offset from firstCell, after taking away its own size, firstCell's size
     * and the span space, reaches the viewport size. That crossing column or row is still painted
     * and clipped, since the paint loops are inclusive.
     */
    private void setRowColEnd() {
        int rCount = startMtxRow;
        int cCount = startMtxCol;

        TableCell selectCell = null;
        int mtxColCount = table.getMtxColCount();
        int mtxRowCount;

        for (; cCount < mtxColCount; cCount++) {
            if (matrixCell[rCount][cCount].right
                    - matrixCell[rCount][cCount].getRealWidth()
                    - firstCell.getRealWidth()- rightSpace - firstCell.right
                    + left >= width) {
                break;
            }
            if (selectCell != matrixCell[rCount][cCount]) {
                selectCell = matrixCell[rCount][cCount];
            }
        }

        // When no column crosses the edge the loop ends at the count, so the index is clamped to
        // the last column.
        if (cCount >= mtxColCount) {
            cCount = mtxColCount - 1;
        }

        selectCell = null;
        mtxRowCount = table.getMtxRowCount();

        for (; rCount < mtxRowCount; rCount++) {
            if (matrixCell[rCount][cCount].top
                    - matrixCell[rCount][cCount].getRealHeight()
                    - firstCell.getRealHeight()- topSpace - firstCell.top
                    + top >= height) {
                break;
            }
            if (selectCell != matrixCell[rCount][cCount]) {
                selectCell = matrixCell[rCount][cCount];
            }
        }

        // Rows end inclusive at getMtxRowCount(); when the stop falls on the row just before the
        // last, the last row is taken as well.
        if (rCount > mtxRowCount || rCount+1 == mtxRowCount) {
            rCount = mtxRowCount;
        }
        this.endMtxCol = cCount;
        this.endMtxRow = rCount;
    }
    
    /**
     * Sums heights of rows above startMtxRow whose slot in startMtxCol holds firstCell, stopping
     * before row 0. Example: firstCell spans rows 2 to 4 and startMtxRow is 4, so the heights of
     * rows 3 and 2 are summed.
     */
    private int getTopSpace() {
        int c = 0;
        int startMR = startMtxRow;
        
        if(--startMR > 0) {
            for (; startMR > 0 && matrixCell[startMR][startMtxCol] == firstCell; startMR--) {
                c += table.getRowHeigth(startMR);
            }
        }
        return c;
    }

    /**
     * Same as getTopSpace() across columns: sums header widths of the columns before startMC that
     * hold firstCell in startMtxRow, walking toward column 0. setStartCol() and run() call it with
     * trial start columns.
     */
    private int getRightSpace(int startMC) {
        int c = 0;
        int i = startMC-1;
        if (i >= 0) {
            for (; i >= 0 && matrixCell[startMtxRow][i] == firstCell; i--) {
                c += table.getHeadWidth(i);
            }
        }
        return c;
    }
    
    private int getRightSpace() {
        return getRightSpace(startMtxCol);
    }

    /**
     * Span spaces come first because the highlight, the text placement and the scroll bars all
     * read them; the highlight goes down before borders and text so they draw over it.
     */
    private void paintData(int rowStart, int colStart, int rowEnd,
            int colEnd) {
        topSpace = getTopSpace();
        rightSpace = getRightSpace();

        paintSelectedCell();       
        paintTable(rowStart, colStart, rowEnd, colEnd);       
        paintValues(rowStart, colStart, rowEnd, colEnd);
    }

    /**
     * x and y are the cell's top-left corner on screen. They come from its offsets relative to
     * firstCell, moved by the span spaces and the header height, and the rect is then reduced by
     * borderWidth - cellspacing and clipped to the data area.
     */
    private void paintSelectedCell() {
        Rect bounds;
        
        g.setColor(_SelectedBgColor);
        int tw = table.font
                .getWidth(table.font.encodeString(selectedCell.value));
        int space = table.borderWidth - table.cellspacing;
        int width2 = width - selectedCell.getRealWidth();
        // Example: width 200, real width 50, right 60, borderWidth 1, firstCell.right 0, left 10
        // and rightSpace 0 give x = 200 - 50 - 60 - 1 + 0 + 10 + 0 = 99.
        int x = width2 - selectedCell.right - table.borderWidth
                + firstCell.right + left + rightSpace;
        int y = table.getHeadHeigth() + selectedCell.top - table.borderWidth
                - firstCell.top + top - topSpace;

        bounds = new Rect(x, y, selectedCell
                .getRealWidth()
                - space, selectedCell.getRealHeight() - space);
        
        Rect newR = bounds.intersect(this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height);
        
        // Text wider than the cell: any old banner is stopped and a new one scrolls the text
        // inside the clipped rect, started only when that rect's corner lies in the original
        // viewport. paintValues() skips this cell's text while the banner runs.
        if (tw > selectedCell.getRealWidth()) {
            this.forceStopThread = false;

            if (banner != null) {
                banner.stop();
                banner = null;
            }

            if(pointInBounds(newR.x, newR.y)) {
                banner = new TransparentBanner(g, newR, _SelectedBgColor,
                        new StringBuffer(selectedCell.value), table.font, this);
                banner.renderDot(false);
                banner.setDelay(0);
                banner.startFromRight();
            }
            
        } else {
            // Text fits, so the cell gets a plain highlight and forceStopThread tells the banner
            // side to stop.
            if (banner != null) {
                banner.stop();
            }
            
            g.fillRect(newR.x, newR.y, newR.width, newR.height);

            this.forceStopThread = true;
        }
    }

    /**
     * Draws a small filled triangle, five rows narrowing from 5 pixels to 1 going upward from two
     * pixels above the given point; paintValues() puts it at a cell's bottom-left corner to mark
     * clipped text. It is drawn only when both ends of its base are in the original viewport.
     */
    private void renderTriangle(int left, int top) {
        int n = 5;
        int i = left - 1;
        if(pointInBounds(i + n, top) && pointInBounds(i, top)) {
            g.setColor(_TriangleColor);
            int bottom = top - 2;
            for (int i1 = 0; i1 < n; i1++) {
                g.drawLine(i, bottom - i1, i + n - i1 - 1, bottom - i1);
            }
        }
    }
    
    /**
     * Acts only while nothing is selected: takes the table's selected position and sets firstCell
     * from the start indexes, so later calls leave both alone.
     */
    private void setFirstItem() {
        if (selectedCell == null) {
            currentMtxCol = table.selectedColumn;
            currentMtxRow = table.selectedRow;
            selectedCell = matrixCell[table.selectedRow][table.selectedColumn];
            firstCell = matrixCell[startMtxRow][startMtxCol];
        }
    }

    /**
     * Header is painted only when frizzHead is set, over the same visible columns, so it stays in
     * place while rows scroll.
     */
    private void paintHeader(int width, int left, int top,
            int colStart, int colEnd) {
        if (table.frizzHead) {
            paintHeadLines(width, left, top, colStart, colEnd);
            paintHeadValues(left, top, colStart, colEnd);
        }
    }

    /**
     * x is each header cell's right edge; unlike body cells rightSpace is not added. Text is
     * clipped to headBounds, and showedValue keeps a merged header cell from being drawn twice.
     */
    private void paintHeadValues(int left, int top, int colStart, int colEnd) {
        TableCell [] matrixHead = table.getMatrixHead();
        TableCell td;
        Rect bounds;
        
        for (int cCounter = colStart; cCounter <= colEnd; cCounter++) {
            td = matrixHead[cCounter];
            
            if (!td.showedValue) {
                int realWidth = td.getRealWidth();
                int realHeight = td.getRealHeight();
                int x = (this.width) - td.right + firstCell.right + left;
                int y = top;
                
                if(pointInBounds(x, y)) {
                    bounds = new Rect(x - realWidth,
                            y, realWidth, realHeight);
    
                    bounds = bounds.intersect(headBounds.x, headBounds.y,
                            headBounds.width, headBounds.height);
    
                    RegionSaver rs = new RegionSaver(g);
                    if(pointInBounds(bounds.x, bounds.y)) {
                        rs.setRegion(bounds);
                        table.font.drawStringAlignRight(g, y, x + _LineTextSpace,
                                table.font.encodeString(td.value));
    
                        rs.restoreRegion();
                    }
                }

                td.showedValue = true;
            }
        }
    }
    
    /**
     * Fills header backgrounds, only for positive colours, and draws borders from the byte mask: 1
     * top, 2 right, 4 left, 8 bottom. widthCount starts at the viewport width and drops by each
     * column's width, so columns run right to left. Also clears showedValue for paintHeadValues().
     */
    private void paintHeadLines(int width, int left, int top, int colStart,
            int colEnd) {
        RegionSaver rs = new RegionSaver(g);
        int color;

        rs.setRegion(headBounds);
        byte[] matrix = table.getMatrixItemsHead();
        TableCell [] matrixCells = table.getMatrixHead();

        int widthCount = this.width, colWidth;
        int rowHeigth = table.getHeadHeigth();
        int heigthCount = 0;

        for (int col = colStart; col <= colEnd; col++) {
            color = matrixCells[col].backColor;
            matrixCells[col].showedValue = false;
            colWidth = table.getHeadWidth(col);

            if (color > 0) {
                fillCell(widthCount - colWidth+left, heigthCount+top, colWidth,
                        rowHeigth, color);
            }

            if ((matrix[col] & 1) == 1) {
                drawRightLine(g, left, top, widthCount, heigthCount, widthCount
                        - colWidth, heigthCount, table.borderColor);
            }
            if ((matrix[col] & 4) == 4) {
                drawRightLine(g, left, top, widthCount - colWidth, heigthCount,
                        widthCount - colWidth, heigthCount + rowHeigth,
                        table.borderColor);
            }
            if ((matrix[col] & 2) == 2) {
                drawRightLine(g, left, top, widthCount, heigthCount, widthCount,
                        heigthCount + rowHeigth, table.borderColor);
            }
            if ((matrix[col] & 8) == 8) {
                drawRightLine(g, left, top, widthCount, heigthCount
                        + rowHeigth, widthCount - colWidth, heigthCount
                        + rowHeigth, table.borderColor);
            }

            widthCount = widthCount - colWidth;
        }

        rs.restoreRegion();
    }

    /**
     * Background is shifted up and left by borderWidth + cellspacing with its size unchanged.
     */
    private void fillCell(int x1, int y1, int width, int heigth,
            int color) {
        int space =  table.borderWidth+table.cellspacing;
        g.setColor(color);
        g.fillRect(x1 - space, y1 - space, width, heigth);
    }

    /**
     * Draws the text of visible cells not yet drawn in this pass, skipping the selected cell while
     * its banner runs. x is a cell's right edge on screen: with width 200, left 10,
     * firstCell.right 0, rightSpace 0 and td.right 50, x = 160, so text is right-aligned at 155
     * and centred vertically.
     */
    private void paintValues(int rowStart, int colStart, int rowEnd, int colEnd) {
        TableCell td;

        for (int rCounter = rowStart; rCounter <= rowEnd; rCounter++) {
            for (int cCounter = colStart; cCounter <= colEnd; cCounter++) {
                td = matrixCell[rCounter][cCounter];
                if (!td.showedValue && (selectedCell != td || banner == null ||
                        !banner.running)) {
                    int realWidth = td.getRealWidth();
                    int realHeight = td.getRealHeight();
                    int x = (this.width) - td.right + firstCell.right + left
                            + rightSpace;
                    int y = table.getHeadHeigth() + td.top - firstCell.top
                            - topSpace;
                    int top2 = y + top;
                    int right = x + _LineTextSpace;
                            
                    RegionSaver rs = new RegionSaver(g);
                    int x2 = x - realWidth;
                    // The clip's left edge is held at the viewport's left, so a cell running past
                    // it is cut there.
                    if(x2 < left) {
                        x2 = left;
                    }
                    Rect bounds = new Rect(x2, top2, realWidth, realHeight);

                    bounds = bounds.intersect(this.bounds.x, this.bounds.y,
                            this.bounds.width, this.bounds.height);

                    // Nothing is drawn when the clipped rect's top-left corner falls outside the
                    // original viewport.
                    if(pointInBounds(bounds.x, bounds.y)) {
                        rs.setRegion(bounds);
                        
                        short [] encodeString = table.font.encodeString(td.value);
                                                
                        table.font.drawStringAlignRight(g, top2 +
                                (realHeight - table.font.height) / 2, right,
                                encodeString);
    
                        rs.restoreRegion();
                        
                        // Text wider than the cell is cut by the clip, and the triangle marks
                        // that.
                        int tw = table.font.getWidth(encodeString);
                        
                        if (realWidth < tw) {
                              renderTriangle(x - realWidth, y + realHeight + top);
                        }
                    }

                    // Set even when nothing was drawn, so later slots of the same merged cell are
                    // skipped.
                    td.showedValue = true;
                }
            }
        }
    }
    
    /**
     * Inclusive test against the construction-time viewport, not the shifted width and top of a
     * drag preview.
     */
    private boolean pointInBounds(int x, int y) {
        return (y >= t_top && y <= t_top+t_height
                && x >= t_left && x <= t_left + t_width);
    }

    /**
     * Grid for the visible range, clipped to the data area: each row starts at the viewport's
     * right (widthCount = width) and steps left by each column's width, while heigthCount starts
     * under the header. Mask bits are as in paintHeadLines(). A background is filled only when it
     * differs from the table's and the cell is not selected, whose highlight is already down.
     */
    private void paintTable(int rowStart, int colStart, int rowEnd, int colEnd) {
        RegionSaver rs = new RegionSaver(g);
        rs.setRegion(bounds);

        int widthCount, color, col;
        int colWidth;
        int heigthCount = table.getHeadHeigth();
        int rowHeigth;

        byte[][] matrix = table.getMatrixItems();

        for (int row = rowStart; row <= rowEnd; row++) {
            widthCount = this.width;
            rowHeigth = table.getRowHeigth(row);

            for (col = colStart; col <= colEnd; col++) {
                // Reset here so that paintValues(), which runs next, draws this cell.
                matrixCell[row][col].showedValue = false;
                colWidth = table.getHeadWidth(col);
                color = matrixCell[row][col].backColor;

                if (color != table.backColor
                        && selectedCell != matrixCell[row][col]) {
                    fillCell(left + (widthCount - colWidth), heigthCount + top,
                            colWidth, rowHeigth, color);
                }
                if ((matrix[row][col] & 1) == 1) {
                    drawRightLine(g, widthCount, heigthCount,
                            widthCount - colWidth, heigthCount,
                            table.borderColor);
                }
                if ((matrix[row][col] & 4) == 4) {
                    drawRightLine(g, widthCount - colWidth, heigthCount,
                            widthCount - colWidth, heigthCount + rowHeigth,
                            table.borderColor);
                }
                if ((matrix[row][col] & 2) == 2) {
                    drawRightLine(g, widthCount, heigthCount, widthCount,
                            heigthCount + rowHeigth, table.borderColor);
                }
                if ((matrix[row][col] & 8) == 8) {
                    drawRightLine(g, widthCount, heigthCount + rowHeigth,
                            widthCount - colWidth, heigthCount + rowHeigth,
                            table.borderColor);
                }

                widthCount = widthCount - colWidth;
            }

            heigthCount += rowHeigth;
        }

        rs.restoreRegion();
    }
    
    /**
     * Draws all four borders of one cell in a fixed light grey, with the same right-to-left
     * coordinates as paintTable().
     */
    protected void drawFullLines(int widthCount, int heigthCount, int colWidth,
            int rowHeigth) {
        drawRightLine(g, widthCount, heigthCount, widthCount - colWidth,
                heigthCount, 0xf1f1f1);
        drawRightLine(g, widthCount - colWidth, heigthCount, widthCount
                - colWidth, heigthCount + rowHeigth, 0xf1f1f1);
        drawRightLine(g, widthCount, heigthCount, widthCount, heigthCount
                + rowHeigth, 0xf1f1f1);
        drawRightLine(g, widthCount, heigthCount + rowHeigth, widthCount
                - colWidth, heigthCount + rowHeigth, 0xf1f1f1);
    }

    /**
     * Uses the current left and top, which a drag preview may have shifted.
     */
    private void drawRightLine(Graphics g, int x1, int y1, int x2, int y2,
            int color) {
        drawRightLine(g, left, top, x1, y1, x2, y2, color);
    }

    /**
     * Every endpoint is moved by the origin and pulled back by tbPadding on both axes.
     */
    private void drawRightLine(Graphics g, int left, int top, int x1, int y1,
            int x2, int y2, int color) {
        g.setColor(color);
        g.drawLine(x1 - tbPadding + left, y1 - tbPadding + top, x2 - tbPadding
                + left, y2 - tbPadding + top);
    }

    /**
     * Turns grid positions into pixels with the table's default cell size, x measured from the
     * right edge.
     */
    protected void drawLineFromRight(Graphics g, int row, int col, int row2,
            int col2) {
        g.drawLine(width - table.defaultCellWidth * col - tbPadding,
                table.defaultCellHeight * row + tbPadding, width
                        - table.defaultCellWidth * col2 - tbPadding,
                table.defaultCellHeight * row2 + tbPadding);
    }

    public String getSelectedData() {
        String res = "";
        return res;
    }

    /**
     * Codes 0 to 3 mean column +1, column -1, row +1 and row -1; column +1 moves leftward on
     * screen.
     */
    public void keyPressed(int keyCode) {
        switch (keyCode) {
        case 0: {
            // When the selected cell is wider than the viewport, the first press only scrolls a
            // preview by one viewport width, after which pointerDragged() has set thisX; the next
            // press clears the drag point and moves the selection.
            if (selectedCell.getRealWidth() > (width) && thisX == 0) {
                moveLargSelectedLeft(selectedCell.getRealWidth());
                break;
            }
            thisX = 0;
            thisY = 0;
            this.move(1, 0);
            break;
        }
        case 1: {
            this.move(-1, 0);
            break;
        }
        case 2: {
            this.move(0, 1);

            break;
        }
        case 3: {
            this.move(0, -1);
            break;
        }
        }
        AppViewer.flushPortletGraphics();
    }

    /**
     * Fakes a press at (0, 10) and a drag one viewport width to the right, which starts the
     * preview thread; realW is not read.
     */
    protected void moveLargSelectedLeft(int realW) {
        pointerPressed(0, 10);
        pointerDragged((width), 10);
    }

    /**
     * Only lower bounds are checked here; setSelectedCell() checks the upper ones and skips merged
     * spans.
     */
    private void move(int colDelta, int rowDelta) {
        int newCol = currentMtxCol + colDelta;
        int newRow = currentMtxRow + rowDelta;

        if (newCol >= 0 && newRow > 0) {
            setSelectedCell(rowDelta, colDelta);
            setStartRowCol();

            this.move();
        }
    }

    /**
     * Repaint after scroll changes; unlike paint() it keeps the current matrixCell and selection.
     */
    private void move() {
        this.setRowColEnd();

        clrScr();
        paintData(startMtxRow, startMtxCol, endMtxRow, endMtxCol);
        paintHeader(width, left, top, startMtxCol, endMtxCol);
        scrollBars.paint(firstCell.top + topSpace, firstCell.right + rightSpace);
    }

    /**
     * A start column below 0 is replaced by 0 only for the row search, and startMtxCol keeps
     * whatever setStartCol() set; at or past the count, startMtxCol advances by one. The start row
     * is capped at getMtxRowCount() and firstCell is then reset.
     */
    private void setStartRowCol() {        
        int startMC = setStartCol();
        
        if (startMC >= 0 && startMC < table.getMtxColCount()) {
            startMtxCol = startMC;
        } else if (startMC < 0) {
            startMC = 0;
        } else if (startMC >= table.getMtxColCount()) {
            startMC = startMtxCol + 1;
            startMtxCol++;
        }

        int startMR = setStartRow(startMC);
        
        if (startMR >= 0 && startMR < table.getMtxRowCount()) {    
            startMtxRow = startMR;
        } else if (startMR >= table.getMtxRowCount()) {
            startMtxRow = table.getMtxRowCount();
        }
        firstCell = matrixCell[startMtxRow][startMtxCol];
    }


    /**
     * A cell taller than the viewport starts at its own row. A cell below firstCell moves the
     * start down until the header height plus the cell's bottom, less the start row's top, is
     * under the height. A cell above moves the start up to the first row whose top is at or above
     * the cell's top.
     */
    private int setStartRow(int startMC) {
        int tp;
        int startMR = startMtxRow;

        if (selectedCell.getRealHeight() >= height) {
            startMR = currentMtxRow;
        } else if (selectedCell.top > firstCell.top) {
            tp = table.getHeadHeigth() + selectedCell.getBottom();
            for (; startMR <= table.getMtxRowCount()
                    && tp - matrixCell[startMR][startMC].top >= height; startMR++) {
            }
        } else if (selectedCell.top < firstCell.top) {
            for (; startMR >= 1
                    && selectedCell.top < matrixCell[startMR][startMC].top; startMR--) {
            }
        }
        return startMR;
    }

    /**
     * Same for columns, using right offsets and span space. A wide cell starts at its own column,
     * a cell further left advances the start while its far edge, measured from the trial column
     * plus that column's span, exceeds the width, and a cell further right steps back. The result
     * can be -1 or the column count, which setStartRowCol() handles.
     */
    private int setStartCol() {
        // A selection right of the start column pulls the start to it before any search.
        if (currentMtxCol < startMtxCol) {
            startMtxCol = currentMtxCol;
        }

        int startMC = startMtxCol;

        if (selectedCell.getRealWidth() >= width) {
            startMC = currentMtxCol;
        } else if (selectedCell.right > firstCell.right + rightSpace) {
            int realWidth = table.getRealWidth();

            for (; startMC < table.getMtxColCount()
                    && (selectedCell.right + selectedCell.getRealWidth()
                            - matrixCell[startMtxRow][startMC].right + getRightSpace(startMC)) > width
                    && (realWidth - selectedCell.right
                            + selectedCell.getRealWidth() >= width || selectedCell.right
                            + selectedCell.getRealWidth() - rightSpace > width); startMC++) {
            }
        } else if (selectedCell.right < firstCell.right + rightSpace) {
            for (; startMC >= 0
                    && selectedCell.right < matrixCell[startMtxRow][startMC].right + getRightSpace(startMC); startMC--) {
            }
        }        
        return startMC;
    }

    /**
     * Moves the selection one step; if the target slot holds the same merged cell, it keeps
     * stepping that way until a different cell, and leaves the selection unchanged if that walks
     * off the grid. Example: a cell spanning rows 3 and 4, selected from row 3 with rowDelta 1,
     * lands on row 5.
     */
    private void setSelectedCell(int rowDelta, int colDelta) {
        int newCol = currentMtxCol + colDelta;
        int newRow = currentMtxRow + rowDelta;

        if (newCol >= 0 && newCol < table.getMtxColCount() && newRow >= 1
                && newRow <= table.getMtxRowCount()) {
            if (matrixCell[newRow][newCol] == selectedCell) {
                if (rowDelta != 0) {
                    for (; newRow > 0 && newRow < table.getMtxRowCount()
                            && matrixCell[newRow][newCol] == selectedCell; newRow = newRow
                            + rowDelta)
                        ;
                }
                if (colDelta != 0) {
                    for (; newCol >= 0 && newCol < table.getMtxColCount()
                            && matrixCell[newRow][newCol] == selectedCell; newCol = newCol
                            + colDelta)
                        ;
                }
                if (newCol < 0 || newCol >= table.getMtxColCount()
                        || newRow < 1 || newRow > table.getMtxRowCount()) {
                    return;
                }
            }

            currentMtxCol = newCol;
            currentMtxRow = newRow;

            selectedCell = matrixCell[newRow][newCol];
        }
    }

    private void clrScr(int left, int top, int width, int height) {
        g.setColor(bgColor);
        g.fillRect(left, top, width, height);
    }

    private void clrScr() {
        clrScr(left, top, width, height);
    }

    /**
     * Moves within _DragSpace of the press are ignored. Otherwise the point is stored and, if no
     * preview thread is running, one starts; a running thread keeps the delta it read when it
     * began.
     */
    public boolean pointerDragged(int x, int y) {
        if (Math.abs(previusX - x) > _DragSpace
                || Math.abs(previusY - y) > _DragSpace) {
            this.draged = true;
            thisX = x;
            thisY = y;

            if (!isRunning) {
                isRunning = true;
                new Thread(this).start();
            }
        }
        return true;
    }

    /**
     * Resets the drag point so a release without a drag does nothing, and repaints only when the
     * press hits a cell.
     */
    public boolean pointerPressed(int x, int y) {
        thisX = 0;
        thisY = 0;

        previusX = x;
        previusY = y;

        if (selectCell(x, y)) {
            clrScr();
            paintData(startMtxRow, startMtxCol, endMtxRow, endMtxCol);
            paintHeader(width, left, top, startMtxCol, endMtxCol);
            scrollBars.paint(firstCell.top + topSpace, firstCell.right
                    + rightSpace);
            AppViewer.flushPortletGraphics();
        }
        return true;
    }

    /**
     * A drag is applied once per gesture; draged is cleared after the repaint is flushed.
     */
    public boolean pointerReleased(int x, int y) {
        if (draged) {
            released();
            AppViewer.flushPortletGraphics();
            draged = false;
        }

        return true;
    }

    /**
     * Hit test in screen coordinates over rows and columns from the start indexes; rRight and rTop
     * are each cell's right and top edges, as in paintValues(). Edges are exclusive: with left 0,
     * width 240, firstCell.right 0, rightSpace 0, tc.right 60 and realW 60, the cell covers x from
     * 121 to 179. A merged cell is found at its first slot in scan order.
     */
    private boolean selectCell(int x, int y) {
        int realW;
        int realH;
        TableCell tc;
        int rRight;
        int rTop;

        for (int row = startMtxRow; row <= table.getMtxRowCount(); row++) {
            for (int col = startMtxCol; col < table.getMtxColCount(); col++) {

                tc = matrixCell[row][col];
                realH = tc.getRealHeight();
                realW = tc.getRealWidth();

                rRight = (left + width) - tc.right
                        + firstCell.right + rightSpace;
                rTop =  top + tc.top + table.getHeadHeigth() - firstCell.top
                        - topSpace;

                if (rRight > x && rTop < y && rRight - realW < x
                        && rTop + realH > y) {
                    selectedCell = tc;
                    currentMtxRow = row;
                    currentMtxCol = col;

                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Waits until run() has finished, since its finally block overwrites startMtxCol, startMtxRow
     * and firstCell; then applies whole-column and whole-row steps and clamps the row to
     * 1..getMtxRowCount().
     */
    private void released() {
        while (isRunning) {
            Animate.sleep(10);
        }

        // Change startMtxCol

        int colDelta = this.getDragColDelta();

        startMtxCol = startMtxCol + colDelta;
        
        // Change startMtxRow
        
        int rowDelta = this.getDragRowDelta();
        
        startMtxRow = startMtxRow + rowDelta;

        if (startMtxRow >= table.getMtxRowCount()) {
            startMtxRow = table.getMtxRowCount();
        } else if (startMtxRow < 1) {
            startMtxRow = 1;
        }

        firstCell = matrixCell[startMtxRow][startMtxCol];

        this.move();
    }

    /**
     * Pointer up (negative deltaY) steps forward through rows, pointer down steps back. Each step
     * skips rows holding the current cell in startMtxCol, adds the next row's height and counts
     * one, until the sum reaches the drag distance. Forward steps stop once the table height below
     * the start, less the sum, is under height - 4 - firstCell's height.
     */
    private int getDragRowDelta() {
        int deltaY = thisY - previusY;
        int append = -1;

        if (deltaY < 0) {
            append = 1;
        }

        deltaY = Math.abs(deltaY);
        int hSum = 0;

        if (hSum > height) {
            hSum = 0;
        }

        TableCell tc = firstCell;
        int delta = 0;
        int sMtxRow = startMtxRow;

        while (hSum < deltaY && 
                sMtxRow > 0 && sMtxRow <= table.getMtxRowCount()) {            
            for (; sMtxRow <= table.getMtxRowCount()
                    && matrixCell[sMtxRow][startMtxCol] == tc; sMtxRow += append) {
            }

            if (tc == null || sMtxRow <= 0 || sMtxRow > table.getMtxRowCount()) {
                break;
            }
            tc = matrixCell[sMtxRow][startMtxCol];
            hSum += table.getRowHeigth(sMtxRow);
            
            if (append > 0
                    && table.getRealHeight() - matrixCell[startMtxRow][currentMtxCol].top - hSum < height - 4
                            - firstCell.getRealHeight()) {
                break;
            }

            delta += append;
        }
        return delta;
    }

    /**
     * Pointer right steps to higher columns, left to lower ones. Header widths are summed until
     * they reach the drag distance, so a partly passed column counts: with 40-pixel columns a
     * 100-pixel drag gives 3. Stops at the grid edge or, going forward, once the table width
     * beyond the start, less the sum, is under width - 4.
     */
    private int getDragColDelta() {
        int deltaX = thisX - previusX;
        
        int append = 1;
        if (deltaX < 0) {
            append = -1;
        }

        deltaX = Math.abs(deltaX);

        int wSum = 0;
        if (wSum > width) {
            wSum = 0;
        }
        int tc = startMtxCol;
        int delta = 0;
        while (wSum < deltaX) {
            tc += append;
            
            if (tc < 0 || tc >= table.getMtxColCount() || append > 0
                    && table.getRealWidth() - matrixCell[currentMtxRow][startMtxCol].right - wSum < width - 4) {
                break;
            }
            wSum += table.getHeadWidth(tc);
            delta += append;
        }
        return delta;
    }
    
    /**
     * Set by pointerDragged() before the thread starts and cleared last in run(); released() waits
     * on it.
     */
    private boolean isRunning = false;

    /**
     * Timing marks used by timeSli().
     */
    private long currentTimeMillis;

    private long lastTimeMillis;

    /**
     * Drag preview: shifts the origin and, where needed, moves the start column or row back so the
     * content follows the pointer, paints once, then restores everything. Example: a drag right by
     * 30 widens width by 30, moving every cell's screen x 30 pixels right.
     */
    public void run() {
        // Saved so the finally block can undo the preview.
        int temp_startMtxCol = startMtxCol;
        int temp_startMtxRow = startMtxRow;
        TableCell temp_firstCell = firstCell;

        int temp_rightSpace = rightSpace;
        int temp_topSpace = topSpace;
    	try {

	        int deltaX = thisX - previusX;
	        int deltaY = thisY - previusY;

	        int startMC = startMtxCol;
	        int startMR = startMtxRow;

	        int dy = 0, dx;
	        TableCell tc;
	        int realHeight;

	        // A negative deltaX needs earlier columns, which lie to the right on screen, so
	        // nothing is revealed when startMtxCol is 0.
	        if (deltaX > 0) {
	            width = width + deltaX;
	        } else if (deltaX < 0 && startMtxCol > 0) {
	            deltaX = Math.abs(deltaX);
	            dx = 0;

	            // Without span space, walks back one whole cell at a time, summing widths into dx
	            // until they cover the drag; with span space, steps back until the gap from the
	            // trial column exceeds deltaX.
	            if (rightSpace <= 0) {

	                tc = firstCell;

	                while (dx < deltaX) {
	                    for (; startMC > 0 && matrixCell[startMR][startMC] == tc; startMC--) {
	                    }
	                    if (startMC < 0) {
	                        break;
	                    }
	                    tc = matrixCell[startMR][startMC];
	                    dx = dx + tc.getRealWidth();

	                    for (; startMC >= 0 && matrixCell[startMR][startMC] == tc; startMC--) {
	                    }
	                    if (++startMC == 0) {
	                        break;
	                    }
	                }
	            } else {
	                for (; startMC > 0
	                        && (firstCell.right + rightSpace - getRightSpace(startMC) - matrixCell[startMR][startMC].right) <= deltaX; startMC--) {
	                }
	            }

	            // Width is set so the net shift equals the drag: the revealed width (dx, or the
	            // span difference) minus deltaX. Example: dx 50 and deltaX 30 make width grow by
	            // 20.
	            if (startMC >= 0) {
	                if (rightSpace > 0) {
	                    width = width + rightSpace - getRightSpace(startMC) - deltaX;
	                } else {
	                    width = width + dx - deltaX;
	                }
	                startMtxCol = startMC;
	                firstCell = matrixCell[startMtxRow][startMtxCol];

	                setRowColEnd();
	            }
	        }

	        // Pointer up lifts the origin; pointer down needs earlier rows, so nothing changes at
	        // row 1. The back walk mirrors the column one, summing cell heights in dy, and top
	        // moves up by dy - deltaY so content ends deltaY lower; dy 40 and deltaY 25 move top
	        // up 15.
	        if (deltaY < 0) {
	            top = top + deltaY;
	        } else if (deltaY > 0 && startMtxRow > 1) {
	            dy = 0;
	            tc = firstCell;

	            while (dy < deltaY) {
	                for (; startMR > 1 && matrixCell[startMR][startMC] == tc; startMR--) {
	                }
	                if (startMR <= 0) {
	                    break;
	                }
	                tc = matrixCell[startMR][startMC];
	                realHeight = tc.getRealHeight();
	                dy += realHeight;

	                for (; startMR >= 0 && matrixCell[startMR][startMC] == tc; startMR--) {
	                }
	                if (++startMR == 1) {
	                    break;
	                }
	            }

	            if (startMR > 0) {
	                height = height + dy - deltaY;
	                top = top - (dy - deltaY);
	                startMtxRow = startMR;
	                firstCell = matrixCell[startMtxRow][startMtxCol];
	            }
	        }

	        // The preview is drawn only while the shifted top is at or above the original top, and
	        // it clears with the original geometry.
	        if (top <= t_top) {
	            clrScr(t_left, t_top, t_width, t_height);
	            this.setRowColEnd();
	            paintData(startMtxRow, startMtxCol, endMtxRow, endMtxCol);
	            clrScr(t_left, t_top, t_width, table.getHeadHeigth());
	            paintHeader(t_width, t_left, t_top, startMtxCol, endMtxCol);

	            AppViewer.flushPortletGraphics();
	        }

    	} catch (Exception e) {
    		e.printStackTrace();
    	} finally {
	        // Geometry comes back from the t_ fields and scroll state from the locals saved on
	        // entry.
	        width = t_width;
	        top = t_top;
	        height = t_height;
	        left = t_left;

	        topSpace = temp_topSpace;
	        rightSpace = temp_rightSpace;

	        startMtxCol = temp_startMtxCol;
	        startMtxRow = temp_startMtxRow;
	        firstCell = temp_firstCell;

	        // isRunning is cleared last on every path, so released() resumes only after the
	        // state above has been put back.
	        isRunning = false;
    	}
    }

    /**
     * Prints the label with milliseconds since the previous call; the first call measures from
     * time zero.
     */
    protected void timeSli(String string) {
        currentTimeMillis = System.currentTimeMillis();
        System.out.println(string + " :"
                + (currentTimeMillis - lastTimeMillis));

        lastTimeMillis = currentTimeMillis;
        
    }

    /* (non-Javadoc)
     * @see sama.framework.controls.transparent.BannerEnabledPortlet#getForcedStopThread()
     */
    public boolean getForcedStopThread() {
        // True after the selected cell was last painted with a plain fill, false while its text
        // needs the scrolling banner.
        return forceStopThread;
    }

    /**
     * Stops the banner's scrolling; the reference is kept.
     */
    public void close() {
        if (this.banner != null) {
            banner.stop();
        }
    }
}
