/*
 * Holds an id, image and name read from JSON and carries them between components as a Parcelable.
 * The Parcel constructor reads the fields in the order writeToParcel writes them: id, image, name.
 */
package com.zaltefen.trumpet.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ExperienceZone implements Parcelable {
    public String id;
    public String image;
    public String name;

    /**
     * Uses getString, so any missing key throws JSONException. Setters that ran before the failing
     * key keep their values; for example, a missing "sName" leaves id and image set.
     */
    public static ExperienceZone fromJson(ExperienceZone experienceZone, JSONObject object) throws JSONException {

        return experienceZone.setId(object.getString("iExperienceZoneId"))
                .setImage(object.getString("sImage"))
                .setName(object.getString("sName"));

    }

    public ExperienceZone() {
    }

    /**
     * Must stay in step with writeToParcel, or the three strings land in the wrong fields.
     */
    public ExperienceZone(Parcel in) {
        id = in.readString();
        image = in.readString();
        name = in.readString();
    }

    public static final Creator<ExperienceZone> CREATOR = new Creator<ExperienceZone>() {
        @Override
        public ExperienceZone createFromParcel(Parcel in) {
            return new ExperienceZone(in);
        }

        @Override
        public ExperienceZone[] newArray(int size) {
            return new ExperienceZone[size];
        }
    };

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public ExperienceZone setImage(String image) {
        this.image = image;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ExperienceZone setId(String id) {
        this.id = id;
        return this;
    }

    public ExperienceZone setName(String name) {
        this.name = name;
        return this;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(image);
        parcel.writeString(name);
    }
}
