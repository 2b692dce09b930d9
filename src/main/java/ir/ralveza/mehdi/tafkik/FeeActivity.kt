/*
 * Computes a tiered fee from two numeric text fields and shows a total and a 95% figure. onCreate
 * must run first, because it binds the inputs and labels that calculateClick later dereferences
 * with !!. calculateClick, a click handler, reads both texts and maps each through the same
 * piecewise-linear schedule. It scales the second result, adds the two, formats them into the
 * labels and hides the soft keyboard.
 */
package ir.ralveza.mehdi.tafkik

import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.res2.DecimalInputFilter
import app.res2.LayoutIds
import app.res2.ViewIds

class FeeActivity : AppCompatActivity() {
    /**
     * Both results are kept in fields because a negative input falls to the final else branch,
     * which reuses the value left by the previous click.
     */
    private var baseFee = 0.0
    private var surcharge = 0.0
    private var priceInput: EditText? = null
    private var ratioInput: EditText? = null
    private var totalView: TextView? = null
    private var discountView: TextView? = null


    /**
     * Handler that receives the tapped View and uses its window token to close the keyboard; it
     * needs onCreate to have bound all four views.
     */
    fun calculateClick(v: View) {
        // CALCULATE Base Fee
        val price = priceInput!!.text.toString()
        val ratio = ratioInput!!.text.toString()
        baseFee = if (price.isNotEmpty()) {
            val price = price.toDouble()
            if (price == 0.0) {
                0.0
            } else {
                // The tiers join without jumps: at 600 the second tier gives 17564602 + 400·97582
                // = 56597402, the next tier's base. For example, 300 gives 17564602 + 100·97582 =
                // 27322802.
                if (price > 0.0 && price <= 200.0) {
                    17564602.0
                } else if (price > 200.0 && price <= 600.0) {
                    (17564602.0 + (price - 200) * 97582)
                    .also { Log.d("VAR", it.toString()) }
                }
                else if (price > 600.0 && price <= 2000.0) {
                    (56597402.0 + (price - 600) * 54646)
                }
                else if (price > 2000.0 && price <= 5000.0) {
                    (133101802.0 + (price - 2000) * 43911)
                }
                else if (price > 5000.0) {
                    (264834802.0 + (price - 5000) * 30738)
                }
                else {
                    // any other value keeps the previous fee
                    baseFee
                }
            }
        } else {
            0.0
        }

        // CALCULATE Surcharge
        surcharge = if (ratio.isNotEmpty()) {
            // Parsed as Float, so the comparisons and (ratio - x) products run in Float before
            // being added to the Double base.
            val ratio = ratio.toFloat()
            surcharge = if (ratio == 0.0f) {
                0.0
            } else {
                if (ratio > 0f && ratio <= 200f) {
                    17564602.0
                } else if (ratio > 200f && ratio <= 600f) {
                    (17564602.0 + (ratio - 200) * 97582.0)
                } else if (ratio > 600f && ratio <= 2000f) {
                    (56597402.0 + (ratio - 600) * 54646.0)
                } else if (ratio > 2000f && ratio <= 5000f) {
                    (133101802.0 + (ratio - 2000) * 43911.0)
                } else if (ratio > 5000f) {
                    (264834802.0 + (ratio - 5000) * 30738.0)
                } else { surcharge }
            }
            // The schedule result is multiplied by the Float constant, widened to Double; for
            // example, 17564602 becomes about 21077533.
            surcharge * 1.2000006f
        } else {
            0.0
        }
        // The total is the sum of both parts; if both fields are blank it is 0 and the label shows
        // "0 ریال".
        val surCost = baseFee + surcharge
        // Output Total Fee
        totalView!!.text =
            String.format("%,.0f ریال", surCost)
        // Shows 95% of the same total, using grouping separators and no decimals, as on the line
        // above.
        discountView!!.text =
            String.format("%,.0f ریال", surCost * 0.95f)
        // Closes the soft keyboard once the results are shown, through the tapped view's window
        // token.
        val imm: InputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(v.applicationWindowToken, 0)


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activityFee)
        supportActionBar?.hide()

        priceInput = findViewById(ViewIds.priceEdit)
        // Both fields get the same DecimalInputFilter(5, 2) and replace any earlier filters.
        priceInput?.filters = arrayOf<InputFilter>(
            DecimalInputFilter(5, 2)
        )
        ratioInput = findViewById(ViewIds.ratioEdit)
        ratioInput?.filters = arrayOf<InputFilter>(
            DecimalInputFilter(5, 2)
        )
        totalView = findViewById(ViewIds.totalLabel)
        discountView = findViewById(ViewIds.discountLabel)

    }
}
