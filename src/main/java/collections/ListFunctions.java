package collections;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Kotlin's list functions, as their callers use them.
 */
public final class ListFunctions {

    private ListFunctions() {
    }

    public static <T> T first(List<? extends T> list) {
        return CollectionsKt.first(list);
    }
}
