package cn.kk.xyj.utils;

//全局状态；is*Success 由请求前清掉，回复里置上
public class Content {
	public static boolean isOperateSuccess;
	public static boolean isGoodsOperateSuccess;
	public static boolean isStrengthOperateSuccess;
	public static boolean isStoneOperateSuccess;
	public static boolean isPartnerOperateSuccess;

	public static int FPS = 30;//默认帧数，同引擎

	public static String[] initEnType = { "", "武力", "绝技", "智力", "生命" };//强化属性名，按 enType，0 为无

	//任务 NPC 头像 id：头像画的是同号的图标
	public static short getGuideHeadId(short icon) {
		return icon;
	}
}
