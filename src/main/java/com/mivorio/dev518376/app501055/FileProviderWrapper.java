package com.mivorio.dev518376.app501055;

import android.support.v4.content.FileProvider;

/**
 * This is a wrapper for {@link android.support.v4.content.FileProvider}.
 */
public class FileProviderWrapper extends FileProvider {
}
