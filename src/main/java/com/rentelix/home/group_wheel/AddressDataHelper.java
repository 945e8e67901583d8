/*
 * Turns CityInfo lists into the name lists shown on the province, city and county wheels. For each
 * level it also keeps a parallel code list, which the wheel listeners index by the selected
 * position. One shared instance holds the three code lists, so each names call for a level
 * replaces what that level held before.
 */
package com.rentelix.home.group_wheel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 给三个滚轮取名称，并按滚轮上的顺序记下各项的编码：每次取某一级的名称都换掉这一级记下的编码，
 * 所以滚轮上第 i 项的编码就是 get*Codes().get(i)。
 */
class AddressDataHelper
{

	private static AddressDataHelper instance;
	private final ArrayList<String> provinceCodes = new ArrayList<String>();
	private final ArrayList<String> cityCodes = new ArrayList<String>();
	private final ArrayList<String> countyCodes = new ArrayList<String>();

	private AddressDataHelper()
	{
	}

	static synchronized AddressDataHelper getInstance()
	{
		if (instance == null)
			instance = new AddressDataHelper();
		return instance;
	}

	ArrayList<String> getProvinceNames(List<CityInfo> provinces)
	{
		return names(provinces, provinceCodes);
	}

	/** provinceCode 下的城市；没有时为空表 */
	ArrayList<String> getCityNames(HashMap cityMap, String provinceCode)
	{
		// A province with no entry in cityMap yields null here, which names turns into an empty
		// list.
		return names((List<CityInfo>) cityMap.get(provinceCode), cityCodes);
	}

	/** cityCode 下的区县；没有时为空表 */
	ArrayList<String> getCountyNames(HashMap countyMap, String cityCode)
	{
		return names((List<CityInfo>) countyMap.get(cityCode), countyCodes);
	}

	List<String> getProvinceCodes()
	{
		return provinceCodes;
	}

	List<String> getCityCodes()
	{
		return cityCodes;
	}

	List<String> getCountyCodes()
	{
		return countyCodes;
	}

	private static ArrayList<String> names(List<CityInfo> items, ArrayList<String> codes)
	{
		ArrayList<String> names = new ArrayList<String>();
		// Cleared even when items is null, so an empty level leaves no stale codes behind.
		codes.clear();
		if (items != null)
		{
			for (CityInfo item : items)
			{
				names.add(item.getCityName());
				codes.add(item.getId());
			}
		}
		return names;
	}
}
