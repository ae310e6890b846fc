package com.dravinex.zqWeather.Festival;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Festivalhandler$FestivalModel implements Parcelable {
	private String title;
	private String coverImg;
	private String abstractText;
	private String endTime;
	private String qudao;
	private int award;
	private String skey;
	private String url;
	private String indexImg;

	public Festivalhandler$FestivalModel() {
	}

	public Festivalhandler$FestivalModel(String title, String coverimg, String abstracts, String endTime, String qudao, int award, String skey, String url,
			String indexImg) {
		this.title = title;
		this.coverImg = coverimg;
		this.abstractText = abstracts;
		this.endTime = endTime;
		this.qudao = qudao;
		this.award = award;
		this.skey = skey;
		this.url = url;
		this.indexImg = indexImg;
	}

	public Festivalhandler$FestivalModel(JSONObject json) {
		try {
			title = json.getString("sTitle");
			coverImg = (json.getString("sCoverImg"));
			abstractText = json.getString("abstract");
			endTime = (json.getString("endTime"));
			award = json.getInt("Award");
			url = json.getString("url");
			indexImg = json.optString("indeximg");
			
			JSONArray array = json.getJSONArray("Qudao");
			int len = array.length();
			for (int i = 0; i < len; i++) {
				qudao = qudao + "-" + array.optString(i);
			}
			array = json.getJSONArray("skey");
			for (int i = 0; i < array.length(); i++) {
				skey = skey + "-" + array.optString(i);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public final String toJsonString() {
		String string = "";
		JSONObject json = new JSONObject();
		try {
			json.put("sTitle", title);
			json.put("sCoverImg", coverImg);
			json.put("abstract", abstractText);
			json.put("endTime", endTime);
			json.put("Award", award);
			json.put("url", url);
			json.put("indeximg", indexImg);

			String[] qudaos = qudao.split("-");
			JSONArray qudaoArray = new JSONArray();
			if (qudaos != null) {
				for (String str : qudaos) {
					qudaoArray.put(str);
				}
			}
			json.put("Qudao", qudaoArray);

			String[] skeys = skey.split("-");
			JSONArray skeyArray = new JSONArray();
			if (skeys != null) {
				for (String str : skeys) {
					skeyArray.put(str);
				}
			}
			json.put("skey", skeyArray);

			string = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return string;
	}

	public final void setAward(int award) {
		this.award = award;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getTitle() {
		return this.title;
	}

	public final void setCoverImg(String coverImg) {
		this.coverImg = coverImg;
	}

	public final String getCoverImg() {
		return this.coverImg;
	}

	public final void setAbstract(String Abstract) {
		this.abstractText = Abstract;
	}

	public final String getAbstract() {
		return this.abstractText;
	}

	public final void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public final String getEndTime() {
		return this.endTime;
	}

	public final void setQudao(String qudao) {
		this.qudao = qudao;
	}

	public final String getQudao() {
		return this.qudao;
	}

	public final int getAward() {
		return this.award;
	}

	public final void setSkey(String skey) {
		this.skey = skey;
	}

	public final String getSkey() {
		return this.skey;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getUrl() {
		return this.url;
	}

	public final void setIndexImg(String indexImg) {
		this.indexImg = indexImg;
	}

	public final String getIndexImg() {
		return this.indexImg;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(coverImg);
		dest.writeString(abstractText);
		dest.writeString(endTime);
		dest.writeString(qudao);
		dest.writeInt(award);
		dest.writeString(skey);
		dest.writeString(url);
		dest.writeString(this.indexImg);
	}
	public static final Parcelable.Creator CREATOR = new FestivalModelCreator();
}
