// Stand-in for the device's media provider (authority "media", part of the Android system, not rebuilt). Android
// asks it to scan a camera's file:// output when the app targets an API below 30: each scanned file gets a
// content:// URI, and opening that URI opens the file. Robolectric, the host, has no media provider: the tests
// register this one.
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class MediaProvider extends ContentProvider {

	private final List<File> files = new ArrayList<File>();

	@Override
	public boolean onCreate() {
		return true;
	}

	/** "scan_file" with a path: the file's content:// URI, in EXTRA_STREAM. */
	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		if (!"scan_file".equals(method) || arg == null) {
			return null;
		}
		File file = new File(arg);
		if (!files.contains(file)) {
			files.add(file);
		}
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM, MediaStore.Files.getContentUri("external", files.indexOf(file) + 1));
		return out;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		int id = Integer.parseInt(uri.getLastPathSegment()) - 1;
		if (id < 0 || id >= files.size()) {
			throw new FileNotFoundException(uri.toString());
		}
		return ParcelFileDescriptor.open(files.get(id), ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
