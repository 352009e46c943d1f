package cn.kk.xyj.utils;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.Role;
import cn.kk.xyj.data.TaskData;

//界面状态：提示、确认框、属性变化后的刷新
public class StatusUtils {

	//带颜色标记的提示，如 "<r背包已满/>"
	public static void showTipsType(String tips) {
		throw new UnsupportedOperationException("gap");
	}

	//按类型显示提示：3 等级不够，4 职业不符，13 铜钱不足，14 元宝不足，26-29 镶嵌
	public static void showTipsType(KkLabel label, int type, LLayer layer) {
		throw new UnsupportedOperationException("gap");
	}

	//23-25 好友操作结果，params 填进提示
	public static void showTipsType(KkLabel label, int type, LLayer layer, Object obj, Object[] params) {
		throw new UnsupportedOperationException("gap");
	}

	public static boolean isClick(LComponent component) {
		throw new UnsupportedOperationException("gap");
	}

	//结果回到 layer 的 onClickType：1 确定，-1 确定且不再提示，0 取消
	public static void openCustomConfirm(LLayer layer, String text) {
		throw new UnsupportedOperationException("gap");
	}

	public static void openCustomConfirm(LLayer layer, String text, boolean showNoTip) {
		throw new UnsupportedOperationException("gap");
	}

	public static boolean isStringEmpty(String str) {
		throw new UnsupportedOperationException("gap");
	}

	public static void setPressedStatus(LComponent component) {
		throw new UnsupportedOperationException("gap");
	}

	public static void changeHpStatus() {
		throw new UnsupportedOperationException("gap");
	}

	public static void changeMoneyStatus() {
		throw new UnsupportedOperationException("gap");
	}

	public static void changeGoldStatus() {
		throw new UnsupportedOperationException("gap");
	}

	public static void changeShengWangStatus() {
		throw new UnsupportedOperationException("gap");
	}

	public static void changeWuXing() {
		throw new UnsupportedOperationException("gap");
	}

	public static void changeXianHunStatus() {
		throw new UnsupportedOperationException("gap");
	}

	public static void changeHuoLiStatus() {
		throw new UnsupportedOperationException("gap");
	}

	public static void changeVipStatus() {
		throw new UnsupportedOperationException("gap");
	}

	public static void changeGuideButtonStatus() {
		throw new UnsupportedOperationException("gap");
	}

	public static void changeRoleLevel(boolean isMe, boolean levelUp) {
		throw new UnsupportedOperationException("gap");
	}

	public static void goMainCity() {
		throw new UnsupportedOperationException("gap");
	}

	//按任务自动寻路
	public static void findPathByTask(TaskData task) {
		throw new UnsupportedOperationException("gap");
	}

	//返回 null
	public static LImage disposeLImage(LImage image) {
		throw new UnsupportedOperationException("gap");
	}

	//返回 null，images 可为 null
	public static LImage[] disposeLImages(LImage[] images) {
		throw new UnsupportedOperationException("gap");
	}

	public static void removeParnterAction() {
		throw new UnsupportedOperationException("gap");
	}

	//把物品展示给别人
	public static void showGoodsToOtherConfirm(int goodsId) {
		throw new UnsupportedOperationException("gap");
	}

	public static void noEnoughMoney() {
		throw new UnsupportedOperationException("gap");
	}

	public static void showRoleSelect(Role role) {
		throw new UnsupportedOperationException("gap");
	}

	public static LImage getRoleHead() {
		throw new UnsupportedOperationException("gap");
	}

	public static LImage getRoleRenWu() {
		throw new UnsupportedOperationException("gap");
	}
}
