/*
 * Serves the app's bundled assets through a content provider, turning each Uri path into an asset
 * name. The asset manager captured in onCreate is shared by openAssetFile, openTypedAssetFile and
 * query, so all three rely on onCreate having run first. Both open methods report a missing path
 * or any open failure as FileNotFoundException. query instead swallows failures and still returns
 * one metadata row. getType reports JPEG for every Uri, whatever it names.
 */
package com.mivorio.dev862523.app1035491;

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
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    /**
     * Set once in onCreate and null until then.
     */
    private AssetManager assetManager;

    private static String createErrorMessage(Uri uri) {
        return MivorioApplication.getAppContext().getString(R.string.unable_to_open_file, uri);
    }

    private static String getAssetName(Uri uri) {
        // Drops the leading slash, so path "/photo.jpg" becomes the asset name "photo.jpg"; a Uri
        // without a path names no asset.
        String path = uri.getPath();
        return (path == null || path.isEmpty()) ? null : path.substring(1);
    }

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // The mode argument is not consulted, so every mode gets the same descriptor.
        String filename = getAssetName(uri);
        if (filename == null) {
            throw new FileNotFoundException(createErrorMessage(uri));
        } else {
            try {
                // openFd works only for assets stored uncompressed in the package; a compressed
                // asset throws IOException, which reaches the caller as FileNotFoundException.
                return assetManager.openFd(filename);
            } catch (IOException e) {
                throw new FileNotFoundException(createErrorMessage(uri));
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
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
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // The MIME filter and options are ignored, so this returns exactly what openAssetFile
        // would.
        String filename = getAssetName(uri);
        if (filename == null) {
            throw new FileNotFoundException(createErrorMessage(uri));
        } else {
            try {
                return assetManager.openFd(filename);
            } catch (IOException e) {
                throw new FileNotFoundException(createErrorMessage(uri));
            }
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String filename = getAssetName(uri);
        // Stays 0 when the Uri has no path, the asset cannot be opened, or its length is 0; each
        // of these cases leaves the SIZE column out.
        long size = 0;

        if (filename != null) {
            try {
                AssetFileDescriptor fd = assetManager.openFd(filename);
                if (fd != null) {
                    size = fd.getLength();
                    try {
                        // The descriptor is opened only to read its length, so it is closed at
                        // once; a failed close does not undo the size already read.
                        fd.close();
                    } catch (IOException ignore) {
                    }
                }
            } catch (IOException ignore) { }
        }

        // Both column sets must line up position for position with the two value arrays below,
        // chosen by the same size test.
        String[] cols = (size == 0) ? new String[] {
                OpenableColumns.DISPLAY_NAME,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.DATA
        } : new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.DATA
        };

        MatrixCursor cursor = new MatrixCursor(cols);

        // The name and DATA both come from the last path segment. For "/docs/photo.jpg" with a
        // 2048-byte asset, the row is {"photo.jpg", 2048, "image/jpeg", "photo.jpg"}, while the
        // asset opened was "docs/photo.jpg".
        Object[] values = (size == 0) ? new Object[] {uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()}
                : new Object[] {uri.getLastPathSegment(), size, "image/jpeg", uri.getLastPathSegment()};

        cursor.addRow(values);

        return cursor;
    }
}
