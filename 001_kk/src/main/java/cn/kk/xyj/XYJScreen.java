/*
 * Runs the main city scene. Each frame, alter advances the frame clock, walks the player, slides
 * the function menu and fires cached shop taps. draw paints the map, NPCs and depth-sorted roles
 * under the screenSyn lock, then the fixed frame layers. Touch input works as a small state
 * machine. Touch down picks a drag target: the topmost hit layer, the menu, or the map itself.
 * Moving past a threshold starts a drag that forwards deltas. Touch up either ends the drag or
 * sends a click in a fixed priority order. Layers are called by method name through reflection, so
 * a layer without that method ignores the event.
 */
package cn.kk.xyj;

import android.view.ViewConfiguration;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.Screen;
import cn.kk.game.core.graphics.component.KkMainChatNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.game.core.timer.LTimerContext;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.data.MapFile;
import cn.kk.xyj.data.Npc;
import cn.kk.xyj.layer.ActivityLayer;
import cn.kk.xyj.layer.ArenaFightLayer;
import cn.kk.xyj.layer.ArenaLayer;
import cn.kk.xyj.layer.BangPaiBossLayer;
import cn.kk.xyj.layer.BattleVictoryLayer;
import cn.kk.xyj.layer.ChatLayer;
import cn.kk.xyj.layer.ConfirmLayer;
import cn.kk.xyj.layer.CustomAllNoticeLayer;
import cn.kk.xyj.layer.CustomChooseLayer;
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
import cn.kk.xyj.layer.PreciousKingLayer;
import cn.kk.xyj.layer.RoleLayer;
import cn.kk.xyj.layer.RoleSelectLayer;
import cn.kk.xyj.layer.SkyTowerLayer;
import cn.kk.xyj.layer.StrategyLayer;
import cn.kk.xyj.layer.StrengthenLayer;
import cn.kk.xyj.layer.SystemNoticeLayer;
import cn.kk.xyj.layer.TaskLayer;
import cn.kk.xyj.layer.WorldMapLayer;
import cn.kk.xyj.utils.CityUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.StatusUtils;
import cn.kk.xyj.utils.LayerUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 主场景：地图、NPC 和角色，上面是状态栏、活动按钮、功能菜单、聊天条和天下消息，
 * 打开的功能层加在画面上。占满屏幕的层显示时不画地图和这些框架。
 */
public class XYJScreen extends KkScreen {
	// 逻辑屏幕大小
	public static int screenWidth = 800;
	public static int screenHeight = 480;
	// 地图的横向偏移
	public static int screenX;
	// 当前地图
	public static MapFile mapFile;
	/**
	 * draw takes the background from this drawer's own mapFile but takes NPCs from the static
	 * mapFile field.
	 */
	public static MapDrawer mapDrawer = new MapDrawer();
	// 绘制时持有，战斗状态在一帧内不变
	public static Object screenSyn = new Object();
	// 升级特效
	public static RoleAction equipLevelUp = new RoleAction((short) 1101, (short) 0, (short) 0, (byte) 0);

	// 动作每隔多少毫秒播一帧
	public static final int FRAME_TIME = 100;
	// 按下后移动多少才算拖动
	private static final int MOVE_MIN = 10;
	// 点中 NPC 的半宽
	private static final int NPC_HALF_WIDTH = 30;
	// 功能菜单每帧滑动的距离
	private static final int MENU_STEP = 16;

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
	public MysticalSaleLayer layerMysticalSale;
	public NormalShopLayer layerNormalShop;
	public PacksackLayer layerPacksack;
	public PolishedLayer layerPolished;
	public PositionMethodLayer layerPositionMethod;
	public LLayer layerQiShu;
	public RoleSelectLayer layerSelectRole;
	public SkyTowerLayer layerSkyTower;
	public StrategyLayer layerStrategy;
	public StrengthenLayer layerStrengthen;
	public TaskLayer layerTask;
	public LLayer layerTrainMagic;
	public WorldMapLayer layerWorld;
	public LLayer layerXiuXian;
	public LLayer layerAssist;
	public LLayer layerLandlords;
	public LLayer layerCharge;
	public PreciousKingLayer layerPreciousKing;
	// 状态栏
	public RoleLayer layerRole;
	// 天下消息
	public CustomAllNoticeLayer layerAllNotice;
	// 系统公告
	public SystemNoticeLayer layerSystemNotice;
	// 选择框
	public CustomChooseLayer layerChoose;

