/*
 * Holds 28 mutable static int identifiers, each given its value once in the static initializer
 * when the class initializes; none is final, so other code can overwrite them.
 */
package app.res2;

public abstract class ViewIds
{
    public static int NE;
    public static int NW;
    public static int SE;
    public static int SW;
    public static int WebView;
    public static int area;
    public static int discountLabel;
    public static int east;
    public static int goLoc;
    public static int mainWebview;
    public static int north;
    public static int outAngle1;
    public static int outAngle2;
    public static int outAngle3;
    public static int outAngle4;
    public static int outAngle5;
    public static int outAngle6;
    public static int outAngle7;
    public static int outAngle8;
    public static int outArea1;
    public static int outArea2;
    public static int priceEdit;
    public static int ratioEdit;
    public static int south;
    public static int textCoordinate;
    public static int totalLabel;
    public static int west;
    public static int zone;
    
    static {
        // Each assignment is independent, so their order does not matter. Before this block runs,
        // every field reads 0. outAngle1 to outArea2 take consecutive values, so a change to one
        // must leave the others distinct.
        west = 2131231220;
        // Apart from west and zone, which are written first but hold the two largest values, the
        // values rise in declaration order, from NE at 2131230730 to totalLabel at 2131231218.
        // This zone is a separate field from ZoneSettings.zone and shares only its name.
        zone = 2131231226;
        NE = 2131230730;
        NW = 2131230732;
        SE = 2131230737;
        SW = 2131230742;
        WebView = 2131230747;
        area = 2131230809;
        discountLabel = 2131230886;
        east = 2131230917;
        goLoc = 2131230966;
        mainWebview = 2131230993;
        north = 2131231038;
        outAngle1 = 2131231045;
        outAngle2 = 2131231046;
        outAngle3 = 2131231047;
        outAngle4 = 2131231048;
        outAngle5 = 2131231049;
        outAngle6 = 2131231050;
        outAngle7 = 2131231051;
        outAngle8 = 2131231052;
        outArea1 = 2131231053;
        outArea2 = 2131231054;
        priceEdit = 2131231133;
        ratioEdit = 2131231169;
        // ratioEdit and south also sit one apart, so renumbering either must keep the two
        // distinct.
        south = 2131231170;
        textCoordinate = 2131231174;
        totalLabel = 2131231218;
    }
}
