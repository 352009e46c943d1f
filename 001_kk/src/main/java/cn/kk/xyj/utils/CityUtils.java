package cn.kk.xyj.utils;

import cn.kk.xyj.Game;
import cn.kk.xyj.Role;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.MapFile;
import cn.kk.xyj.loadutils.FileUtils;

import java.io.DataInputStream;
import java.io.FileInputStream;

//城市
public class CityUtils {

	/**
	 * 进入城市：把本地地图文件的 crc 发给服务器（命令 21），文件不同时服务器发来新的；
	 * 再读入地图，自己的角色站到地图左边。没有这个城市的地图文件时留在原地
	 */
	public static void openTargetCityMap(XYJScreen screen, short cityId) {
		synchronized (Database.cityLodingSyn) {
			Game.synReq(21, new Object[] { cityId, Database.getMapCrc(cityId) });
			MapFile map = Database.getMapfileById(cityId);
			try {
				DataInputStream in = new DataInputStream(new FileInputStream(FileUtils.getFileRoot() + "mapfile/" + cityId + ".map"));
				try {
					map.read(in);
				} finally {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			Role me = Database.me;
			synchronized (XYJScreen.screenSyn) {
				Database.cityId = cityId;
				XYJScreen.mapFile = map;
				XYJScreen.mapDrawer.mapFile = map;
				me.x = XYJScreen.screenWidth / 2;
				me.y = (map.top + map.bottom) / 2;
				me.stop();
				XYJScreen.mapDrawer.fixScreenX();
			}
		}
	}
}
