/*
 * Finds the corner angles of a four-sided plot from its four side lengths, up to two adjacent
 * corner chamfers and a target area, by searching one corner angle until the computed area
 * matches. readInputs picks a mode that rotates the sides so the chamfered corners come first.
 * calculate then steps angle1 down from 90 and, in a second pass, up from 90, calling
 * calculateArea, areaSolve and solveAngles at each step. These methods share state through fields:
 * areaSolve writes angle2 and angle3, solveAngles leaves the four corner angles in baseAngle1 to
 * baseAngle4, and invalid reports a shape that cannot close. assignAngles puts those corners in a
 * fixed order before each pass's results are shown.
 */
package ir.ralveza.mehdi.tafkik

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.InputFilter
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.res2.DecimalInputFilter
import app.res2.LayoutIds
import app.res2.ViewIds
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class AreaActivity : AppCompatActivity() {
    private lateinit var northText: EditText
    private lateinit var eastText: EditText
    private lateinit var southText: EditText
    private lateinit var westText: EditText
    private lateinit var neText: EditText
    private lateinit var nwText: EditText
    private lateinit var seText: EditText
    private lateinit var swText: EditText
    private lateinit var areaText: EditText

    private lateinit var outAngle1: TextView
    private lateinit var outAngle2: TextView
    private lateinit var outAngle3: TextView
    private lateinit var outAngle4: TextView
    private lateinit var outAngle5: TextView
    private lateinit var outAngle6: TextView
    private lateinit var outAngle7: TextView
    private lateinit var outAngle8: TextView
    private lateinit var outArea1: TextView
    private lateinit var outArea2: TextView

    private var areaValue = 0.0
    private var northLength = 0.0
    private var nwLength = 0.0
    private var neLength = 0.0
    private var seLength = 0.0
    private var swLength = 0.0
    private var eastLength = 0.0
    private var southLength = 0.0
    private var westLength = 0.0
    /**
     * During a search angle1 is the corner between the mode's first two sides; after assignAngles,
     * angle1 to angle4 hold the NW, NE, SE and SW corners.
     */
    private var angle1 = 0.0
    private var angle2 = 0.0
    private var angle3 = 0.0
    private var angle4 = 0.0
    /**
     * Working angles of solveAngles; the starting 20 is set again on every call.
     */
    private var baseAngle2 = 20.0
    private var baseAngle1 = 0.0
    private var baseAngle3 = 0.0
    private var baseAngle4 = 0.0
    /**
     * Chamfer lengths for areaSolve: knownSide1 at the corner between the mode's first two sides,
     * knownSide2 at the next corner; 0 means no chamfer there.
     */
    private var knownSide1 = 0.0
    private var knownSide2 = 0.0
    /**
     * Set by areaSolve when a trial angle gives no valid shape; it ends the search loops in
     * calculate.
     */
    private var invalid = false

    /**
     * Plot area with the corner between firstSide and secondSide at angle degrees: the triangle
     * over the two extended sides, less the cut-off chamfer triangle, plus the quadrilateral
     * closed by knownDiagonal, the second chamfer and the last two sides.
     */
    private fun areaSolve(
        angle: Double,
        firstSide: Double,
        secondSide: Double,
        thirdSide: Double,
        fourthSide: Double,
        chamferSide1: Double,
        chamferSide2: Double
    ): Double {
        // The chamfer cut extends both sides meeting at the given angle
        val offset = diagonal(angle, chamferSide1)
        // offset is the equal leg of an isosceles triangle with apex angle and base chamferSide1;
        // 90° and 1.414 give 1. With no chamfer it is 0.
        val extendedSide1 = firstSide + offset
        val extendedSide2 = secondSide + offset
        val knownDiagonal = diagonal(angle, extendedSide1, extendedSide2)
        val areaDifference =
            triangleArea(angle, extendedSide1, extendedSide2) - heronArea(
                offset, offset, chamferSide1
            )

        // Angles the diagonal makes with the second and first side at their far ends; solveAngles
        // uses both.
        angle2 = cosRule(extendedSide2, knownDiagonal, extendedSide1)
        angle3 = cosRule(knownDiagonal, extendedSide1, extendedSide2)

        val triangleTwoAngles = solveAngles(
            angle1, angle2, angle3, knownDiagonal, chamferSide2, thirdSide, fourthSide
        )
        // A 0 from solveAngles means its search hit the iteration cap; a non-positive difference
        // means the chamfer triangle is as large as the whole corner triangle.
        if (triangleTwoAngles == 0.0 || areaDifference <= 0.0) {
            invalid = true
            return 0.0
        }

        // Splits the remaining quadrilateral across the searched angle: a triangle of chamferSide2
        // and thirdSide, plus a Heron triangle of its closing diagonal, fourthSide and
        // knownDiagonal.
        val calculatedArea =
            areaDifference + (triangleArea(
                triangleTwoAngles,
                chamferSide2,
                thirdSide
            ) + heronArea(
                diagonal(triangleTwoAngles, chamferSide2, thirdSide),
                fourthSide,
                knownDiagonal
            ))

        Log.i("Area=", "${String.format("%3.2f", areaDifference)}-$angle1")
        return calculatedArea
    }

    /**
     * In every mode angle1 is the corner between the first two sides passed; an unknown mode
     * yields 0.
     */
    private fun calculateArea(mode: Int): Double {
        return when (mode) {
            1 -> areaSolve(angle1, northLength, eastLength, southLength, westLength, knownSide1, knownSide2)
            2 -> areaSolve(angle1, eastLength, southLength, westLength, northLength, knownSide1, knownSide2)
            3 -> areaSolve(angle1, southLength, westLength, northLength, eastLength, knownSide1, knownSide2)
            4 -> areaSolve(angle1, westLength, northLength, eastLength, southLength, knownSide1, knownSide2)
            else -> 0.0
        }
    }

    /**
     * Law of cosines for the angle between side2 and side3, in degrees; 3, 4, 5 gives acos(0) =
     * 90. Lengths that cannot form a triangle, or a zero side, give NaN, which the NaN checks in
     * calculate rely on.
     */
    private fun cosRule(side2: Double, side3: Double, opposite: Double): Double {
        val n = side2.pow(2) + side3.pow(2) - opposite.pow(2)
        val d = 2 * side2 * side3
        return acos(n / d) * 180 / PI
    }

    /**
     * Half the product of two sides times the sine of the included angle; 3 and 4 at 90° give 6.
     */
    private fun triangleArea(angle: Double, side1: Double, side2: Double): Double {
        return 0.5 * side1 * side2 * sin(angle * PI / 180)
    }

    /**
     * Heron's formula; 3, 4, 5 gives s = 6 and sqrt(6·3·2·1) = 6.
     */
    private fun heronArea(side1: Double, side2: Double, side3: Double): Double {
        val s = (side1 + side2 + side3) / 2.0
        // s below a side means the other two cannot reach across it, so 0 is returned instead of a
        // root of a negative number.
        if (s < side1 || s < side2 || s < side3) return 0.0
        return sqrt(s * (s - side1) * (s - side2) * (s - side3))
    }

    /**
     * Adjusts baseAngle2 until the four angles of the quadrilateral knownDiagonal, chamferSide,
     * thirdSide, fourthSide sum to 360, then rewrites baseAngle1 to baseAngle4 as plot corner
     * angles and returns the angle at the ends of the second chamfer, or 0 if the search did not
     * settle.
     */
    private fun solveAngles(
        firstAngle: Double,
        secondAngle: Double,
        thirdAngle: Double,
        knownDiagonal: Double,
        chamferSide: Double,
        thirdSide: Double,
        fourthSide: Double
    ): Double {
        baseAngle2 = 20.0
        // The chamfer-to-third-side angle is held equal to the second-side-to-chamfer angle
        // (baseAngle2 plus secondAngle at the same vertex), keeping the chamfer symmetric.
        baseAngle3 = baseAngle2 + secondAngle
        baseAngle4 = cosRule(thirdSide, fourthSide, diagonal(baseAngle2, knownDiagonal, chamferSide))
        baseAngle1 = cosRule(fourthSide, knownDiagonal, diagonal(baseAngle3, chamferSide, thirdSide))

        val totalAngles = {
            baseAngle1 + baseAngle2 + baseAngle3 + baseAngle4
        }

        var increment = 16.0
        // Which side of 360 the start lies on decides what counts as a crossing.
        val startAboveMax = totalAngles() > 360

        // Step baseAngle2 until the four angles add up to 360 degrees
        var i = 0
        // A NaN total compares false, so an impossible shape ends the loop at once; calculate
        // catches it later.
        while (abs(totalAngles() - 360) > 0.001) {
            i++
            if (startAboveMax && totalAngles() < 360)
                // also yields the old increment before halving it, so the whole last step is
                // undone; e.g. 20, 36, 52 crossing at 52 goes back to 36, then tries 44.
                baseAngle2 -= increment.also { increment /= 2 }
            if (!startAboveMax && totalAngles() > 360)
                baseAngle2 -= increment.also { increment /= 2 }

            // Zeroing baseAngle3 makes the returned value 0, which areaSolve treats as failure.
            if (i > 1000) {
                baseAngle3 = 0.0
                break
            }

            baseAngle2 += increment
            baseAngle3 = baseAngle2 + secondAngle
            baseAngle4 = cosRule(thirdSide, fourthSide, diagonal(baseAngle2, knownDiagonal, chamferSide))
            baseAngle1 = cosRule(fourthSide, knownDiagonal, diagonal(baseAngle3, chamferSide, thirdSide))
        }

        val searchedAngle = baseAngle3
        // baseAngle1 gains thirdAngle to become the fourth-to-first-side corner, baseAngle2 the
        // searched corner, and baseAngle3 the corner the symmetric chamfer cuts off, 180 − 2·(180
        // − searched); 135 gives 90.
        baseAngle1 += thirdAngle
        baseAngle2 = firstAngle
        baseAngle3 = 2 * searchedAngle - 180
        return searchedAngle
    }

    /**
     * In mode 1 baseAngle1 is the west–north corner, in mode 2 the north–east one, so each mode
     * shifts by one to land on NW, NE, SE, SW.
     */
    private fun assignAngles(mode: Int) {
        when (mode) {
            1 -> {
                angle1 = baseAngle1; angle2 = baseAngle2; angle3 = baseAngle3; angle4 = baseAngle4
            }
            2 -> {
                angle1 = baseAngle4; angle2 = baseAngle1; angle3 = baseAngle2; angle4 = baseAngle3
            }
            3 -> {
                angle1 = baseAngle3; angle2 = baseAngle4; angle3 = baseAngle1; angle4 = baseAngle2
            }
            4 -> {
                angle1 = baseAngle2; angle2 = baseAngle3; angle3 = baseAngle4; angle4 = baseAngle1
            }
        }
    }

    /**
     * Law of cosines for the side opposite angle degrees; 3 and 4 at 90° give 5.
     */
    private fun diagonal(angle: Double, side1: Double, side2: Double): Double {
        return sqrt(side1.pow(2) + side2.pow(2) - 2 * side1 * side2 * cos(angle * PI / 180))
    }

    /**
     * base / (2·sin(apex/2)), with the half-angle in radians from PI·apex/360; 60° and 1 give 1. A
     * zero or negative apex yields 0.
     */
    private fun diagonal(apexAngle: Double, base: Double): Double {
        val angleRad = PI * apexAngle / 360
        val denominator = 2 * sin(angleRad)
        return if (apexAngle > 0) base / denominator else 0.0
    }

    /**
     * Returns the mode for calculateArea, or 0 after a toast when sides, chamfer layout or area
     * are missing or rejected.
     */
    private fun readInputs(): Int {
        clearOutputs()
        knownSide1 = 0.0
        knownSide2 = 0.0

        val northInput = northText.text.toString()
        val eastInput = eastText.text.toString()
        val southInput = southText.text.toString()
        val westInput = westText.text.toString()
        val areaInput = areaText.text.toString()

        val nwInput = nwText.text.toString()
        val neInput = neText.text.toString()
        val seInput = seText.text.toString()
        val swInput = swText.text.toString()

        val validInputs = northInput.isNotEmpty() && eastInput.isNotEmpty() && southInput.isNotEmpty() && westInput.isNotEmpty()

        var calculationMode = 1

        if (validInputs) {
            northLength = northInput.inputValue()
            eastLength = eastInput.inputValue()
            southLength = southInput.inputValue()
            westLength = westInput.inputValue()

            nwLength = nwInput.inputValue()
            neLength = neInput.inputValue()
            seLength = seInput.inputValue()
            swLength = swInput.inputValue()

            // Each branch accepts one chamfer or two adjacent ones; with no chamfer none matches,
            // so mode stays 1 with both known sides 0. Any opposite pair hits the last branch and
            // its toast (only two consecutive chamfers or one are accepted).
            when {
                seLength > 0 && swLength == 0.0 && nwLength == 0.0 -> {
                    knownSide1 = neLength
                    knownSide2 = seLength
                    calculationMode = 1
                }
                swLength > 0 && nwLength == 0.0 && neLength == 0.0 -> {
                    knownSide1 = seLength
                    knownSide2 = swLength
                    calculationMode = 2
                }
                nwLength > 0 && neLength == 0.0 && seLength == 0.0 -> {
                    knownSide1 = swLength
                    knownSide2 = nwLength
                    calculationMode = 3
                }
                neLength > 0 && seLength == 0.0 && swLength == 0.0 -> {
                    knownSide1 = nwLength
                    knownSide2 = neLength
                    calculationMode = 4
                }
                (nwLength > 0 && seLength > 0) || (neLength > 0 && swLength > 0) -> {
                    showToast("فقط دو پخ متوالی یا فقط یک پخ قابل قبول است!", Toast.LENGTH_SHORT)
                    calculationMode = 0
                }
            }

            // Any side under 0.1 cancels the mode even after an accepted chamfer layout.
            if (northLength < 0.1 || eastLength < 0.1 || southLength < 0.1 || westLength < 0.1) {
                showToast("طول ضلع نمی\u200cتواند خیلی کوتاه باشد!", Toast.LENGTH_SHORT)
                calculationMode = 0
            }
        } else {
            showToast("طول ضلع را وارد کنید!", Toast.LENGTH_SHORT)
            calculationMode = 0
        }

        // The area checks run even when the sides already failed, each with its own toast.
        if (areaInput.isEmpty()) {
            showToast("مساحت عرصه را وارد کنید!", Toast.LENGTH_SHORT)
            return 0
        }
        areaValue = areaInput.inputValue()
        if (areaValue < 1) {
            showToast("مساحت وارد شده معتبر نیست!", Toast.LENGTH_SHORT)
            return 0
        }
        return calculationMode
    }

    private fun clearOutputs() {
        outAngle1.text = ""
        outAngle2.text = ""
        outAngle3.text = ""
        outAngle4.text = ""
        outAngle5.text = ""
        outAngle6.text = ""
        outAngle7.text = ""
        outAngle8.text = ""
        outArea1.text = ""
        outArea2.text = ""
    }

    /**
     * Runs two separate searches on angle1 from 90°, downward (step −0.8) then upward (+0.8), for
     * the two layouts matching the entered area; results fill outAngle1–4/outArea1 and
     * outAngle5–8/outArea2. String.format follows the default locale. The view argument is unused.
     */
    @SuppressLint("DefaultLocale")
    fun calculate(view: View) {
        val mode = readInputs()
        if (mode > 0) {
            var northArea: Double
            var southArea: Double
            angle1 = 90.0
            invalid = false

            // Search angle1 until the computed area matches the entered one
            northArea = calculateArea(mode)
            // Records which side of the target the start is on; reaching the other side means the
            // match was stepped over.
            val direction1 = northArea > areaValue
            var increment1 = -0.8
            var counter = 0

            while (!invalid && abs(northArea - areaValue) > 0.005) {
                counter++

                when {
                    // Crossing: undo the step and halve it; 90, 89.2, 88.4 crossing at 88.4 goes
                    // back to 89.2, then tries 88.8.
                    direction1 && northArea < areaValue -> {
                        angle1 -= increment1; increment1 /= 2
                    }
                    !direction1 && northArea > areaValue -> {
                        angle1 -= increment1; increment1 /= 2
                    }
                }

                if (counter > 1000) break

                angle1 += increment1
                northArea = calculateArea(mode)
            }

            // A match where the remaining sides cannot close leaves NaN angles and is no solution.
            if ((baseAngle1 + baseAngle4).isNaN()) invalid = true
            // Kept before invalid is reset, so the fallback below knows whether the first pass
            // found a shape.
            val northSolved = !invalid
            if (!invalid) {
                assignAngles(mode)
                outAngle1.text = String.format("%03.3f°", angle1)
                outAngle2.text = String.format("%03.3f°", angle2)
                outAngle3.text = String.format("%03.3f°", angle3)
                outAngle4.text = String.format("%03.3f°", angle4)
                outArea1.text = String.format("%.2f", northArea)
            }

            // assignAngles overwrote angle1, and calculateArea reads it as the search angle, so
            // both it and invalid start over.
            angle1 = 90.0
            invalid = false
            southArea = calculateArea(mode)
            val direction2 = southArea > areaValue
            var increment2 = 0.8
            counter = 0

            while (!invalid && abs(southArea - areaValue) > 0.005) {
                counter++

                when {
                    direction2 && southArea < areaValue -> {
                        angle1 -= increment2; increment2 /= 2
                    }
                    !direction2 && southArea > areaValue -> {
                        angle1 -= increment2; increment2 /= 2
                    }
                }

                if (counter > 1000) break

                angle1 += increment2
                southArea = calculateArea(mode)
            }
            if ((baseAngle1 + baseAngle4).isNaN()) {
                invalid = true; southArea = 0.0
            }

            // Only when the first pass failed and the second failed or hit the cap: a last area
            // within 0.1 is shown with a closest-match toast. A failed pass leaves area 0, and the
            // entered area is at least 1, so only a capped search can pass.
            if (!northSolved && (invalid || counter > 1000)) {
                if (abs(southArea - areaValue) < 0.1f) {
                    invalid = false; showToast("زاویه نزدیکترین مساحت به سند محاسبه شد!", Toast.LENGTH_LONG)
                } else {
                    invalid = true; showToast("چهارضلعی با شرایط تعیین شده موجود نیست!", Toast.LENGTH_LONG)
                    southArea = 0.0; angle1 = 0.0
                }
            }

            if (!invalid) {
                assignAngles(mode)
                // Width 6 with zero padding, so 5.5 shows as 05.500, unlike the first set's 5.500.
                outAngle5.text = String.format("%06.3f°", angle1)
                outAngle6.text = String.format("%06.3f°", angle2)
                outAngle7.text = String.format("%06.3f°", angle3)
                outAngle8.text = String.format("%06.3f°", angle4)
                outArea2.text = String.format("%.2f", southArea)
            }
        }

        // The keyboard is hidden whether or not a mode was accepted.
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(areaText.windowToken, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activityArea)
        supportActionBar?.hide()

        // DecimalInputFilter gets (3, 2) for sides, (1, 2) for chamfers and (4, 2) for the area.
        northText      = findViewById<EditText>(ViewIds.north).filteredEditText(3, 2).also { it.requestFocus() }
        eastText       = findViewById<EditText>(ViewIds.east).filteredEditText(3, 2)
        southText      = findViewById<EditText>(ViewIds.south).filteredEditText(3, 2)
        westText       = findViewById<EditText>(ViewIds.west).filteredEditText(3, 2)

        nwText         = findViewById<EditText>(ViewIds.NW).filteredEditText(1, 2)
        neText         = findViewById<EditText>(ViewIds.NE).filteredEditText(1, 2)
        seText         = findViewById<EditText>(ViewIds.SE).filteredEditText(1, 2)
        swText         = findViewById<EditText>(ViewIds.SW).filteredEditText(1, 2)

        areaText       = findViewById<EditText>(ViewIds.area)
            .filteredEditText(4, 2)
            .also { it.setOnKeyListener { v, keyCode, event -> onAreaKey(v, keyCode, event) } }

        outAngle1      = findViewById(ViewIds.outAngle1)
        outAngle2      = findViewById(ViewIds.outAngle2)
        outAngle3      = findViewById(ViewIds.outAngle3)
        outAngle4      = findViewById(ViewIds.outAngle4)

        outAngle5      = findViewById(ViewIds.outAngle5)
        outAngle6      = findViewById(ViewIds.outAngle6)
        outAngle7      = findViewById(ViewIds.outAngle7)
        outAngle8      = findViewById(ViewIds.outAngle8)

        outArea1       = findViewById(ViewIds.outArea1)
        outArea2       = findViewById(ViewIds.outArea2)
    }

    private fun onAreaKey(
        v: View,
        keyCode: Int,
        event: KeyEvent
    ): Boolean {
        // Only key-down is handled, so one Enter press calculates once; false lets other keys
        // reach the field.
        if (event.action != KeyEvent.ACTION_DOWN) return false

        return when (keyCode) {
            KeyEvent.KEYCODE_ENTER -> {
                calculate(areaText)
                true
            }
            else -> false
        }
    }

    private fun showToast(message: String, duration: Int) {
        Toast.makeText(applicationContext, message, duration).apply {
            setGravity(Gravity.CENTER, 0, 0)
        }.show()
    }

    // Read as a Float, as typed; an empty field or a lone "." (let through so ".5" can be typed)
    // reads as 0.
    private fun String.inputValue(): Double = (toFloatOrNull() ?: 0f).toDouble()

    /**
     * Replaces the field's filters with one DecimalInputFilter and returns the same EditText for
     * chaining.
     */
    private fun EditText.filteredEditText(
        intLength: Int,
        decimalLength: Int
    ): EditText {
        filters = arrayOf<InputFilter>(DecimalInputFilter(intLength, decimalLength))
        return this
    }
}
