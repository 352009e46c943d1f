/*
 * Fixed table of world-map cities, plus a shared set of city ids the server has opened. A city
 * counts as open if its id is in that set or the player's level has reached its openLevel.
 */
package cn.kk.xyj.data;

import cn.kk.xyj.utils.Database;

import java.util.HashSet;
import java.util.Set;

//城市：世界地图上的城市，和开放了的城市
public class CityData {
	//世界地图上的城市：id、名字、在地图上的位置、开放的等级
	public static final CityData[] CITIES = { new CityData(1, "长安城", 330, 250, 1), new CityData(2, "花果山", 560, 170, 1),
			new CityData(3, "五庄观", 180, 140, 30) };
	/**
	 * Every access in this class locks this set first.
	 */
	private static final Set<Short> openCities = new HashSet<Short>();

	public short cityId;
	public String name;
	public int x, y;
	public short openLevel;

	CityData(int cityId, String name, int x, int y, int openLevel) {
		this.cityId = (short) cityId;
		this.name = name;
		this.x = x;
		this.y = y;
		this.openLevel = (short) openLevel;
	}

	/**
	 * Adding the same id twice changes nothing, since it is a set.
	 */
	public static void cityOpen(short cityId) {
		synchronized (openCities) {
			openCities.add(cityId);
		}
	}

	//服务器开放了的，或到了开放等级
	public static boolean isOpen(CityData city) {
		synchronized (openCities) {
			// Needs Database.me to be set. Example: city 3 opens at level 30, so a level 29 player
			// sees it closed unless id 3 was added by cityOpen.
			return openCities.contains(city.cityId) || Database.me.level >= city.openLevel;
		}
	}

	//没有时为 null
	public static CityData getCity(short cityId) {
		// Linear scan of CITIES; an unknown id returns null.
		for (CityData city : CITIES) {
			if (city.cityId == cityId) {
				return city;
			}
		}
		return null;
	}
}
