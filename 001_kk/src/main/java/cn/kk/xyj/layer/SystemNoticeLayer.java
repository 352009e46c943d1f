/*
 * Shows a system notice in a fixed 541 by 380 panel with a title, a decorated inner background and
 * two animated arrow sprites above and below a scrollable text area. setMessage puts text into
 * InfoLabel and scrolls back to the top. moveStep passes a scroll delta on to InfoLabel, which
 * clamps it to how far the text overflows its area. The close button only hides the layer.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.KkTipsLabel;
import cn.kk.game.core.graphics.component.KkTitleNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;

public class SystemNoticeLayer extends LLayer {

	private KkButton		buttonClose;

	private KkSprite	arrowUp;
	private KkSprite	arrowDown;

	private KkTitleNode	titleLabel;

	public InfoLabel	info;

	public SystemNoticeLayer() {
		super(541, 380);
		init();
	}

	private void init() {
		KkBackground bg = new KkBackground(getWidth(), getHeight(), 1);
		add(bg);

		titleLabel = new KkTitleNode(248, 27);
		add(titleLabel);
		titleLabel.setLocation((getWidth() - titleLabel.getWidth()) / 2, 10);
		titleLabel.setBedeckImg(ImagesPacksack.getInstance().getEctypeImage(55));
		titleLabel.setDrawName("系统公告");
		titleLabel.setBgImg(ImagesPacksack.getInstance().getImage(55));
		titleLabel.setNear(true);
		titleLabel.nameLabel.setFont(LFont.getFont(24));

		KkBackground bg2 = new KkBackground(507, 280, 8);
		add(bg2);
		// bg2 is centered before the ornaments and the text area read its location, so they follow
		// its centered position.
		centerOn(bg2);

		KkSprite bedeckLeft = new KkSprite(ImagesPacksack.getInstance().getImage(103));
		add(bedeckLeft);
		bedeckLeft.setLocation(bg2.getLocation().x, bg2.getLocation().y - 10);

		KkSprite debeckRight = new KkSprite(ImagesPacksack.getInstance().getImage(103));
		// The right ornament is the same image mirrored and aligned to bg2's right edge.
		debeckRight.setMirror(true);
		add(debeckRight);
		debeckRight.setLocation(bg2.getLocation().x + bg2.getWidth() - debeckRight.getWidth(), bg2.getLocation().y - 10);

		info = new InfoLabel(bg2.getWidth() - 30, bg2.getHeight());
		add(info);
		info.setLocation(bg2.getLocation().x + 15, bg2.getLocation().y + 45);

		arrowUp = new KkSprite(ImagesPacksack.getInstance().getImage(12));
		add(arrowUp);
		arrowUp.offsetX = 0;
		arrowUp.animation = true;
		arrowUp.setDirection(1);
		// Both arrows are the same animated image at the top and bottom of the text area,
		// differing only in their direction value.
		arrowUp.setLocation(469, 60);

		arrowDown = new KkSprite(ImagesPacksack.getInstance().getImage(12));
		add(arrowDown);
		arrowDown.offsetX = 0;
		arrowDown.animation = true;
		arrowDown.setDirection(3);
		arrowDown.setLocation(469, 310);

		// x is the panel width minus half the close image width, so a button as wide as that image
		// hangs half past the right edge.
		buttonClose = new KkButton(6, "", 2, 1, getWidth() - BTN_CLOSE_IMG.getWidth() / 2, 0, true);
		this.add(buttonClose);
	}

	/**
	 * A negative step moves the text up to reveal later lines, and a positive one moves it back
	 * toward the start.
	 */
	public void moveStep(int step) {
		info.moveStep(step);
	}

	public void setMessage(String message) {
		info.tipsLabel.setLabel(message);
		// offsetY is private to InfoLabel but reachable here because InfoLabel is an inner class;
		// zeroing it shows a new message from its first line.
		info.offsetY = 0;
	}

	public void setTitle(String title) {
		if (title == null || title.length() == 0) {
			titleLabel.setDrawName(title);
		} else {
			titleLabel.setDrawName(title);
		}
	}

	public void onClick(int x, int y) {
		if (StatusUtils.isClick(this.buttonClose)) {
			setVisible(false);
			return;
		}

	}

	public class InfoLabel extends LComponent {

		private int		offsetY;
		public boolean	isAutoMove	= false;	// 是否自动移动
		public boolean	isManualMove	= false;	// 是否手动移动
		public int		maxOffsetY;
		public KkTipsLabel	tipsLabel;

		public InfoLabel(int width, int height) {
			super(0, 0, width, height);
			init();
		}

		private void init() {
			this.elastic = true;

			tipsLabel = new KkTipsLabel(getWidth() - 30, getHeight());
			tipsLabel.setElastic(false);
			tipsLabel.setFontColor(LColor.buttonColor);
		}

		@Override
		public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
			// Draws nothing while hidden. Otherwise the text is drawn 10 px in, moved by offsetY
			// and lifted by one line height.
			if (!this.visible) {
				return;
			}
			tipsLabel.createUI(g, x + 10, offsetY + y - tipsLabel.getMessageFont().getLineHeight(), null, null);
		}

		@Override
		public String getUIName() {
			return null;
		}

		public void moveStep(int step) {
			// The lower limit of the vertical offset. It is the negative overflow of the text
			// beyond the viewport, capped at 0, so text shorter than the viewport cannot scroll.
			maxOffsetY = -(tipsLabel.getDrawHeight() - getHeight());
			maxOffsetY = Math.min(maxOffsetY, 0);

			// offsetY stays within [maxOffsetY, 0]. Example: text height 400 and viewport 280 give
			// a maximum of -120. From -100, a step of -50 lands on -120, not -150.
			if (offsetY + step >= 0) {
				offsetY = 0;
			} else if (offsetY + step <= maxOffsetY) {
				offsetY = maxOffsetY;
			} else {
				offsetY += step;
			}
		}
	}

}
