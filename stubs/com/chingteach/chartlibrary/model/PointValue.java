// Stand-in for the chart library's PointValue: the app's copy of hellocharts also gives each point a colour,
// which the served hellocharts lacks; the build drops the served class in favour of this one.
package com.chingteach.chartlibrary.model;

/** One point of a line: its position, the animation target and an optional label and colour. */
public class PointValue {
    private float x;
    private float y;
    private float originX;
    private float originY;
    private float diffX;
    private float diffY;
    private char[] label;
    private int pointColor;

    public PointValue() {
        set(0, 0);
    }

    public PointValue(float x, float y) {
        set(x, y);
    }

    public PointValue(float x, float y, int pointColor) {
        set(x, y);
        this.pointColor = pointColor;
    }

    public PointValue(PointValue pointValue) {
        set(pointValue.x, pointValue.y);
        this.label = pointValue.label;
        this.pointColor = pointValue.pointColor;
    }

    public void update(float scale) {
        x = originX + diffX * scale;
        y = originY + diffY * scale;
    }

    public void finish() {
        set(originX + diffX, originY + diffY);
    }

    public PointValue set(float x, float y) {
        this.x = x;
        this.y = y;
        this.originX = x;
        this.originY = y;
        this.diffX = 0;
        this.diffY = 0;
        return this;
    }

    public PointValue setTarget(float targetX, float targetY) {
        set(x, y);
        this.diffX = targetX - originX;
        this.diffY = targetY - originY;
        return this;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getPointColor() {
        return pointColor;
    }

    public PointValue setPointColor(int pointColor) {
        this.pointColor = pointColor;
        return this;
    }

    public char[] getLabel() {
        return label;
    }

    public PointValue setLabel(String label) {
        this.label = label.toCharArray();
        return this;
    }

    public char[] getLabelAsChars() {
        return label;
    }

    public PointValue setLabel(char[] label) {
        this.label = label;
        return this;
    }
}
