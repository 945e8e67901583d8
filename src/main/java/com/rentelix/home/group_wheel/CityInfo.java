/*
 * Plain holder for one region entry: its code, kept as id, and its display name.
 */
package com.rentelix.home.group_wheel;

/**
 * 省、市或区县的一项：地区编码和名称。
 */
class CityInfo
{

	private String id;
	private String cityName;

	String getId()
	{
		return id;
	}

	void setId(String id)
	{
		this.id = id;
	}

	String getCityName()
	{
		return cityName;
	}

	void setCityName(String cityName)
	{
		this.cityName = cityName;
	}
}
