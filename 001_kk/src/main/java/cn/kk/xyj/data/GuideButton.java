/*
 * Registry of feature buttons keyed by a byte index. A button counts as present while its key is
 * in the map, which GuideData.start checks before a guide begins.
 */
package cn.kk.xyj.data;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

//功能按钮（引导开放）
public class GuideButton {
	/**
	 * A ConcurrentHashMap, so single reads and writes need no external lock.
	 */
	public static Map<Byte, GuideButton> buttonMap = new ConcurrentHashMap<Byte, GuideButton>();

	public boolean isVisible;
	public boolean isCanGet;
	public boolean isNeedDrawAnimation;
	public boolean isNeedShowTime;
	public long nextTime;//ms

	//没有时返回 null
	public static GuideButton getGuideButton(byte index) {
		return buttonMap.get(index);
	}

	//没有时新建，不返回 null
	public static GuideButton addIndex(byte index) {
		// An existing entry is returned unchanged; only a newly made one is set visible, so an
		// existing button keeps its current visibility.
		GuideButton button = buttonMap.get(index);
		if (button == null) {
			button = new GuideButton();
			button.isVisible = true;
			buttonMap.put(index, button);
		}
		return button;
	}

	public static void removeIndex(byte index) {
		buttonMap.remove(index);
	}

	public static boolean isContain(byte index) {
		return buttonMap.containsKey(index);
	}
}
