package cn.kk.xyj.utils;

import cn.kk.game.core.graphics.component.KkChatSeeNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.Game;
import cn.kk.xyj.HeartbeatThread;
import cn.kk.xyj.Role;
import cn.kk.xyj.data.EctypeShowData;
import cn.kk.xyj.data.GuideButton;
import cn.kk.xyj.data.MapFile;
import cn.kk.xyj.data.OneDetailString;
import cn.kk.xyj.data.StrengthenData;
import cn.kk.xyj.layer.StrengthenLayer;
import cn.kk.xyj.loadutils.FileUtils;

import cn.kk.game.core.graphics.component.KkEscortDetailNode;
import cn.kk.xyj.data.ArenaData;
import cn.kk.xyj.data.ChallengeData;
import cn.kk.xyj.data.FightsRoleData;
import cn.kk.xyj.layer.ArenaFightLayer;
import cn.kk.xyj.layer.ArenaLayer;
import cn.kk.xyj.layer.EscortLayer;
import cn.kk.xyj.layer.PreciousKingLayer;
import cn.kk.xyj.layer.SkyTowerLayer;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 命令的发送和回复的处理。
 * 发送方式 mode：0 同步并显示等待，1 同步不显示等待，2 异步。
 */
public class CommandUtils {

	/** 按发送方式发出请求 */
	static void operate(byte mode, int cmd, Object... paramz) {
		if (mode == 2) {
			if (paramz.length == 0)
				Game.asynReq(cmd);
			else
				Game.asynReq(cmd, paramz);
		} else if (mode == 0 && paramz.length == 0) {
			Game.synReq(cmd);
		} else {
			Game.synReq(cmd, paramz, mode == 0);
		}
	}

	/** 不带参数的请求由客户端补上：9 登录通行证带账号、密码和平台，1 登录游戏带 ticket 和账号 */
	public static Object[] implicitParams(int cmd) {
		switch (cmd) {
		case 9:
			return new Object[] { Database.username, Database.passwd, Database.platform };
		case 1:
			return new Object[] { Database.ticket, Database.username };
		default:
			return new Object[0];
		}
	}

	// 心跳
	public static void operate0CMD(byte mode) {
		operate(mode, 0);
	}

	// 登录游戏服务器
	public static void operate1CMD(byte mode) {
		operate(mode, 1);
	}

	// 背包列表
	public static void operate15CMD(byte mode) {
		operate(mode, 15);
	}

	// 物品详情
	public static void operate16CMD(byte mode, int goodsId) {
		operate(mode, 16, goodsId);
	}

	// 任务列表
	public static void operate18CMD(byte mode) {
		operate(mode, 18);
	}

	// 城市副本列表，kind 1 普通 2 英雄
	public static void operate22CMD(byte mode, short cityId, byte kind) {
		operate(mode, 22, cityId, kind);
	}

	// 背包中移动物品
	public static void operate24CMD(byte mode, byte from, byte to) {
		operate(mode, 24, from, to);
	}

	// 整理背包
	public static void operate34CMD(byte mode) {
		operate(mode, 34);
	}

	// 酒馆列表
	public static void operate36CMD(byte mode) {
		operate(mode, 36);
	}

	// 聊天，sendId -1 为喇叭
	public static void operate42CMD(byte mode, int sendId, String content) {
		operate(mode, 42, sendId, content);
	}

	// 强化冷却
	public static void operate43CMD(byte mode) {
		operate(mode, 43);
	}

	// 竞技场，sub 0 信息 1 挑战 2 领奖
	public static void operate46CMD(byte mode, byte sub, int arg) {
		operate(mode, 46, sub, arg);
	}

	// 好友列表
	public static void operate73CMD(byte mode) {
		operate(mode, 73);
	}

	public static void operate74CMD(byte mode) {
		operate(mode, 74);
	}

	// 战斗回放
	public static void operate77CMD(byte mode, long fightId) {
		operate(mode, 77, fightId);
	}

	// 随机名字
	public static void operate79CMD(byte mode, byte type) {
		operate(mode, 79, type);
	}

	// 查看人物或伙伴
	public static void operate80CMD(byte mode, int roleId, short partnerId) {
		operate(mode, 80, roleId, partnerId);
	}

	// 镶嵌（op 1）或打孔（op 0）
	public static void operate133CMD(byte mode, short partnerId, int goodsId, int hole, byte op, int itemId) {
		operate(mode, 133, partnerId, goodsId, (byte) hole, op, itemId);
	}

	// 押镖（kind 0）或劫镖（kind 1）队伍信息
	public static void operate139CMD(byte mode, int teamId, int kind) {
		operate(mode, 139, teamId, kind);
	}

