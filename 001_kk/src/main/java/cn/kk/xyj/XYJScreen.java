package cn.kk.xyj;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.Screen;
import cn.kk.game.core.graphics.component.KkMainChatNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.game.core.timer.LTimerContext;
import cn.kk.xyj.data.MapFile;
import cn.kk.xyj.layer.ActivityLayer;
import cn.kk.xyj.layer.ArenaFightLayer;
import cn.kk.xyj.layer.ArenaLayer;
import cn.kk.xyj.layer.BangPaiBossLayer;
import cn.kk.xyj.layer.BattleVictoryLayer;
import cn.kk.xyj.layer.ChatLayer;
import cn.kk.xyj.layer.ConfirmLayer;
import cn.kk.xyj.layer.EscortLayer;
import cn.kk.xyj.layer.FinalBossEctpLayer;
import cn.kk.xyj.layer.GuideLayer;
import cn.kk.xyj.layer.HorLayer;
import cn.kk.xyj.layer.InlayLayer;
import cn.kk.xyj.layer.InvitePartnerLayer;
import cn.kk.xyj.layer.KkScreen;
import cn.kk.xyj.layer.LoseLayer;
import cn.kk.xyj.layer.MagicLayer;
import cn.kk.xyj.layer.MysticalSaleLayer;
import cn.kk.xyj.layer.NormalShopLayer;
import cn.kk.xyj.layer.PacksackLayer;
import cn.kk.xyj.layer.PolishedLayer;
import cn.kk.xyj.layer.PositionMethodLayer;
import cn.kk.xyj.layer.RoleSelectLayer;
import cn.kk.xyj.layer.SkyTowerLayer;
import cn.kk.xyj.layer.StrategyLayer;
import cn.kk.xyj.layer.StrengthenLayer;
import cn.kk.xyj.layer.TaskLayer;
import cn.kk.xyj.layer.WorldMapLayer;

/**
 * 主场景
 */
public class XYJScreen extends KkScreen {
	// 逻辑屏幕大小
	public static int screenWidth = 800;
	public static int screenHeight = 480;
	// 地图的横向偏移
	public static int screenX;
	// 当前地图
	public static MapFile mapFile;
	public static MapDrawer mapDrawer;
	// 绘制时持有，战斗状态在一帧内不变
	public static Object screenSyn = new Object();
	// 升级特效
	public static RoleAction equipLevelUp;

	public ActivityLayer layerActivity;
	public ArenaLayer layerArena;
	public ArenaFightLayer layerArenaFight;
	public BangPaiBossLayer layerBangPaiBoss;
	public BattleVictoryLayer layerBattleVictory;
	public ChatLayer layerChat;
	public ConfirmLayer layerConfirm;
	public EscortLayer layerEscort;
	public LLayer layerFight;
	public FinalBossEctpLayer layerFinalBossEctp;
	public LLayer layerGang;
	public GuideLayer layerGuide;
	public HorLayer layerHor;
	public InlayLayer layerInlay;
	public InvitePartnerLayer layerInvitePartner;
	public LoseLayer layerLose;
	public MagicLayer layerMagic;
	public MysticalSaleLayer layerMysticalSace;
	public NormalShopLayer layerNormalShop;
	public PacksackLayer layerPacksack;
	public PolishedLayer layerPolished;
	public PositionMethodLayer layerPostitionMethod;
	public LLayer layerQiShu;
	public RoleSelectLayer layerSelectRole;
	public SkyTowerLayer layerSkyTower;
	public StrategyLayer layerStrategy;
	public StrengthenLayer layerStrengthen;
	public TaskLayer layerTask;
	public LLayer layerTrainMagic;
	public WorldMapLayer layerWorld;
	public LLayer layerXiuXian;

	// 主界面聊天信息界面
	public KkMainChatNode chatNode;
	// 背包是否从角色选择打开
	public boolean openPsFromSR;
	// 功能菜单是否关闭
	public boolean isCloseControlMenu;
	// 画面是否在移动中
	public boolean isInMotion;

	@Override
	public void draw(LGraphics g) {
		throw new UnsupportedOperationException("gap");
	}

	@Override
	public void alter(LTimerContext timer) {
		throw new UnsupportedOperationException("gap");
	}

	@Override
	public void onTouchDown(Screen.LTouch e) {
		throw new UnsupportedOperationException("gap");
	}

	@Override
	public void onTouchMove(Screen.LTouch e) {
		throw new UnsupportedOperationException("gap");
	}

	@Override
	public void onTouchUp(Screen.LTouch e) {
		throw new UnsupportedOperationException("gap");
	}

	@Override
	public void onDoubleTouchDown(int x, int y) {
		throw new UnsupportedOperationException("gap");
	}

	@Override
	public void onLongTouchDown(int x, int y) {
		throw new UnsupportedOperationException("gap");
	}

	/**
	 * 设置占满屏幕的组件，(null, false) 释放
	 */
	public void setFullComponent(LComponent c, boolean full) {
		throw new UnsupportedOperationException("gap");
	}

	/**
	 * 移除组件（可为 null，也可在子层中）
	 */
	public void removeComponent(LComponent c) {
		throw new UnsupportedOperationException("gap");
	}

	/**
	 * 打开功能菜单
	 */
	public void openControlMenu() {
		throw new UnsupportedOperationException("gap");
	}

	/**
	 * 关闭功能菜单
	 */
	public void closeControlMenu() {
		throw new UnsupportedOperationException("gap");
	}

	/**
	 * 打开聊天界面，返回后 layerChat 不为 null
	 */
	public void openChatLayer() {
		throw new UnsupportedOperationException("gap");
	}
}
