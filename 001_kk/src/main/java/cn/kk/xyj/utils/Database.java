/*
 * Holds the game's process-wide state as static fields: screen size, session and city ids, the
 * server list, login credentials, resource folder paths and download URLs, caches of roles,
 * images, partners and map files, and UI flags. Other classes read and write these fields
 * directly. The helper methods derive values from them, such as the selected server's HTTP or
 * socket address, found by matching selectServerData.serverId against ServerIndexs and falling
 * back to index 0 when nothing matches. toLoginScreen resets the per-login state (heartbeat,
 * client connection, session id, chat and friends) when the player returns to the login screen.
 */
package cn.kk.xyj.utils;

import android.os.Environment;

import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkChatSeeNode;
import cn.kk.game.core.graphics.component.KkFriendNode;
import cn.kk.game.core.graphics.component.KkWaitSynNode;
import cn.kk.xyj.Game;
import cn.kk.xyj.HeartbeatThread;
import cn.kk.xyj.LoginScreen;
import cn.kk.xyj.Role;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.XiYouJiActivity;
import cn.kk.xyj.data.BattlePrise;
import cn.kk.xyj.data.MapFile;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.data.ServerData;
import cn.kk.xyj.data.TaskData;
import cn.kk.xyj.layer.LoseLayer;
import cn.kk.xyj.loadutils.FileUtils;
import cn.kk.xyj.vc.CRC;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据库
 */
public class Database {

	/**
	 * 屏幕尺寸
	 */
	public static final int SCREEN_WIDTH = 800;
	public static final int SCREEN_HEIGHT = 480;
	/**
	 * 会话id 第一个会话为1
	 */
	public static long sessionId = 1;
	/**
	 * 当前所在城市id, -1表示在城市之外
	 */
	public static short cityId = -1;
	/**
	 * 主城市id
	 */
	public static short mainCityId = -1;
	/**
	 * 服务器时间与本地的时间偏移
	 */
	public static long timeOffset = 0;
	/**
	 * 明天开始的时间(本地时间)
	 */
	public static long tomorrowTime = 0;
	/**
	 * 服务器明天开始时间(服务器时间)
	 */
	public static long serviceTomorrowTime = 0;
	/**
	 * 上次请求要招募的那个武将
	 */
	public static short requestPartnerId = -1;
	/**
	 * 服务器相关数据
	 */
	public static short[] ServerIndexs = {};
	public static String[] ServerNames = {};
	public static String[] ServerHttpURLs = {};
	/**
	 * Read at the same matched position as ServerHttpURLs. getServerSocket expects each entry as
	 * host:port, optionally followed by a slash and more text, which it cuts off.
	 */
	public static String[] ServerSocketURLs = {};
	public static ServerData selectServerData;

	/**
	 * 当前任务数据
	 */
	public static TaskData currentTask;

	/**
	 * 当前记载任务数据
	 */
	public static TaskData findLoadTaskData;
	/**
	 * 通行证地址
	 */
	public static final String GamePassport = "http://203.0.113.10:8888/passport/GameComm";
	/**
	 * 同步等状态
	 */
	public static KkWaitSynNode waitSynNode;

	/**
	 * 游戏心跳线程
	 */
	public static HeartbeatThread heartbeatThread;
	/**
	 * 资源主机ip
	 */
	public static final String RES_HOST_IP = "203.0.113.20";
	/**
	 * xyjSys地址
	 */
	public static final String xyjSysFolder = "/data/data/cn.kk.xyj/files/.xyj/";
	public static final String xyjSysFolderList = "/data/.xyj/list";
	/**
	 * 外部存储上的xyj地址
	 */
	public static final String xyjFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.xyj/";
	/**
	 * Evaluated once at class load from the external storage directory, so it does not change for
	 * the life of the process.
	 */
	public static final String xyjFolderList = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.xyj/list";
	/**
	 * 登入界面
	 */
	public static LoginScreen screenLogin;
	/**
	 * 游戏主程序界面
	 */
	public static XYJScreen screenXYJ;
	/**
	 * Must be set before getCurrentFPS, showFPS, toMainScreen or toLoginScreen run. The FPS
	 * methods catch the resulting exception, but the screen switches do not.
	 */
	public static XiYouJiActivity activity;
	
