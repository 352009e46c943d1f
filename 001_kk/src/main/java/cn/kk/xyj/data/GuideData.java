/*
 * Drives the beginner guides. guiderMap holds the ids of guides still to do. startGuides tries
 * them in a fixed priority order and starts the first whose feature button is registered: it
 * removes the id, sets isGuiding and adds the guide's layer to the main screen. onMainClick lets
 * active guide layers claim main-screen clicks before normal handling. Finished guides are
 * reported through setGuideFinished.
 */
package cn.kk.xyj.data;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.xyj.Game;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.layer.GdAppointLayer;
import cn.kk.xyj.layer.GdAutoFindRoadLayer;
import cn.kk.xyj.layer.GdBangPaiLayer;
import cn.kk.xyj.layer.GdChatLayer;
import cn.kk.xyj.layer.GdEquipLayer;
import cn.kk.xyj.layer.GdFosterLayer;
import cn.kk.xyj.layer.GdInvtPartnerLayer;
import cn.kk.xyj.layer.GdJJChangLayer;
import cn.kk.xyj.layer.GdPosMethodLayer;
import cn.kk.xyj.layer.GdQishuLayer;
import cn.kk.xyj.layer.GdRolePropLayer;
import cn.kk.xyj.layer.GdSkyTowerLayer;
import cn.kk.xyj.layer.GdStrenCDLayer;
import cn.kk.xyj.layer.GdStrengthenLayer;
import cn.kk.xyj.layer.GdToBeGodLayer;
import cn.kk.xyj.layer.GdWenDaoLayer;

import java.util.HashMap;
import java.util.Map;

//新手引导
public class GuideData {
	/**
	 * Set by start; while it is true, start refuses every further guide.
	 */
	public static boolean isGuiding;
	public static LColor rectColor = LColor.yellow;//引导框颜色
	//四方城（通天塔）功能开启的引导
	public static final byte SKY_TOWER = 21;
	/**
	 * Keys are guide ids, and presence means the guide is still pending. It is a plain HashMap
	 * with no locking.
	 */
	public static Map<Byte, GuideData> guiderMap = new HashMap<Byte, GuideData>();

	//各引导层，未在引导时为 null
	public static GdFosterLayer layerGdFoster;
	public static GdInvtPartnerLayer layerGdInvtPartner;
	public static GdJJChangLayer layerGdJJChang;
	public static GdPosMethodLayer layerGdPosMethod;
	public static GdQishuLayer layerGdQishu;
	public static GdEquipLayer layerGdEquip;
	public static GdRolePropLayer layerGdRoleProp;
	public static GdStrenCDLayer layerGdstrenCD;
	public static GdAutoFindRoadLayer layerGdAutoFindRoad;
	public static GdAppointLayer layerGdAppoint;
	public static GdChatLayer layerGdChat;
	public static GdStrengthenLayer layerGdStrengthen;
	public static GdWenDaoLayer layerGdWenDao;
	public static GdToBeGodLayer layerGdToBeGod;
	public static GdBangPaiLayer layerGdBangPai;
	public static GdSkyTowerLayer layerGdSkyTower;
	//在主场景上开始的引导层（加在主场景上，点击穿过它）
	public static LComponent layerOnMain;

	public static boolean isNeedGuideById(byte id) {
		return guiderMap.containsKey(id);
	}

	//做完的引导告诉服务器，不会再来
	public static void setGuideFinished(int id) {
		// The id is narrowed to a byte for both the map key and the request payload; removing an
		// id that is already gone is harmless.
		guiderMap.remove((byte) id);
		Game.asynReq(50, new Object[] { (byte) id });
	}

	//开始一个引导：没有正在进行的引导，这个引导还没做完，它的功能已开放（功能按钮在）
	private static boolean start(int id, int button) {
		// Example: start(13, 17) fails if another guide is running, if id 13 is not pending, or if
		// button 17 is not in GuideButton.
		if (isGuiding || !isNeedGuideById((byte) id) || !GuideButton.isContain((byte) button)) {
			return false;
		}
		// The guide leaves guiderMap as soon as it starts, so it is not offered again even if it
		// is never finished; the assignment yields true.
		guiderMap.remove((byte) id);
		return isGuiding = true;
	}

