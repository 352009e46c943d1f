package cn.kk.xyj.data;

import cn.kk.game.core.graphics.LColor;

//镶嵌界面的状态，及宝石表
public class InlayData {
	private static boolean isexchpo;//拖动镶嵌时，16 号请求的回复只放进 DescribeLayer.goodsProperty

	private byte kongId;//要打的孔
	private int gold;//打孔花费
	private boolean puch;
	private boolean inlay;
	private boolean topUp;
	private int punchId;//放下宝石的孔
	private int position;//宝石在背包里的位置
	private int itemId;//宝石物品id
	private short uselevel;//装备使用等级

	public static void setIsexchpo(boolean isexchpo) {
		InlayData.isexchpo = isexchpo;
	}

	//物品id -> 宝石id
	public static int getStoneIdByItemId(int itemId) {
		throw new UnsupportedOperationException("gap");
	}

	public static int getStoneLevel(byte stoneId) {
		throw new UnsupportedOperationException("gap");
	}

	public static String getStoneProperty(byte stoneId) {
		throw new UnsupportedOperationException("gap");
	}

	public int getStoneUseLevel(int itemId) {
		throw new UnsupportedOperationException("gap");
	}

	public String getStoneName(byte stoneId) {
		throw new UnsupportedOperationException("gap");
	}

	public LColor getStoneColor(int level) {
		throw new UnsupportedOperationException("gap");
	}

	public byte getKongId() {
		return kongId;
	}

	public void setKongId(byte kongId) {
		this.kongId = kongId;
	}

	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public boolean isPuch() {
		return puch;
	}

	public void setPuch(boolean puch) {
		this.puch = puch;
	}

	public boolean isInlay() {
		return inlay;
	}

	public void setInlay(boolean inlay) {
		this.inlay = inlay;
	}

	public boolean isTopUp() {
		return topUp;
	}

	public void setTopUp(boolean topUp) {
		this.topUp = topUp;
	}

	public int getPunchId() {
		return punchId;
	}

	public void setPunchId(int punchId) {
		this.punchId = punchId;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public short getUselevel() {
		return uselevel;
	}

	public void setUselevel(short uselevel) {
		this.uselevel = uselevel;
	}
}
