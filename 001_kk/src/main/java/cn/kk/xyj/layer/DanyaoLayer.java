/*
 * Pill panel in the backpack. On each draw and scroll, DanYaoListNode filters
 * KkGoodsNode.goodsInfo down to goods of type 0 and draws each as an icon, a name with its count
 * and a description. Names and descriptions come from KkGoodsNode.detailEveryGoods. Showing the
 * panel sends request 16 for each pill that has no detail yet, and until the reply arrives its row
 * draws an empty name. moveStep passes the drag distance to the list, which clamps its offset.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkGoodsNode;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.Game;
import cn.kk.xyj.IconDrawer;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.GoodsPropertyNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 背包中的丹药界面
 */
public class DanyaoLayer extends LLayer {
	private XYJScreen xyjScreen;
	// 可拖动的丹药列表
	public LComponent danYaoMulNode;
	private KkButton buttonClose;

	public DanyaoLayer(int w, int h, XYJScreen xyjScreen) {
		super(w, h);
		this.xyjScreen = xyjScreen;
		add(new KkBackground(w, h, 1));
		KkLabel title = new KkLabel("丹药", w, 40);
		title.type = 1;
		title.setFont(LFont.getFont(22));
		title.setColor(LColor.yellow);
		title.drawStroke = true;
		title.setLocation(0, 35);
		add(title);
		// The field is typed as LComponent, so moveStep has to cast it back to the list class.
		danYaoMulNode = new DanYaoListNode(20, 50, w - 40, h - 70);
		add(danYaoMulNode);
		buttonClose = new KkButton(6, "", 2, 1, true);
		add(buttonClose);
		buttonClose.setLocation(w - buttonClose.getWidth(), 0);
	}

	// 丹药的名字和说明在物品详情里，没有的去要
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			// Requests are sent again on every showing for any goods still lacking details.
			for (GoodsPropertyNode goods : DanYaoListNode.pills()) {
				if (!KkGoodsNode.detailEveryGoods.containsKey(goods.goodsId)) {
					Game.asynReq(16, new Object[] { goods.goodsId });
				}
			}
		}
	}

	public void onClick(int x, int y) {
		if (xyjScreen.onClick(buttonClose, false)) {
			setVisible(false);
		}
	}

	public void moveStep(int step) {
		((DanYaoListNode) danYaoMulNode).moveStep(step);
	}

	/**
	 * 背包里的丹药（类型 0），一行一种：图标、名字、数量，上下拖动
	 */
	static class DanYaoListNode extends LComponent {
		/**
		 * Row height in pixels, shared by scrolling and drawing.
		 */
		static final int ROW = 70;
		private int offsetY;
		private final LFont font = LFont.getFont(18);

		DanYaoListNode(int x, int y, int width, int height) {
			super(x, y, width, height);
		}

		static List<GoodsPropertyNode> pills() {
			// The list is rebuilt on every call, so it follows backpack changes without any cache.
			List<GoodsPropertyNode> list = new ArrayList<GoodsPropertyNode>();
			for (GoodsPropertyNode goods : KkGoodsNode.goodsInfo) {
				if (goods != null && goods.goodsType == 0) {
					list.add(goods);
				}
			}
			return list;
		}

		/** 拖动的距离，停在列表之内 */
		void moveStep(int step) {
			// The offset ranges from 0 down to minus the overflow: 5 pills in a 200-high view give
			// 350 - 200 = 150, so the offset stays within -150..0.
			int max = Math.max(0, pills().size() * ROW - getHeight());
			// A list shorter than the view keeps the offset at 0.
			offsetY = Math.max(-max, Math.min(0, offsetY + step));
		}

		@Override
		public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
			LFont oldFont = g.getFont();
			LColor oldColor = g.getColor();
			g.setFont(font);
			List<GoodsPropertyNode> list = pills();
			// An empty list shows a note, and the loop below then draws nothing.
			if (list.isEmpty()) {
				KkLabel.drawText(g, "背包里没有丹药", x + 10, y + 40, LColor.white, false);
			}
			for (int i = 0; i < list.size(); i++) {
				int rowY = y + 10 + offsetY + i * ROW;
				// Rows whose top lies above the view, or whose bottom passes more than 10 pixels
				// below it, are skipped whole rather than clipped.
				if (rowY < y || rowY + ROW > y + getHeight() + 10) {
					continue;
				}
				GoodsPropertyNode goods = list.get(i);
				IconDrawer.drawIcon(g, goods.iconId, x, rowY);
				GoodsPropertyNode detail = KkGoodsNode.detailEveryGoods.get(goods.goodsId);
				// With no detail, the name is empty, so only the count shows until request 16 is
				// answered.
				String name = detail != null ? detail.goodsName : "";
				KkLabel.drawText(g, name + " ×" + goods.goodsNum, x + 80, rowY + 28, LColor.nameColor, true);
				if (detail != null && detail.goodsDescribe != null) {
					KkLabel.drawText(g, detail.goodsDescribe, x + 80, rowY + 54, LColor.white, false);
				}
			}
			g.setFont(oldFont);
			g.setColor(oldColor);
		}

		@Override
		public String getUIName() {
			return null;
		}
	}
}