	// 主界面聊天信息界面
	public KkMainChatNode chatNode;
	// 背包是否从角色选择打开
	public boolean openPsFromSR;
	// 功能菜单是否关闭
	public boolean isCloseControlMenu;
	// 画面是否在移动中
	public boolean isInMotion;

	// 城里的角色，按 y 从上到下画
	public ArrayList<Role> roles = new ArrayList<Role>();
	// 占满屏幕的组件
	private LComponent fullComponent;
	// 按下的点、上一个点，是否已在拖动，拖动的对象（功能菜单、某个层，或地图 this）
	private int downX, downY, lastX, lastY;
	/**
	 * Set once a touch travels MOVE_MIN and cleared at touch up.
	 */
	private boolean moved;
	// 在背包里拖着物品或装备
	private boolean dragGoods;
	// 在商店里双击了，第二下抬起时不再当单击
	private boolean doubleTapped;
	/**
	 * Null when the press hit nothing draggable, which includes every press made while the confirm
	 * dialog is visible.
	 */
	private Object dragTarget;
	// 商店只记下单击，过了双击的时间才处理
	private long cacheClickTime;

	public XYJScreen() {
		// Publishes this screen's size to the statics that MapDrawer and walkTo read; the layers
		// below are sized from it.
		screenWidth = getWidth();
		screenHeight = getHeight();
		layerRole = new RoleLayer(350, 140);
		layerGuide = new GuideLayer(getWidth(), 180, this);
		layerHor = new HorLayer(80, getHeight() - 80, 720, 80, this);
		chatNode = new KkMainChatNode();
		// The chat strip sits directly above the 80-pixel menu strip at the bottom.
		chatNode.setLocation(0, getHeight() - 80 - chatNode.getHeight());
		layerAllNotice = new CustomAllNoticeLayer();
		layerAllNotice.setLocation((getWidth() - layerAllNotice.getWidth()) / 2, 180);
		layerAllNotice.setVisible(false);
		// The player is always in roles, so draw sorts and draws it together with any other roles.
		roles.add(Database.me);
		CityUtils.openTargetCityMap(this, Database.cityId);
	}

	@Override
	public void draw(LGraphics g) {
		// While a full-screen layer shows, neither the map nor the frame layers are drawn here.
		if (getFullComponent() != null) {
			return;
		}
		synchronized (screenSyn) {
			mapDrawer.drawBackground(g);
			MapFile map = mapFile;
			if (map != null) {
				for (Npc npc : map.npcs) {
					ActionDrawer.drawAction(g, npc, true, true);
				}
			}
			// Sorted every frame because roles move between frames.
			Collections.sort(roles);
			for (Role role : roles) {
				role.drawShadow(g, (int) role.x - screenX, (int) role.y);
				role.action(g);
			}
		}
		// Frame layers are drawn outside the lock and after the scene, so they cover it.
		layerRole.createUI(g);
		layerGuide.createUI(g);
		chatNode.createUI(g);
		layerAllNotice.createUI(g);
		layerHor.createUI(g);
	}

