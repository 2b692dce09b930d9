/*
 * Types a price and a ratio into the fee screen, presses its button and reads the total and
 * discount labels, which show whole rials with comma grouping.
 */
package ir.ralveza.mehdi.tafkik

import app.res2.ViewIds
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeeActivityTest {
    private val activity = Robolectric.buildActivity(FeeActivity::class.java).setup().get()

    /**
     * Both fields are set on every call, so values from an earlier call never linger.
     */
    private fun fee(price: String, ratio: String): List<String> {
        activity.type(ViewIds.priceEdit to price, ViewIds.ratioEdit to ratio)
        activity.click("محاسبه")
        return listOf(activity.textOf(ViewIds.totalLabel), activity.textOf(ViewIds.discountLabel))
    }

    @Test
    fun totalIsFeePlusRaisedSurchargeAndDiscountIs95Percent() {
        assertEquals(listOf("48,400,336 ریال", "45,980,318 ریال"), fee("300", "100"))
    }

    @Test
    fun priceAndRatioGoThroughTheTiers() {
        assertEquals(listOf("0 ریال", "0 ریال"), fee("", ""))
        // An empty field counts the same as zero, giving a zero total and discount.
        assertEquals(listOf("0 ریال", "0 ریال"), fee("0", "0"))
        val prices = mapOf("100" to "17,564,602", "1000" to "78,455,802", "3000" to "177,012,802", "6000" to "295,572,802")
        // Each price tier adds less per unit: going from 100 to 1000 adds 60,891,200, while going
        // from 3000 to 6000 adds 118,560,000 over a span more than three times as wide.
        for ((price, total) in prices) assertEquals("$total ریال", fee(price, "")[0])
        val ratios = mapOf("300" to "32,787,380", "1000" to "94,147,013", "3000" to "212,415,476", "6000" to "354,687,553")
        for ((ratio, total) in ratios) assertEquals("$total ریال", fee("", ratio)[0])
    }
}
