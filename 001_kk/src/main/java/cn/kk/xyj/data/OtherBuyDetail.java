/*
 * Plain record of another player's purchase in the mystery shop: buyer, goods name and goods id.
 */
package cn.kk.xyj.data;

//神秘商店里别人的购买记录
public class OtherBuyDetail {
	public String nickname;
	public String goodsName;
	public int goodsId;
}