	@Override
	public void alter(LTimerContext timer) {
		long now = System.currentTimeMillis();
		// NEXT_FRAME is true at most once per FRAME_TIME ms, and ActionDrawer only advances
		// animations on those ticks. LAST_DRAW moves only when a tick fires, so with alter called
		// every 30 ms a tick comes on every fourth call.
		Database.NEXT_FRAME = now - Database.LAST_DRAW >= FRAME_TIME;
		if (Database.NEXT_FRAME) {
			Database.LAST_DRAW = now;
		}
		Role me = Database.me;
		if (mapFile != null && mapFile.jinJings != null) {
			// Captured before walk, so arriving shows as the change from walking to standing
			// within this one frame.
			boolean walking = me.ra.actionId == Role.ACTION_WALK;
			me.walk();
			// 寻路时收起的菜单，走到后再打开
			if (walking && me.ra.actionId == Role.ACTION_STAND && isCloseControlMenu) {
				openControlMenu();
				StatusUtils.arriveByTask();
			}
		}
		// 功能菜单滑进滑出
		int menuY = isCloseControlMenu ? getHeight() : layerHor.layerY;
		int y = layerHor.y();
		if (y != menuY) {
			layerHor.setY(y < menuY ? Math.min(y + MENU_STEP, menuY) : Math.max(y - MENU_STEP, menuY));
		}
		// Counts as in motion while sliding and while the user drags the menu.
		isInMotion = layerHor.y() != menuY || (moved && dragTarget == layerHor);
		// 主场景空着时开始还没做的新手引导
		if (getFullComponent() == null && Database.screenXYJ == this) {
			GuideData.startGuides(this);
		}
		// A single tap waits out the system double-tap timeout. If a second tap has not cleared
		// cacheClickTime by then, the cached shop click runs.
		if (cacheClickTime != 0 && now - cacheClickTime > ViewConfiguration.getDoubleTapTimeout()) {
			cacheClickTime = 0;
			if (layerNormalShop != null && layerNormalShop.isVisible()) {
				layerNormalShop.onRunCacheClick();
			}
			if (layerMysticalSale != null && layerMysticalSale.isVisible()) {
				layerMysticalSale.onRunCacheClick();
			}
		}
	}

	@Override
	public void onTouchDown(Screen.LTouch e) {
		// Every touch starts fresh: a new down point, no drag and no target.
		downX = lastX = touchX;
		downY = lastY = touchY;
		moved = false;
		dragTarget = null;
		if (layerCustomConfirm != null && layerCustomConfirm.isVisible()) {
			// While the confirm dialog is visible, no drag target is picked; touch up sends the
			// tap to the dialog instead.
			return;
		}
		LComponent top = topComponent();
		if (top != null) {
			dragTarget = top;
			// 背包：按在物品格、形象还是丹药列表上，决定拖动时翻哪个
			if (top == layerPacksack) {
				layerPacksack.onClickGoods();
			}
			// 聊天拖的是好友列表（0）还是聊天信息（1）
			if (top == layerChat)
				layerChat.moveSelectType = (byte) (onClick(layerChat.friendNode) ? 0 : onClick(layerChat.seeNode) ? 1 : -1);
		} else if (getFullComponent() == null) {
			// The menu or the map can be dragged only when no full-screen layer is up. A press on
			// a part that onFrame checks leaves no target.
			if (onClick(layerHor)) {
				dragTarget = layerHor;
			} else if (!onFrame()) {
				dragTarget = this;
			}
		}
	}

	@Override
	public void onTouchMove(Screen.LTouch e) {
		// Movement under MOVE_MIN from the down point is ignored, measured as the sum of the
		// horizontal and vertical moves: 4 right and 5 down is 9, still a tap.
		if (!moved && Math.abs(touchX - downX) + Math.abs(touchY - downY) < MOVE_MIN) {
			return;
		}
		if (!moved && dragTarget == layerPacksack) {
			// 从背包的物品或装备上拖起的，拖的是它（按下的点）
			touchX = downX;
			touchY = downY;
			dragGoods = layerPacksack.chooseIdByPosition(downX, downY);
			touchX = (int) e.getX();
			touchY = (int) e.getY();
		} else if (!moved && dragTarget == layerInlay) {
			// 镶嵌：从宝石背包拖起的宝石
			dragGoods = layerInlay.chooseIdByPosition(downX, downY);
		}
		// Deltas are from the previous move event, so the first drag move reports all movement
		// since the press.
		moved = true;
		int dx = touchX - lastX, dy = touchY - lastY;
		lastX = touchX;
		lastY = touchY;
		// Dragging an item takes priority over every other target.
		if (dragGoods) {
			call((LComponent) dragTarget, "moveSelectGoods", dx, dy);
		} else if (dragTarget == layerHor) {
			isInMotion = true;
			layerHor.moveByUser(dx);
		} else if (dragTarget == this) {
			// Dragging on the map keeps pointing the walk at the finger.
			walkTo(touchX, touchY);
		} else if (dragTarget != null) {
			// 拖动的主要方向
			call((LComponent) dragTarget, "moveStep", Math.abs(dx) > Math.abs(dy) ? dx : dy);
		}
	}

