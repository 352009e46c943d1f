/*
 * Shows the partners the player can invite, with scroll arrows, a close button and a renown label.
 * Showing it calls CommandUtils.operate36CMD with 2. Hiding it removes the screen's
 * layerInvitePartner and nulls that field. While a guide overlay exists in GuideData, taps follow
 * the guided steps. Otherwise a list entry either opens a RoleLookupLayer popup with the partner's
 * details or is sent as an invite with synchronous request 37.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkInvitePartnerNode;
import cn.kk.game.core.graphics.component.KkLabelButton;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.Game;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.data.InvitePartnerData;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Content;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;

public class InvitePartnerLayer extends LLayer {
	private KkSprite arrowUp;
	private KkSprite arrowDown;
	private KkButton buttonClose;
	private KkLabelButton labelButtonRenown;
	private XYJScreen xyjScreen;
	private KkBackground bgImg;
	public RoleLookupLayer layerRoleLookup;
	public KkInvitePartnerNode inviteNode;
	public InvitePartnerLayer(int width, int height, XYJScreen xyjScreen) {
		super(width, height);
		this.xyjScreen = xyjScreen;
		init();
	}
	
	/**
	 * Child positions are fixed pixels: the list node is 444x391 at (19,19) with arrows at y 40
	 * and 390, the close button is pinned top-right and the renown label bottom-left.
	 */
	private void init() {
		elastic = false;
		bgImg = new KkBackground(getWidth(), getHeight(), 1);
		this.add(bgImg);
		inviteNode = new KkInvitePartnerNode(444, 391);
		this.add(inviteNode);
		inviteNode.setLocation(19, 19);
		
		arrowUp = new KkSprite(ImagesPacksack.getInstance().getImage(12));
		this.add(arrowUp);
		arrowUp.offsetX = 0;
		arrowUp.animation = true;
		arrowUp.setDirection(1);
		arrowUp.setLocation(216, 40);
		
		arrowDown = new KkSprite(ImagesPacksack.getInstance().getImage(12));
		this.add(arrowDown);
		arrowDown.offsetX = 0;
		arrowDown.animation = true;
		arrowDown.setDirection(3);
		arrowDown.setLocation(216, 390);
		
		buttonClose = new KkButton(6, "", 2, 1, true);
		this.add(buttonClose);
		buttonClose.setLocation(getWidth() - buttonClose.getWidth(), 0);
		
		labelButtonRenown = new KkLabelButton(ImagesPacksack.getInstance().getImage(18), "声望:", new StringBuilder().append(Database.me.shengWang).toString());
		this.add(labelButtonRenown);
		labelButtonRenown.setLocation(0, getHeight() - labelButtonRenown.getHeight());
		
		// Goes through the override below, so building the layer also issues the list request.
		this.setVisible(true);
	}
	public void setVisible(boolean visible){
		if(visible){
			CommandUtils.operate36CMD((byte)2);//显示时发送请求
		}
		super.setVisible(visible);
		// Runs after the base class has hidden this layer.
		if ((!visible) && (xyjScreen.layerInvitePartner != null)) {
			xyjScreen.removeComponent(xyjScreen.layerInvitePartner);
			xyjScreen.layerInvitePartner = null;
			System.gc();
		}
	}
	
	public void onClick(int x, int y){	
			// While the guide overlay exists only the current step responds: step 2 takes taps on
			// the list, step 3 only the close button, which also finishes the guide; every other
			// tap is swallowed by the return.
			if (GuideData.layerGdInvtPartner != null) {
				switch (GdInvtPartnerLayer.guideStep) {
				case 2:
					if (xyjScreen.onClick(inviteNode,false)){
						dealInviteNodeClick(x, y);
						GuideData.layerGdInvtPartner.updateLayerInfo();
					}
					break;
				case 3:
					if (xyjScreen.onClick(buttonClose, false)) {
						setVisible(false);
						GuideData.layerGdInvtPartner.setFinished();
					}
					break;
				default:
					break;
				}
				return;
			}
			
			if(xyjScreen.onClick(layerRoleLookup, false)){
				layerRoleLookup.onClick(x, y);
				return;
			}else if (layerRoleLookup != null && layerRoleLookup.isVisible()){
				layerRoleLookup.setVisible(false);
				return;
			}
			
			if (xyjScreen.onClick(inviteNode, false)){
				// Converts screen coordinates to the node's own: with the layer at (100,50) and
				// the node at (19,19), a tap at (150,100) becomes (31,31).
				int xnew = (int)(x - (getX()+inviteNode.getX()));
				int ynew = (int)(y - (getY()+inviteNode.getY()));
				InvitePartnerData invitePartnerData = inviteNode.onClick(xnew, ynew);
				if(invitePartnerData != null) {
					// -1: look up the partner's details
					if (invitePartnerData.operate == -1) {
						Database.requestPartnerId = invitePartnerData.partnerView.partnerId;
						Partner partner = Database.partners.get(Database.requestPartnerId);
						if (partner == null) {
							// The request is synchronous, so the cache is checked again right
							// after; if the partner is still missing the tap is dropped.
							Game.synReq(116, new Object[]{Short.valueOf(Database.requestPartnerId)});
							partner = Database.partners.get(Database.requestPartnerId);
							if (partner == null) {
								return;
							}
						}
						// The popup is built once at 285x374, centred in this layer, and reused
						// afterwards.
						if (layerRoleLookup == null) {
							layerRoleLookup = new RoleLookupLayer(285, 374);
							add(layerRoleLookup);
							centerOn(layerRoleLookup);
						}
						layerRoleLookup.setVisible(true);
						layerRoleLookup.roleLookupNode.setPartner(partner);
						sendToFront(layerRoleLookup);
						return;
					} else {
						// The flag is cleared first so a success left from an earlier operation
						// cannot remove this entry; the entry is dropped only if the flag is set
						// after request 37.
						Content.isPartnerOperateSuccess = false;
						Game.synReq(37, new Object[]{Short.valueOf(invitePartnerData.partnerView.partnerId), Byte.valueOf((byte)0)});
						if (Content.isPartnerOperateSuccess) {
							InvitePartnerData.removeInvitePartner(invitePartnerData);
						}
					}
				}
			}
			// Also reached after a list tap that did not return, so the close check runs for any
			// tap that gets this far.
			if(xyjScreen.onClick(buttonClose, false)){
				setVisible(false);
			}
	}
	/**
	 * Scrolls the list vertically by stepy through the node.
	 */
	public void moveStep(int stepy) {
		inviteNode.moveStep(stepy);
	}

	/**
	 * Guided version of the list tap: it has no lookup branch, so any entry returned is sent as an
	 * invite with request 37.
	 */
	public void dealInviteNodeClick(int x, int y) {
		int xnew = (int)(x - (getX()+inviteNode.getX()));
		int ynew = (int)(y - (getY()+inviteNode.getY()));
		InvitePartnerData invitePartnerData = inviteNode.onClick(xnew, ynew);
		if(invitePartnerData!=null){
			Content.isPartnerOperateSuccess = false;
			Game.synReq(37, new Object[]{Short.valueOf(invitePartnerData.partnerView.partnerId), Byte.valueOf((byte)0)});
			if (Content.isPartnerOperateSuccess) {
				InvitePartnerData.removeInvitePartner(invitePartnerData);
			}
		}
	}

}
