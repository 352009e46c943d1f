/*
 * A full-screen panel holding only a background, a centred title and a close button, for features
 * that show just a name. onClick first lets an active GuideData.layerGdQishu take the click;
 * otherwise only the close button responds.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkTitleNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.utils.ImagesPacksack;

/**
 * 只有名字的功能（修道、奇术、修仙、帮派、助手、地主、充值、天外第一）：占满屏幕，标题和关闭按钮
 */
public class TitleLayer extends LLayer {
	private XYJScreen xyjScreen;
	private KkButton buttonClose;

	public TitleLayer(int w, int h, XYJScreen xyjScreen, String title) {
		super(w, h);
		this.xyjScreen = xyjScreen;
		add(new KkBackground(w, h, 1));
		KkTitleNode titleNode = new KkTitleNode(248, 27);
		add(titleNode);
		// Centred horizontally: a layer width of 800 and a node width of 248 give x = (800 - 248)
		// / 2 = 276.
		titleNode.setLocation((w - titleNode.getWidth()) / 2, 10);
		titleNode.setBgImg(ImagesPacksack.getInstance().getImage(55));
		titleNode.setDrawName(title);
		titleNode.nameLabel.setFont(LFont.getFont(24));
		buttonClose = new KkButton(6, "", 2, 1, true);
		add(buttonClose);
		buttonClose.setLocation(w - buttonClose.getWidth(), 0);
	}

	public void onClick(int x, int y) {
		// 奇术引导：每点一下看下一步
		if (GuideData.layerGdQishu != null && contains(GuideData.layerGdQishu)) {
			GuideData.layerGdQishu.updateLayerInfo();
			return;
		}
		if (xyjScreen.onClick(buttonClose, false)) {
			setVisible(false);
			// Clearing the full-screen component lets the main screen take input again.
			xyjScreen.setFullComponent(null, false);
		}
	}
}
