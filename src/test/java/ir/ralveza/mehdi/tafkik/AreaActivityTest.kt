/*
 * Drives the quadrilateral screen through its fields and button: four side lengths, up to two
 * corner chamfers and an area go in, and two candidate sets of four corner angles, each with an
 * area, come out. The tests cover a rectangle, chamfers at each corner, every rejected input with
 * its toast, the Enter key on the area field, and the per-field digit limits.
 */
package ir.ralveza.mehdi.tafkik

import android.text.SpannedString
import android.view.KeyEvent
import android.widget.EditText
import app.res2.ViewIds.NE
import app.res2.ViewIds.NW
import app.res2.ViewIds.SE
import app.res2.ViewIds.SW
import app.res2.ViewIds.area
import app.res2.ViewIds.east
import app.res2.ViewIds.north
import app.res2.ViewIds.outAngle1
import app.res2.ViewIds.outAngle2
import app.res2.ViewIds.outAngle3
import app.res2.ViewIds.outAngle4
import app.res2.ViewIds.outAngle5
import app.res2.ViewIds.outAngle6
import app.res2.ViewIds.outAngle7
import app.res2.ViewIds.outAngle8
import app.res2.ViewIds.outArea1
import app.res2.ViewIds.outArea2
import app.res2.ViewIds.south
import app.res2.ViewIds.west
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AreaActivityTest {
    /**
     * JUnit makes a new instance for each test, so every test starts from a freshly built
     * activity.
     */
    private val activity = Robolectric.buildActivity(AreaActivity::class.java).setup().get()
    /**
     * Indices 0–3 and 5–8 hold the two angle sets, in the corner order the corner lists below use,
     * and indices 4 and 9 hold the area that each set yields.
     */
    private val outputs = listOf(outAngle1, outAngle2, outAngle3, outAngle4, outArea1, outAngle5, outAngle6, outAngle7, outAngle8, outArea2)

    /** Types the fields (all others emptied), clicks the button and reads both candidate sets. */
    private fun calculate(vararg fields: Pair<Int, String>): List<String> {
        // Every input is set to empty first and the given pairs are typed after, so a field named
        // in both ends with the given text and nothing from an earlier call in the same test
        // carries over.
        activity.type(*listOf(north, east, south, west, NE, NW, SE, SW, area).map { it to "" }.toTypedArray(), *fields)
        activity.click("محاسبه")
        return outputs.map { activity.textOf(it) }
    }

    private fun degrees(texts: List<String>) = texts.map { it.removeSuffix("°").toDouble() }

    @Test
    fun rectangleGivesRightAnglesInBothSets() {
        val out = calculate(north to "20", east to "10", south to "20", west to "10", area to "200")
        (degrees(out.subList(0, 4)) + degrees(out.subList(5, 9))).forEach { assertEquals(90.0, it, 0.01) }
        // Areas are shown with two decimals, and both sets reach the typed 200 for a 20 by 10
        // rectangle.
        assertEquals("200.00", out[4])
        assertEquals("200.00", out[9])
    }

    @Test
    fun chamfersInEachRotationLandAtTheirCorners() {
        // Two trapezoids with their corners (NW, NE, SE, SW); one corner, or two adjacent ones, is cut
        // with legs of 1. One of the two candidate sets finds the true corners.
        val first = listOf(116.565, 90.0, 90.0, 63.435)
        // 116.565 and 63.435 sum to 180, as the two angles along the slanted side of a trapezoid
        // with two right angles must; first slants the west side (NW, SW) and second the east side
        // (NE, SE).
        val second = listOf(90.0, 116.565, 63.435, 90.0)
        val cases = listOf(
            first to listOf(north to "15", east to "10", south to "19", west to "10.18", SW to "1.05", area to "174.55"),
            first to listOf(north to "15", east to "9", south to "19", west to "11.18", SE to "1.41", area to "174.5"),
            second to listOf(north to "19", east to "11.18", south to "25", west to "9", NW to "1.41", area to "224.5"),
            second to listOf(north to "19", east to "10.18", south to "25", west to "10", NE to "1.7", area to "224.55"),
            second to listOf(north to "19", east to "9.18", south to "24", west to "10", NE to "1.7", SE to "1.05", area to "224.11"))
        for ((corners, fields) in cases) {
            val out = calculate(*fields.toTypedArray())
            // Takes whichever candidate set, tried at index 0 and then 5, is filled and matches
            // every corner within 0.1°; if neither does, match is null and the !! below fails the
            // test.
            val match = listOf(0, 5).firstOrNull { set -> out[set].isNotEmpty() &&
                degrees(out.subList(set, set + 4)).zip(corners).all { (a, e) -> Math.abs(a - e) < 0.1 } }
            // The last pair in each case is the area, and the matched set's area sits four places
            // after its first angle.
            assertEquals(fields.last().second.toDouble(), out[match!! + 4].toDouble(), 0.005)
        }
    }

    @Test
    fun eachBadInputGivesItsToastAndNoResult() {
        val sides = arrayOf(north to "20", east to "10", south to "20", west to "10")
        // In order: west missing, west 0.05, west only a dot, chamfers at the opposite corners NW
        // and SE, no area, area .5, and area 300, beyond the 200 that sides 20, 10, 20, 10 can
        // enclose at most; sides 20, 20, 5, 5 enclose at most 100.
        val cases = listOf(
            "طول ضلع را وارد کنید!" to arrayOf(north to "20", east to "10", south to "20", area to "200"),
            "طول ضلع نمی\u200cتواند خیلی کوتاه باشد!" to arrayOf(*sides, west to ".05", area to "200"),
            "طول ضلع نمی\u200cتواند خیلی کوتاه باشد!" to arrayOf(*sides, west to ".", area to "200"),
            "فقط دو پخ متوالی یا فقط یک پخ قابل قبول است!" to arrayOf(*sides, NW to "1", SE to "1", area to "199"),
            "مساحت عرصه را وارد کنید!" to sides,
            "مساحت وارد شده معتبر نیست!" to arrayOf(*sides, area to ".5"),
            "چهارضلعی با شرایط تعیین شده موجود نیست!" to arrayOf(*sides, area to "300"),
            // The short sides cannot close the shape at the angle that matches this area.
            "چهارضلعی با شرایط تعیین شده موجود نیست!" to arrayOf(north to "20", east to "20", south to "5", west to "5", area to "190"))
        for ((toast, fields) in cases) {
            // A valid run fills all ten outputs first, so the check below proves that a rejected
            // input clears earlier results rather than merely leaving the fields alone.
            calculate(*sides, area to "200")
            assertTrue(calculate(*fields).all { it.isEmpty() })
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun enterOnAreaFieldCalculates() {
        activity.type(north to "20", east to "10", south to "20", west to "10", area to "200")
        val areaField = activity.findViewById<EditText>(area)
        // Only the key-down event is sent, and it alone must trigger the calculation, with no
        // button click.
        areaField.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        assertEquals("200.00", activity.textOf(outArea1))
    }

    @Test
    fun fieldsKeepToTheirDigits() {
        // The first text of each list is accepted and the rest rejected: north takes three integer
        // and two decimal digits, NE one integer digit and two decimals, and area four integer
        // digits with no leading zero.
        val cases = mapOf(north to listOf("123.45", "1234", "12.345"), NE to listOf("1.41", "12", "1.411"),
            area to listOf("1234.56", "12345", "012"))
        for ((id, texts) in cases) {
            val field = activity.findViewById<EditText>(id)
            texts.forEachIndexed { i, text ->
                field.setText(text)
                // setText replaces the whole text, so a rejected value leaves the field empty
                // instead of keeping the previous one.
                assertEquals(if (i == 0) text else "", field.text.toString())
            }
        }
        // A deletion that would leave a leading zero keeps the text.
        val filter = activity.findViewById<EditText>(north).filters.single()
        // Deleting the first character of 10 would leave 0, so the filter returns the deleted 1,
        // putting it back; deleting it from 15 leaves 5, and null accepts that edit unchanged.
        assertEquals("1", filter.filter("", 0, 0, SpannedString("10"), 0, 1).toString())
        assertNull(filter.filter("", 0, 0, SpannedString("15"), 0, 1))
    }
}
