/*
 * Single-line account or password field that is drawn as a login background image with a KkLabel
 * text on top of it. The shown text comes from drawText. A password field masks it through
 * GetByCondition.getStars, except when the label colour is gray. Gray marks placeholder text, so
 * isContentNull treats a gray field as empty whatever it holds.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.ImagesPacksack;

public class KkAccountNode extends LComponent {
	public LImage bgImg;
	public KkLabel detailLabel;

	public KkAccountNode(boolean isPassword) {
		// The node takes its size from login image 4, the same image that init stores as bgImg.
		super(0, 0, ImagesPacksack.getInstance().getLoginImage(4).getWidth(),
				ImagesPacksack.getInstance().getLoginImage(4).getHeight());
		this.isPassword = isPassword;
		init();
	}

	private void init() {
		bgImg = ImagesPacksack.getInstance().getLoginImage(4);
		elastic = true;
		// The label is twice the background width less 10, so long text can run past the visible
		// box.
		detailLabel = new KkLabel("", bgImg.getWidth() * 2 - 10,
				bgImg.getHeight());
		detailLabel.drawStroke = true;
		detailLabel.setFont(LFont.getFont(16));
		detailLabel.setLabel("");
		detailLabel.setElastic(true);
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component,
			LImage[] buttonImage) {
		if (visible) {
			g.drawImage(bgImg, x, y);
			String text;
			// Gray text counts as placeholder content and is never passed through getStars, even
			// for a password field.
			if (isPassword && getColor() != LColor.gray) {
				text = GetByCondition.getStars(drawText);
			} else {
				text = drawText;
			}
			// The y passed is a text baseline, vertically centred: with a 40-pixel background and
			// a 16-pixel line height it is y + 16 + 12 = y + 28.
			detailLabel.createUI(
					g,
					x + 5,
					y + detailLabel.getFont().getLineHeight()
							+ (bgImg.getHeight() - detailLabel.getFont().getLineHeight()) / 2,
					component, buttonImage, text);
		}
	}

	@Override
	public String getUIName() {
		return null;
	}

	public KkLabel getDetailLabel() {
		return detailLabel;
	}

	public boolean isPassword;
	public String drawText = "";

	public void setDetailLabel(KkLabel detailLabel) {
		this.detailLabel = detailLabel;
	}

	public boolean isPassword() {
		return isPassword;
	}

	public void setPassword(boolean isPassword) {
		this.isPassword = isPassword;
	}

	public String getDrawText() {
		return drawText;
	}

	public void setDrawText(String drawText) {
		this.drawText = drawText;
	}

	/**
	 * Colour lives only on the label, so the gray placeholder check in createUI and isContentNull
	 * reads it from there.
	 */
	public void setColor(LColor color) {
		detailLabel.setColor(color);
	}

	public LColor getColor() {
		return detailLabel.getColor();
	}

	public boolean isContentNull() {
		return getColor() == LColor.gray || getDrawText() == null
				|| getDrawText().length() == 0;
	}
}
