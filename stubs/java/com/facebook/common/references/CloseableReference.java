// Stand-in for Fresco's CloseableReference: holds a pipeline result. The stand-in pools nothing, so
// there is nothing to close.
package com.facebook.common.references;

public class CloseableReference<T> {

	private final T value;

	public CloseableReference(T value) {
		this.value = value;
	}

	public T get() {
		return value;
	}
}
