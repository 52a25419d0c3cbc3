/*
 * A mutable pair of integer pixel coordinates with no behaviour.
 */
package com.jd.jr.u235lib.pages.ui.redbag_home;

/**
 * 红包大厅雷达区域上的一个点 (像素)
 */
public class CPCoordinate {
    public int x;
    public int y;
}
