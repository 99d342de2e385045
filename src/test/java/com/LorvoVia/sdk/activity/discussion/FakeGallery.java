/*
 * A content provider for the MediaStore authority that reports the pictures a test wrote as
 * gallery rows. install writes a small PNG, decoded from the Base64 constant, into a file. It
 * makes that path the list's only entry and then registers a new provider instance under
 * MediaStore.AUTHORITY, so later gallery queries in the test see it. query turns the shared list
 * into a MatrixCursor, and insert, delete and update change nothing.
 */
package com.LorvoVia.sdk.activity.discussion;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/** The phone's picture gallery (MediaStore "media") holding the pictures a test puts in it. */
public class FakeGallery extends ContentProvider {
	/** A 1x1 PNG. */
	private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC";
	/**
	 * Static, so install and every provider instance share it; it holds at most one path after
	 * each install.
	 */
	private static final List<String> pictures = new ArrayList<String>();

	/** Puts a picture file in the gallery; returns its path. */
	public static String install(File dir, String name) throws Exception {
		dir.mkdirs();
		File f = new File(dir, name);
		FileOutputStream out = new FileOutputStream(f);
		out.write(Base64.decode(PNG, Base64.DEFAULT));
		out.close();
		// Clearing before adding keeps only the latest picture, so a second install replaces the
		// first.
		pictures.clear();
		pictures.add(f.getAbsolutePath());
		// Registered only after the list is filled, so the first query already finds the picture.
		Robolectric.buildContentProvider(FakeGallery.class).create(MediaStore.AUTHORITY);
		return f.getAbsolutePath();
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "count" });
		for (int i = 0; i < pictures.size(); i++) {
			// Ids start at 1, so the first path gets _ID 1; bucket and count are fixed, and
			// projection, selection and sort order are ignored.
			c.addRow(new Object[] { i + 1, pictures.get(i), "Camera", 1 });
		}
		return c;
	}

	@Override
	public String getType(Uri uri) {
		// Every uri reports image/png.
		return "image/png";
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
