/*
 * Drives ViewModelFactoryBuilder through a real ViewModelProvider: initializers are registered per
 * Kotlin class, build yields the factory, and the provider resolves each requested class to its
 * own initializer.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class ViewModelFactoryBuilderTest {
    /**
     * Survey keeps the CreationExtras it was built with, so the test can read what the provider
     * passed in.
     */
    class Survey(val extras: CreationExtras) : ViewModel()
    class Fee(val name: String) : ViewModel()

    @Test
    fun factoryMakesEachClassWithItsOwnInitializer() {
        val builder = ViewModelFactoryBuilder()
        builder.addInitializer(Survey::class) { Survey(it) }
        builder.addInitializer(Fee::class) { Fee("fee") }
        val provider = ViewModelProvider(ViewModelStore(), builder.build())

        /**
         * The provider fills VIEW_MODEL_KEY with its default key prefix plus the canonical class
         * name, which shows that the initializer receives the provider's own extras.
         */
        val key = provider[Survey::class.java].extras[ViewModelProvider.NewInstanceFactory.VIEW_MODEL_KEY]
        assertEquals("androidx.lifecycle.ViewModelProvider.DefaultKey:" + Survey::class.java.canonicalName, key)
        assertEquals("fee", provider[Fee::class.java].name)
    }

    @Test
    fun unregisteredClassIsRefusedEvenWhenAddedAfterBuild() {
        val builder = ViewModelFactoryBuilder()
        builder.addInitializer(Survey::class) { Survey(it) }
        val provider = ViewModelProvider(ViewModelStore(), builder.build())
        // Registered after build, so the factory already given to the provider never sees it;
        // every addInitializer call must come before build.
        builder.addInitializer(Fee::class) { Fee("late") }
        assertThrows(IllegalArgumentException::class.java) { provider[Fee::class.java] }
    }
}
