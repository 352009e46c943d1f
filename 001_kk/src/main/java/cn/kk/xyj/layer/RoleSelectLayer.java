/*
 * onClick routes first to an open AppointLayer, then to the close, inn and appoint buttons. The
 * inn button opens the tavern through LayerUtils and moves the recruit guide from this panel into
 * the tavern. The appoint button creates AppointLayer on first use and, at guide step 1, brings
 * the appoint guide to the front.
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
import cn.kk.xyj.utils.LayerUtils;

/**
 * 角色选择面板：驿站（招募伙伴）和委派
 */
public class RoleSelectLayer extends LLayer {
	private XYJScreen xyjScreen;
	private KkButton buttonClose, buttonInvite, buttonAppoint;
	public AppointLayer layerAppoint;

	public RoleSelectLayer(XYJScreen xyjScreen, int w, int h) {
		super(w, h);
		this.xyjScreen = xyjScreen;
		add(new KkBackground(w, h, 1));
		KkTitleNode titleNode = new KkTitleNode(248, 27);
		add(titleNode);
		titleNode.setLocation((w - titleNode.getWidth()) / 2, 10);
		titleNode.setBgImg(ImagesPacksack.getInstance().getImage(55));
		titleNode.setDrawName("角色");
		titleNode.nameLabel.setFont(LFont.getFont(24));
		buttonClose = new KkButton(6, "", 2, 1, true);
		add(buttonClose);
		buttonClose.setLocation(w - buttonClose.getWidth(), 0);
		// 驿站在招募引导第二步指着的地方
		buttonInvite = new KkButton(1, "驿站", 2, 1, true);
		add(buttonInvite);
		buttonInvite.setLocation(260, 300);
		buttonAppoint = new KkButton(1, "委派", 2, 1, true);
		add(buttonAppoint);
		buttonAppoint.setLocation(430, 300);
	}

	public void onClick(int x, int y) {
		if (layerAppoint != null && layerAppoint.isVisible()) {
			// While the appoint popup is open it takes every click; a click outside only closes
			// it.
			if (xyjScreen.onClick(layerAppoint, false)) {
				layerAppoint.onClick(x, y);
			} else {
				layerAppoint.setVisible(false);
			}
		} else if (xyjScreen.onClick(buttonClose, false)) {
			setVisible(false);
			xyjScreen.setFullComponent(null, false);
		} else if (xyjScreen.onClick(buttonInvite, false)) {
			LayerUtils.openLayerTavern();
			// 招募引导跟进酒馆：点邀请
			InvitePartnerLayer tavern = xyjScreen.layerInvitePartner;
			// contains keeps the guide from being moved twice; it leaves this panel before joining
			// the tavern so it has one parent.
			if (GuideData.layerGdInvtPartner != null && !tavern.contains(GuideData.layerGdInvtPartner)) {
				remove(GuideData.layerGdInvtPartner);
				tavern.add(GuideData.layerGdInvtPartner);
				// The negated tavern position puts the guide's top-left at the tavern's parent
				// origin.
				GuideData.layerGdInvtPartner.setLocation(-tavern.getX(), -tavern.getY());
				GuideData.layerGdInvtPartner.updateLayerInfo();
			}
		} else if (xyjScreen.onClick(buttonAppoint, false)) {
			// Created once on first use and centred then; later clicks only show it again.
			if (layerAppoint == null) {
				layerAppoint = new AppointLayer(300, 390, xyjScreen);
				add(layerAppoint);
				centerOn(layerAppoint);
			}
			layerAppoint.setVisible(true);
			// 委派引导：画在委派面板上面，看下一步
			if (GuideData.layerGdAppoint != null && GdAppointLayer.guideStep == 1) {
				// sendToFront keeps the guide drawn above the newly added appoint popup.
				sendToFront(GuideData.layerGdAppoint);
				GuideData.layerGdAppoint.updateLayerInfo();
			}
		}
	}
}
