/*
 * Holds five text fields of one product spec, fills them from a JSON object through chained
 * setters, and carries them between Android components as a Parcel. fromJson writes into the
 * instance it is given and returns that same instance. The parcel constructor must read the
 * strings in exactly the order writeToParcel writes them: description, imageUrl, tabName,
 * videoUrl, prodSpecId.
 */
package com.zaltefen.trumpet.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class ProductSpecs implements Parcelable
{

	public String description;
	public String imageUrl;
	public String tabName;
	public String videoUrl;
	public String prodSpecId;

	public ProductSpecs()
	{
	}
	
	/**
	 * Reads the fields in writeToParcel's order; swapping any two would put each value into the
	 * other's field.
	 */
	public ProductSpecs(Parcel parcel) 
	{
		description = parcel.readString();
		imageUrl = parcel.readString();
		tabName = parcel.readString();
		videoUrl = parcel.readString();
		prodSpecId = parcel.readString();
	}

	/**
	 * optString returns a default instead of throwing, so a missing key never aborts parsing here,
	 * unlike the getString calls in ProductsHolder and RoomType.
	 */
	public static ProductSpecs fromJson(ProductSpecs productSpecs ,JSONObject jsonObject)
	{
		// Deserialize json into object fields
		return productSpecs.setDescription(jsonObject.optString("description")).setImageUrl(jsonObject.optString("imageurl")).setProdSpecId(jsonObject.optString("prodspeid")).setTabName(jsonObject.optString("tabname")).setVideoUrl(jsonObject.optString("videourl"));

	}
	
	/**
	 * Android rebuilds instances from a Parcel through this public static CREATOR field, which
	 * delegates to the parcel constructor.
	 */
	public static final Parcelable.Creator<ProductSpecs> CREATOR = new Creator<ProductSpecs>() 
	{

		@Override
		public ProductSpecs createFromParcel(Parcel source) 
		{
			return new ProductSpecs(source);
		}

		@Override
		public ProductSpecs[] newArray(int size) {
			return new ProductSpecs[size];
		}
	};
	

	public String getDescription()
	{
		return description;
	}

	public final ProductSpecs setDescription(String description)
	{
		this.description = description;
		return this;
	}

	@Override
	public int describeContents()
	{
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	public final ProductSpecs setImageUrl(String imageUrl)
	{
		this.imageUrl = imageUrl;
		return this;
	}

	public final ProductSpecs setProdSpecId(String prodSpecId)
	{
		this.prodSpecId = prodSpecId;
		return this;
	}

	
	public String getTabName()
	{
		return tabName;
	}

	public final ProductSpecs setTabName(String tabName)
	{
		this.tabName = tabName;
		return this;
	}

	public final ProductSpecs setVideoUrl(String videoUrl)
	{
		this.videoUrl = videoUrl;
		return this;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
		dest.writeString(description);
		dest.writeString(imageUrl);
		dest.writeString(tabName);
		dest.writeString(videoUrl);
		dest.writeString(prodSpecId);

	}
}
