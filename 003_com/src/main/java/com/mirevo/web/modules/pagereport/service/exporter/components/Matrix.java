/*
 * A grid of objects, m rows by n columns, in which null marks an empty cell. Callers fill it with
 * setElement, read single cells, rows or columns, and reshape it in place. rotate swaps rows and
 * columns; mergeRow and mergeCol push cells forward into the next row or column wherever that cell
 * is empty; compress drops rows and columns that are entirely null. The reshaping calls update m
 * and n along with the array.
 */
package com.mirevo.web.modules.pagereport.service.exporter.components;

import java.util.ArrayList;
import java.util.List;

public final class Matrix {
    Object[][] matrix;

    /**
     * The row-count loops are bounded by m and the column-count loops by n, so these must match
     * the array's shape.
     */
    int m;
    int n;

    public Matrix(int m, int n) {
        this.m = m;
        this.n = n;
        matrix = new Object[m][n];
    }

    public Object getElement(int i, int j) {
        return matrix[i][j];
    }

    public void setElement(int i, int j, Object value) {
        matrix[i][j] = value;
    }

    public List getRowElements(int i) {
        List result = new ArrayList(n);
        for (int j = 0; j < n; j++) {
            result.add(getElement(i, j));
        }
        return result;
    }

    public List getColCells(int j) {
        List result = new ArrayList(m);
        for (int i = 0; i < m; i++) {
            result.add(getElement(i, j));
        }
        return result;
    }

    /**
     * Cell (i,j) moves to (j,i); a 2x3 grid becomes 3x2, with cell (1,2) landing at (2,1).
     */
    public void rotate() {
        Object[][] temp = new Object[n][m];
        for (int i = 0, l = m; i < l; i++) {
            for (int j = 0, l1 = n; j < l1; j++) {
                temp[j][i] = matrix[i][j];
            }
        }

        matrix = temp;

        m = matrix.length;
        n = matrix[0].length;
    }


    /**
     * For example, row i [a,b] over row i+1 [null,c] becomes [null,b] over [a,c]. Cells filled in
     * both rows are left unchanged, and on the last row the call does nothing.
     */
    public void mergeRow(int i) {
        if (i + 1 >= m)
            return;

        for (int j = 0; j < n; j++) {
            if (matrix[i + 1][j] == null) {
                matrix[i + 1][j] = matrix[i][j];
                matrix[i][j] = null;
            } else if (matrix[i][j] != null) {

            }
        }
    }

    /**
     * The same as mergeRow but along columns: each cell of column j moves into column j+1 only
     * where that cell is null.
     */
    public void mergeCol(int j) {
        if (j + 1 >= n)
            return;

        for (int i = 0; i < m; i++) {
            if (matrix[i][j + 1] == null) {
                matrix[i][j + 1] = matrix[i][j];
                matrix[i][j] = null;
            } else if (matrix[i][j] != null) {

            }
        }
    }


    /**
     * Removes all-null rows first, then all-null columns, keeping the order of what remains. A 3x3
     * grid whose row 1 and column 2 are all null becomes 2x2.
     */
    public void compress() {
        if (m == 0)
            return;

        List rows = new ArrayList(m);
        for (int i = 0; i < m; i++) {
            if (!isRowEmpty(i)) {
                rows.add(matrix[i]);
            }
        }

        m = rows.size();
        // If every row was empty, m becomes 0 and the method returns, leaving the array and n as
        // they were.
        if (m == 0)
            return;

        matrix = new Object[m][n];
        for (int i = 0; i < m; i++) {
            matrix[i] = (Object[]) rows.get(i);
        }

        // Empty columns are counted over the surviving rows, so the new width is n minus that
        // count.
        int cols = n;
        for (int j = 0; j < n; j++) {
            if (isColEmpty(j)) {
                cols--;
            }
        }

        Object[][] temp = new Object[m][cols];
        for (int i = 0; i < m; i++) {
            int j2 = 0;
            for (int j1 = 0, l = matrix[0].length; j1 < l; j1++) {
                if (isColEmpty(j1)) {
                    continue;
                }

                temp[i][j2] = matrix[i][j1];
                j2++;
            }
        }

        matrix = temp;
        n = matrix[0].length;
    }


    private boolean isRowEmpty(int i) {
        boolean empty = true;

        for (int j = 0; j < n; j++) {
            if (matrix[i][j] != null) {
                empty = false;
                break;
            }
        }

        return empty;
    }

    private boolean isColEmpty(int j) {
        boolean empty = true;

        for (int i = 0; i < m; i++) {
            if (matrix[i][j] != null) {
                empty = false;
                break;
            }
        }

        return empty;
    }


    /**
     * Rows print as comma-separated values, each followed by a newline; empty cells print as null.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < m; i++) {
            for (int j = 0; j < n; j++) {
                if (j != 0) {
                    sb.append(",");
                }

                sb.append(matrix[i][j]);
            }

            sb.append("\n");
        }

        return sb.toString();
    }
}
