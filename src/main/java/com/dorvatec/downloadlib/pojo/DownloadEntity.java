/*
 * Parcelable record of a single download that can be sent in an Intent and rebuilt on the other
 * side. Both constructors set the same final fields, and writeToParcel and the Parcel constructor
 * must write and read the same fields in the same order, or every field after a mismatch comes
 * back wrong.
 */
package com.dorvatec.downloadlib.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.concurrent.Future;

/**
 * One file to download: its URL, target file, position in the batch and the batch id. Handed to
 * the download services in the "entities" extra; the running download's Future stays in process.
 */
public class DownloadEntity implements Parcelable {
    private final String url;
    private final File file;
    private final int position;
    private final String libId;
    private boolean downloaded;
    /**
     * Not written to the parcel, so a rebuilt entity has no future and the running task can only
     * be reached through the original object.
     */
    private transient Future<?> future;

    public DownloadEntity(String url, File file, int position, String libId) {
        this.url = url;
        this.file = file;
        this.position = position;
        this.libId = libId;
    }

    protected DownloadEntity(Parcel in) {
        url = in.readString();
        String path = in.readString();
        // A null path, which is written for a null file, comes back as a null File.
        file = path == null ? null : new File(path);
        position = in.readInt();
        libId = in.readString();
        // The flag travels as an int: 1 for true, 0 for false.
        downloaded = in.readInt() != 0;
    }

    public String getUrl() {
        return url;
    }

    public File getFile() {
        return file;
    }

    public int getPosition() {
        return position;
    }

    public String getLibId() {
        return libId;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public Future<?> getFuture() {
        return future;
    }

    public void setFuture(Future<?> future) {
        this.future = future;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(file == null ? null : file.getPath());
        dest.writeInt(position);
        dest.writeString(libId);
        dest.writeInt(downloaded ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable; Android uses it to rebuild single entities and arrays of them.
     */
    public static final Creator<DownloadEntity> CREATOR = new Creator<DownloadEntity>() {
        @Override
        public DownloadEntity createFromParcel(Parcel in) {
            return new DownloadEntity(in);
        }

        @Override
        public DownloadEntity[] newArray(int size) {
            return new DownloadEntity[size];
        }
    };
}
