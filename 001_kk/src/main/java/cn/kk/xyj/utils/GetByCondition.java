/*
 * Static helpers for the game screens: they format money, times, enhancement and profession text,
 * generate one-click account names and passwords, map bag equipment slots to equipment positions
 * and back, and read or swap a Partner's equipment at a position. They read shared static state
 * from Database, TaskData and KkGoodsNode rather than taking it as arguments. The only state of
 * their own is one Random.
 */
package cn.kk.xyj.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import cn.kk.game.core.graphics.component.KkGoodsNode;
import cn.kk.xyj.data.MapFile;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.data.TaskData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

//按条件取值、换算
public class GetByCondition {
	/**
	 * Shared by getPassword and getAccount.
	 */
	private static final java.util.Random random = new java.util.Random();

	//铜钱、元宝的显示文字
	public static String getMoneyOrGold(int value) {
		//十万以上以万为单位
		return value >= 100000 ? value / 10000 + "万" : String.valueOf(value);
	}

	//强化等级文字
	public static String getEnLevel(short enLevel) {
		// Zero or negative levels show nothing, and 3 gives "+3".
		return enLevel > 0 ? "+" + enLevel : "";
	}

	//mode 1、2、3 旋转，4 镜像：1 逆时针 90°，2 转 180°，3 顺时针 90°；转后仍从 (0, 0) 起
	public static Matrix dealTransfer(Matrix matrix, int mode, Bitmap bitmap) {
		// The post calls apply after whatever matrix already holds. For a 40×20 bitmap in mode 1,
		// the corner (40, 0) rotates to (0, -40), and the translate by w moves it to (0, 0). Any
		// other mode returns the matrix unchanged.
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		if (mode == 1) {
			matrix.postRotate(-90);
			matrix.postTranslate(0, w);
		} else if (mode == 2) {
			matrix.postRotate(180);
			matrix.postTranslate(w, h);
		} else if (mode == 3) {
			matrix.postRotate(90);
			matrix.postTranslate(h, 0);
		} else if (mode == 4) {
			matrix.postScale(-1, 1);
			matrix.postTranslate(w, 0);
		}
		return matrix;
	}

	public static TaskData getMainTask() {
		//任务列表的第一个是主线任务
		synchronized (TaskData.tasks) {
			// Reads under the list's own lock so the empty check and get(0) see the same contents.
			return TaskData.tasks.isEmpty() ? null : TaskData.tasks.get(0);
		}
	}

	//-1 去目标城市（要找的 NPC 在别的城市）
	public static int getMainTaskStatus() {
		TaskData task = getMainTask();
		// No main task gives 0. The city check comes before getStatus, so a task in another city
		// reports -1 whatever its status.
		return task == null ? 0 : task.getNpcCityId() != Database.cityId ? -1 : task.getStatus();
	}

	public static ArrayList<Partner> copyList(ArrayList<Partner> list) {
		throw new UnsupportedOperationException();
	}

	//装备部位：0 武器，1 法宝，2 帽子，3 衣服，4 戒指，5 鞋子
	public static void changeName(Partner partner, byte position, String name) {
		partner.changeName(position, name);
	}

	//返回原来的图标，0 为原来没有装备
	public static short changeIconId(Partner partner, byte position, short iconId, int goodsId) {
		// Positions outside 0..5 fall through the switch, change nothing and return 0. The old
		// goods id is overwritten, not returned.
		short old = 0;
		switch (position) {
		case 0:
			old = partner.wuQiIcon;
			partner.wuQiIcon = iconId;
			partner.wuQi = goodsId;
			break;
		case 1:
			old = partner.faBaoIcon;
			partner.faBaoIcon = iconId;
			partner.faBao = goodsId;
			break;
		case 2:
			old = partner.maoZiIcon;
			partner.maoZiIcon = iconId;
			partner.maoZi = goodsId;
			break;
		case 3:
			old = partner.yiFuIcon;
			partner.yiFuIcon = iconId;
			partner.yiFu = goodsId;
			break;
		case 4:
			old = partner.jieZhiIcon;
			partner.jieZhiIcon = iconId;
			partner.jieZhi = goodsId;
			break;
		case 5:
			old = partner.xieZiIcon;
			partner.xieZiIcon = iconId;
			partner.xieZi = goodsId;
			break;
		}
		return old;
	}

	public static void changeEnLevel(Partner partner, byte position, short enLevel) {
		partner.changeEnLevel(position, enLevel);
	}

	//flag 时为到 time 还剩的时间，否则为 time 之后过了的时间；type 2 为"n分钟前"一类的字，其余为 时:分:秒
	public static String getTimeNext(long time, boolean flag, int type) {
		// Milliseconds become seconds before the clamp, so times already passed (or not yet
		// reached) show as zero. For s = 5000, type 2 gives 1小时 plus 后 or 前, and other types give
		// 01:23:20. Hours are not capped at 24.
		long s = Math.max(0, (flag ? time - System.currentTimeMillis() : System.currentTimeMillis() - time) / 1000);
		if (type == 2) {
			String unit = s >= 86400 ? s / 86400 + "天" : s >= 3600 ? s / 3600 + "小时" : s / 60 + "分钟";
			return unit + (flag ? "后" : "前");
		}
		return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
	}

