/*
 * Hands out a fresh, plain Product on every create call, keeping no state between calls.
 */
package factory;

import product.Product;

public class BaseFactory {

    public Product create() {
        return new Product();
    }
}
