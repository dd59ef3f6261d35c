/*
 * Holds a point of interest picked for a post: identifier, name, coordinates, address, postal
 * code, phone, type code, city, province and an int selection marker. It is filled either from an
 * AMap search PoiItem or field by field through setters. It crosses component boundaries as a
 * Parcelable. The Parcel constructor must read fields in the same order that writeToParcel writes
 * them, and that order differs from the declaration order.
 */
package com.belrerex.wemeet.publish.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.PoiItem;

public class PoiLocation implements Parcelable {
    public static final Parcelable.Creator<PoiLocation> CREATOR = new Parcelable.Creator<PoiLocation>() {
        @Override // android.os.Parcelable.Creator
        public PoiLocation createFromParcel(Parcel parcel) {
            return new PoiLocation(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public PoiLocation[] newArray(int size) {
            return new PoiLocation[size];
        }
    };
    private String address;
    private String city;
    private double lat;
    private double lon;
    private String name;
    private String poiId;
    private String postCode;
    private String province;
    /**
     * Kept as an int rather than a boolean and parcelled with writeInt; this class gives its
     * values no meaning.
     */
    private int selected;
    private String tel;
    private String type;

    /**
     * Static accessor that returns the same shared CREATOR instance declared above.
     */
    public static Parcelable.Creator<PoiLocation> getCREATOR() {
        return CREATOR;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public String getAddress() {
        return this.address;
    }

    public String getCity() {
        return this.city;
    }

    public double getLat() {
        return this.lat;
    }

    public double getLon() {
        return this.lon;
    }

    public String getName() {
        return this.name;
    }

    public String getPoiId() {
        return this.poiId;
    }

    public String getPostCode() {
        return this.postCode;
    }

    public String getProvince() {
        return this.province;
    }

    public int getSelected() {
        return this.selected;
    }

    public String getTel() {
        return this.tel;
    }

    public String getType() {
        return this.type;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Copies search-result fields, with title becoming name and snippet becoming address. The
     * item's LatLonPoint must be non-null or the coordinate reads throw. selected is not set here,
     * so it stays 0.
     */
    public PoiLocation(PoiItem poiItem) {
        this.poiId = poiItem.getPoiId();
        this.name = poiItem.getTitle();
        this.lat = poiItem.getLatLonPoint().getLatitude();
        this.lon = poiItem.getLatLonPoint().getLongitude();
        this.address = poiItem.getSnippet();
        this.postCode = poiItem.getPostcode();
        this.tel = poiItem.getTel();
        this.type = poiItem.getTypeCode();
        this.city = poiItem.getCityName();
        this.province = poiItem.getProvinceName();
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.poiId);
        parcel.writeInt(this.selected);
        parcel.writeString(this.name);
        parcel.writeDouble(this.lat);
        parcel.writeDouble(this.lon);
        parcel.writeString(this.address);
        parcel.writeString(this.postCode);
        parcel.writeString(this.tel);
        parcel.writeString(this.type);
        parcel.writeString(this.city);
        parcel.writeString(this.province);
    }

    /**
     * Leaves every string null and lat, lon and selected at zero until setters fill them.
     */
    public PoiLocation() {
    }

    /**
     * Reads back the sequence written by writeToParcel; any mismatch shifts the doubles and
     * strings and yields wrong values.
     */
    protected PoiLocation(Parcel parcel) {
        this.poiId = parcel.readString();
        this.selected = parcel.readInt();
        this.name = parcel.readString();
        this.lat = parcel.readDouble();
        this.lon = parcel.readDouble();
        this.address = parcel.readString();
        this.postCode = parcel.readString();
        this.tel = parcel.readString();
        this.type = parcel.readString();
        this.city = parcel.readString();
        this.province = parcel.readString();
    }
}
