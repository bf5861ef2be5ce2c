/*
 * Holds three string values read from a JSON object and carries them between components as a
 * Parcelable. fromJson fills an existing instance through the chaining setters. The Parcel
 * constructor reads the fields in the same order that writeToParcel writes them.
 */
package com.zaltefen.trumpet.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class AcousticSolution implements Parcelable {
    public String highVolumeDb;
    public String lowVolumeDb;
    public String glassType;

    /**
     * Uses getString, so a missing key throws JSONException. Because the setters run one at a
     * time, the instance may be left partly filled. For example, if "dDBLowVolume" is absent,
     * highVolumeDb is already set when the exception is thrown.
     */
    public static AcousticSolution fromJson(AcousticSolution acousticSolution, JSONObject object) throws JSONException {

        return acousticSolution.setHighVolumeDb(object.getString("dDBHighVolume"))
                .setLowVolumeDb(object.getString("dDBLowVolume"))
                .setGlassType(object.getString("sGlassType"));

    }

    public AcousticSolution() {
    }

    /**
     * The read order must match writeToParcel: high, then low, then glass type. Reordering either
     * side swaps the values.
     */
    public AcousticSolution(Parcel in) {
        highVolumeDb = in.readString();
        lowVolumeDb = in.readString();
        glassType = in.readString();
    }

    public static final Creator<AcousticSolution> CREATOR = new Creator<AcousticSolution>() {
        @Override
        public AcousticSolution createFromParcel(Parcel in) {
            return new AcousticSolution(in);
        }

        @Override
        public AcousticSolution[] newArray(int size) {
            return new AcousticSolution[size];
        }
    };

    public String getHighVolumeDb() {
        return highVolumeDb;
    }

    public String getLowVolumeDb() {
        return lowVolumeDb;
    }

    public String getGlassType() {
        return glassType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public AcousticSolution setHighVolumeDb(String highVolumeDb) {
        this.highVolumeDb = highVolumeDb;
        return this;
    }

    public AcousticSolution setLowVolumeDb(String lowVolumeDb) {
        this.lowVolumeDb = lowVolumeDb;
        return this;
    }

    public AcousticSolution setGlassType(String glassType) {
        this.glassType = glassType;
        return this;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(highVolumeDb);
        parcel.writeString(lowVolumeDb);
        parcel.writeString(glassType);
    }
}
