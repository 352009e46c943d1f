package cn.kk.xyj.data;

import cn.kk.game.core.graphics.LColor;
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
import cn.kk.xyj.layer.GdStrenCDLayer;
import cn.kk.xyj.layer.GdStrengthenLayer;
import cn.kk.xyj.layer.GdToBeGodLayer;
import cn.kk.xyj.layer.GdWenDaoLayer;

import java.util.HashMap;
import java.util.Map;

//新手引导
public class GuideData {
	public static boolean isGuiding;
	public static LColor rectColor;//引导框颜色
	public static Map<Byte, GuideData> guiderMap = new HashMap<Byte, GuideData>();

	//各引导层，未在引导时为 null
	public static GdFosterLayer layerGdFoster;
	public static GdInvtPartnerLayer layerGdInvtPartener;
	public static GdJJChangLayer layerGdJJChang;
	public static GdPosMethodLayer layerGdPosMethod;
	public static GdQishuLayer layerGdQishu;
	public static GdEquipLayer layerGdEquip;
	public static GdRolePropLayer layerGdRoleProp;
	public static GdStrenCDLayer layerGdstrenCD;
	public static GdAutoFindRoadLayer layerGdAotuFindRoad;
	public static GdAppointLayer layerGdAppoint;
	public static GdChatLayer layerGdChat;
	public static GdStrengthenLayer layerGdstrenthen;
	public static GdWenDaoLayer layerGdWenDao;
	public static GdToBeGodLayer layerGdToBeGod;
	public static GdBangPaiLayer layerGdBangPai;

	public static boolean isNeedGuideById(byte id) {
		return guiderMap.containsKey(id);
	}

	public static void setGuideFinished(int id) {
		throw new UnsupportedOperationException("gap");
	}
}
