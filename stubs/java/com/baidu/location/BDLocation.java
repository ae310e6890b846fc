// Stand-in for the Baidu location SDK's BDLocation: an address and coordinates.
package com.baidu.location;

public class BDLocation {
	private String province;
	private String city;
	private String district;
	double latitude;
	double longitude;

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
