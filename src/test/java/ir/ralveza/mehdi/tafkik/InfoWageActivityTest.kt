/*
 * Checks which screens hide the support action bar: the info screen hides it, while the wage
 * screen, which the package manager must resolve, keeps it showing.
 */
package ir.ralveza.mehdi.tafkik

import android.content.Intent
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class InfoWageActivityTest {

    @Test
    fun infoHidesActionBar() {
        val info = Robolectric.buildActivity(InfoActivity::class.java).setup().get()
        assertFalse(info.supportActionBar!!.isShowing)
    }

    @Test
    fun wageIsRegisteredAndKeepsActionBar() {
        val context = RuntimeEnvironment.getApplication()
        val intent = Intent(context, WageActivity::class.java)
        // A non-null result shows that WageActivity is declared, so an explicit intent can reach
        // it.
        assertNotNull(context.packageManager.resolveActivity(intent, 0))
        val wage = Robolectric.buildActivity(WageActivity::class.java, intent).setup().get()
        assertTrue(wage.supportActionBar!!.isShowing)
    }
}
