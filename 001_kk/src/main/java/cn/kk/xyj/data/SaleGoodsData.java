package cn.kk.xyj.data;

//商店里出售的物品
public class SaleGoodsData {
	public static boolean initNormalShop;

	public String name;
	public int goodsId;
	public short iconId;
	public int num;
	public boolean canBuy;

	//价格文字
	public String getSaleDetail() {
		throw new UnsupportedOperationException("gap");
	}
}