	/**
	 * FileDownload persists its download offset and total length through this object, so it must
	 * be assigned before any download method runs.
	 */
	public static ShareOperateUtils shareOperate ; 
	
	/**
	 * 失败层
	 */
	public static LoseLayer layerLose;

	// 更新下载文件夹
	public static final String download_folder = "http://" + RES_HOST_IP + ":8080/reshome/getDirectoryVersionList";
	// 更多下载头
	public static final String download_head = "http://" + RES_HOST_IP + ":8080";
	// 更多更新包
	public static final String download_reszip = "http://" + RES_HOST_IP + ":8080/reshome/resources.zip";
	
	public static final String downloadResVer = "http://" + RES_HOST_IP + ":8080/reshome/getResourceVersionList";
	
	public static final String download_res = "http://" + RES_HOST_IP + ":8080/reshome/getResource";
	
	// 更多下载
	public static final String resFileName = "resources.zip";
	
	/**
	 * 当前主角
	 */
	public static Role me = new Role((short) 1, true);
	/**
	 * 查看人物的缓存,
	 */
	public static Map<Integer, Role> lookUpRoles = new HashMap<Integer, Role>();
	/**
	 * 游戏账户
	 */
	public static String username = "";
	public static String username2 = "";
	/**
	 * 游戏通行证 ticket
	 */
	public static String ticket;
	/**
	 * 游戏账户密码
	 */
	public static String passwd = "";
	public static String passwd2 = "";
	/**
	 * 当前通行证密码是用什么平台获得的
	 */
	public static String platform = "";
	/**
	 * 所有通行证密码获得的平台
	 */
	public static final String[] allPlatform = { "", "91", "xsh", "uc" };

	/**
	 * 战斗奖励列表
	 */
	public final List<BattlePrise> battlePriseList = new ArrayList<BattlePrise>();

	/**
	 * 切换城市同步锁
	 */
	public final static Object cityLodingSyn = new Object();
	/**
	 * 残留的所有图片, key图片id,value LImage
	 */
	public static Map<Short, LImage> imgs = new HashMap<Short, LImage>();

	/**
	 * 残留的所有动作切图, key动作切图id,value文件夹名字
	 */
	public static Map<Short, String> actionCutOld = new HashMap<Short, String>();
	/**
	 * 加载的所有动作切图, key动作切图id,value文件夹名字
	 */
	public static Map<Short, String> actionCutNew = new HashMap<Short, String>();
	/**
	 * 残留的所有动作png文件, key动作id,value文件夹名字
	 */
	public static Map<Short, String> actionPngOld = new HashMap<Short, String>();
	/**
	 * 加载的所有动作png文件, key动作id,value文件夹名字
	 */
	public static Map<Short, String> actionPngNew = new HashMap<Short, String>();
	/**
	 * 残留的地图png文件, key地图id,value文件夹名字
	 */
	public static Map<Short, String> mapPngOld = new HashMap<Short, String>();
	/**
	 * 加载的地图png文件, key地图id,value文件夹名字
	 */
	public static Map<Short, String> mapPngNew = new HashMap<Short, String>();
	/**
	 * 残留的所有动作文件, key动作数据id,value文件夹名字
	 */
	public static Map<Short, String> actionOld = new HashMap<Short, String>();
	/**
	 * 最新的所有动作文件, key动作数据id,value文件夹名字
	 */
	public static Map<Short, String> actionNew = new HashMap<Short, String>();
	/**
	 * 残留的所有动作Config文件, key动作config数据id,value文件夹名字
	 */
	public static Map<Short, String> actionSuitOld = new HashMap<Short, String>();
	/**
	 * 加载的所有动作Config文件, key动作数据config id,value文件夹名字
	 */
	public static Map<Short, String> actionSuitNew = new HashMap<Short, String>();
	/**
	 * 残留的所有关卡头像文件夹，key头像数据id,value文件夹名字
	 */
	public static Map<Short, String> iconOld = new HashMap<Short, String>();
	/**
	 * 当前城市加载的所有关卡头像文件夹，key头像数据id,value文件夹名字
	 */
	public static Map<Short, String> iconNew = new HashMap<Short, String>();
	/**
	 * 残留的所有剧情文件夹，key剧情id,value文件夹名字
	 */
	public static Map<Short, String> storyOld = new HashMap<Short, String>();
	/**
	 * 当前城市加载的所有剧情文件夹，key剧情id,value文件夹名字
	 */
	public static Map<Short, String> storyNew = new HashMap<Short, String>();
	/**
	 * 残留的所有地图文件夹，key城市id,value文件夹名字
	 */
	public static Map<Short, String> mapOld = new HashMap<Short, String>();
	/**
	 * 当前城市加载的地图文件，key城市id,value地图文件
	 */
	public static Map<Short, MapFile> currMapFile = new HashMap<Short, MapFile>();

