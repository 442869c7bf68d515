/*
 * A Parcelable wrapper for one audio uri. writeToParcel writes the uri string and CREATOR reads
 * one string back into a new item, so any added field must be written and read in the same order
 * in both.
 */
package com.mivorio.dev518376.app501055;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An item of audio, by its location.
 */
public class AudioItem implements Parcelable {
	final String uri;

	public AudioItem(String uri) {
		this.uri = uri;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(uri);
	}

	public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
		@Override
		public AudioItem createFromParcel(Parcel source) {
			return new AudioItem(source.readString());
		}

		@Override
		public AudioItem[] newArray(int size) {
			return new AudioItem[size];
		}
	};
}
