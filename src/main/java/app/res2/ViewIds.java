package app.res2;

/**
 * Fields are mutable statics and are filled in one place when the class first loads.
 */
public abstract class ViewIds
{
    public static int viewId01;
    public static int viewId02;
    public static int viewId03;
    public static int viewId04;
    public static int viewId05;
    public static int viewId06;
    public static int viewId07;
    public static int viewId08;
    public static int viewId09;
    public static int viewId10;
    public static int viewId11;
    public static int viewId12;
    public static int viewId13;
    public static int viewId14;
    public static int viewId15;
    public static int viewId16;
    public static int viewId17;
    public static int viewId18;
    public static int viewId19;
    public static int viewId20;
    public static int viewId21;
    public static int viewId22;
    public static int viewId23;
    public static int viewId24;
    public static int viewId25;
    public static int viewId26;
    public static int viewId27;
    public static int viewId28;
    
    static {
        // Each assignment is independent, so their order does not matter. Before this block runs,
        // every field reads 0. Fields 13 to 21 take consecutive values, so a change to one must
        // leave the others distinct.
        viewId27 = 2131231220;
        viewId28 = 2131231226;
        viewId01 = 2131230730;
        viewId02 = 2131230732;
        viewId03 = 2131230737;
        viewId04 = 2131230742;
        viewId05 = 2131230747;
        viewId06 = 2131230809;
        viewId07 = 2131230886;
        viewId08 = 2131230917;
        viewId09 = 2131230966;
        viewId10 = 2131230993;
        viewId11 = 2131231038;
        viewId12 = 2131231045;
        viewId13 = 2131231046;
        viewId14 = 2131231047;
        viewId15 = 2131231048;
        viewId16 = 2131231049;
        viewId17 = 2131231050;
        viewId18 = 2131231051;
        viewId19 = 2131231052;
        viewId20 = 2131231053;
        viewId21 = 2131231054;
        viewId22 = 2131231133;
        viewId23 = 2131231169;
        viewId24 = 2131231170;
        viewId25 = 2131231174;
        viewId26 = 2131231218;
    }
}
