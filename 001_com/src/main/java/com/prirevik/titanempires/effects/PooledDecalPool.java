/*
 * PrefilledPool of PooledDecal with initial, growth and maximum sizes; new objects come from
 * create, which subclasses may override.
 */
package com.prirevik.titanempires.effects;

import com.prirevik.titanempires.util.PrefilledPool;

final class PooledDecalPool extends PrefilledPool<PooledDecal> {
	PooledDecalPool(int initSize, int growSize, int maxSize) {
		super(initSize, growSize, maxSize);
	}

	@Override
	protected PooledDecal newObject() {
		return create();
	}

	protected PooledDecal create() {
		return new PooledDecal();
	}
}