	//主场景空着时开始下一个该做的引导（一次一个），步骤从头开始，引导层加在主场景上
	public static void startGuides(XYJScreen s) {
		//寻路引导跟着任务进了副本：指着副本的按钮
		if (layerGdAutoFindRoad != null && GdAutoFindRoadLayer.guideStep == 1 && XYJScreen.mapFile.ectype != 0) {
			// Runs before the chain below, whether or not a new guide starts.
			layerGdAutoFindRoad.updateGdAutoRoadInfo();
		}
		// The order of the chain sets priority: 13 first, 12 last, and at most one guide starts
		// per call.
		if (start(13, 17)) {
			// Step counters are static per layer class, so each start resets its own counter; the
			// partner guide just below resets none.
			GdFosterLayer.guideStep = 0;
			layerOnMain = layerGdFoster = new GdFosterLayer(s);
		} else if (start(10, 0)) {
			layerOnMain = layerGdInvtPartner = new GdInvtPartnerLayer(s);
		} else if (start(20, 8)) {
			GdJJChangLayer.guideStep = 0;
			layerOnMain = layerGdJJChang = new GdJJChangLayer(s);
		} else if (start(11, 3)) {
			GdPosMethodLayer.guideStep = 0;
			layerOnMain = layerGdPosMethod = new GdPosMethodLayer(s);
		} else if (start(8, 6)) {
			GdQishuLayer.guideStep = 0;
			layerOnMain = layerGdQishu = new GdQishuLayer(s);
		} else if (start(SKY_TOWER, 27)) {
			GdSkyTowerLayer.guideStep = 0;
			layerOnMain = layerGdSkyTower = new GdSkyTowerLayer(s);
		} else if (start(1, 0)) {
			GdEquipLayer.guideStep = 0;
			layerOnMain = layerGdEquip = new GdEquipLayer(s);
		} else if (start(2, 0)) {
			GdAutoFindRoadLayer.guideStep = 0;
			layerOnMain = layerGdAutoFindRoad = new GdAutoFindRoadLayer(s);
		} else if (start(3, 0)) {
			//人物属性引导只在人物界面里，打开时跟进（LayerUtils）
			GdRolePropLayer.guideStep = 0;
			// Created but neither stored in layerOnMain nor added to the screen, because of the
			// return below.
			layerGdRoleProp = new GdRolePropLayer(s);
			return;
		} else if (start(4, 0)) {
			GdChatLayer.guideStep = 0;
			layerOnMain = layerGdChat = new GdChatLayer(s);
		} else if (start(6, 1)) {
			GdStrengthenLayer.guideStep = 0;
			layerOnMain = layerGdStrengthen = new GdStrengthenLayer(s);
		} else if (start(12, 0)) {
			GdAppointLayer.guideStep = 0;
			layerOnMain = layerGdAppoint = new GdAppointLayer(s);
		} else {
			// Nothing started, so return before s.add, which would otherwise add a stale or null
			// layerOnMain.
			return;
		}
		// Every branch that starts a guide, except guide 3, ends here.
		s.add(layerOnMain);
	}

	//主场景上的点击先给引导：奇术的卷轴（第 0 步），四方城的卷轴，聊天的卷轴和聊天框，委派的人物按钮；点中了返回 true
	public static boolean onMainClick(XYJScreen s, int x, int y) {
		// The checks run in order and the first match wins; true means the click was used. Here,
		// the chat scroll at step 0 advances the chat guide.
		if (layerGdChat != null && GdChatLayer.guideStep == 0 && s.onClick(layerGdChat.reelNode, false)) {
			layerGdChat.updateLayerInfo();
			return true;
		}
		//点聊天框打开聊天，聊天引导跟进（卷轴没点也一样）
		if (layerGdChat != null && GdChatLayer.guideStep <= 1 && s.onClick(s.chatNode)) {
			// The step is forced to 1 even if step 0 was skipped. The guide layer moves from the
			// main screen into the chat layer.
			GdChatLayer.guideStep = 1;
			s.openChatLayer();
			s.remove(layerGdChat);
			s.layerChat.add(layerGdChat);
			layerGdChat.updateLayerInfo();
			return true;
		}
		//点人物打开角色面板，委派引导跟进
		if (layerGdAppoint != null && GdAppointLayer.guideStep == 0 && s.onClick(s.layerHor.buttonHor[0])) {
			// Acts as a press of the first horizontal button, then moves the guide layer into the
			// role-selection layer.
			s.layerHor.onClick(0);
			s.remove(layerGdAppoint);
			s.layerSelectRole.add(layerGdAppoint);
			layerGdAppoint.updateLayerInfo();
			return true;
		}
		// The Qishu layer does its own hit test on the raw coordinates.
		if (layerGdQishu != null && layerGdQishu.onClick(x, y)) {
			return true;
		}
		// The sky tower scroll is checked with no step condition.
		if (layerGdSkyTower != null && s.onClick(layerGdSkyTower.reelNode, false)) {
			layerGdSkyTower.updateLayerInfo();
			return true;
		}
		// False leaves the click to the caller's normal handling.
		return false;
	}
}
