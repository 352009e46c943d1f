/*
 * Title bar: an optional background centred, the name centred as an image or as nameLabel text,
 * and an optional decoration at both sides with the right copy mirrored. The name's width, from
 * the image or the measured text, places the decorations when near is set.
 */
package cn.kk.game.core.graphics.component;

import android.graphics.Matrix;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;

/**
 * 标题：背景、名字（图片或文字）、两边的装饰
 */
public class KkTitleNode extends LComponent {
	/** 名字文字的标签 */
	public KkLabel nameLabel;
	private LImage bgImg;
	private LImage nameImg;
	/** 两边的装饰 */
	private LImage bedeckImg;
	private String drawName;
	/** 装饰紧挨着名字 */
	private boolean near;

	public KkTitleNode(int width, int height) {
		super(0, 0, width, height);
		nameLabel = new KkLabel(width, height);
	}

	/** 底图居中，名字（图片或文字）居中，装饰在名字两边（右边翻转），near 时紧挨着名字，否则在两头 */
	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		if (!visible) {
			return;
		}
		int cx = x + getWidth() / 2, cy = y + getHeight() / 2;
		if (bgImg != null) {
			g.drawImage(bgImg, cx - bgImg.getWidth() / 2, cy - bgImg.getHeight() / 2);
		}
		// Stays 0 without a name, so near decorations each end 4 px from the centre.
		int nameW = 0;
		// A name image takes precedence over drawName.
		if (nameImg != null) {
			nameW = nameImg.getWidth();
			g.drawImage(nameImg, cx - nameW / 2, cy - nameImg.getHeight() / 2);
		} else if (drawName != null && drawName.length() > 0) {
			LFont f = nameLabel.getFont();
			nameW = f.stringWidth(drawName);
			// Baseline cy + lineHeight / 2 puts the text roughly centred on cy.
			nameLabel.createUI(g, cx - nameW / 2, cy + f.getLineHeight() / 2, null, null, drawName);
		}
		if (bedeckImg != null) {
			int bw = bedeckImg.getWidth(), by = cy - bedeckImg.getHeight() / 2;
			// With near the decoration's right edge sits 4 px left of the name; otherwise it is
			// flush with the node's left edge.
			int left = near ? cx - nameW / 2 - bw - 4 : x;
			g.drawImage(bedeckImg, left, by);
			Matrix m = new Matrix();
			// Scaling by -1 makes the image extend left of the translated point, so that point is
			// its right edge: the node's right edge, or 4 px plus the decoration width right of
			// the name.
			m.postScale(-1, 1);
			m.postTranslate(near ? cx + nameW / 2 + 4 + bw : x + getWidth(), by);
			g.drawImage(bedeckImg, m);
		}
	}

	@Override
	public String getUIName() {
		return null;
	}

	public void setBgImg(LImage bgImg) {
		this.bgImg = bgImg;
	}

	public void setNameImg(LImage nameImg) {
		this.nameImg = nameImg;
	}

	public void setBedeckImg(LImage bedeckImg) {
		this.bedeckImg = bedeckImg;
	}

	public void setDrawName(String drawName) {
		this.drawName = drawName;
	}

	public void setNear(boolean near) {
		this.near = near;
	}
}
