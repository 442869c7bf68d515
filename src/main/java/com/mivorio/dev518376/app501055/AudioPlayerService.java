/*
 * Holds no code of its own, only the nested State enum.
 */
package com.mivorio.dev518376.app501055;

/**
 * The audio player's states, as its broadcasts name them.
 */
public final class AudioPlayerService {
	public enum State {
		Playing,
		Paused,
		Stopped
	}
}
