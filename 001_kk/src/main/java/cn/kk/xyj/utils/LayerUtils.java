/*
 * Opens the game's feature layers on the main screen held in Database.screenXYJ. Most openers
 * create their layer only while the matching screen field is null, add it through addLayer, store
 * it in that field, and then show it centered through show: full-screen for pages and windowed for
 * small dialogs. Some openers also request data from the server or attach a guide layer after
 * showing. The battle layer is the exception, because a new one is built on every call. A one-slot
 * history remembers which layer to reopen later.
 */
package cn.kk.xyj.utils;

import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.Game;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.BattlePrise;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.layer.ActivityLayer;
import cn.kk.xyj.layer.ArenaFightLayer;
import cn.kk.xyj.layer.ArenaLayer;
import cn.kk.xyj.layer.BattleVictoryLayer;
import cn.kk.xyj.layer.CustomChooseLayer;
import cn.kk.xyj.layer.EscortLayer;
import cn.kk.xyj.layer.InvitePartnerLayer;
import cn.kk.xyj.layer.LoseLayer;
import cn.kk.xyj.layer.MysticalSaleLayer;
import cn.kk.xyj.layer.PacksackLayer;
import cn.kk.xyj.layer.PositionMethodLayer;
import cn.kk.xyj.layer.PreciousKingLayer;
import cn.kk.xyj.layer.RoleSelectLayer;
import cn.kk.xyj.layer.SkyTowerLayer;
import cn.kk.xyj.layer.StrengthenLayer;
import cn.kk.xyj.layer.SystemNoticeLayer;
import cn.kk.xyj.layer.TitleLayer;

//打开各功能层：第一次打开时建好加到主场景上，之后再显示；打开后主场景的对应字段不为 null
public class LayerUtils {

	public static void openLayerAssist() {
		XYJScreen s = Database.screenXYJ;
		if (s.layerAssist == null) {
			// The same TitleLayer class backs several openers, which differ only in the title
			// string and in the screen field they fill.
			s.layerAssist = addLayer(new TitleLayer(s.getWidth(), s.getHeight(), s, "助手"));
		}
		show(s.layerAssist, true);
	}

	public static void openLayerArena() {
		XYJScreen s = Database.screenXYJ;
		if (s.layerArena == null) {
			s.layerArena = addLayer(new ArenaLayer(s.getWidth(), s.getHeight(), s));
		}
		show(s.layerArena, true);
		// 竞技场引导跟进竞技场，看下一步
		if (GuideData.layerGdJJChang != null && !s.layerArena.contains(GuideData.layerGdJJChang)) {
			s.layerArena.add(GuideData.layerGdJJChang);
			GuideData.layerGdJJChang.updateLayerInfo();
		}
	}

	//酒馆：会谈招募伙伴
	public static void openLayerTavern() {
		XYJScreen s = Database.screenXYJ;
		if (s.layerInvitePartner == null) {
			// Fixed 482×450 size, shown centered without being made the screen's full component.
			s.layerInvitePartner = addLayer(new InvitePartnerLayer(482, 450, s));
		}
		show(s.layerInvitePartner, false);
	}

	public static void openLayerActivity() {
		XYJScreen s = Database.screenXYJ;
		if (s.layerActivity == null) {
			s.layerActivity = addLayer(new ActivityLayer(600, 420));
		}
		show(s.layerActivity, false);
	}

	public static void openLayerLandlords() {
		XYJScreen s = Database.screenXYJ;
		if (s.layerLandlords == null) {
			s.layerLandlords = addLayer(new TitleLayer(s.getWidth(), s.getHeight(), s, "地主"));
		}
		show(s.layerLandlords, true);
	}

	public static void openLayerPreciousKing() {
		XYJScreen s = Database.screenXYJ;
		if (s.layerPreciousKing == null) {
			s.layerPreciousKing = addLayer(new PreciousKingLayer(s.getWidth(), s.getHeight(), s));
		}
		show(s.layerPreciousKing, true);
	}

	public static void openLayerSkyTower() {
		XYJScreen s = Database.screenXYJ;
		if (s.layerSkyTower == null) {
			s.layerSkyTower = addLayer(new SkyTowerLayer(s.getWidth(), s.getHeight()));
		}
		show(s.layerSkyTower, true);
		//层数、占卜、求神和奖励
		Game.synReq(110, new Object[] { (byte) 0 });
	}

