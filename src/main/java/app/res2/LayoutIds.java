package app.res2;

public abstract class LayoutIds
{
    public static int layoutId0;
    public static int layoutId1;
    public static int layoutId2;
    public static int layoutId3;
    public static int layoutId4;
    public static int layoutId5;
    public static int layoutId6;
    
    static {
        // Seven consecutive values, one per field, assigned once when the class first loads.
        layoutId0 = 2131427356;
        layoutId1 = 2131427357;
        layoutId2 = 2131427358;
        layoutId3 = 2131427359;
        layoutId4 = 2131427360;
        layoutId5 = 2131427361;
        layoutId6 = 2131427362;
    }
}
