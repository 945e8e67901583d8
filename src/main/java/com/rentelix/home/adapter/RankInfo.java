package com.rentelix.home.adapter;

/**
 * Holds one ranking row. The text fields start empty, and RankAdapter shows the value and name
 * views blank while they are empty.
 */
public class RankInfo
{
	private int type = 1;			// 类型，1:结邻币,其他:积分
	/**
	 * If never set, the adapter displays "-1" and shows no icon.
	 */
	private int rank = -1;			// 排名
	private String points = "";		// 积分
	private String coinValue = "";	// 结邻币
	private String name = "";		// 名称
	
	public String getPoints()
	{
		return points;
	}
	public void setPoints(String points)
	{
		this.points = points;
	}
	public String getName()
	{
		return name;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public String getCoinValue()
	{
		return coinValue;
	}
	public void setCoinValue(String coinValue)
	{
		this.coinValue = coinValue;
	}
	public int getType()
	{
		return type;
	}
	public void setType(int type)
	{
		this.type = type;
	}
	public int getRank()
	{
		return rank;
	}
	public void setRank(int rank)
	{
		this.rank = rank;
	}
}