	public static void openLayerEscort() {
		XYJScreen s = Database.screenXYJ;
		if (s.layerEscort == null) {
			s.layerEscort = addLayer(new EscortLayer(s.getWidth(), s.getHeight(), s));
		}
		show(s.layerEscort, true);
	}

	//看完战报回到运镖界面
	public static void openLayerEscortBattleReport() {
		// Delegates to openLayerEscort, so an escort layer that already exists is shown again
		// rather than rebuilt.
		openLayerEscort();
	}

	public static void openLayerRoleSelect() {
		XYJScreen s = Database.screenXYJ;
		if (s.layerSelectRole == null) {
			s.layerSelectRole = addLayer(new RoleSelectLayer(s, s.getWidth(), s.getHeight()));
		}
		show(s.layerSelectRole, true);
	}

	public static void openLayerPacksack() {
		XYJScreen s = Database.screenXYJ;
		// 看过别人的属性，回到自己
		if (Database.selectPartner != Database.me && !Database.me.mapPartner.containsValue(Database.selectPartner)) {
			Database.selectPartner = Database.me;
		}
		if (s.layerPacksack == null) {
			s.layerPacksack = addLayer(new PacksackLayer(s.getWidth(), s.getHeight(), s));
		}
		show(s.layerPacksack, true);
		// 培养引导跟进人物界面，看下一步
		if (GuideData.layerGdFoster != null && !s.layerPacksack.contains(GuideData.layerGdFoster)) {
			s.layerPacksack.add(GuideData.layerGdFoster);
			GuideData.layerGdFoster.updateLayerInfo();
		}
		// 人物属性引导在人物界面里
		if (GuideData.layerGdRoleProp != null && !s.layerPacksack.contains(GuideData.layerGdRoleProp)) {
			// Unlike the foster guide above, this guide is only attached and is not told to
			// update.
			s.layerPacksack.add(GuideData.layerGdRoleProp);
		}
	}

	//神秘商店：打开后要物品列表
	public static void openLayerMysticalSale() {
		XYJScreen s = Database.screenXYJ;
		if (s.layerMysticalSale == null) {
			s.layerMysticalSale = addLayer(new MysticalSaleLayer(710, 392, s));
		}
		show(s.layerMysticalSale, false);
		// Like the tower, the goods list is requested on every open, so the reused layer gets
		// fresh stock.
		Game.synReq(58, new Object[] { (byte) 0 });
	}

	public static void openLayerStrengthen() {
		XYJScreen s = Database.screenXYJ;
		if (s.layerStrengthen == null) {
			s.layerStrengthen = addLayer(new StrengthenLayer(s.getWidth(), s.getHeight(), s));
		}
		show(s.layerStrengthen, true);
	}

	public static void openLayerPosition() {
		XYJScreen s = Database.screenXYJ;
		if (s.layerPositionMethod == null) {
			s.layerPositionMethod = addLayer(new PositionMethodLayer(s.getWidth(), s.getHeight(), s));
		}
		show(s.layerPositionMethod, true);
	}

	public static void openLayerTrainMagicLayer() {
		XYJScreen s = Database.screenXYJ;
		if (s.layerTrainMagic == null) {
			s.layerTrainMagic = addLayer(new TitleLayer(s.getWidth(), s.getHeight(), s, "修道"));
		}
		show(s.layerTrainMagic, true);
	}

	public static void openLayerQiShu() {
		XYJScreen s = Database.screenXYJ;
		if (s.layerQiShu == null) {
			s.layerQiShu = addLayer(new TitleLayer(s.getWidth(), s.getHeight(), s, "奇术"));
		}
		show(s.layerQiShu, true);
	}

	public static void openXiuXianLayer() {
		XYJScreen s = Database.screenXYJ;
		if (s.layerXiuXian == null) {
			s.layerXiuXian = addLayer(new TitleLayer(s.getWidth(), s.getHeight(), s, "修仙"));
		}
		show(s.layerXiuXian, true);
	}

	public static void openGangLayer() {
		XYJScreen s = Database.screenXYJ;
		if (s.layerGang == null) {
			s.layerGang = addLayer(new TitleLayer(s.getWidth(), s.getHeight(), s, "帮派"));
		}
		show(s.layerGang, true);
	}

