/*
 * Serves a fixed table to content-resolver queries. The constructor stores column names and rows,
 * and every query returns a new MatrixCursor over those rows, whatever its URI, projection,
 * selection or sort order. Writes change nothing.
 */
package com.fenmerio.videoringtoneforincomingcall.video.ringtone;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/** Test helper: a content provider that answers every query with the given rows. */
public class RowsProvider extends ContentProvider {
    private final String[] columns;
    private final Object[][] rows;

    public RowsProvider(String[] columns, Object[]... rows) {
        this.columns = columns;
        this.rows = rows;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Each call builds a fresh cursor, so every caller starts before the first row and closing
        // one cursor leaves later queries intact. Each row must have as many values as there are
        // columns, or addRow throws.
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] row : rows) {
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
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