	@Override
	public void onTouchUp(Screen.LTouch e) {
		// A drag ends here and never also counts as a click.
		if (moved) {
			doubleTapped = false;
			if (dragGoods) {
				dragGoods = false;
				// Items are swapped first, then the drag state is cleared on the same layer.
				call((LComponent) dragTarget, "exchangePosition");
				call((LComponent) dragTarget, "clearDrag");
			} else if (dragTarget == layerHor) {
				layerHor.autoAlignPosition();
			} else if (dragTarget == this) {
				walkTo(touchX, touchY);
			} else if (dragTarget != null) {
				call((LComponent) dragTarget, "afterMove");
			}
			moved = false;
			return;
		}
		// The confirm dialog takes every tap while visible; a tap outside it is swallowed.
		if (layerCustomConfirm != null && layerCustomConfirm.isVisible()) {
			if (onClick(layerCustomConfirm, false)) {
				layerCustomConfirm.onClick(touchX, touchY);
			}
			return;
		}
		// 双击的第二下已经处理过了
		if (doubleTapped) {
			doubleTapped = false;
			return;
		}
		LComponent top = topComponent();
		if (top != null) {
			// The time is stored for any top layer, but alter only acts on it for the two shops.
			cacheClickTime = System.currentTimeMillis();
			call(top, "onClick", touchX, touchY);
		} else if (getFullComponent() != null) {
			return;
		} else if (GuideData.onMainClick(this, touchX, touchY)) {
			return;
		} else if (onClick(chatNode)) {
			openChatLayer();
		} else if (layerGuide.onClick(touchX, touchY)) {
			return;
		} else if (onClick(layerHor)) {
			layerHor.onClick(touchX, touchY);
		} else if (onClick(layerRole)) {
			// 左下（VIP 等级和充值按钮）：充值
			int part = layerRole.onClick(touchX, touchY);
			// part 1 opens VIP, 0 opens the packsack, and any other value does nothing.
			if (part == 1) {
				LayerUtils.openLayerVip();
			} else if (part == 0) {
				// 点人物头像进人物界面
				LayerUtils.openLayerPacksack();
			}
		} else {
			Npc npc = npcAt(touchX, touchY);
			if (npc != null) {
				// 和 NPC 说话
				Game.asynReq(95, new Object[] { (short) npc.id });
			} else {
				walkTo(touchX, touchY);
			}
		}
	}

	@Override
	public void onDoubleTouchDown(int x, int y) {
		// Cancelling the cached single tap stops the shop from also treating the first tap as a
		// click. doubleTapped makes the next touch up be skipped.
		cacheClickTime = 0;
		if (layerNormalShop != null && layerNormalShop.isVisible()) {
			layerNormalShop.onDoubleClick(x, y);
			doubleTapped = true;
		}
		if (layerMysticalSale != null && layerMysticalSale.isVisible()) {
			layerMysticalSale.onDoubleClick(x, y);
			doubleTapped = true;
		}
	}

	// 长按没有功能，和登入界面一样
	@Override
	public void onLongTouchDown(int x, int y) {
	}

	/**
	 * 设置占满屏幕的组件，(null, false) 释放
	 */
	public void setFullComponent(LComponent c, boolean full) {
		// Passing full as false clears the setting whatever c is.
		fullComponent = full ? c : null;
	}

	/**
	 * 占满屏幕的组件；藏起来的组件不再占着
	 */
	public LComponent getFullComponent() {
		LComponent c = fullComponent;
		// A hidden full-screen layer counts as absent, so hiding it is enough to bring the scene
		// back.
		return c != null && c.isVisible() ? c : null;
	}

