package cn.kk.xyj.utils;

import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.Role;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.ColorText;
import cn.kk.xyj.data.StringDraw;
import cn.kk.xyj.data.TaskData;
import cn.kk.xyj.layer.ArenaLayer;
import cn.kk.xyj.layer.KkScreen;
import cn.kk.xyj.layer.RoleLayer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

//界面状态：提示、确认框、属性变化后的刷新
public class StatusUtils {

	//带颜色标记的提示，如 "<r背包已满/>"（r 红、g 绿、y 黄，标记外为白色），画在当前画面上
	public static void showTipsType(String tips) {
		KkScreen screen = currentScreen();
		if (screen == null || tips == null) {
			return;
		}
		StringDraw draw = new StringDraw("");
		Matcher m = Pattern.compile("<([a-z])(.*?)/>").matcher(tips);
		int last = 0;
		while (m.find()) {
			draw.add(new ColorText(tips.substring(last, m.start()), LColor.white));
			char c = m.group(1).charAt(0);
			draw.add(new ColorText(m.group(2), c == 'r' ? LColor.red : c == 'g' ? LColor.green
					: c == 'y' ? LColor.yellow : LColor.white));
			last = m.end();
		}
		draw.add(new ColorText(tips.substring(last), LColor.white));
		screen.showTips(draw);
	}

	//当前显示的画面
	static KkScreen currentScreen() {
		if (Database.activity != null && Database.activity.getScreen() instanceof KkScreen) {
			return (KkScreen) Database.activity.getScreen();
		}
		return Database.screenXYJ != null ? Database.screenXYJ : Database.screenLogin;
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
		KkScreen screen = currentScreen();
		return screen != null && screen.onClick(component);
	}

	//结果回到 layer 的 onClickType：1 确定，-1 确定且不再提示，0 取消
	public static void openCustomConfirm(LLayer layer, String text) {
		openCustomConfirm(layer, text, false);
	}

	public static void openCustomConfirm(LLayer layer, String text, boolean showNoTip) {
		KkScreen screen = currentScreen();
		if (screen != null) {
			screen.openCustomConfirm(layer, text, showNoTip);
		}
	}

	public static boolean isStringEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	//按着组件时 pressed 为 true
	public static void setPressedStatus(LComponent component) {
		KkScreen screen = currentScreen();
		component.pressed = screen != null && screen.touching && screen.onClick(component);
	}

	public static void changeHpStatus() {
		RoleLayer layer = roleLayer();
		if (layer != null) {
			layer.hpLabel.setLabel(GetByCondition.getHp(Database.me.hp));
		}
	}

	public static void changeMoneyStatus() {
		RoleLayer layer = roleLayer();
		if (layer != null) {
			layer.copperMoneyNode.textLabel.setLabel(GetByCondition.getMoneyOrGold(Database.me.money));
		}
	}

	public static void changeGoldStatus() {
		RoleLayer layer = roleLayer();
		if (layer != null) {
			layer.yuanbaoNode.textLabel.setLabel(GetByCondition.getMoneyOrGold(Database.me.gold));
		}
	}

	public static void changeShengWangStatus() {
		//竞技场界面显示声望
		ArenaLayer.changeArenaInfo();
	}

	public static void changeWuXing() {
		throw new UnsupportedOperationException("gap");
	}

	public static void changeXianHunStatus() {
		throw new UnsupportedOperationException("gap");
	}

	public static void changeHuoLiStatus() {
		RoleLayer layer = roleLayer();
		if (layer != null) {
			layer.pfLabel.setLabel(Database.me.huoLi + "/200");
			layer.progressPf.percent(Database.me.huoLi * 100 / 200);
		}
	}

	public static void changeVipStatus() {
		RoleLayer layer = roleLayer();
		if (layer != null) {
			layer.labelVip.setLabel("V" + (int) Database.me.vipLevel);
		}
	}

	public static void changeGuideButtonStatus() {
		//功能按钮有增减，重新排列
		XYJScreen screen = Database.screenXYJ;
		if (screen != null) {
			screen.layerGuide.updateButtonPosition();
			screen.layerHor.updateButtonPosition();
		}
	}

	public static void changeRoleLevel(boolean isMe, boolean levelUp) {
		RoleLayer layer = roleLayer();
		if (isMe && layer != null) {
			layer.labelLevel.setLabel("" + Database.me.level);
		}
		//升级特效
		if (isMe && levelUp) {
			Database.me.isLevelUp = true;
		}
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
		if (image != null) {
			image.dispose();
		}
		return null;
	}

	//返回 null，images 可为 null
	public static LImage[] disposeLImages(LImage[] images) {
		for (int i = 0; images != null && i < images.length; i++) {
			disposeLImage(images[i]);
		}
		return null;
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
		//创建角色时选的头像（亮的一帧），缩到状态栏的大小
		LImage[] frames = ImagesPacksack.split(ImagesPacksack.load("res/login/head_" + Database.me.icon + ".png"), 2, 1);
		return new LImage(LBitmap.resizeBitmap(64, 62, frames[1].getBitmap()));
	}

	//主场景的状态栏，不在主场景时为 null
	private static RoleLayer roleLayer() {
		XYJScreen screen = Database.screenXYJ;
		return screen == null ? null : screen.layerRole;
	}

	public static LImage getRoleRenWu() {
		//功能菜单的“人物”按钮，按职业着色
		return ImagesPacksack.load("res/role/renwu_" + Database.me.icon + ".png");
	}
}
