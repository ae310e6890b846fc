/*
 * Rebuilds a Festivalhandler.FestivalModel from a Parcel by reading eight strings and one int in a
 * fixed order, then passes them to the model's constructor; newArray supplies typed arrays for the
 * Parcelable machinery.
 */
package com.dravinex.zqWeather.Festival;

import android.os.Parcel;
import android.os.Parcelable;

/** Parcelable creator for FestivalModel, reading the fields in writeToParcel's order. */
final class FestivalModelCreator implements Parcelable.Creator<Festivalhandler.FestivalModel> {
	@Override
	public Festivalhandler.FestivalModel createFromParcel(Parcel in) {
		String title = in.readString();
		String coverImg = in.readString();
		String abstractText = in.readString();
		String endTime = in.readString();
		String qudao = in.readString();
		// The int award lies between the fifth and sixth strings. Moving this read would shift
		// every later field.
		int award = in.readInt();
		String skey = in.readString();
		String url = in.readString();
		String indexImg = in.readString();
		return new Festivalhandler.FestivalModel(title, coverImg, abstractText, endTime, qudao, award, skey, url, indexImg);
	}

	@Override
	public Festivalhandler.FestivalModel[] newArray(int size) {
		return new Festivalhandler.FestivalModel[size];
	}
}
