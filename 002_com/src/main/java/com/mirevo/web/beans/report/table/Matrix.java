/*
 * Stores objects in an m-by-n grid of rows and columns, with null marking an empty cell. Callers
 * fill cells by index, then can transpose the grid, fold one row or column into the next, and
 * compress away rows and columns that hold only nulls; m and n are updated as the array changes
 * shape. Row and column reads copy references into new lists in index order.
 */
package com.mirevo.web.beans.report.table;

import java.util.ArrayList;
import java.util.List;

public final class Matrix {
    int m, n;
    /**
     * Indexed as matrix[row][column]; an index out of range throws ArrayIndexOutOfBoundsException.
     */
    Object[][] matrix;

    public Matrix(int m, int n) {
        this.m = m;
        this.n = n;
        this.matrix = new Object[m][n];
    }

    public Object getElement(int i, int j){
        return this.matrix[i][j];
    }

    public void setElement(int i, int j, Object obj){
        this.matrix[i][j] = obj;
    }

    public int getM() {
        return m;
    }

    /**
     * Only the count changes; the array keeps its size, and every loop bounded by m follows the
     * new count.
     */
    public void setM(int m) {
        this.m = m;
    }

    public int getN() {
        return n;
    }

    public void setN(int n) {
        this.n = n;
    }

    public List getRowElements(int row) {
        List row_result = new ArrayList(n);
        for (int j = 0; j < n; j++) {
            Object object = getElement(row, j);
            row_result.add(object);
        }
        return row_result;
    }

    public List getColCells(int col) {
        List col_result = new ArrayList(m);
        for(int i=0; i<m; i++){
            Object object = getElement(i, col);
            col_result.add(object);
        }
        return col_result;
    }

    /**
     * Transposes, so the cell at row i, column j moves to row j, column i and a 2x3 grid becomes
     * 3x2; reading matrix[0] for the new n throws when the grid had no columns.
     */
    public void rotate() {
        Object[][] newMat = new Object[n][m];
        for (int i = 0; i < m; i++)
            for (int j = 0; j < n; j++)
                newMat[j][i] = matrix[i][j];
        matrix = newMat;
        m = matrix.length;
        n = matrix[0].length;
    }

    // Moves the cells of a row into the empty cells of the next row; the row itself is cleared.
    public void mergeRow(int rowId) {
        // Example: with row 0 as [a,null] and row 1 as [null,b], merging row 0 gives row 1 [a,b]
        // and row 0 [null,null]; where the next row already has a value, the cell from rowId is
        // dropped, not moved.
        int top = rowId + 1;
        if (top < m) {
            for (int j = 0; j < n; j++) {
                if (matrix[top][j] == null) {
                    matrix[top][j] = matrix[rowId][j];
                    matrix[rowId][j] = null;
                } else {
                    if(matrix[rowId][j] != null)
                        matrix[rowId][j] = null;
                }
            }
        } else {
            // The last row has no next row, so its cells are only cleared.
            for (int j = 0; j < n; j++)
                matrix[rowId][j] = null;
        }
    }

    // Moves the cells of a column into the empty cells of the next column; the column itself is cleared.
    public void mergeCol(int colId) {

        // Works like mergeRow across columns: where column colId+1 already holds a value, the cell
        // in colId is discarded.
        int left = colId + 1;
        if (left < n) {
            for (int i = 0; i < m; i++) {
                if(matrix[i][left] == null){
                    matrix[i][left] = matrix[i][colId];
                    matrix[i][colId] = null;
                }else{
                    if(matrix[i][colId] != null)
                        matrix[i][colId] = null;
                }
            }
        } else {
            for (int i = 0; i < m; i++)
                matrix[i][colId] = null;
        }
    }

    public void emptyRow(int rowId) {
        for (int j = 0; j < n; j++)
            matrix[rowId][j] = null;
    }

    // Removes all empty rows, then all empty columns.
    public void compress() {
        if (m == 0) return;
        // Keeps references to the non-empty row arrays in their original order.
        List<Object[]> rows = new ArrayList<Object[]>(m);
        for (int i = 0; i < m; i++) {
            if (!isRowEmpty(i)) {
                rows.add(matrix[i]);
            }
        }
        m = rows.size();
        // When every row was empty, m is now 0 while the old array and n are left as they were.
        if(m == 0)
            return;
        matrix = new Object[m][n];
        for(int i=0; i<m; i++){
            matrix[i] = rows.get(i);
        }

        // Counts the columns that remain, e.g. 4 columns with column 2 all null gives 3.
        int compress_col = n;
        for(int i=0; i<n; i++){
            if(isColEmpty(i))
                compress_col--;
        }

        Object[][] new_matrix = new Object[m][compress_col];
        for(int i=0; i<m; i++){
            // isColEmpty reads the compacted rows, which do not change in this loop, so every row
            // skips the same columns.
            int x = 0, y = matrix[0].length;
            for(int j=0; j<y; j++){
                if(isColEmpty(j))
                    continue;
                new_matrix[i][x] = matrix[i][j];
                x++;
            }
        }
        matrix = new_matrix;
        // If every column was empty, each new row has length 0 and n becomes 0.
        n = matrix[0].length;
    }

    private boolean isRowEmpty(int row) {
        return  isEmptyRow(row, matrix);
    }

    /**
     * Scans only the first n entries of the row, using this grid's n even when another array is
     * passed in.
     */
    public boolean isEmptyRow(int row, Object[][] matrix) {
        boolean isEmpty = true;
        for (int i = 0; i < n; i++)
            if (matrix[row][i] != null) {
                isEmpty = false;
                break;
            }
        return isEmpty;
    }

    private boolean isColEmpty(int col){
        return isEmptyCol(col, matrix);
    }

    /**
     * Scans the first m rows, using this grid's m whatever array is passed in.
     */
    public boolean isEmptyCol(int col, Object[][]  matrix){
        boolean isEmpty = true;
        for(int i=0; i<m; i++){
            if (matrix[i][col] != null) {
                isEmpty = false;
                break;
            }
        }
        return isEmpty;
    }

    public Object[][] getMatrix() {
        return matrix;
    }

    public void setMatrix(Object[][] matrix) {
        this.matrix = matrix;
    }

    /**
     * Cells are joined by commas and each row ends in a newline; empty cells print as null.
     */
    public String toString(){
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < m; i++) {
            for (int j = 0; j < n; j++) {
                if (j != 0) sb.append(",");
                sb.append(matrix[i][j]);
            }
            sb.append("\n");
        }
        return sb.toString();
    }
}
