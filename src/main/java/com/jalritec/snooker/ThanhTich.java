/*
 * Plain data holder: the constructor sets name, description, reward text and needed count;
 * justAchieved starts false.
 */
package com.jalritec.snooker;

public class ThanhTich
{
	public String description;
	public String name;
	public String reward;
	public boolean justAchieved;
	public int needed;
	
	public ThanhTich(String nameE, String descriptionE, String rewardE, int neededE)
	{
		name = nameE;
		description = descriptionE;
		reward = rewardE;
		needed = neededE;
	}
}
