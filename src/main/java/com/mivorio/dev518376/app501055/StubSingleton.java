/*
 * Stateless singleton, created lazily on first read of StubHolder.instance.
 */
package com.mivorio.dev518376.app501055;

public final class StubSingleton
{
	private StubSingleton() {}

	static final class StubHolder
	{
		public static final StubSingleton instance = new StubSingleton();
	}

}