	//系统公告
	public static void openSystemNotice(String title, String message) {
		XYJScreen s = Database.screenXYJ;
		if (s.layerSystemNotice == null) {
			s.layerSystemNotice = addLayer(new SystemNoticeLayer());
		}
		// Title and message are replaced on each call, so one notice layer serves any text.
		s.layerSystemNotice.setTitle(title);
		s.layerSystemNotice.setMessage(message);
		show(s.layerSystemNotice, false);
	}

	//选择框，结果（100+第几项，0 关闭）交给 action
	public static void openLayerChoose(LLayer action, String title, String... options) {
		XYJScreen s = Database.screenXYJ;
		if (s.layerChoose == null) {
			s.layerChoose = addLayer(new CustomChooseLayer());
		}
		// The action target is replaced on each call, so only the most recent caller receives the
		// result.
		s.layerChoose.setActionComponent(action);
		s.layerChoose.setTitle(title);
		s.layerChoose.setMessage(options);
		// Made visible directly instead of through show, so the layer is neither recentered nor
		// made full-screen.
		s.layerChoose.setVisible(true);
	}

	//战斗失败
	public static void openLayerLose() {
		XYJScreen s = Database.screenXYJ;
		if (s.layerLose == null) {
			s.layerLose = addLayer(new LoseLayer(400, 240, s));
		}
		show(s.layerLose, false);
	}

	//战斗：新的战斗层占满屏幕，播放 ArenaFightLayer.fightAction，背景为当前的地图
	public static void openLayerArenaFight() {
		XYJScreen s = Database.screenXYJ;
		// The previous battle layer is only hidden before the field is pointed at a fresh one, so
		// every battle starts from a new ArenaFightLayer.
		if (s.layerArenaFight != null) {
			s.layerArenaFight.setVisible(false);
		}
		s.layerArenaFight = addLayer(new ArenaFightLayer(s, s.getWidth(), s.getHeight()));
		s.layerArenaFight.mapDrawer.mapFile = XYJScreen.mapFile;
		show(s.layerArenaFight, true);
	}

	//战斗胜利和奖励
	public static void openLayerBattleVictory(BattlePrise prise) {
		XYJScreen s = Database.screenXYJ;
		if (s.layerBattleVictory == null) {
			s.layerBattleVictory = addLayer(new BattleVictoryLayer(400, 240, s));
		}
		// The prize is set before showing on every call, so the reused victory layer displays the
		// latest battle's rewards.
		s.layerBattleVictory.setPrise(prise);
		show(s.layerBattleVictory, false);
	}

	//元宝不足时的充值：打开平台的充值
	public static void openLayerVip() {
		PlatformUtils.openPlatformCharge();
	}

	//游戏自己的充值（sxh 包）
	public static void openLayerCharge() {
		XYJScreen s = Database.screenXYJ;
		if (s.layerCharge == null) {
			s.layerCharge = addLayer(new TitleLayer(s.getWidth(), s.getHeight(), s, "充值"));
		}
		show(s.layerCharge, true);
	}

	//记下返回时要打开的层
	public static void addHistoryLayer(Class<?> layerClass) {
		// Only one class is remembered; a later call overwrites it.
		historyLayer = layerClass;
	}

	private static Class<?> historyLayer;

	//返回：打开记下的层（看完别人的资料回到擂台）
	public static void openHistoryLayer() {
		Class<?> layerClass = historyLayer;
		// Cleared before use so a recorded layer is reopened at most once; only ArenaLayer.class
		// is handled, and any other class or null opens nothing.
		historyLayer = null;
		if (layerClass == ArenaLayer.class) {
			openLayerArena();
		}
	}

	private static <T extends LLayer> T addLayer(T layer) {
		// Returns the same instance typed as T, so callers can add the layer and assign it to its
		// specific screen field in one expression.
		Database.screenXYJ.add(layer);
		return layer;
	}

	//显示在屏幕正中，full 时占满屏幕
	private static void show(LLayer layer, boolean full) {
		XYJScreen s = Database.screenXYJ;
		// Centering happens before the layer becomes visible; when full is set, the layer is also
		// registered as the screen's full component.
		s.centerOn(layer);
		layer.setVisible(true);
		if (full) {
			s.setFullComponent(layer, true);
		}
	}
}
