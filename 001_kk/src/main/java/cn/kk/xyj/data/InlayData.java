/*
 * Inlay panel state held in private fields with getters and setters, plus gem arithmetic. Static
 * helpers turn a bag item id into a gem id, and a gem id into its level and stat text. Instance
 * helpers give the gem name, the equipment level it needs and its color. Example: item 374 is gem
 * 15, which is level 2 of type index 0.
 */
package cn.kk.xyj.data;

import cn.kk.game.core.graphics.LColor;

//镶嵌界面的状态，及宝石表：宝石 id 1..14 为一级的 14 类，15..28 为二级的，依次类推（id 模 14 相同的为同类），
//物品 id 为宝石 id + 359，图标为宝石 id + 141
public class InlayData {
	/**
	 * Indexed by (stoneId - 1) % 14, so gem 1 uses entry 0, gem 14 uses entry 13 and gem 15 uses
	 * entry 0 again.
	 */
	static final String[] STONE_TYPES = { "武力", "绝技", "智力", "生命", "命中", "格挡", "绝防", "暴击", "闪避", "绝攻", "破击",
			"反击", "物攻", "法攻" };

	private static boolean isexchpo;//拖动镶嵌时，16 号请求的回复只放进 DescribeLayer.goodsProperty

	private byte kongId;//要打的孔
	private int gold;//打孔花费
	private boolean punch;
	private boolean inlay;
	private boolean topUp;
	private int punchId;//放下宝石的孔
	private int position;//宝石在背包里的位置
	private int itemId;//宝石物品id
	private short uselevel;//装备使用等级

	public static void setIsexchpo(boolean isexchpo) {
		InlayData.isexchpo = isexchpo;
	}

	public static boolean isIsexchpo() {
		return isexchpo;
	}

	//物品id -> 宝石id
	public static int getStoneIdByItemId(int itemId) {
		// Reverses the +359 rule with no check, so an item that is not a gem gives a meaningless
		// id.
		return itemId - 359;
	}

	public static int getStoneLevel(byte stoneId) {
		// Integer division: gem 14 gives 13/14+1 = 1, gem 15 gives 14/14+1 = 2, and byte 127 gives
		// 126/14+1 = 10.
		return (stoneId - 1) / 14 + 1;
	}

	//每级加 10
	public static String getStoneProperty(byte stoneId) {
		// Example: gem 15 gives STONE_TYPES[0] + "+20", since level 2 times 10 is 20.
		return STONE_TYPES[(stoneId - 1) % 14] + "+" + getStoneLevel(stoneId) * 10;
	}

	//装备要到的等级：一级的都能镶，每高一级要高 10 级
	public int getStoneUseLevel(int itemId) {
		// Example: item 374 gives gem 15, level 2, so 10; item 360 gives gem 1, so 0. The byte
		// cast wraps gem ids above 127.
		return (getStoneLevel((byte) getStoneIdByItemId(itemId)) - 1) * 10;
	}

	public String getStoneName(byte stoneId) {
		// Uses the same level and type arithmetic as getStoneProperty.
		return getStoneLevel(stoneId) + "级" + STONE_TYPES[(stoneId - 1) % 14] + "石";
	}

	//一级绿，二级蓝，三级紫，更高的橙
	public LColor getStoneColor(int level) {
		// Levels of 0 or below also get green. Levels 2 and 3 make a new LColor on each call.
		return level <= 1 ? LColor.green : level == 2 ? new LColor(80, 160, 255) : level == 3 ? new LColor(200, 90, 255)
				: LColor.nameColor;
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

	public boolean isPunch() {
		return punch;
	}

	public void setPunch(boolean punch) {
		this.punch = punch;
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
