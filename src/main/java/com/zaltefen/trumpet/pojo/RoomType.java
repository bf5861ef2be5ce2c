/*
 * Holds one room entry with its experience zone id, image and name, filled from JSON by fromJson
 * and carried between components as a Parcel. The parcel constructor reads the three strings in
 * the order writeToParcel writes them.
 */
package com.zaltefen.trumpet.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomType implements Parcelable
{
	public String experienceZoneId;
	public String image;
	public String roomName;

	public RoomType()
	{
	}

	/**
	 * The read order must match writeToParcel: experienceZoneId, image, roomName.
	 */
	public RoomType(Parcel parcel)
	{
		this.experienceZoneId = parcel.readString();
		this.image = parcel.readString();
		this.roomName = parcel.readString();
	}

	public static final Parcelable.Creator<RoomType> CREATOR = new Parcelable.Creator<RoomType>()
	{
		@Override
		public RoomType createFromParcel(Parcel parcel)
		{
			return new RoomType(parcel);
		}

		@Override
		public RoomType[] newArray(int size)
		{
			return new RoomType[size];
		}

	};

	/**
	 * Fills the given instance and returns it. getString throws JSONException on the first missing
	 * key, leaving the setters that already ran applied.
	 */
	public static RoomType fromJson(RoomType roomType, JSONObject jsonObject) throws JSONException
	{
		return roomType.setExperienceZoneId(jsonObject.getString("iExperienceZoneId")).setImage(jsonObject.getString("sImage")).setRoomName(jsonObject.getString("sRoomName"));
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public String getImage()
	{
		return image;
	}
	
	public String getRoomName() {
		return roomName;
	}

	public RoomType setExperienceZoneId(String experienceZoneId)
	{
		this.experienceZoneId = experienceZoneId;
		return this;
	}

	public RoomType setImage(String image)
	{
		this.image = image;
		return this;
	}

	
	
	public RoomType setRoomName(String roomName)
	{
		this.roomName = roomName;
		return this;
	}



	@Override
	public void writeToParcel(Parcel dest, int flag) 
	{
		dest.writeString(this.experienceZoneId);
		dest.writeString(this.image);
		dest.writeString(this.roomName);
		
	}
}
