package product;

/**
 * What a factory makes; the base factory's product.
 */
public class Product {
}
