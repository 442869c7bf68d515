/*
 * Scopes the Placement enum; CONTENT is its only value.
 */
package com.mivorio.dev518376.app501055;

public final class AdSettings {
	/** Where on a screen an ad goes. */
	public enum Placement {
		CONTENT
	}
}
