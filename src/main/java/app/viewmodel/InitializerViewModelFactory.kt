/*
 * Builds ViewModels from a fixed set of class and function pairs given at construction. When a
 * ViewModelProvider asks for a class, create looks through the pairs in order and calls the first
 * matching function with the provider's CreationExtras.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

/** Pairs a class with the function that makes it. */
class ViewModelInitializer<T : Any>(val clazz: Class<T>, val initializer: (CreationExtras) -> T)

/** Makes each class with the initializer registered for it; any other class is refused. */
class InitializerViewModelFactory(private vararg val initializers: ViewModelInitializer<*>) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // Matching is by exact class equality, so a subclass of a registered class is not found;
        // with duplicate registrations the earliest wins, and no match throws.
        val initializer = initializers.firstOrNull { it.clazz == modelClass }
            ?: throw IllegalArgumentException("No initializer set for given class ${modelClass.name}")
        // The cast can't be checked at runtime because the pairs are held as
        // ViewModelInitializer<*>, but the chosen pair's class equals modelClass, so its function
        // returns a T.
        @Suppress("UNCHECKED_CAST")
        return initializer.initializer(extras) as T
    }
}
