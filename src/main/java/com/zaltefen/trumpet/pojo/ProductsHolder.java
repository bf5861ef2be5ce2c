/*
 * Holds one page of products plus its paging details, built from JSON and carried between Android
 * components as a Parcel. fromJson chains setters on the given instance and ends with
 * parseProducts, which turns each array element into a Product through Product.fromJson. The
 * parcel constructor reads six strings and then the product list, in the same order writeToParcel
 * writes them.
 */
package com.zaltefen.trumpet.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductsHolder implements Parcelable
{
	/**
	 * Paging values are kept as the strings received, not parsed into numbers.
	 */
	public String pageNumber;
	public String pageSize;
	public String productTypeId;
	public String productTypeName;
	public String totalRecord;
	public String viewAs;
	/**
	 * Stays null until parseProducts or the parcel constructor sets it, so getProducts can return
	 * null on a fresh instance.
	 */
	public ArrayList<Product> products;

	public ProductsHolder()
	{
	}

	public ProductsHolder(Parcel parcel) 
	{
		pageNumber = parcel.readString();
		pageSize = parcel.readString();
		productTypeId = parcel.readString();
		productTypeName = parcel.readString();
		totalRecord = parcel.readString();
		viewAs = parcel.readString();
		// Reads the list written by writeTypedList, rebuilding each element through
		// Product.CREATOR.
		products = parcel.createTypedArrayList(Product.CREATOR);
	}

	public static final Parcelable.Creator<ProductsHolder> CREATOR = new Parcelable.Creator<ProductsHolder>()
	{
		@Override
		public ProductsHolder createFromParcel(Parcel parcel)
		{
			return new ProductsHolder(parcel);
		}

		@Override
		public ProductsHolder[] newArray(int size)
		{
			return new ProductsHolder[size];
		}

	};

	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * getString and getJSONArray throw JSONException when a key is missing. Setters that already
	 * ran stay applied to the instance, so a failure at "viewas" leaves the first five fields set
	 * and products unchanged.
	 */
	public static ProductsHolder fromJson(ProductsHolder productsHolder, JSONObject jsonObject) throws JSONException
	{
		// Return the record object
		return productsHolder.setPageNumber(jsonObject.getString("pagenumber")).setPageSize(jsonObject.getString("pagesize")).setProductTypeId(jsonObject.getString("producttypeid"))
				.setProductTypeName(jsonObject.getString("producttypename")).setTotalRecord(jsonObject.getString("totalrecord")).setViewAs(jsonObject.getString("viewas"))
				.parseProducts(jsonObject.getJSONArray("products"));

	}
	
	public String getProductTypeName() {
		return productTypeName;
	}
	
	public ArrayList<Product> getProducts() {
		return products;
	}
	
	public String getViewAs() {
		return viewAs;
	}

	public ProductsHolder setPageNumber(String pageNumber)
	{
		this.pageNumber = pageNumber;
		return this;
	}

	public ProductsHolder setPageSize(String pageSize)
	{
		this.pageSize = pageSize;
		return this;
	}

	public ProductsHolder setProductTypeId(String productTypeId)
	{
		this.productTypeId = productTypeId;
		return this;
	}

	public ProductsHolder setProductTypeName(String productTypeName)
	{
		this.productTypeName = productTypeName;
		return this;
	}

	public ProductsHolder parseProducts(JSONArray products) throws JSONException
	{
		// Replaces any earlier list instead of appending to it; an empty array yields an empty
		// list, not null.
		this.products = new ArrayList<Product>();
		for (int x = 0; x < products.length(); x++)
		{
			this.products.add(Product.fromJson(new Product(), products.getJSONObject(x)));
		}
		return this;
	}

	public ProductsHolder setTotalRecord(String totalRecord)
	{
		this.totalRecord = totalRecord;
		return this;
	}

	public ProductsHolder setViewAs(String viewAs)
	{
		this.viewAs = viewAs;
		return this;
	}

	@Override
	public void writeToParcel(Parcel dest, int flag) 
	{
		dest.writeString(pageNumber);
		dest.writeString(pageSize);
		dest.writeString(productTypeId);
		dest.writeString(productTypeName);
		dest.writeString(totalRecord);
		dest.writeString(viewAs);
		// Must stay the last write to match the read order in the parcel constructor.
		dest.writeTypedList(products);
		

	}
}
