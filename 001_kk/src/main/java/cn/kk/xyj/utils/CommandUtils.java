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
		default:
			// 0 心跳等：没有内容
			break;
		}
	}
}
