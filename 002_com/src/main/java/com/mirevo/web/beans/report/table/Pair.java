/*
 * Describes a span of indexes from s to e, where the constructor sets e to s plus length, so
 * Pair(2, 3, true) gives s=2 and e=5. Besides the join flag it carries a last flag, false by
 * default, and a yIndex that stays -1 until set.
 */
package com.mirevo.web.beans.report.table;

public class Pair{
    private int s;
    private int e;
    private boolean join;
    private boolean last = false;
    private int yIndex = -1;

    public Pair(int s, int length, boolean join){
        this.s = s;
        this.e = s + length;
        this.join = join;
    }

    public int getS() {
        return s;
    }

    public void setS(int s) {
        this.s = s;
    }

    public int getE() {
        return e;
    }

    public void setE(int e) {
        this.e = e;
    }

    public boolean isJoin() {
        return join;
    }

    public void setJoin(boolean join) {
        this.join = join;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public int getyIndex() {
        return yIndex;
    }

    public void setyIndex(int yIndex) {
        this.yIndex = yIndex;
    }
}
