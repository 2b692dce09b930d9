/*
 * Runs the SDK-gated factory on Robolectric's Android runtime and expects create to return a
 * ModernProduct; no @Config pins an SDK level, so the runner's default level applies.
 */
package app.compat

import modern.ModernProduct
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SdkGatedFactoryTest {

    @Test
    fun api35GetsModernProduct() {
        assertTrue(SdkGatedFactory().create() is ModernProduct)
    }
}
