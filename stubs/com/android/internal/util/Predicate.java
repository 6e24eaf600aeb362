/*
 * Host adaptation, not app code: stand-in for the hidden framework interface
 * com.android.internal.util.Predicate, which Fresco 1.5.0 uses (CountingMemoryCache,
 * ImagePipeline) and android-all 15 no longer has. Same shape as the old platform class.
 */
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