	// boolean 成功, UTF 提示（可为空）；有提示时显示
	private static boolean readResult(DataInputStream in) throws IOException {
		boolean ok = in.readBoolean();
		String tip = in.readUTF();
		if (tip.length() > 0)
			StatusUtils.showTipsType(tip);
		return ok;
	}

	// 读入一场战斗，打开战斗界面播放
	private static void readFight(DataInputStream in) throws IOException {
		ArenaFightLayer.fightAction.read(in);
		if (Database.screenXYJ != null)
			LayerUtils.openLayerArenaFight();
	}

	/**
	 * 竞技场：int 增加挑战的花费, int 领奖倒计时（秒）, int 可领铜钱, int 可领声望, int 排名, int 战力, int 连胜, int 挑战冷却（秒），
	 * int 剩余挑战次数, byte n, n × 战报 (long 战斗id, UTF 对手, boolean 自己挑战, boolean 自己胜, int 战后排名, int 几秒前),
	 * byte n, n × 对手, byte n, n × 英雄榜 (int 角色id, int 排名, UTF 名字, short 等级, short 动作文件, int 战力)
	 */
	static void readArena(DataInputStream in) throws IOException {
		ArenaData data = ArenaLayer.dataArena;
		data.fee = in.readInt();
		data.priseTime = in.readInt();
		data.priseMoney = in.readInt();
		data.priseShengWang = in.readInt();
		data.rank = in.readInt();
		data.power = in.readInt();
		data.winCnt = in.readInt();
		data.cooltime = in.readInt();
		data.leftTimes = in.readInt();
		ArrayList<ChallengeData> challenges = new ArrayList<ChallengeData>();
		for (int i = in.readByte(); i > 0; i--) {
			ChallengeData c = new ChallengeData();
			c.fightId = in.readLong();
			c.name = in.readUTF();
			c.attack = in.readBoolean();
			c.win = in.readBoolean();
			c.rank = in.readInt();
			c.time = System.currentTimeMillis() - in.readInt() * 1000L;
			challenges.add(c);
		}
		data.challengeDatas = challenges;
		data.fightsRoleDatas = readRoles(in);
		synchronized (data) {
			data.heroDatas = readRoles(in);
		}
		ArenaData.init = true;
		ArenaLayer.changeArenaInfo();
	}

	private static ArrayList<FightsRoleData> readRoles(DataInputStream in) throws IOException {
		ArrayList<FightsRoleData> list = new ArrayList<FightsRoleData>();
		for (int i = in.readByte(); i > 0; i--) {
			FightsRoleData d = new FightsRoleData();
			d.roleId = in.readInt();
			d.rank = in.readInt();
			d.name = in.readUTF();
			d.level = in.readShort();
			d.icon = in.readShort();
			d.power = in.readInt();
			list.add(d);
		}
		return list;
	}

	/**
	 * 四方城：short 最高层, short 当前层, int 重置花费, byte 占卜结果（0 没有）, byte 求神当级效果, byte 下级效果, boolean 已满,
	 * byte n, n × 下层奖励 (UTF, byte 颜色), byte n, n × 幸运信息 (UTF 玩家, byte 层, UTF 物品, byte 颜色)
	 */
	static void readTower(DataInputStream in) throws IOException {
		SkyTowerLayer.floorMax = in.readShort();
		SkyTowerLayer.setFloorCur(in.readShort());
		SkyTowerLayer.resetFee = in.readInt();
		byte divine = in.readByte(), godCur = in.readByte(), godNext = in.readByte();
		boolean godFull = in.readBoolean();
		SkyTowerLayer layer = Database.screenXYJ == null ? null : Database.screenXYJ.layerSkyTower;
		if (layer != null) {
			layer.setCurFloorNum();
			if (divine > 0) {
				layer.updateDivine(divine);
			} else {
				layer.divineLb.setLabel("");
				layer.divinePrise.setLabel("");
			}
			layer.setFightGodEff(godCur, godNext, godFull);
			// 前三行是空行
			while (layer.nextGainsNode.nextGains.size() > 3)
				layer.nextGainsNode.nextGains.remove(3);
		}
		for (int i = in.readByte(); i > 0; i--) {
			String gain = in.readUTF();
			byte color = in.readByte();
			if (layer != null)
				layer.setNextOneGainStr(gain, color);
		}
		PreciousKingLayer.LuckNode.luckStrNode.clear();
		for (int i = in.readByte(); i > 0; i--) {
			String name = in.readUTF();
			byte floor = in.readByte();
			String item = in.readUTF();
			byte color = in.readByte();
			if (layer != null)
				layer.setLuckStr(name, floor, item, color);
		}
	}

	// 玩家有的功能按钮：byte n, n × (byte 功能按钮, boolean 可领取)
	static void readGuideButtons(DataInputStream in) throws IOException {
		GuideButton.buttonMap.clear();
		for (int i = in.readByte(); i > 0; i--) {
			GuideButton.addIndex(in.readByte()).isCanGet = in.readBoolean();
		}
	}

