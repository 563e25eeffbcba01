// Stand-in for GDT's ADSize: the wanted size of an express ad.
package com.qq.e.ads.nativ;

public class ADSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    /**
     * Width and height are dropped in this stub, unlike GDT's ADSize, which keeps them.
     */
    public ADSize(int width, int height) {
    }
}
