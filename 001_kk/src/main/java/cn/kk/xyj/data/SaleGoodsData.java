/*
 * Record of one item for sale; getSaleDetail turns the price and the gold flag into display text.
 */
package cn.kk.xyj.data;

import cn.kk.xyj.utils.GetByCondition;

//商店里出售的物品
public class SaleGoodsData {
	public static boolean initNormalShop;

	public String name;
	public int goodsId;
	public short iconId;
	public int num;
	public boolean canBuy;
	//价格，gold 时为元宝，否则为铜钱
	public int price;
	public boolean gold;

	//价格文字
	public String getSaleDetail() {
		// For example, with gold false this gives the formatted price followed by 铜钱.
		return GetByCondition.getMoneyOrGold(price) + (gold ? "元宝" : "铜钱");
	}
}
