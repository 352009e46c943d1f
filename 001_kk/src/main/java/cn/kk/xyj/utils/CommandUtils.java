package cn.kk.xyj.utils;

import cn.kk.game.core.LSystem;
import cn.kk.game.core.graphics.component.KkChatSeeNode;
import cn.kk.game.core.graphics.component.KkGoodsNode;
import cn.kk.game.core.graphics.component.KkFriendNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.Game;
import cn.kk.xyj.HeartbeatThread;
import cn.kk.xyj.Role;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.EctypeShowData;
import cn.kk.xyj.data.FosterData;
import cn.kk.xyj.data.GoodsPropertyNode;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.data.GuideButton;
import cn.kk.xyj.data.InlayData;
import cn.kk.xyj.data.InvitePartnerData;
import cn.kk.xyj.data.MapFile;
import cn.kk.xyj.data.OneDetailString;
import cn.kk.xyj.data.OtherBuyDetail;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.data.PositionData;
import cn.kk.xyj.data.RoleFriendData;
import cn.kk.xyj.data.SaleGoodsData;
import cn.kk.xyj.data.SkillData;
import cn.kk.xyj.data.StrengthenData;
import cn.kk.xyj.data.TaskData;
import cn.kk.xyj.data.TrainMagicData;
import cn.kk.xyj.layer.CombineLayer;
import cn.kk.xyj.layer.DescribeLayer;
import cn.kk.xyj.layer.ExchangeSkillLayer;
import cn.kk.xyj.layer.FosterLayer;
import cn.kk.xyj.layer.GuideLayer;
import cn.kk.xyj.layer.InlayLayer;
import cn.kk.xyj.layer.MagicLayer;
import cn.kk.xyj.layer.MysticalSaleLayer;
import cn.kk.xyj.layer.NormalShopLayer;
import cn.kk.xyj.layer.PacksackLayer;
import cn.kk.xyj.layer.PositionMethodLayer;
import cn.kk.xyj.layer.SaleDetailLayer;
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
import java.util.List;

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

	// boolean 成功, UTF 提示（可为空）；有提示时显示，失败的红色
	private static boolean readResult(DataInputStream in) throws IOException {
		boolean ok = in.readBoolean();
		showTips(ok, in.readUTF());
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

	// 玩家有的功能按钮：byte n, n × (byte 功能按钮, boolean 可领取)；还没做完的引导：byte n, n × byte 引导
	static void readGuideButtons(DataInputStream in) throws IOException {
		GuideButton.buttonMap.clear();
		for (int i = in.readByte(); i > 0; i--) {
			GuideButton.addIndex(in.readByte()).isCanGet = in.readBoolean();
		}
		GuideData.guiderMap.clear();
		for (int i = in.readByte(); i > 0; i--) {
			GuideData.guiderMap.put(in.readByte(), new GuideData());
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
			// int 声望, short 活力, byte 背包容量, byte vip等级, short 当前城市, short 主城, long 服务器时间, 功能按钮（同 43）,
			// byte n × 招募的伙伴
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
			// byte n, n × 伙伴（招募了的）
			me.mapPartner.clear();
			for (int i = in.readByte(); i > 0; i--) {
				Partner partner = readPartner(in);
				me.mapPartner.put(partner.partnerId, partner);
				Database.partners.put(partner.partnerId, partner);
			}
			// 换了角色：背包重新要
			KkGoodsNode.init = false;
			break;
		case 15:
			// 背包（买卖后也推送）：byte n, n × 物品(byte 格子, int id, short 数量, byte 类型, short 图标, byte 部位),
			// byte m, m × (short 伙伴id, 6 × 装备(int id, short 图标, UTF 名字, short 强化等级)), byte k, k × UTF 能升级的装备名
			readBag(in);
			break;
		case 16:
			// 物品详情：int id, byte 类型, short 图标, byte 部位, UTF 名字, UTF 描述, int 价格, short 使用等级, short 强化等级,
			// int 附魔类型, int 附魔值, int 职业, short 数量, byte n, n × byte 宝石孔
			readDetail(in);
			break;
		case 18: {
			// boolean 成功, UTF 提示（空为没有）, byte n, n × TaskData（第一个是主线任务）
			Content.isOperateSuccess = in.readBoolean();
			String tip = in.readUTF();
			ArrayList<TaskData> tasks = new ArrayList<TaskData>();
			for (int i = in.readByte(); i > 0; i--)
				tasks.add(new TaskData(in));
			TaskData.tasks = tasks;
			GuideLayer.changeGuidTaskButton();
			if (tip.length() > 0)
				StatusUtils.showTipsType(tip);
			break;
		}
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
		case 23: {
			// boolean 成功, UTF 提示（钱和背包的变化另有推送 90、15）
			boolean ok = in.readBoolean();
			Content.isGoodsOperateSuccess = ok;
			showTips(ok, in.readUTF());
			break;
		}
		case 27: {
			// boolean 有这个人, 有时 int 角色id, UTF 昵称, short 头像, byte 职业, short 等级, int 经验, int 升级经验, int 生命,
			// short 武力, short 绝技, short 智力, 6 × 装备
			boolean ok = in.readBoolean();
			Content.isOperateSuccess = ok;
			if (!ok) {
				showTips(false, "找不到这个玩家");
				break;
			}
			int roleId = in.readInt();
			String nickname = in.readUTF();
			final Role role = new Role(in.readShort());
			role.partnerId = 0;
			role.roleId = roleId;
			role.nickname = nickname;
			role.icon = role.ra.actionFileId;
			role.profession = in.readByte();
			role.level = in.readShort();
			role.exp = in.readInt();
			role.maxExp = in.readInt();
			role.hp = in.readInt();
			role.wuLi = in.readShort();
			role.jueJi = in.readShort();
			role.zhiLi = in.readShort();
			readEquipment(in, role);
			// 打开背包可能还要同步请求背包，不能在读回复的线程里做
			LSystem.runOnUiThread(new Runnable() {
				public void run() {
					PacksackLayer.showOtherRole(role);
				}
			});
			break;
		}
		case 34:
			// 整理后的背包，同 15
			readBag(in);
			break;
		case 41: {
			// 推送：byte 频道(0 全部 1 帮派 2 私聊 3 喇叭), int 说话人id, UTF 说话人, int 私聊对象id, UTF 私聊对象, UTF 内容（<g物品id:名字/>、<f战报id:文字/> 为链接）
			byte channel = in.readByte();
			int fromId = in.readInt();
			String fromName = in.readUTF();
			int toId = in.readInt();
			String toName = in.readUTF();
			OneDetailString line = OneDetailString.chat(channel, fromId, fromName, toId, toName, in.readUTF(),
					Database.me.roleId);
			KkChatSeeNode.addMessage(line);
			// 私聊的对方进临时会话
			if (channel == 2) {
				boolean mine = fromId == Database.me.roleId;
				KkFriendNode.addTemp(mine ? toId : fromId, mine ? toName : fromName);
			}
			XYJScreen screen = Database.screenXYJ;
			if (screen != null) {
				if (channel == 3)
					screen.layerAllNotice.appendMessage(line.message);
				screen.chatNode.setVisible(true);
			}
			break;
		}
		case 42: {
			// boolean 成功, UTF 失败的原因
			Content.isOperateSuccess = in.readBoolean();
			String reason = in.readUTF();
			if (!Content.isOperateSuccess)
				StatusUtils.showTipsType(reason);
			break;
		}
		case 36: {
			// byte n, n × (伙伴, int 要的声望)
			ArrayList<InvitePartnerData> list = new ArrayList<InvitePartnerData>();
			for (int i = in.readByte(); i > 0; i--) {
				InvitePartnerData data = new InvitePartnerData();
				data.partnerView = readPartner(in);
				data.needShengWang = in.readInt();
				list.add(data);
			}
			InvitePartnerData.invitePartners = list;
			break;
		}
		case 37: {
			// boolean 成功, UTF 提示, 成功时招募到的伙伴
			boolean ok = in.readBoolean();
			StatusUtils.showTipsType(in.readUTF());
			if (ok) {
				Partner partner = readPartner(in);
				Database.me.mapPartner.put(partner.partnerId, partner);
				Database.partners.put(partner.partnerId, partner);
			}
			Content.isPartnerOperateSuccess = ok;
			break;
		}
		case 43: {
			// 功能按钮：byte n, n × (byte 功能按钮, boolean 可领取), byte n, n × byte 没做完的引导, 强化冷却：int 剩余秒数, int 最少, int 最多, boolean 冷却中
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
		case 44: {
			// boolean 成功, UTF 提示, short 强化等级, int 属性（Content.initEnType 的下标）, int 属性值, int 下一级加的,
			// int 铜钱, int 冷却秒数, int 最少, int 最多, boolean 冷却满, boolean 暴击
			boolean ok = readResult(in);
			StrengthenData data = StrengthenLayer.dataStrengthen;
			synchronized (data) {
				data.enLevel = in.readShort();
				data.enType = in.readInt();
				data.enValue = in.readInt();
				data.nextAdd = in.readInt();
				data.fee = in.readInt();
				data.coolTime = in.readInt();
				data.coolTimeMin = in.readInt();
				data.coolTimeMax = in.readInt();
				data.cooling = in.readBoolean();
				data.isBaoJi = in.readBoolean();
			}
			Content.isStrengthOperateSuccess = ok;
			StrengthenLayer.changeStrengthenInfo();
			break;
		}
		case 45: {
			// boolean 成功, UTF 提示, short 武力, short 绝技, short 智力, short 三项培养出的变化, boolean 三项已满
			boolean ok = readResult(in);
			FosterData data = FosterLayer.dataFoster;
			data.wuLi = in.readShort();
			data.jueJi = in.readShort();
			data.zhiLi = in.readShort();
			data.wuLiAdd = in.readShort();
			data.jueJiAdd = in.readShort();
			data.zhiLiAdd = in.readShort();
			data.wuLiPyFull = in.readBoolean();
			data.jueJiPyFull = in.readBoolean();
			data.zhiLiPyFull = in.readBoolean();
			FosterData.init = true;
			Content.isOperateSuccess = ok;
			FosterLayer.changeFosterInfo();
			break;
		}
		case 47: {
			// byte 0 强化冷却 | 1 竞技场, boolean 成功, UTF 提示
			byte sub = in.readByte();
			boolean ok = readResult(in);
			if (sub == 0)
				Content.isStrengthOperateSuccess = ok;
			else if (ok)
				ArenaLayer.changeCodeTimeInfo();
			break;
		}
		case 57: {
			// byte 0 商店 | 1 回购, byte n, n × 商品(int id, UTF 名字, short 图标, short 数量, int 价格, boolean 元宝, boolean 能买)
			byte kind = in.readByte();
			ArrayList<SaleGoodsData> list = readSales(in);
			if (kind == 0) {
				NormalShopLayer.saleDatas = list;
				SaleGoodsData.initNormalShop = true;
			} else {
				NormalShopLayer.buyBackDatas = list;
			}
			NormalShopLayer shop = Database.screenXYJ == null ? null : Database.screenXYJ.layerNormalShop;
			if (shop != null)
				shop.reset();
			break;
		}
		case 58: {
			// boolean 成功, UTF 提示, int 刷新的元宝, int 离自动刷新的毫秒, byte n, n × 商品,
			// byte m, m × 别人买的(UTF 名字, UTF 物品名, int 物品id)
			boolean ok = readResult(in);
			MysticalSaleLayer.refreshGold = in.readInt();
			MysticalSaleLayer.refreshCooltime = in.readInt();
			MysticalSaleLayer.saleDatas = readSales(in);
			ArrayList<OtherBuyDetail> others = new ArrayList<OtherBuyDetail>();
			for (int n = in.readByte(); n > 0; n--) {
				OtherBuyDetail detail = new OtherBuyDetail();
				detail.nickname = in.readUTF();
				detail.goodsName = in.readUTF();
				detail.goodsId = in.readInt();
				others.add(detail);
			}
			synchronized (MysticalSaleLayer.otherInfoSyn) {
				MysticalSaleLayer.otherBuyDetails = others;
			}
			MysticalSaleLayer layer = Database.screenXYJ == null ? null : Database.screenXYJ.layerMysticalSale;
			if (layer != null) {
				layer.resetSaleNodes();
				layer.resetOtherBuyNodes();
			}
			break;
		}
		case 60: {
			// int 装备id, boolean 升级了, UTF 提示, boolean 能升级, 能时 UTF 目标名, short 目标图标, short 目标等级, int 铜钱,
			// UTF 材料名, short 材料图标, short 有, short 要
			int goodsId = in.readInt();
			boolean done = in.readBoolean();
			showTips(done, in.readUTF());
			if (done)
				KkGoodsNode.detailEveryGoods.remove(goodsId);
			boolean can = in.readBoolean();
			PacksackLayer packsack = Database.screenXYJ == null ? null : Database.screenXYJ.layerPacksack;
			CombineLayer layer = packsack == null ? null : packsack.layerCombine;
			if (!can || layer == null || goodsId != CombineLayer.lastRequestId) {
				if (layer != null && goodsId == CombineLayer.lastRequestId) {
					layer.canCombine = false;
					layer.hasInfo = true;
				}
				break;
			}
			layer.toName = in.readUTF();
			layer.toIcon = in.readShort();
			layer.toLevel = in.readShort();
			layer.money = in.readInt();
			layer.materialName = in.readUTF();
			layer.materialIcon = in.readShort();
			layer.have = in.readShort();
			layer.need = in.readShort();
			layer.canCombine = true;
			layer.hasInfo = true;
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
		case 72: {
			// byte 操作(1 加好友 2 删好友 3 加入黑名单 4 移出黑名单), boolean 成功, int 角色id, UTF 成功时为名字，失败时为原因
			byte op = in.readByte();
			Content.isOperateSuccess = in.readBoolean();
			int roleId = in.readInt();
			String text = in.readUTF();
			if (!Content.isOperateSuccess) {
				StatusUtils.showTipsType(text);
				break;
			}
			KkFriendNode.changeFriend(op, roleId, text);
			// 从别人的资料面板操作的：面板换按钮并提示
			XYJScreen screen = Database.screenXYJ;
			if (screen != null && screen.layerChat == null && screen.layerPacksack != null
					&& screen.layerPacksack.isVisible())
				screen.layerPacksack.showTipsByType(op);
			else
				StatusUtils.showTipsType(java.text.MessageFormat.format(StatusUtils.FRIEND_TIPS[op], text));
			break;
		}
		case 73: {
			// short n, n × (int 角色id, UTF 名字, byte 2 好友 3 黑名单)
			List<RoleFriendData> friends = new ArrayList<RoleFriendData>(), blacklist = new ArrayList<RoleFriendData>();
			for (int i = in.readShort(); i > 0; i--) {
				RoleFriendData data = new RoleFriendData(in.readInt(), in.readUTF());
				(in.readByte() == 2 ? friends : blacklist).add(data);
			}
			KkFriendNode.setList(2, friends);
			KkFriendNode.setList(3, blacklist);
			KkFriendNode.friendListInit = true;
			break;
		}
		case 74: {
			// 附近的玩家：short n, n × (int 角色id, UTF 名字)
			List<RoleFriendData> list = new ArrayList<RoleFriendData>();
			for (int i = in.readShort(); i > 0; i--)
				list.add(new RoleFriendData(in.readInt(), in.readUTF()));
			KkFriendNode.setList(1, list);
			break;
		}
		case 49:
			// boolean 成功, UTF 提示（收益）
			Content.isOperateSuccess = in.readBoolean();
			StatusUtils.showTipsType(in.readUTF());
			break;
		case 71: {
			// boolean 成功, UTF 提示（空为没有）, int 仙术碎片, byte n × 背包里的道术, byte m × (道术, int 要的碎片), byte k × 主角的道术
			Content.isOperateSuccess = in.readBoolean();
			String tip = in.readUTF();
			Database.me.xianShuPieceNum = in.readInt();
			TrainMagicData.bagMagics = TrainMagicData.readList(in);
			ArrayList<TrainMagicData> list = new ArrayList<TrainMagicData>();
			for (int i = in.readByte(); i > 0; i--) {
				TrainMagicData data = new TrainMagicData(in);
				data.price = in.readInt();
				list.add(data);
			}
			TrainMagicData.exchangeMagics = list;
			Database.me.trainMagicData = TrainMagicData.readList(in);
			Database.me.changeMagicOpenSize();
			MagicLayer.changeXianShuPieceNum();
			if (tip.length() > 0)
				StatusUtils.showTipsType(tip);
			break;
		}
		case 79:
			// UTF 随机名字
			String name = in.readUTF();
			if (Database.screenLogin != null && Database.screenLogin.layerCreateRole != null)
				Database.screenLogin.layerCreateRole.changeNickname(name);
			break;
		case 80: {
			// int 角色id, short 伙伴id, 13 × int（命中、格挡、绝防、暴击、闪避、绝攻、破击、反击、物攻、物防、法攻、法防、出手速度）
			int roleId = in.readInt();
			short partnerId = in.readShort();
			Partner p = roleId != Database.me.roleId ? Database.selectPartner
					: partnerId == 0 ? Database.me : Database.me.mapPartner.get(partnerId);
			if (p == null || p.roleId != roleId)
				p = new Partner();
			p.mingZhong = in.readInt();
			p.geDang = in.readInt();
			p.jueFang = in.readInt();
			p.baoJi = in.readInt();
			p.shanBi = in.readInt();
			p.jueGong = in.readInt();
			p.poJi = in.readInt();
			p.fanJi = in.readInt();
			p.wuGong = in.readInt();
			p.wuFang = in.readInt();
			p.faGong = in.readInt();
			p.faFang = in.readInt();
			p.chuShouSpeed = in.readInt();
			break;
		}
		case 84: {
			// boolean 成功, UTF 提示（元宝、容量和背包另有推送 90、15）
			readResult(in);
			break;
		}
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
		case 133: {
			// boolean 成功, UTF 提示（元宝和背包的变化另有推送 90、15）
			boolean ok = readResult(in);
			Content.isStoneOperateSuccess = ok;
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
		case 116: {
			// short 伙伴id, boolean 有这个伙伴, 有时伙伴
			short partnerId = in.readShort();
			if (in.readBoolean())
				Database.partners.put(partnerId, readPartner(in));
			break;
		}
		case 117: {
			// 阵法和技能：byte 当前阵法, byte n × (byte k × int 位置上的伙伴id), short 主角的技能, byte m × 学会的技能
			PositionData.currentType = in.readByte();
			int[][] rows = PositionMethodLayer.positionData.positionType;
			for (int i = 0, n = in.readByte(); i < n; i++) {
				int[] row = new int[in.readByte()];
				for (int j = 0; j < row.length; j++)
					row[j] = in.readInt();
				if (i < rows.length)
					rows[i] = row;
			}
			Database.me.skillId = in.readShort();
			Database.me.skill = null;
			ArrayList<Short> skills = new ArrayList<Short>();
			for (int i = in.readByte(); i > 0; i--)
				skills.add(readSkill(in));
			ExchangeSkillLayer.skillIds = skills;
			break;
		}
		default:
			// 0 心跳等：没有内容
			break;
		}
	}

	// 提示：失败的红色
	static void showTips(boolean ok, String tips) {
		if (tips.length() > 0)
			StatusUtils.showTipsType(ok ? tips : "<r" + tips + "/>");
	}

	// 背包：物品放进 KkGoodsNode.goodsInfo（换一个新数组），容量之后上锁，身上的装备，能升级的装备名
	static void readBag(DataInputStream in) throws IOException {
		KkGoodsNode.goodsInfo = new GoodsPropertyNode[100];
		for (int n = in.readByte(); n > 0; n--)
			KkGoodsNode.setGoodsInfoByPosition(in.readByte(), in.readInt(), in.readShort(), in.readByte(),
					in.readShort(), in.readByte());
		KkGoodsNode.setLockInfo();
		for (int n = in.readByte(); n > 0; n--) {
			short partnerId = in.readShort();
			Partner p = partnerId == 0 ? Database.me : Database.me.mapPartner.get(partnerId);
			readEquipment(in, p == null ? new Partner() : p);
		}
		GoodsPropertyNode.canUpdateNames.clear();
		for (int n = in.readByte(); n > 0; n--)
			GoodsPropertyNode.canUpdateNames.add(in.readUTF());
		KkGoodsNode.init = true;
		if (Database.screenXYJ != null && Database.screenXYJ.layerPacksack != null)
			Database.screenXYJ.layerPacksack.changeMessage(true);
	}

	// 6 个部位（0 武器 1 法宝 2 帽子 3 衣服 4 戒指 5 鞋子）的装备：int id, short 图标, UTF 名字, short 强化等级
	static void readEquipment(DataInputStream in, Partner p) throws IOException {
		for (byte i = 0; i < 6; i++) {
			int id = in.readInt();
			GetByCondition.changeIconId(p, i, in.readShort(), id);
			p.changeName(i, in.readUTF());
			p.changeEnLevel(i, in.readShort());
		}
	}

	// 物品详情：放进缓存和 DescribeLayer.goodsProperty，在自己背包里的记下格子，等着它的商店详情填上
	static void readDetail(DataInputStream in) throws IOException {
		GoodsPropertyNode goods = new GoodsPropertyNode();
		goods.goodsId = in.readInt();
		goods.goodsType = in.readByte();
		goods.iconId = in.readShort();
		goods.position = in.readByte();
		goods.goodsName = in.readUTF();
		goods.goodsDescribe = in.readUTF();
		goods.goodsPrice = in.readInt();
		goods.useLevel = in.readShort();
		goods.enLevel = in.readShort();
		goods.enType = in.readInt();
		goods.enValue = in.readInt();
		goods.profession = in.readInt();
		goods.goodsNum = in.readShort();
		goods.stoneId = new byte[in.readByte()];
		in.readFully(goods.stoneId);
		goods.goodsPosition = -1;
		GoodsPropertyNode[] bag = KkGoodsNode.goodsInfo;
		for (int i = 0; i < Database.me.bagSize; i++)
			if (bag[i] != null && bag[i].goodsId == goods.goodsId)
				goods.goodsPosition = i;
		KkGoodsNode.detailEveryGoods.put(goods.goodsId, goods);
		DescribeLayer.goodsProperty = goods;
		XYJScreen screen = Database.screenXYJ;
		// 镶嵌界面选中的装备：显示它和它的宝石孔（拖宝石时要的宝石详情不算）
		InlayLayer inlay = screen == null ? null : screen.layerInlay;
		if (inlay != null && !InlayData.isIsexchpo() && InlayLayer.selectGoods != null
				&& InlayLayer.selectGoods.getGoodsId() == goods.goodsId)
			inlay.setGoodsNodeInfo(goods);
		if (screen != null) {
			NormalShopLayer shop = screen.layerNormalShop;
			SaleDetailLayer detail = shop == null ? null : shop.layerSaleDetail;
			if (detail != null && detail.isVisible())
				detail.setPropertyByData(goods);
			MysticalSaleLayer mystical = screen.layerMysticalSale;
			detail = mystical == null ? null : mystical.layerSaleDetail;
			if (detail != null && detail.isVisible())
				detail.setPropertyByData(goods);
		}
	}

	// byte n, n × 商品(int id, UTF 名字, short 图标, short 数量, int 价格, boolean 元宝, boolean 能买)
	static ArrayList<SaleGoodsData> readSales(DataInputStream in) throws IOException {
		ArrayList<SaleGoodsData> list = new ArrayList<SaleGoodsData>();
		for (int n = in.readByte(); n > 0; n--) {
			SaleGoodsData data = new SaleGoodsData();
			data.goodsId = in.readInt();
			data.name = in.readUTF();
			data.iconId = in.readShort();
			data.num = in.readShort();
			data.price = in.readInt();
			data.gold = in.readBoolean();
			data.canBuy = in.readBoolean();
			list.add(data);
		}
		return list;
	}

	/**
	 * short 伙伴id, UTF 名字, short 形象, byte 职业, short 等级, int 生命, short 武力, short 绝技, short 智力, 13 × int（命中、格挡、
	 * 绝防、暴击、闪避、绝攻、破击、反击、物攻、物防、法攻、法防、出手速度）, 技能, byte n × 道术
	 */
	static Partner readPartner(DataInputStream in) throws IOException {
		Partner p = new Partner();
		p.roleId = Database.me.roleId;
		p.partnerId = in.readShort();
		p.nickname = in.readUTF();
		p.icon = in.readShort();
		p.ra.actionFileId = p.icon;
		p.profession = in.readByte();
		p.level = in.readShort();
		p.changeMagicOpenSize();
		p.hp = in.readInt();
		p.wuLi = in.readShort();
		p.jueJi = in.readShort();
		p.zhiLi = in.readShort();
		p.mingZhong = in.readInt();
		p.geDang = in.readInt();
		p.jueFang = in.readInt();
		p.baoJi = in.readInt();
		p.shanBi = in.readInt();
		p.jueGong = in.readInt();
		p.poJi = in.readInt();
		p.fanJi = in.readInt();
		p.wuGong = in.readInt();
		p.wuFang = in.readInt();
		p.faGong = in.readInt();
		p.faFang = in.readInt();
		p.chuShouSpeed = in.readInt();
		p.skillId = readSkill(in);
		p.trainMagicData = TrainMagicData.readList(in);
		return p;
	}

	/** short 技能id, UTF 名字, UTF 说明：记进 SkillData */
	static short readSkill(DataInputStream in) throws IOException {
		short id = in.readShort();
		SkillData skill = new SkillData();
		skill.name = in.readUTF();
		skill.detail = in.readUTF();
		SkillData.skills.put(id, skill);
		return id;
	}
}
