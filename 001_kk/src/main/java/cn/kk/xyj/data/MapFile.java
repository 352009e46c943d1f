package cn.kk.xyj.data;

import java.util.ArrayList;

//地图文件 mapfile/<cityId>.map
public class MapFile {
	public short[] jinJings;//近景，每块宽 300
	public ArrayList<EctypeShowData> mainEctypes;
	public ArrayList<EctypeShowData> heroEctypes;
	public byte ectype;//0 普通城市地图

	public MapFile() {
	}
}
