package cn.kk.xyj.data;

import java.util.HashSet;
import java.util.Set;

//物品（背包格子、装备）及其详细属性
public class GoodsPropertyNode {
	private int x, y;//在背包里的位置

	public byte goodsType;//2 装备，4 需重新请求详细，7 未开格子
	public int goodsId;
	public int goodsNum;
	public int goodsPosition;//背包格子序号
	public short iconId;
	public byte position;//装备部位
	public String goodsName;
	public String goodsDescribe;
	public int goodsPrice;
	public short useLevel;
	public short enLevel;
	public int enType;//Content.initEnType 的下标，0 无
	public int enValue;
	public int profession;//0 全职业，否则按位
	public byte[] stoneId;//宝石孔：0 未打孔，-1 空，>0 宝石id

	public GoodsPropertyNode() {
	}

	public GoodsPropertyNode clone() {
		throw new UnsupportedOperationException("gap");
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public void setLocation(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public byte getGoodsType() {
		return goodsType;
	}

	public void setGoodsType(byte goodsType) {
		this.goodsType = goodsType;
	}

	public int getGoodsId() {
		return goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	//能升级的装备名字（服务器告诉的）
	public static Set<String> canUpdateNames = new HashSet<String>();

	//该装备能否升级
	public static boolean isCanUpdate(String equipName) {
		return equipName != null && canUpdateNames.contains(equipName);
	}
}
