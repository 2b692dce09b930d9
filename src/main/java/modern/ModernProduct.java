package modern;

import product.Product;

/**
 * The product for API 34 and newer.
 */
public class ModernProduct extends Product {
}