	/**
	 * 所有伙伴，key伙伴id,value伙伴数据
	 */
	public static Map<Short, Partner> partners = new HashMap<Short, Partner>();
	/**
	 * 当前查看伙伴数据
	 * 
	 * @see #me
	 */
	public static Partner selectPartner = me;
	/**
	 * 职业名字
	 */
	public static final String[] professionNames = { "剑宗", "疾风", "仙灵", "拳魔", "妖姬", "修罗", "旗手", "魔将", "神将", "罗汉" };
	public static final String[] positionEyesEffect = { "增加物理攻击", "增加物理攻击", "增加法术攻击", "增加物理防御", "增加法术防御", "增加绝技攻击", "增加绝技防御",
			"增加绝技攻击", "增加绝技防御", "增加物理防御" };
	/**
	 * 是否在战斗中
	 */
	public static boolean fighting = false;
	/**
	 * 用于城地切换
	 */
	public static boolean isGoCity = false;
	/**
	 * 是否需要切换城市
	 */
	public static boolean isNeedGoCity = false;
	/**
	 * 是否开启音乐
	 */
	public static boolean isMusicOpen = true;
	/**
	 * 是否显示自己的游戏人物
	 */
	public static boolean isScreenRoleOpen = true;
	/**
	 * 是否显示聊天信息
	 */
	public static boolean isChatInfoOpen = true;
	public static final String[] AllTips = { "酒馆会谈有一定几率可招募到强力英雄", "击败英雄副本可以获得高级装备制作卷",
			"高级装备远比初级的要好，所以去英雄副本获取装备制作卷吧！", "副本打不过去了？变个阵型，再来一次！", "问道很强大，一个黄色道术能让你的实力增强很多",
			"想让自己的技能变得强大？修仙吧！", "伙伴越多，等级越高，委派的效果就越好", "可以用元宝清除强化冷却时间", "升级奇术可以极大的增强自己的战斗力~",
			"VIP的级别越高，可享受的福利也就越多", "元宝会谈将可以有更高的几率招募到强力英雄", "在聚宝袋来聚宝是获得铜钱的最快途径~",
			"没事干了？点开小助手吧~", "打败BOSS后，可以在酒馆中会谈到他哦~", "培养可以增加人物的属性，这在后期至关重要",
			"背包中锁住的格子可以用元宝开启~", "扫荡的时候记得看看自己的背包空间~", "装备强化的等级越高，装备的能力将越强大",
			"无论在线离线，都要记得把伙伴丢到习武堂训练哦~", "每天都可以领取一次竞技场奖励，不要错过哦", "将不同的伙伴放在阵眼，会为所有出战人员提供不同的属性加成",
			"会谈到的伙伴是有时限的，如果会谈到了，千万别下线睡觉哟" };

	/**
	 * 获得一个随机的tip
	 */
	public static String getRandomTip() {
		// Math.random() is in [0,1), so the truncated product is always a valid index. With the 22
		// tips, 0.99 gives 21.78, which truncates to 21, the last entry.
		return AllTips[(int) (Math.random() * AllTips.length)];
	}

	/**
	 * 帧绘制控制
	 */
	public static long LAST_DRAW = System.currentTimeMillis();
	public static boolean NEXT_FRAME = false;
	public static boolean SPEEDUP = false;

