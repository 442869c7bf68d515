/*
 * One-method callback that receives the picked photo's position.
 */
package com.mivorio.dev518376.app501055;

/**
 * Told which photo the user picked.
 */
public interface IndexCallback {
	void onIndexChanged(int position);
}
