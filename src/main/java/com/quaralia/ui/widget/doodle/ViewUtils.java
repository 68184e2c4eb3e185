/*
 * Holds a static geometry helper that returns the point lying at a given angle and distance from a
 * centre point.
 */
package com.quaralia.ui.widget.doodle;

/**
 * @Description: View工具
 */
public class ViewUtils {

    /**
     * 根据倾斜角度度数实现已知半径和原点对三角形边的坐标公式计算点坐标
     *
     * @param degrees 根据角度计算x，y坐标
     */
    public static float[] getCoordinatePoint(float x, float y, float radius, float degrees) {

        float[] point = new float[2];
        double radian = Math.toRadians(degrees);

        // Each branch reduces the angle to an acute one within its quadrant and applies that
        // quadrant's signs, so every case equals x + r·cos and y + r·sin; for example, 150 degrees
        // uses 30 and gives x − 0.866r and y + 0.5r. Negative angles also take this first branch.
        if (degrees < 90) {
            point[0] = (float) (x + radius * Math.cos(radian));
            point[1] = (float) (y + radius * Math.sin(radian));
        } else if (degrees == 90) {
            // Exact right angles skip the trigonometry, so the result carries no rounding error.
            point[0] = x;
            point[1] = y + radius;
        } else if (degrees > 90 && degrees < 180) {
            radian = (180 - degrees) * Math.PI / 180;
            point[0] = (float) (x - radius * Math.cos(radian));
            point[1] = (float) (y + radius * Math.sin(radian));
        } else if (degrees == 180) {
            point[0] = x - radius;
            point[1] = y;
        } else if (degrees > 180 && degrees < 270) {
            radian = (degrees - 180) * Math.PI / 180;
            point[0] = (float) (x - radius * Math.cos(radian));
            point[1] = (float) (y - radius * Math.sin(radian));
        } else if (degrees == 270) {
            point[0] = x;
            point[1] = y - radius;
        } else {
            // Angles above 270 land here, including values of 360 or more.
            radian = (360 - degrees) * Math.PI / 180;
            point[0] = (float) (x + radius * Math.cos(radian));
            point[1] = (float) (y - radius * Math.sin(radian));

        }
        return point;

    }
}
