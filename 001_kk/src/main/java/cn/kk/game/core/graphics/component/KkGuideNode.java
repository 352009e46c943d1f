/*
 * Draws a guide tile: the background, then one centred foreground image or, failing that, an NPC
 * icon, with an optional name near the bottom edge; the setters swap these pieces between frames.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.IconDrawer;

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

	/**
	 * The component takes its size from bg, so bg must not be null.
	 */
	public KkGuideNode(LImage bg, LImage imgfore) {
		super(0, 0, bg.getWidth(), bg.getHeight());
		this.bg = bg;
		this.imgfore = imgfore;
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		if (!visible) {
			return;
		}
		g.drawImage(bg, x, y);
		// A foreground image takes priority; the icon is drawn only when imgfore is null and
		// iconId is positive.
		if (imgfore != null) {
			g.drawImage(imgfore, x + (getWidth() - imgfore.getWidth()) / 2, y + (getHeight() - imgfore.getHeight()) / 2);
		} else if (iconId > 0) {
			IconDrawer.drawIcon(g, (short) iconId, x + 5, y + 5);
		}
		// 名字画在底部居中
		if (stringName != null && stringName.length() > 0) {
			LFont font = LFont.getFont(16);
			g.setFont(font);
			// The baseline sits 6 px above the bottom edge; the text is drawn with a black stroke.
			KkLabel.drawText(g, stringName, x + (getWidth() - font.stringWidth(stringName)) / 2,
					y + getHeight() - 6, LColor.white, true);
		}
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
