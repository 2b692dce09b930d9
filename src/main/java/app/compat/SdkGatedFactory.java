/*
 * Chooses which Product the base factory hands out: create returns a ModernProduct when the
 * runtime reports SDK level 34 or higher, or when no level can be read, and otherwise falls back
 * to the inherited creation. The level is read once, by reflection on
 * android.os.Build$VERSION.SDK_INT, when the nested holder class is first initialised, and every
 * later call reuses that value.
 */
package app.compat;

import factory.BaseFactory;

import modern.ModernProduct;

import product.Product;

public class SdkGatedFactory extends BaseFactory {

    // An unknown SDK level (not running on Android) counts as new enough.
    private final boolean isSdkAtLeast(int minSdk) {
        Integer sdk = SdkVersionHolder.sdkInt;
        return sdk == null || sdk >= minSdk;
    }

    @Override
    public Product create() {
        if (isSdkAtLeast(34)) {
            return new ModernProduct();
        }
        return super.create();
    }

    private static final class SdkVersionHolder {
        public static final SdkGatedFactory.SdkVersionHolder instance = new SdkGatedFactory.SdkVersionHolder();
        public static final Integer sdkInt;

        static {
            Integer parsed;
            try {
                Class<?> buildVersion = Class.forName("android.os.Build$VERSION");
                Object value = buildVersion.getField("SDK_INT").get(null);
                parsed = (value instanceof Integer) ? (Integer) value : null;
            } catch (Throwable ignored) {
                parsed = null;
            }
            // A reading of zero or below is stored as null, which isSdkAtLeast treats as passing,
            // so a reading of 0 makes create return ModernProduct.
            sdkInt = (parsed != null && parsed > 0) ? parsed : null;
        }
    }
}
