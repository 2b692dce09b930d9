/*
 * Holds seven mutable static int identifiers, assigned in the static block to the consecutive
 * values 2131427356 through 2131427362; none is final, so other code can reassign them.
 */
package app.res2;

public abstract class LayoutIds
{
    public static int activityArea;
    public static int activityFee;
    public static int activity_find_arse;
    public static int activity_info;
    public static int activity_main;
    public static int activity_wage;
    public static int activityWeb;
    
    static {
        activityArea = 2131427356;
        activityFee = 2131427357;
        activity_find_arse = 2131427358;
        activity_info = 2131427359;
        activity_main = 2131427360;
        activity_wage = 2131427361;
        activityWeb = 2131427362;
    }
}
