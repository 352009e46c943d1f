/*
 * Helpers that layers call to update the UI after state changes. Tips written in a small colour
 * markup are parsed into a StringDraw and shown on whichever screen currentScreen finds, and
 * confirmations go to that same screen's dialog. The changeXxx methods copy values from
 * Database.me into the main screen's status bar and into any open money panels, and do nothing
 * when those layers are absent. Task path-finding stores the task, sets the player's target beside
 * the NPC and, on arrival, sends the talk request.
 */
package cn.kk.xyj.utils;

import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkGoodsNode;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.Game;
import cn.kk.xyj.Role;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.ColorText;
import cn.kk.xyj.data.GoodsPropertyNode;
import cn.kk.xyj.data.Npc;
import cn.kk.xyj.data.StringDraw;
import cn.kk.xyj.data.TaskData;
import cn.kk.xyj.layer.ArenaLayer;
import cn.kk.xyj.layer.GuideLayer;
import cn.kk.xyj.layer.KkScreen;
import cn.kk.xyj.layer.RoleLayer;
import cn.kk.xyj.layer.WorldMapLayer;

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
		// The non-greedy .*? ends each tag at the first '/>'. For "a<rb/>c<gd/>" the pieces are a
		// in white, b in red, c in white, d in green and a trailing empty white piece; an unknown
		// letter gets white.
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
		// Prefers the activity's current screen when it is a KkScreen; otherwise it falls back to
		// the main screen and then the login screen, which may also be null.
		if (Database.activity != null && Database.activity.getScreen() instanceof KkScreen) {
			return (KkScreen) Database.activity.getScreen();
		}
		return Database.screenXYJ != null ? Database.screenXYJ : Database.screenLogin;
	}

	//按类型的提示
	static final String[] TIPS = new String[30];
	static {
		TIPS[3] = "<r该角色等级不够/>";
		TIPS[4] = "<r该角色职业不符/>";
		TIPS[13] = "<r铜钱不足/>";
		TIPS[14] = "<r元宝不足/>";
		TIPS[26] = "<r此宝石槽未打孔，不能镶嵌宝石/>";
		TIPS[27] = "<r宝石等级高于装备等级，不能镶嵌/>";
		TIPS[28] = "<r已镶嵌同类宝石/>";
		TIPS[29] = "<r宝石槽已全部打开/>";
	}

	//按类型显示提示：3 等级不够，4 职业不符，13 铜钱不足，14 元宝不足，26-29 镶嵌；和其他提示一样画在画面上
	public static void showTipsType(KkLabel label, int type, LLayer layer) {
		// The type must be in 0..29, and a type whose slot is unset shows nothing.
		showTipsType(TIPS[type]);
	}

	//好友操作成功的提示，按操作 1 加好友 2 删好友 3 加入黑名单 4 移出黑名单，{0} 为名字
	public static final String[] FRIEND_TIPS = { "", "已将{0}加为好友", "已将{0}从好友中删除", "已将{0}加入黑名单", "已将{0}移出黑名单" };

	//23-25 好友操作结果（加好友、删好友、移出黑名单），params 填进提示，和其他提示一样画在画面上
	public static void showTipsType(KkLabel label, int type, LLayer layer, Object obj, Object[] params) {
		if (type >= 23 && type <= 25) {
			// Types 23 and 24 map to entries 1 and 2 through type - 22, and type 25 maps to entry
			// 4; type 24 with params {"A"} shows 已将A从好友中删除. Any other type shows nothing.
			showTipsType(java.text.MessageFormat.format(FRIEND_TIPS[type == 25 ? 4 : type - 22], params));
		}
	}

	//当前触点是否点中组件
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
		// A string made only of whitespace counts as empty.
		return str == null || str.trim().length() == 0;
	}

	//按着组件时 pressed 为 true
	public static void setPressedStatus(LComponent component) {
		KkScreen screen = currentScreen();
		// pressed is true only while the screen is being touched and the touch hits the component,
		// and it is reset to false otherwise.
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
		changePanelMoney();
	}

	public static void changeGoldStatus() {
		RoleLayer layer = roleLayer();
		if (layer != null) {
			layer.yuanbaoNode.textLabel.setLabel(GetByCondition.getMoneyOrGold(Database.me.gold));
		}
		changePanelMoney();
	}

	//开着的强化、镶嵌、培养界面上的元宝和铜钱
	static void changePanelMoney() {
		XYJScreen s = Database.screenXYJ;
		String gold = GetByCondition.getMoneyOrGold(Database.me.gold);
		String money = GetByCondition.getMoneyOrGold(Database.me.money);
		if (s != null && s.layerStrengthen != null) {
			s.layerStrengthen.yuanbaoNode.textLabel.setLabel(gold);
			s.layerStrengthen.tongbiNode.textLabel.setLabel(money);
		}
		if (s != null && s.layerInlay != null) {
			s.layerInlay.yuanbaoNode.textLabel.setLabel(gold);
			s.layerInlay.tongbiNode.textLabel.setLabel(money);
		}
		if (s != null && s.layerPacksack != null && s.layerPacksack.layerFoster != null) {
			s.layerPacksack.layerFoster.yuanbaoNode.textLabel.setLabel(gold);
			s.layerPacksack.layerFoster.copperMoneyNode.textLabel.setLabel(money);
		}
	}

	public static void changeShengWangStatus() {
		//竞技场界面显示声望
		ArenaLayer.changeArenaInfo();
	}

	public static void changeWuXing() {
		//没有界面显示悟性，无需刷新
	}

	public static void changeXianHunStatus() {
		//没有界面显示仙魂，无需刷新
	}

	public static void changeHuoLiStatus() {
		RoleLayer layer = roleLayer();
		if (layer != null) {
			layer.pfLabel.setLabel(Database.me.huoLi + "/200");
			// Integer percentage of a cap of 200: huoLi 150 gives 75, and the label reads 150/200.
			layer.progressPf.percent(Database.me.huoLi * 100 / 200);
		}
	}

	public static void changeVipStatus() {
		RoleLayer layer = roleLayer();
		if (layer != null) {
			layer.labelVip.setLabel("V" + Database.me.vipLevel);
		}
	}

	public static void changeGuideButtonStatus() {
		//功能按钮有增减，重新排列
		XYJScreen screen = Database.screenXYJ;
		if (screen != null) {
			// Both guide and horizontal button layers are expected to exist whenever the main
			// screen does.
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

	//回主城：经世界地图直接进入主城
	public static void goMainCity() {
		GuideLayer.openWorldAndEnter(Database.mainCityId);
	}

	//自动寻路时停在 NPC 旁边多远
	private static final int NPC_DISTANCE = 60;

	//按任务自动寻路：走到任务的 NPC 旁边，到了和它说话（arriveByTask）；NPC 在别的城市时打开世界地图标出那里
	public static void findPathByTask(TaskData task) {
		if (task == null || Database.screenXYJ == null) {
			return;
		}
		Database.findLoadTaskData = task;
		// When the NPC is in another city, the world map opens there and findLoadTaskData stays
		// set for later.
		if (task.getNpcCityId() != Database.cityId) {
			WorldMapLayer.openWorld(task.getNpcCityId());
			return;
		}
		Npc npc = Npc.getNpc(task.getNpcId());
		Role me = Database.me;
		if (npc == null) {
			// An unknown NPC clears the pending task, so a later arriveByTask does nothing.
			Database.findLoadTaskData = null;
			return;
		}
		synchronized (XYJScreen.screenSyn) {
			// The target is the side of the NPC that the player comes from: with the NPC at x 300,
			// a player at 100 gets targetX 240 and a player at 400 gets 360.
			me.targetX = npc.x + (npc.x > me.x ? -NPC_DISTANCE : NPC_DISTANCE);
			me.targetY = npc.y;
		}
		// When the player already stands on the target, no walk will happen, so arrival is handled
		// right away.
		if (me.targetX == me.x && me.targetY == me.y) {
			arriveByTask();
		}
	}

	//自动寻路走到了：离任务的 NPC 够近就和它说话（命令 95）
	public static void arriveByTask() {
		TaskData task = Database.findLoadTaskData;
		// Cleared first so that one arrival sends at most one request.
		Database.findLoadTaskData = null;
		Npc npc = task == null ? null : Npc.getNpc(task.getNpcId());
		// Requires the same y and a horizontal gap of at most NPC_DISTANCE, which is exactly the
		// offset findPathByTask aims for.
		if (npc != null && Math.abs(Database.me.x - npc.x) <= NPC_DISTANCE && Database.me.y == npc.y) {
			Game.asynReq(95, new Object[] { task.getNpcId() });
		}
	}

	//返回 null
	public static LImage disposeLImage(LImage image) {
		// Returning null lets callers dispose and clear a field in one assignment: image =
		// disposeLImage(image).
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

	//关了背包：不再看伙伴或别人，回到自己
	public static void removePartnerAction() {
		Database.selectPartner = Database.me;
	}

	//把物品展示给别人：确定后在全部频道发一条带物品链接的消息
	public static void showGoodsToOtherConfirm(final int goodsId) {
		// Details missing from the cache are requested with command 16 first; if they are still
		// absent afterwards, the name shown is empty.
		if (!KkGoodsNode.detailEveryGoods.containsKey(goodsId)) {
			Game.synReq(16, new Object[] { goodsId });
		}
		GoodsPropertyNode goods = KkGoodsNode.detailEveryGoods.get(goodsId);
		final String name = goods == null ? "" : goods.goodsName;
		openCustomConfirm(new LLayer(0, 0) {
			public void onClickType(int type) {
				if (type == 1) {
					// Only type 1 posts the message; -1 and 0 do nothing. The text embeds a <g
					// id:name/> link to the goods.
					Game.synReq(42, new Object[] { -2, "<g" + goodsId + ":" + name + "/>" });
				}
			}
		}, "是否将[" + name + "]展示给其他玩家？");
	}

	public static void noEnoughMoney() {
		// Uses the same tip as type 13, 铜钱不足.
		showTipsType(TIPS[13]);
	}

	public static void showRoleSelect(Role role) {
		throw new UnsupportedOperationException();
	}

	public static LImage getRoleHead() {
		//创建角色时选的头像（亮的一帧），缩到状态栏的大小
		LImage[] frames = ImagesPacksack.split(ImagesPacksack.load("res/login/head_" + Database.me.profession + ".png"), 2, 1);
		// Loaded straight from the classpath on each call, bypassing every cache, and then scaled
		// to 64×62.
		return new LImage(LBitmap.resizeBitmap(64, 62, frames[1].getBitmap()));
	}

	//主场景的状态栏，不在主场景时为 null
	private static RoleLayer roleLayer() {
		XYJScreen screen = Database.screenXYJ;
		return screen == null ? null : screen.layerRole;
	}

	public static LImage getRoleRenWu() {
		//功能菜单的“人物”按钮，按职业着色
		return ImagesPacksack.load("res/role/renwu_" + Database.me.profession + ".png");
	}
}