	/**
	 * 移除组件（可为 null，也可在子层中）
	 */
	public void removeComponent(LComponent c) {
		if (c == null) {
			return;
		}
		if (c == fullComponent) {
			fullComponent = null;
		}
		// Removed from this screen and from each direct LLayer child of it; deeper nesting is not
		// searched.
		remove(c);
		for (LComponent parent : getComponents()) {
			if (parent instanceof LLayer) {
				((LLayer) parent).remove(c);
			}
		}
	}

	/**
	 * 打开功能菜单
	 */
	public void openControlMenu() {
		isCloseControlMenu = false;
	}

	/**
	 * 关闭功能菜单（滑到屏幕下面）
	 */
	public void closeControlMenu() {
		isCloseControlMenu = true;
	}

	/**
	 * 打开聊天界面，返回后 layerChat 不为 null
	 */
	public void openChatLayer() {
		if (layerChat == null) {
			// Created once and reused; later calls only show it again.
			layerChat = new ChatLayer(getWidth(), getHeight(), this);
			add(layerChat);
			layerChat.setLocation(0, 0);
		}
		layerChat.setVisible(true);
		// Made the full-screen layer, which stops scene drawing and sends taps to it.
		setFullComponent(layerChat, true);
	}

	/**
	 * 让自己的角色走到屏幕上的点，限在地图之内
	 */
	public void walkTo(int x, int y) {
		MapFile map = mapFile;
		if (map == null || map.jinJings == null) {
			return;
		}
		Role me = Database.me;
		synchronized (screenSyn) {
			// The screen x becomes a map x, clamped to the map width, and y is clamped between
			// map.top and map.bottom. With screenX 600 on a 6-tile map, a tap at 1300 becomes
			// 1900, clamped to 1799.
			me.targetX = Math.max(0, Math.min(x + screenX, map.jinJings.length * MapDrawer.JINJING_WIDTH - 1));
			me.targetY = Math.max(map.top, Math.min(y, map.bottom));
		}
	}

	// 屏幕上的点落在哪个 NPC 身上
	private Npc npcAt(int x, int y) {
		MapFile map = mapFile;
		if (map != null) {
			for (Npc npc : map.npcs) {
				int nx = (int) npc.x - screenX;
				// The hit box spans 30 pixels either side of the NPC's x, from its feet up to y +
				// getMinY(). The first match in the NPC list wins.
				if (Math.abs(x - nx) < NPC_HALF_WIDTH && y <= npc.y && y >= npc.y + npc.ra.getMinY()) {
					return npc;
				}
			}
		}
		return null;
	}

	// 点在状态栏、活动按钮或聊天条上
	private boolean onFrame() {
		return onClick(layerRole) || layerGuide.isOnClick() || onClick(chatNode);
	}

	// 最上面接受触摸的层：占满屏幕的组件，或点中的可见组件
	private LComponent topComponent() {
		LComponent full = getFullComponent();
		List<LComponent> list = getComponents();
		// Searched from the last added to the first, so the layer drawn on top is hit first.
		for (int i = list.size() - 1; i >= 0; i--) {
			LComponent c = list.get(i);
			// 主场景上的引导层不接点击
			if (c.isVisible() && c != GuideData.layerOnMain && (c == full || onClick(c))) {
				// A visible full-screen layer is returned even when the touch misses it.
				return c;
			}
		}
		return null;
	}

	// 各层的 onClick(int,int)、moveStep(int)、afterMove() 返回的类型不一，按名字调用；没有这个方法的组件不响应
	private static void call(LComponent c, String name, int... args) {
		// Every argument is passed as a primitive int, so the target must take exactly that many
		// int parameters. getMethod finds only public methods, inherited ones included.
		Class<?>[] types = new Class<?>[args.length];
		Object[] values = new Object[args.length];
		for (int i = 0; i < args.length; i++) {
			types[i] = int.class;
			values[i] = args[i];
		}
		try {
			Method m = c.getClass().getMethod(name, types);
			m.setAccessible(true);
			// A missing method is ignored without a message. An exception thrown inside the method
			// has its cause printed and is not rethrown.
			m.invoke(c, values);
		} catch (NoSuchMethodException e) {
		} catch (InvocationTargetException e) {
			e.getCause().printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
}
