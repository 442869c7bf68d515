/*
 * Serves the app's bundled assets through content URIs, using the URI path without its leading
 * slash as the asset name. onCreate caches the AssetManager that both open methods and query
 * share. Every entry is reported as image/jpeg. query opens the asset only to read its length,
 * then returns a single-row cursor whose columns depend on whether a size was found. insert,
 * update and delete change nothing.
 */
package com.mivorio.dev518376.app501055;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
	private AssetManager assetManager;

	@Override
	public boolean onCreate() {
		assetManager = getContext().getAssets();
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
		// Drops the leading slash, so a URI path of /photos/a.jpg opens the asset photos/a.jpg.
		String file = uri.getPath().substring(1);
		if (file == null) {
			throw new FileNotFoundException(buildOpenError(uri));
		}

		try {
			// openFd throws IOException when the asset is missing or stored compressed in the
			// package.
			return assetManager.openFd(file);
		} catch (IOException e) {
		}

		// Any IOException from openFd ends up here as a FileNotFoundException carrying the
		// buildOpenError message.
		throw new FileNotFoundException(buildOpenError(uri));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Stays 0 when the asset cannot be opened, which leaves the SIZE column out below.
		long size = 0;

		String file = uri.getPath().substring(1);
		if (file != null) {
			try {
				AssetFileDescriptor afd = assetManager.openFd(file);
				if (afd != null) {
					size = afd.getLength();
					try {
						afd.close();
					} catch (IOException e) {
						// ignored
					}
				}
			} catch (IOException e) {
			}
		}

		String[] columns;
		// An empty asset and an unreadable one take this same branch, so neither reports a SIZE.
		if (size == 0) {
			columns = new String[]{MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
		} else {
			columns = new String[]{MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
		}
		MatrixCursor cursor = new MatrixCursor(columns);
		if (size == 0) {
			// DISPLAY_NAME and DATA both hold the last path segment, so /photos/a.jpg yields
			// a.jpg.
			cursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
		} else {
			cursor.addRow(new Object[]{uri.getLastPathSegment(), size, "image/jpeg", uri.getLastPathSegment()});
		}
		return cursor;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		// Same lookup as openTypedAssetFile; the mode argument is not checked.
		String file = uri.getPath().substring(1);
		if (file == null) {
			throw new FileNotFoundException(buildOpenError(uri));
		}

		try {
			return assetManager.openFd(file);
		} catch (IOException e) {
		}

		throw new FileNotFoundException(buildOpenError(uri));
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	/**
	 * Formats the unable_to_open_file string with the URI, using the application singleton rather
	 * than this provider's context.
	 */
	private static String buildOpenError(Uri uri) {
		return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
	}
}