	//一键注册的帐号密码：帐号 kk 加 8 位数字，密码 6 位小写字母和数字（都在注册的 4~12 个字符之内）
	public static String getPassword() {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < 6; i++) {
			// nextInt(32) matches the 32-character alphabet, so each of the 6 characters is drawn
			// uniformly from it.
			s.append("abcdefghijkmnpqrstuvwxyz23456789".charAt(random.nextInt(32)));
		}
		return s.toString();
	}

	public static String getAccount() {
		// 10000000 plus [0, 90000000) spans 10000000..99999999, so the number always has 8 digits.
		return "kk" + (10000000 + random.nextInt(90000000));
	}

	//地图用到的图片id
	public static Set<Short> getMapImageSet(MapFile mapFile) {
		Set<Short> set = new HashSet<Short>();
		// A null map or null image array gives an empty set, and repeated ids collapse to one
		// entry.
		if (mapFile != null && mapFile.jinJings != null) {
			for (short id : mapFile.jinJings) {
				set.add(id);
			}
		}
		return set;
	}

	public static String getHp(int hp) {
		return String.valueOf(hp);
	}

	//充值附加信息，没有时为 null：充到哪个账号的哪个角色（账号,角色id）
	public static String getChargeExtraInfo() {
		if (Database.me.roleId == 0) {
			return null;
		}
		// For username "name" and role 12 this gives "name,12".
		return Database.username + "," + Database.me.roleId;
	}

	//密码显示成 *
	public static String getStars(String text) {
		// The regex dot matches every character except line terminators, so "abc" becomes "***".
		return text == null ? "" : text.replaceAll(".", "*");
	}

	//背包装备格 0 法宝 1 帽子 2 武器 3 衣服 4 戒指 5 鞋子 对应的装备部位
	private static final byte[] EQUIP_POSITION = { 1, 2, 0, 3, 4, 5 };

	//背包装备格序号 -> 装备部位
	public static byte getRightEquipmentId(byte index) {
		// index must be 0..5 or the array access throws. For example, slot 0 gives position 1, and
		// getOriEquipmentId(1) gives back 0.
		return EQUIP_POSITION[index];
	}

	//装备部位 -> 背包装备格序号 0..5
	public static int getOriEquipmentId(byte position) {
		// Linear inverse of EQUIP_POSITION; a position not in the table returns -1.
		for (int i = 0; i < EQUIP_POSITION.length; i++) {
			if (EQUIP_POSITION[i] == position) {
				return i;
			}
		}
		return -1;
	}

	public static int getGoodsId(Partner partner, byte position) {
		// Uses the same position numbering as changeIconId; any other position returns 0.
		switch (position) {
		case 0:
			return partner.wuQi;
		case 1:
			return partner.faBao;
		case 2:
			return partner.maoZi;
		case 3:
			return partner.yiFu;
		case 4:
			return partner.jieZhi;
		case 5:
			return partner.xieZi;
		}
		return 0;
	}

	public static int getFirstEmptyNode() {
		// Scans only the first bagSize entries of goodsInfo; -1 means all of them are filled.
		for (int i = 0; i < Database.me.bagSize; i++) {
			if (KkGoodsNode.goodsInfo[i] == null) {
				return i;
			}
		}
		return -1;
	}

	public static void addIdIndexToGoodNode(byte index, short iconId, int goodsId, byte position) {
		KkGoodsNode.setGoodsInfoByPosition(index, goodsId, (short) 1, (byte) 2, iconId, position);
	}

	public static void addIdToGoodNode(short iconId, int goodsId, byte position) {
		// Uses the slot found by getFirstEmptyNode.
		addIdIndexToGoodNode((byte) getFirstEmptyNode(), iconId, goodsId, position);
	}

	public static String getEnEffect(int enType, int enValue) {
		// enType indexes initEnType, so it must be 0..4. For example, (1, 30) gives 武力+30.
		return Content.initEnType[enType] + "+" + enValue;
	}

	public static String getProfessionLimit(int profession) {
		if (profession == 0) {
			return "全职业";
		}
		StringBuilder s = new StringBuilder();
		for (byte i = 0; i < Database.professionNames.length; i++) {
			// Bit i selects professionNames[i]. For example, 5 sets bits 0 and 2 and yields those
			// two names joined by 、. Bits at or past the length of the names array are ignored.
			if ((profession & 1 << i) != 0) {
				s.append(s.length() > 0 ? "、" : "").append(getProfessionNames(i));
			}
		}
		return s.toString();
	}

	public static String getProfessionNames(byte profession) {
		return Database.professionNames[profession];
	}
}
