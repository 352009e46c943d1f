package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;

/**
 * 主线任务指引：背景上画前景图，或 NPC 头像加名字
 */
public class KkGuideNode extends LComponent {
	private LImage bg;
	private LImage imgfore;
	/** 城市或 NPC 的名字 */
	private String stringName;
	/** NPC 头像 */
	private int iconId;

	public KkGuideNode(LImage bg, LImage imgfore) {
		super(0, 0, bg.getWidth(), bg.getHeight());
		this.bg = bg;
		this.imgfore = imgfore;
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		throw new UnsupportedOperationException("gap");
	}

	@Override
	public String getUIName() {
		return null;
	}

	public void setImgfore(LImage imgfore) {
		this.imgfore = imgfore;
	}

	public void setStringName(String stringName) {
		this.stringName = stringName;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}
}
