/*
 * A closable panel hosting one RoleLookupNode: the caller gives roleLookupNode a partner, and the
 * node draws a name line and seventeen stats in two columns. The panel itself only reacts to its
 * close button.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.StatusUtils;

/**
 * 查看角色的详细属性
 */
public class RoleLookupLayer extends LLayer {
	public RoleLookupNode roleLookupNode;
	private KkButton buttonClose;

	public RoleLookupLayer(int w, int h) {
		super(w, h);
		add(new KkBackground(w, h, 1));
		roleLookupNode = new RoleLookupNode(15, 10, w - 30, h - 20);
		add(roleLookupNode);
		buttonClose = new KkButton(6, "", 2, 1, true);
		add(buttonClose);
		buttonClose.setLocation(w - buttonClose.getWidth(), 0);
	}

	public void onClick(int x, int y) {
		// The button is tested through StatusUtils.isClick; the coordinates passed in are not
		// used.
		if (StatusUtils.isClick(buttonClose)) {
			setVisible(false);
		}
	}

	/**
	 * 一个角色的属性
	 */
	public static class RoleLookupNode extends LComponent {
		/**
		 * Labels in the same order as the values array in createUI; both hold 17 entries and must
		 * stay aligned.
		 */
		static final String[] NAMES = { "生命", "武力", "绝技", "智力", "物攻", "物防", "法攻", "法防", "命中", "闪避", "暴击",
				"格挡", "破击", "反击", "绝攻", "绝防", "速度" };
		private Partner partner;
		private final LFont font = LFont.getFont(16);

		public RoleLookupNode(int x, int y, int width, int height) {
			super(x, y, width, height);
		}

		public void setPartner(Partner partner) {
			this.partner = partner;
		}

		/** 名字、等级和职业，下面两列属性（请求 80 的回复填进伙伴） */
		@Override
		public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
			Partner p = partner;
			// Nothing is drawn while hidden or before setPartner is called.
			if (!visible || p == null) {
				return;
			}
			LFont oldFont = g.getFont();
			LColor oldColor = g.getColor();
			g.setFont(font);
			int line = font.getHeight() + 4;
			KkLabel.drawText(g, p.nickname + "  Lv." + p.level + "  " + Database.professionNames[p.profession], x,
					y + line, LColor.nameColor, true);
			int[] values = { p.hp, p.wuLi, p.jueJi, p.zhiLi, p.wuGong, p.wuFang, p.faGong, p.faFang, p.mingZhong,
					p.shanBi, p.baoJi, p.geDang, p.poJi, p.fanJi, p.jueGong, p.jueFang, p.chuShouSpeed };
			for (int i = 0; i < values.length; i++) {
				KkLabel.drawText(g, NAMES[i] + "：" + values[i], x + i % 2 * getWidth() / 2, y + line * (i / 2 + 2),
						LColor.white, false);
			}
			g.setFont(oldFont);
			// Restores the font and color so later drawing is not affected.
			g.setColor(oldColor);
		}

		@Override
		public String getUIName() {
			return "RoleLookupNode";
		}
	}
}