	/**
	 * 处理一个回复（或推送）
	 */
	public static void read(int cmd, DataInputStream in) throws IOException {
		switch (cmd) {
		case 150: {
			// short n, n × (short 序号, UTF 名字, UTF http地址, UTF socket地址)
			int n = in.readShort();
			short[] indexs = new short[n];
			String[] names = new String[n], https = new String[n], sockets = new String[n];
			for (int i = 0; i < n; i++) {
				indexs[i] = in.readShort();
				names[i] = in.readUTF();
				https[i] = in.readUTF();
				sockets[i] = in.readUTF();
			}
			Database.ServerNames = names;
			Database.ServerHttpURLs = https;
			Database.ServerSocketURLs = sockets;
			Database.ServerIndexs = indexs;
			break;
		}
		case 9:
		case 10: {
			// boolean 成功, UTF 成功时为 ticket，失败时为原因
			boolean ok = in.readBoolean();
			String text = in.readUTF();
			Game.hasLoginPassport = ok;
			if (ok)
				Database.ticket = text;
			else
				StatusUtils.showTipsType(text);
			break;
		}
		case 1: {
			// boolean 成功, long 会话id, int 角色id（0 为还没有角色）
			boolean ok = in.readBoolean();
			Database.sessionId = in.readLong();
			Database.me.roleId = in.readInt();
			if (ok && Database.heartbeatThread == null) {
				Database.heartbeatThread = new HeartbeatThread();
				Database.heartbeatThread.start();
			}
			Game.hasLoginGame = ok;
			break;
		}
		case 5: {
			// boolean 成功, int 角色id, UTF 失败原因
			boolean ok = in.readBoolean();
			int roleId = in.readInt();
			String reason = in.readUTF();
			Game.hasLoginGame = ok;
			if (ok)
				Database.me.roleId = roleId;
			else
				StatusUtils.showTipsType(reason);
			break;
		}
		case 4:
			// int 角色id, UTF 昵称, short 头像, byte 职业, short 等级, int 经验, int 升级经验, int 生命, int 铜钱, int 元宝,
			// int 声望, short 活力, byte 背包容量, byte vip等级, short 当前城市, short 主城, long 服务器时间, 功能按钮（同 43）
			Role me = Database.me;
			me.roleId = in.readInt();
			me.nickname = in.readUTF();
			me.icon = in.readShort();
			me.profession = in.readByte();
			me.level = in.readShort();
			me.exp = in.readInt();
			me.maxExp = in.readInt();
			me.hp = in.readInt();
			me.money = in.readInt();
			me.gold = in.readInt();
			me.shengWang = in.readInt();
			me.huoLi = in.readShort();
			me.bagSize = in.readByte();
			me.vipLevel = in.readByte();
			Database.cityId = in.readShort();
			Database.mainCityId = in.readShort();
			Database.timeOffset = in.readLong() - System.currentTimeMillis();
			readGuideButtons(in);
			// 主角：用头像的动作文件，伙伴id 0 按主角画
			me.partnerId = 0;
			me.changeRoleActionFileId(me.icon);
			break;
		case 21: {
			// short 城市id, boolean 地图文件有变化, 有变化时 int 长度 + 地图文件（存到 mapfile/<城市id>.map）
			short cityId = in.readShort();
			if (in.readBoolean()) {
				byte[] data = new byte[in.readInt()];
				in.readFully(data);
				File file = new File(FileUtils.getFileRoot() + "mapfile/" + cityId + ".map");
				file.getParentFile().mkdirs();
				FileOutputStream out = new FileOutputStream(file);
				try {
					out.write(data);
				} finally {
					out.close();
				}
			}
			break;
		}
		case 22: {
			// short 城市id, byte 1 普通 2 英雄, byte n, n × (short 目标, short 星数, boolean 能否进入)
			MapFile map = Database.getMapfileById(in.readShort());
			byte kind = in.readByte();
			ArrayList<EctypeShowData> list = new ArrayList<EctypeShowData>();
			for (int i = in.readByte(); i > 0; i--) {
				EctypeShowData data = new EctypeShowData();
				data.targetCity = in.readShort();
				data.startNumber = in.readShort();
				data.canEnter = in.readBoolean();
				list.add(data);
			}
			if (kind == 1)
				map.mainEctypes = list;
			else
				map.heroEctypes = list;
			break;
		}
		case 43: {
			// 功能按钮：byte n, n × (byte 功能按钮, boolean 可领取), 强化冷却：int 剩余秒数, int 最少, int 最多, boolean 冷却中
			readGuideButtons(in);
			StrengthenData data = StrengthenLayer.dataStrengthen;
			synchronized (data) {
				data.coolTime = in.readInt();
				data.coolTimeMin = in.readInt();
				data.coolTimeMax = in.readInt();
				data.cooling = in.readBoolean();
			}
			StatusUtils.changeGuideButtonStatus();
			break;
		}
		case 46: {
			// byte 子命令（0 信息 1 挑战 2 领奖）, boolean 成功, UTF 提示, 挑战成功时一场战斗（见 FightAction.read）, 竞技场的情况（见 readArena）
			byte sub = in.readByte();
			Content.isOperateSuccess = readResult(in);
			if (sub == 1 && Content.isOperateSuccess)
				readFight(in);
			readArena(in);
			break;
		}
		case 47:
			// byte 1 竞技场, boolean 成功, UTF 提示
			if (in.readByte() == 1 && readResult(in))
				ArenaLayer.changeCodeTimeInfo();
			break;
		case 48:
			// boolean 成功, UTF 提示, int 剩余挑战次数, int 下次增加的花费
			readResult(in);
			ArenaLayer.dataArena.leftTimes = in.readInt();
			ArenaLayer.dataArena.fee = in.readInt();
			ArenaLayer.changeArenaInfo();
			break;
		case 77:
			// boolean 成功, UTF 提示, 成功时一场战斗
			Content.isOperateSuccess = readResult(in);
			if (Content.isOperateSuccess)
				readFight(in);
			break;
		case 79:
			// UTF 随机名字
			String name = in.readUTF();
			if (Database.screenLogin != null && Database.screenLogin.layerCreateRole != null)
				Database.screenLogin.layerCreateRole.changeNickname(name);
			break;
		case 90:
			// 推送：byte 类型, int 值, short 伙伴id（0 为自己），见 Role.changePartnerInfo
			Database.me.changePartnerInfo(in.readByte(), in.readInt(), in.readShort());
			break;
		case 91: {
			// 推送：UTF 标题, UTF 系统公告
			String title = in.readUTF();
			String message = in.readUTF();
			if (Database.screenXYJ != null)
				LayerUtils.openSystemNotice(title, message);
			break;
		}
		case 92: {
			// 推送：UTF 天下消息
			String message = in.readUTF();
			KkChatSeeNode.addMessage(new OneDetailString("【天下】" + message, 0));
			if (Database.screenXYJ != null) {
				Database.screenXYJ.layerAllNotice.appendMessage(message);
				Database.screenXYJ.chatNode.setVisible(true);
			}
			break;
		}
		case 94:
			// UTF NPC 的回答
			StatusUtils.showTipsType(in.readUTF());
			break;
		case 95: {
			// short NPC id, UTF 名字, byte n, n × UTF 选项
			final short npcId = in.readShort();
			String title = in.readUTF();
			String[] options = new String[in.readByte()];
			for (int i = 0; i < options.length; i++)
				options[i] = in.readUTF();
			if (Database.screenXYJ != null)
				LayerUtils.openLayerChoose(new LLayer(0, 0) {
					// 选了第几项告诉服务器（命令 94 {NPC id, 第几项}），关闭时不发
					public void onClickType(int type) {
						if (type >= 100)
							Game.asynReq(94, new Object[] { npcId, (byte) (type - 100) });
					}
				}, title, options);
			break;
		}
		case 110: {
			// byte 子命令, boolean 成功, UTF 提示；成功时 1、2（试用）和 18（挑战）为一场战斗，
			// 0（打开）、15（重置）、16（占卜）、17（求神）为四方城的情况（见 readTower），3（立即查看结果）没有内容
			byte sub = in.readByte();
			Content.isOperateSuccess = readResult(in);
			if (!Content.isOperateSuccess)
				break;
			if (sub == 1 || sub == 2 || sub == 18)
				readFight(in);
			else if (sub == 3)
				ArenaFightLayer.fightAction.finish();
			else
				readTower(in);
			break;
		}
		case 139: {
			// int 队伍id, byte 0 押镖 1 劫镖, UTF 队伍的情况, byte n, n × (UTF 战报, long 战斗id（0 没有回放）, short 几分钟前)
			int teamId = in.readInt();
			byte kind = in.readByte();
			String info = in.readUTF();
			EscortLayer.EscortData data = EscortLayer.myEscortData;
			if (kind == 0) {
				data.teamYabiaoId = teamId;
				data.yabiaoInfo = info;
			} else {
				data.teamJiebiaoId = teamId;
				data.jiebiaoInfo = info;
			}
			KkEscortDetailNode.allMessage.clear();
			for (int i = in.readByte(); i > 0; i--)
				KkEscortDetailNode.addInfo(in.readUTF(), in.readLong(), in.readShort());
			if (Database.screenXYJ != null && Database.screenXYJ.layerEscort != null)
				Database.screenXYJ.layerEscort.changeMyEscortInfo();
			break;
		}
		default:
			// 0 心跳等：没有内容
			break;
		}
	}
}
