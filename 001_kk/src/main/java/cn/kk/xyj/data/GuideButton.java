package cn.kk.xyj.data;

import java.util.HashMap;
import java.util.Map;

//功能按钮（引导开放）
public class GuideButton {
	public static Map<Byte, GuideButton> buttonMap = new HashMap<Byte, GuideButton>();

	public boolean isVisible;
	public boolean isCanGet;
	public boolean isNeedDrawAnimation;
	public boolean isNeedShowTime;
	public long nextTime;//ms

	//没有时返回 null
	public static GuideButton getGuideButton(byte index) {
		throw new UnsupportedOperationException("gap");
	}

	//没有时新建，不返回 null
	public static GuideButton addIndex(byte index) {
		throw new UnsupportedOperationException("gap");
	}

	public static void removeIndex(byte index) {
		throw new UnsupportedOperationException("gap");
	}

	public static boolean isContain(byte index) {
		throw new UnsupportedOperationException("gap");
	}
}