	/**
	 * 获得地图crc
	 * 
	 * @param cityId
	 *            要获得的城市id
	 * @return
	 */
	public static String getMapCrc(short cityId) {
		// For city 3 this resolves to FileUtils.getFileRoot() followed by "mapfile/3.map".
		File file = new File(FileUtils.getFileRoot() + "mapfile/" + cityId + ".map");
		String crc = CRC.getCRC(file);
		// A null result from CRC.getCRC becomes an empty string, so callers always receive a
		// non-null String.
		return crc == null ? "" : crc;

	}

	
	/**
	 * 获得一个mapfile
	 */
	public static MapFile getMapfileById(short cityId) {
		// Creates an empty MapFile on the first request for a cityId and caches it, so later calls
		// for the same id return the same instance.
		MapFile mapfile = currMapFile.get(cityId);
		if (mapfile == null) {
			mapfile = new MapFile();
			currMapFile.put(cityId, mapfile);
		}
		return mapfile;
	}

	/**
	 * 获得当前选中服务器的http请求地址
	 */
	public static String getServerHTTP() {
		ServerData myServerData = selectServerData;
		// Starting at length marks "not found". If selectServerData is null or no id matches, the
		// index stays at length and becomes 0 below. For ServerIndexs {5,7}, serverId 7 gives
		// index 1, while serverId 9 leaves it at 2, which then becomes 0.
		int index = ServerIndexs.length;
		for (int j = 0; j < ServerIndexs.length; j++) {
			if (myServerData != null && ServerIndexs[j] == myServerData.serverId) {
				index = j;
				break;
			}
		}
		// 如果都找不到
		if (index == ServerIndexs.length)
			index = 0;
		return "http://" + ServerHttpURLs[index] + "?ticket=" + ticket;
	}
	/**
	 * 返回一对--服务器ip地址和端口
	 */
	public static Object[] getServerSocket() {
		ServerData myServerData = Database.selectServerData;
		// Returns null when no socket addresses are loaded, so callers must check for null before
		// unpacking the pair.
		if (ServerSocketURLs.length == 0)
			return null;
		int index = ServerIndexs.length;
		for (int j = 0; j < ServerIndexs.length; j++) {
			if (myServerData != null && Database.ServerIndexs[j] == myServerData.serverId) {
				index = j;
				break;
			}
		}
		// 如果都找不到
		if (index == ServerIndexs.length)
			index = 0;
		String ip = Database.ServerSocketURLs[index];
		// 去掉"/"之后的部分
		if ((ip.indexOf("/")) != -1)
			ip = ip.substring(0, ip.indexOf("/"));
		// 分开ip地址和端口
		String[] s = ip.split(":");
		// Element 0 is the host as a String and element 1 is the port as an Integer. For
		// "host:9000/game", the text after the slash is cut off, leaving "host:9000", which yields
		// {"host", 9000}.
		return new Object[] { s[0], Integer.parseInt(s[1]) };
	}
	/**
	 * 获得当前设定fps(最少为10)，如果出错了则获得默认的fps
	 */
	public static int getCurrentFPS() {
		// The view's maximum FPS is raised to at least 10. Any exception, for example when
		// activity or its game view is not yet available, falls back to Content.FPS instead.
		int fps = 10;
		try {
			fps = Database.activity.gameView().getMaxFPS();
			fps = Math.max(fps, 10);
		} catch (Exception e) {
			fps = Content.FPS;
		}
		return fps;
	}
	/**
	 * 设置是否显示fps
	 */
	public static void showFPS(boolean showFPS){
		try {
			// Exceptions are swallowed, so calling this before the activity or view exists does
			// nothing.
			Database.activity.gameView().setShowFPS(showFPS);
		} catch (Exception e) {
		}
	}
	/**
	 * 回到主场景
	 */
	public static void toMainScreen() {
		// City music is stopped before the activity switches screens.
		MusicUtils.stopCityMusic();
		activity.toMainScreen();
	}

	/**
	 * 回到登入界面
	 */
	public static void toLoginScreen() {
		activity.toLoginScreen();
		// 停止心跳
		if (heartbeatThread != null) {
			// The reference is cleared after kill, so a repeated call skips this block.
			heartbeatThread.kill();
			heartbeatThread = null;
		}
		// 关闭链接
		Game.closeCurrentClient();
		// 把会话重新设置为1
		Database.sessionId = 1;
		// 聊天和好友是这个角色的
		KkFriendNode.clear();
		KkChatSeeNode.messages.clear();
	}

}
