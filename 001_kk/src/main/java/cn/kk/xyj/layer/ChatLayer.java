/*
 * Builds and drives the full-screen chat panel: three channel tabs (all, guild, private), a
 * message view, a text input, a paid loudspeaker option, and a friend list with four collapsible
 * groups. Touches arrive through onClick, which hands control to the first hit child and turns
 * menu choices into server requests via Game.synReq and CommandUtils. The private target
 * (sendName, sendRoleId) and the input's prefix together decide, in getSendId, which channel a
 * message goes to. Drag scrolling is routed by moveSelectType to either the friend list or the
 * message view. Hiding the panel detaches the screen's chat layer and clears the screen's
 * reference to it.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.LInput;
import cn.kk.game.core.LSystem;
import cn.kk.game.core.geom.Point;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkCanSelectImgNode;
import cn.kk.game.core.graphics.component.KkChatDetailNode;
import cn.kk.game.core.graphics.component.KkChatSeeNode;
import cn.kk.game.core.graphics.component.KkFriendNode;
import cn.kk.game.core.graphics.component.KkGoodsNode;
import cn.kk.game.core.graphics.component.KkSelectButton;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.Game;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.ChatDetailData;
import cn.kk.xyj.data.GoodsPropertyNode;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.data.RoleFriendData;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Content;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerData;
import cn.kk.xyj.utils.StatusUtils;
import cn.kk.xyj.utils.SystemDefaultWidget;

public class ChatLayer extends LLayer{

	private XYJScreen xyjScreen;
	/** 关闭按钮 */
	private KkButton buttonClose;
	/** 全部聊天频道 */
	private KkSelectButton buttonAllChat;
	/** 帮派聊天频道 */
	private KkSelectButton buttonBangPai;
	/** 私聊频道 */
	private KkSelectButton buttonPrivateChat;

	/** 临时会话 */
	private KkSelectButton buttonTmpFriends;
	/** 我的好友 */
	private KkSelectButton buttonMyFriends;
	/** 附近的玩家 */
	private KkSelectButton buttonNearByRoles;
	/** 黑名单 */
	private KkSelectButton buttonBlacklist;

	/** 聊天左边标识 */
	private KkSprite markSelect;
	/** 发送按钮 */
	private KkButton buttonSend;

	/** 聊天框 */
	public KkChatSeeNode seeNode;
	/** 聊天详细输入框 */
	private KkChatDetailNode chatInput;
	/** 聊天好友列表 */
	public KkFriendNode friendNode;
	/** 小喇叭 */
	private KkCanSelectImgNode labaNode;

	/** 移动聊天列表的起始位置和终点位置 */
	public Point moveBegin = new Point(), moveEnd = new Point();
	/** 是否是拖动聊天界面 */
	public boolean isDrag;
	/** 私聊信息发送的人物id,为-1时说明发送全频 */
	public int sendRoleId = -1;
	/** 私聊发送时的目标人物姓名 */
	public String sendName = null;
	/** 选择移动的类型，目前移动friendnode和seenode */
	public byte moveSelectType = -1;


	/** 操作人物的对话框 */
	public RoleOperateLayer layerRoleOperate;
	/** 物品的详细描述 */
	public DescribeLayer layerDescribe;

	/**
	 * Writes text from the platform input dialog back into chatInput; cancelling leaves the
	 * current content as it is.
	 */
	private LInput.TextListener myListener;

	/**
	 * Builds all child nodes at once through init, and that also sends the friend-list requests
	 * made by setVisible(true).
	 */
	public ChatLayer(int w, int h, XYJScreen xyjScreen) {
		super(w, h);
		this.xyjScreen = xyjScreen;
		init();
	}

	private void init() {
		// The full-screen background is held statically in LayerData, so it is created only once
		// and then shared by every layer that adds it later.
		if (LayerData.fullLayerBg == null) {
			LayerData.fullLayerBg = new KkBackground(getWidth(), getHeight(), 2);
			add(LayerData.fullLayerBg);
		} else
			add(LayerData.fullLayerBg);
		KkBackground roleBg = new KkBackground(136, 466, 0);
		add(roleBg);
		roleBg.setLocation(8, 8);

		KkBackground chatBg = new KkBackground(633, 353, 0);
		add(chatBg);
		chatBg.setLocation(151, 65);

		// The x position is the layer width minus half the close image's width, so the button
		// hangs over the right edge by half its size.
		buttonClose = new KkButton(6, "", 2, 1,
				getWidth() - BTN_CLOSE_IMG.getWidth() / 2, 0, true);
		add(buttonClose);
		buttonAllChat = new KkSelectButton(54, "全部", 2, 1);
		add(buttonAllChat);
		buttonAllChat.setLocation(183, 35);

		buttonAllChat.setFontColor(LColor.buttonColor);
		buttonAllChat.setSelect(true);
		buttonBangPai = new KkSelectButton(54, "帮派", 2, 1);
		add(buttonBangPai);
		buttonBangPai.setFontColor(LColor.buttonColor);
		buttonBangPai.setLocation(303, 35);
		buttonBangPai.setSelect(false);

		buttonPrivateChat = new KkSelectButton(54, "私聊", 2, 1);
		add(buttonPrivateChat);
		buttonPrivateChat.setFontColor(LColor.buttonColor);
		buttonPrivateChat.setLocation(423, 35);
		buttonPrivateChat.setSelect(false);
		buttonSend = new KkButton(0, "发送", 2, 1, 628, 428, true);
		add(buttonSend);
		buttonSend.setFontColor(LColor.buttonColor);
		buttonSend.setDrawStroke(true);
		buttonSend.setOffsetTop(-buttonSend.getHeight() / 10);

		// markSelect sits just left of the selected channel tab and 9 pixels lower;
		// setButtonSelect moves it by the same formula.
		markSelect = new KkSprite(ImagesPacksack.getInstance().getImage(47));
		add(markSelect);
		markSelect.setLocation(buttonAllChat.getX() - markSelect.getWidth(),
				buttonAllChat.getY() + 9);

		labaNode = new KkCanSelectImgNode(ImagesPacksack.getInstance().getImage(41));
		add(labaNode);
		labaNode.setSelect(false);
		labaNode.setLocation(714, 420);
		// After the loudspeaker node is built, slot 41 in the shared image pack is set to null;
		// dispose calls setImage(41) on that slot again later.
		ImagesPacksack.getInstance().setImage(41,null);

		chatInput = new KkChatDetailNode();
		add(chatInput);
		chatInput.setLocation(151, 425);

		// This listener is reused for every text-input dialog this layer opens: the labaNode,
		// chatInput and buttonSend branches.
		myListener = new LInput.TextListener() {
			public void input(String text) {
				chatInput.setContent(text);
			}

			public void canceled() {
			}
		};

		friendNode = new KkFriendNode(133, 300);
		add(friendNode);
		friendNode.setLocation(9, 96);

		int startx = 9;
		// 临时会话
		buttonTmpFriends = new KkSelectButton(60, "临时会话", 2, 1);
		buttonTmpFriends.setFontColor(LColor.buttonColor);
		buttonTmpFriends.setLocation(startx, 14);
		add(buttonTmpFriends);
		buttonTmpFriends.setSelect(true);
		buttonTmpFriends.setDrawBedeck(true);
		buttonTmpFriends
				.setBedeckImg(ImagesPacksack.getInstance().getEctypeImage(54));

		buttonNearByRoles = new KkSelectButton(60, "附近玩家", 2, 1);
		buttonNearByRoles.setFontColor(LColor.buttonColor);
		add(buttonNearByRoles);
		buttonNearByRoles.setSelect(true);
		buttonNearByRoles.setDrawBedeck(true);
		buttonNearByRoles.setLocation(startx, 50);
		buttonNearByRoles
				.setBedeckImg(ImagesPacksack.getInstance().getEctypeImage(54));

		buttonMyFriends = new KkSelectButton(60, "我的好友", 2, 1);
		buttonMyFriends.setFontColor(LColor.buttonColor);
		add(this.buttonMyFriends);
		buttonMyFriends.setDrawBedeck(true);
		buttonMyFriends.setLocation(startx, 395);
		buttonMyFriends
				.setBedeckImg(ImagesPacksack.getInstance().getEctypeImage(54));
		buttonMyFriends.setSelect(true);

		buttonBlacklist = new KkSelectButton(60, "黑名单", 2, 1);
		buttonBlacklist.setFontColor(LColor.buttonColor);
		add(buttonBlacklist);
		buttonBlacklist.setDrawBedeck(true);
		buttonBlacklist.setLocation(startx, 425);
		buttonBlacklist
				.setBedeckImg(ImagesPacksack.getInstance().getEctypeImage(54));
		buttonBlacklist.setSelect(true);

		layerRoleOperate = new RoleOperateLayer(120, 210);
		add(layerRoleOperate);
		layerRoleOperate.setVisible(false);

		seeNode = new KkChatSeeNode(600, 314);
		add(this.seeNode);
		seeNode.setLocation(165, 80);
		seeNode.setDrawMaxLine(9);
		// Index 2 lays out the groups with "my friends" expanded, matching the
		// setFriendButtonSelect(buttonMyFriends) call below.
		resetPositionBySelect(2);
		setVisible(true);

		setFriendButtonSelect(buttonMyFriends);
		setButtonSelect(buttonAllChat);
	}

	/**
	 * Showing sends command 74 on every call, and command 73 only while
	 * KkFriendNode.friendListInit is false, so the friend list is requested once. Hiding does not
	 * stop at this layer: it also scrolls the main screen's chat view to the newest line and tears
	 * down whatever xyjScreen.layerChat points to.
	 */
	public void setVisible(boolean visible) {
		if (visible) {
			if (!KkFriendNode.friendListInit)
				CommandUtils.operate73CMD((byte) 2);

			CommandUtils.operate74CMD((byte) 2);
		}

		super.setVisible(visible);

		if (!visible) {
			if (xyjScreen.chatNode != null)
				xyjScreen.chatNode.mainSeeNode.setSeeLast();
			if (xyjScreen.layerChat != null) {
				if (xyjScreen.layerChat.layerRoleOperate != null) {
					// The operate menu is removed and disposed before the layer itself is dropped,
					// and the reference is nulled, so nothing calls into a disposed menu later.
					xyjScreen.layerChat.remove(xyjScreen.layerChat.layerRoleOperate);
					xyjScreen.layerChat.layerRoleOperate.dispose();
					xyjScreen.layerChat.layerRoleOperate = null;
				}

				xyjScreen.removeComponent(xyjScreen.layerChat);
				xyjScreen.layerChat = null;
				System.gc();
			}
		}
	}

	/**
	 * Each channel tab is selected only when it is the argument, so passing one of the three
	 * leaves exactly that one selected. The all and guild tabs clear the input prefix. The private
	 * tab sets the "你对X说:" prefix only when a target exists (sendName non-null and sendRoleId >
	 * 0); with no target the old prefix is kept.
	 */
	public void setButtonSelect(KkSelectButton button) {
		buttonAllChat.setSelect(buttonAllChat == button);
		if (buttonAllChat == button) {
			seeNode.setShowType(0);
			chatInput.setPrefixContent("");
		}

		buttonBangPai.setSelect(buttonBangPai == button);
		if (buttonBangPai == button) {
			seeNode.setShowType(1);
			chatInput.setPrefixContent("");
		}

		buttonPrivateChat.setSelect(buttonPrivateChat == button);
		if (buttonPrivateChat == button) {
			seeNode.setShowType(2);
			if (sendName != null && sendRoleId > 0) {
				chatInput.setPrefixContent("你对" + sendName + "说:");
			}
		}

		markSelect.setLocation(button.getX() - markSelect.getWidth(),
				button.getY() + 9);
	}

	/**获取发送目标id：私聊为人物id，帮派为-3，全部为-2 */
	public int getSendId()
	{
		// The private id is used only when sendRoleId is non-negative and the prefix is longer
		// than 2 characters. For example, sendRoleId 1005 with the prefix "你对A说:" (5 characters)
		// gives 1005. With the prefix cleared to "" the result is -3 when the guild tab is
		// selected, and -2 otherwise.
		int id = -2 ;
		if ( sendRoleId < 0 || chatInput.getPrefixContent() == null || chatInput.getPrefixContent().length() <= 2 )
		{
			if ( buttonBangPai.isSelect())
				id = -3 ;
			else
				id = -2 ;
		}
		else
			id = sendRoleId ;
		return id ;
	}

	/**
	 * Identity comparison selects only the group button that was passed; the other three are
	 * deselected.
	 */
	public void setFriendButtonSelect(KkSelectButton button) {
		buttonMyFriends.setSelect(buttonMyFriends == button);
		buttonNearByRoles.setSelect(buttonNearByRoles == button);
		buttonTmpFriends.setSelect(buttonTmpFriends == button);
		buttonBlacklist.setSelect(buttonBlacklist == button);
	}

	/**重新排版button之以方便点击 */
	public void resetPositionBySelect(int index) {
		int startx = 9 ;
		int starty = 14 ;
		int gapy = 40 ;
		switch (index) {
		case 0:
			// 临时会话
			buttonTmpFriends.setLocation(startx, starty);
			friendNode.setLocation(9, 40 + starty);
			buttonNearByRoles.setLocation(startx, friendNode.getHeight() + 40
					+ starty);
			buttonMyFriends.setLocation(startx, friendNode.getHeight() + 40
					+ starty + gapy);
			buttonBlacklist.setLocation(startx, friendNode.getHeight() + 40
					+ starty + gapy + 40);
			// The operate menu's show type tracks the group: groups 0 and 1 both map to 1, group 2
			// to 2, and group 3 to 3. onClick reads this value to pick the sub-code of request 72.
			layerRoleOperate.setShowType(1);
			break;
		case 1:
			// 临时会话
			buttonTmpFriends.setLocation(startx, starty);
			buttonNearByRoles.setLocation(startx, 40 + starty);
			friendNode.setLocation(9, 40 + starty + 40);
			buttonMyFriends.setLocation(startx, friendNode.getHeight() + 40
					+ starty + gapy);
			buttonBlacklist.setLocation(startx, friendNode.getHeight() + 40
					+ starty + gapy + 40);
			layerRoleOperate.setShowType(1);
			break;
		case 2:
			// 临时会话
			buttonTmpFriends.setLocation(startx, starty);
			buttonNearByRoles.setLocation(startx, 40 + starty);
			buttonMyFriends.setLocation(startx, 40 + starty + 40);
			friendNode.setLocation(9, 40 + starty + 40 + 40);
			buttonBlacklist.setLocation(startx, friendNode.getHeight() + 40
					+ starty + gapy + 40);
			layerRoleOperate.setShowType(2);
			break;
		case 3:
			// 临时会话
			buttonTmpFriends.setLocation(startx, starty);
			buttonNearByRoles.setLocation(startx, 40 + starty);
			buttonMyFriends.setLocation(startx, 40 + starty + 40);
			buttonBlacklist.setLocation(startx, 40 + starty + 40 + 40);
			friendNode.setLocation(9, 40 + starty + 40 + 40 + 40);
			layerRoleOperate.setShowType(3);
			break;
		}
		// Values outside 0 to 3 change no positions and leave the list's show type unchanged.
		if (index >= 0 && index <= 3)
			friendNode.setShowType((byte) index);
	}

	/**改变为私聊类型 */
	public void changeToPrivateChat(String name, int roleId) {
		// The target is stored before setButtonSelect runs, so the private branch there already
		// sees it. The prefix is then set again directly, which also covers roleId values of 0 or
		// below that setButtonSelect skips.
		sendName = name;
		sendRoleId = roleId;
		setButtonSelect(buttonPrivateChat);
		chatInput.setPrefixContent("你对" + sendName + "说:");
		layerRoleOperate.setVisible(false);
	}

	/**显示物品的详细信息 */
	public boolean showIdByPosition(int goodId) {
		// Details are first looked up in the shared cache. On a miss, request 16 is sent and the
		// cache is read again; if the entry is still absent, nothing is shown.
		GoodsPropertyNode showGoodsProperty=KkGoodsNode.detailEveryGoods.get(goodId);
		if ( showGoodsProperty == null )
		{
			Game.synReq(16, new Object[]{goodId});
			showGoodsProperty=KkGoodsNode.detailEveryGoods.get(goodId);
		}

		if ( showGoodsProperty != null )
		{
			// Goods types 0, 1, 3, 4, 5 and 6 send a fresh detail request (command 16) only when
			// no matching cached property exists, or when it is type 4. Type 2 always sends one.
			// Unlisted types show nothing.
			switch (showGoodsProperty.getGoodsType()) {
			case 0:
			case 1:
			case 3:
			case 4:
			case 5:
			case 6:
				// The describe layer is created lazily, on the first item shown, and then kept and
				// reused.
				if (layerDescribe == null) {
					layerDescribe = new DescribeLayer(xyjScreen, 273,
							xyjScreen.getHeight() * 3 / 4);
					add(layerDescribe);
				}

				DescribeLayer.goodsProperty=KkGoodsNode.detailEveryGoods.get(showGoodsProperty.getGoodsId());
				if ( DescribeLayer.goodsProperty != null )
				{
					// A cached entry whose own goodsId differs from the requested id is discarded,
					// so the panel never shows another item's data.
					if ( DescribeLayer.goodsProperty.goodsId != showGoodsProperty.getGoodsId())
						DescribeLayer.goodsProperty = null ;
				}
				layerDescribe.setFromEquipment(false);
				layerDescribe.changeType(showGoodsProperty.getGoodsType());
				centerOn(layerDescribe);
				layerDescribe.setVisible(true);
				layerDescribe.setFromEquipment(false);

				if ( DescribeLayer.goodsProperty == null || ( DescribeLayer.goodsProperty.getGoodsType() == 4))
				{
					// An empty GoodsPropertyNode is put in place of missing data so the describe
					// layer has an object to render until the reply arrives.
					if ( DescribeLayer.goodsProperty==null)
						DescribeLayer.goodsProperty = new GoodsPropertyNode();
					CommandUtils.operate16CMD((byte) 2, showGoodsProperty.goodsId);
				}
				layerDescribe.changeVisibleByType(1);
				break;
			case 2:
				if (layerDescribe == null) {
					layerDescribe = new DescribeLayer(xyjScreen, 273,
							xyjScreen.getHeight() * 3 / 4);
					add(layerDescribe);
				}
				DescribeLayer.goodsProperty=KkGoodsNode.detailEveryGoods.get(showGoodsProperty.getGoodsId());
				if ( DescribeLayer.goodsProperty != null )
				{
					if ( DescribeLayer.goodsProperty.goodsId != showGoodsProperty.getGoodsId())
					{
						DescribeLayer.goodsProperty = null ;
					}

				}
				layerDescribe.setFromEquipment(false);
				layerDescribe.changeType(showGoodsProperty.getGoodsType());
				centerOn(layerDescribe);
				layerDescribe.setVisible(true);
				layerDescribe.setFromEquipment(false);
				if ( DescribeLayer.goodsProperty == null )
					DescribeLayer.goodsProperty = new GoodsPropertyNode();
				//send request
				CommandUtils.operate16CMD((byte) 2, showGoodsProperty.goodsId);
				layerDescribe.changeVisibleByType(1);
				break ;
			}
		}

		return false ;
	}

	public void onClick(int x, int y) {
		// While the guide panel exists, every touch goes only to the guide handler and no normal
		// control reacts.
		if (GuideData.layerGdChat != null)
			dealGdChatClick(x, y);
		else {
			// Any touch elsewhere first closes an open item description.
			if (layerDescribe != null && layerDescribe.isVisible())
				layerDescribe.setVisible(false);

			if (xyjScreen.onClick(layerRoleOperate)) {
				byte operateType = layerRoleOperate.onClick(x, y);
				// Operate-menu codes: 0 starts a private chat with the chosen role. Code 1 sends
				// request 72 with sub-code 2 when the menu is in show type 2, and 1 otherwise.
				// Code 2 sends sub-code 4 in show type 3, and 3 otherwise. Code 3 sends request
				// 27. Each code needs a non-negative roleId.
				if (operateType == 0 && layerRoleOperate.name != null
						&& layerRoleOperate.roleId >= 0) {
					this.sendName = layerRoleOperate.name;
					this.sendRoleId = layerRoleOperate.roleId;
					setButtonSelect(buttonPrivateChat);
					chatInput.setPrefixContent("你对" + sendName + "说:");
					layerRoleOperate.setVisible(false);
				} else if (operateType == 1 && layerRoleOperate.roleId >= 0) {
					if (layerRoleOperate.getShowType() == 2) {
						Game.synReq(72, new Object[] {
								layerRoleOperate.roleId, (byte) 2 });
					} else if (layerRoleOperate.getShowType() != 2) {
						Game.synReq(72, new Object[] {
								layerRoleOperate.roleId, (byte) 1 });
					}
					layerRoleOperate.setVisible(false);
				} else if (operateType == 2 && layerRoleOperate.roleId >= 0) {
					if (layerRoleOperate.getShowType() == 3) {
						Game.synReq(72, new Object[] {
								layerRoleOperate.roleId, (byte) 4 });
					} else if (layerRoleOperate.getShowType() != 3) {
						Game.synReq(72, new Object[] {
								layerRoleOperate.roleId, (byte) 3 });
					}
					layerRoleOperate.setVisible(false);
				} else if (operateType == 3 && layerRoleOperate.roleId >= 0) {
					Game.synReq(27, new Object[] {
							layerRoleOperate.roleId });
				}
			} else {
				if (layerRoleOperate != null && layerRoleOperate.isVisible())
					layerRoleOperate.setVisible(false);
				if (xyjScreen.onClick(buttonClose)) {
					xyjScreen.setFullComponent(null, false);
					setVisible(false);
				} else if (xyjScreen.onClick(labaNode)) {
					// With empty input, the loudspeaker opens the text dialog. With text, it asks
					// for confirmation of the cost and marks itself selected; the answer comes
					// back through onClickType.
					if (chatInput.getContent() == null)
						SystemDefaultWidget.showAndroidTextInput(myListener,
								"请输入内容", chatInput.getContent());
					else {
						 if (chatInput.getContent() == null || chatInput.getContent().length() == 0)
							 SystemDefaultWidget.showAndroidTextInput(myListener, "请输入内容", chatInput.getContent());
						else
						{
							StatusUtils.openCustomConfirm(this, "是否花费2元宝发送这条信息？");
							labaNode.setSelect(true);
						}
					}
				} else if (xyjScreen.onClick(buttonAllChat))
					setButtonSelect(buttonAllChat);
				else if (xyjScreen.onClick(buttonBangPai))
					setButtonSelect(buttonBangPai);
				else if (xyjScreen.onClick(buttonPrivateChat))
					setButtonSelect(buttonPrivateChat);
				else if (xyjScreen.onClick(buttonBlacklist)) {
					resetPositionBySelect(3);
					setFriendButtonSelect(buttonBlacklist);
				} else if (xyjScreen.onClick(buttonMyFriends)) {
					resetPositionBySelect(2);
					setFriendButtonSelect(buttonMyFriends);
				} else if (xyjScreen.onClick(buttonNearByRoles)) {
					resetPositionBySelect(1);
					setFriendButtonSelect(buttonNearByRoles);
				} else if (xyjScreen.onClick(buttonTmpFriends)) {
					resetPositionBySelect(0);
					setFriendButtonSelect(buttonTmpFriends);
				} else if (xyjScreen.onClick(friendNode)) {
					// friendNode.onClick expects coordinates relative to the list, hence the
					// subtraction of its origin.
					RoleFriendData tmpData = friendNode.onClick(x - friendNode.getX(), y - friendNode.getY());
					if (tmpData != null) {
						// The menu opens at the touch point, or above it when it would run past
						// the screen bottom. For example, touchY 400 with a menu height of 210 on
						// a 480-high screen gives 610 > 480, so menuY is 190.
						int menuY = xyjScreen.getTouchY() + layerRoleOperate.getHeight() > xyjScreen.getHeight() ?
								xyjScreen.getTouchY() - layerRoleOperate.getHeight() : xyjScreen.getTouchY();

						layerRoleOperate.setName(tmpData.roleName);
						layerRoleOperate.setRoleId(tmpData.roleId);
						layerRoleOperate.setLocation(friendNode.getX()
								+ friendNode.getWidth() / 2, menuY);
						layerRoleOperate.setVisible(true);
					}
				} else if (xyjScreen.onClick(seeNode)) {
					ChatDetailData tmpData = seeNode.onClick(x, y);
					if (tmpData != null) {
						switch (tmpData.type) {
						case 0:
							layerRoleOperate.setName(tmpData.name);
							layerRoleOperate.setRoleId(tmpData.id);

							// Results of isInType below 2 are both mapped to show type 0; results
							// of 2 and above are used as they are.
							int type = KkFriendNode.isInType(tmpData.id);
							layerRoleOperate.setShowType(type < 2 ? 0 : type);

							// The menu is anchored at the vertical middle of the tapped name and
							// flips above that point if it would pass the layer's bottom edge.
							int menuY = tmpData.rect.getY() + tmpData.rect.getHeight() / 2 + this.layerRoleOperate.getHeight() >
							getHeight() ? tmpData.rect.getY() + tmpData.rect.getHeight() / 2 - this.layerRoleOperate.getHeight() : tmpData.rect.getY()
									+ tmpData.rect.getHeight() / 2;
							layerRoleOperate.setLocation(tmpData.rect.getX()
									+ tmpData.rect.getWidth() / 2, menuY);
							layerRoleOperate.setVisible(true);
							break;
						case 1:
							showIdByPosition(tmpData.id);
							break;
						// Type 3 entries carry a fightId, which is passed to command 77 with
						// sub-code 0.
						case 3:
							CommandUtils.operate77CMD((byte) 0, tmpData.fightId);
							break;
						}
					}
				} else if (xyjScreen.onClick(chatInput)) {
					SystemDefaultWidget.showAndroidTextInput(myListener, "请输入内容", chatInput.getContent());
				} else if (xyjScreen.onClick(buttonSend)) {
                     String content = chatInput.getContent();
					if (content == null || content.length() == 0)
						SystemDefaultWidget.showAndroidTextInput(myListener, "请输入内容", chatInput.getContent());
					else
					{
						try{
							// Text starting with @ acts as a local command. "@showFPS" and
							// "@hideFPS" toggle the frame counter, and "@setFPS<n>" or
							// "@setfps<n>" sets the frame rate. Each handled command clears the
							// input and returns without sending anything.
							if ( "@showFPS".equalsIgnoreCase(content))
							{
								Database.showFPS(true);
								chatInput.setContent("");
								StatusUtils.showTipsType("显示当前游戏帧数");
								return;
							}
							if  ( "@hideFPS".equalsIgnoreCase(content))
							{
								Database.showFPS(false);
								chatInput.setContent("");
								StatusUtils.showTipsType("隐藏当前游戏帧数");
								return;
							}
							if ( content != null && (content.startsWith("@setFPS") || content.startsWith("@setfps")))
							{
								// Both prefixes are 7 characters, so one length works for both.
								// For example, "@setFPS30" yields 30 and applies it, and
								// "@setFPS3" is rejected with a tip. "@setFPSabc" throws
								// NumberFormatException, which is swallowed, and the text then
								// goes out as an ordinary chat message.
								String end = content.substring("@setFPS".length());
								int fps = Integer.parseInt(end);
								if ( fps > 5 ){
									Content.FPS = fps;
									LSystem.setFPS(fps);
									chatInput.setContent("");
									StatusUtils.showTipsType("设置当前游戏帧数为："+fps);
									return;
								}
								else{
									StatusUtils.showTipsType("你设置的帧数太低，请输一个大于5的帧数");
									return;
								}

							}
							if ("@hideFPS".equals(content)){

								return;
							}
						}catch(Exception e){
							// do nothing
						}

					    int sendId = getSendId();
					    // The success flag is cleared before request 42, so only a success
					    // reported for this send clears the input and switches the tab.
					    Content.isOperateSuccess = false ;
					    Game.synReq(42, new Object[] {sendId,content});
					    if ( Content.isOperateSuccess )
					    {
					    	seeNode.setShowEndMessage(true);
							chatInput.setContent("");
							// After sending, the tab matching the target is selected: a positive
							// id selects private, -3 selects guild and -2 selects all.
							if ( sendId > 0 )
								setButtonSelect(buttonPrivateChat);
							else if ( sendId == -3 )
								setButtonSelect(buttonBangPai);
							else if ( sendId == -2 )
								setButtonSelect(buttonAllChat);
					    }
					}
				}
			}
		}
	}

	/**
	 * Routes a drag step by moveSelectType: 0 scrolls the friend list, 1 scrolls the message view,
	 * and any other value is ignored. Scrolling the message view turns off its jump to the newest
	 * message.
	 */
	public void moveStep(int step) {
		if (moveSelectType == 0)
			friendNode.moveStep(step);
		else if (moveSelectType == 1) {
			seeNode.setAutoRefresh();
			seeNode.setShowEndMessage(false);
			seeNode.moveStep(step);
		}
	}

	/**
	 * Ends a drag by resetting moveSelectType to -1, so later steps reach neither node until a new
	 * type is set.
	 */
	public void afterMove() {
		seeNode.setAutoRefresh();
		moveSelectType = -1;
	}

	/**
	 * Works like moveStep(int), but the distance comes from each node's getMoveWidth(heavyMode,
	 * false); addition is not read.
	 */
	public void moveStep(boolean heavyMode, int addition) {
		if (moveSelectType == 0)
			friendNode.moveStep(friendNode.getMoveWidth(heavyMode, false));
		else if (moveSelectType == 1) {
			seeNode.setAutoRefresh();
			seeNode.setShowEndMessage(false);
			seeNode.moveStep(seeNode.getMoveWidth(heavyMode, false));
		}
	}

	/**
	 * Handles the loudspeaker confirmation. Type 1 sends the input through command 42 with
	 * sub-code 0 and target -1, and on reported success clears it and shows the all tab. The
	 * loudspeaker is deselected whatever the answer.
	 */
	public void onClickType(int type) {
		super.onClickType(type);
		if (type == 1) {
			Content.isOperateSuccess  = false ;
			CommandUtils.operate42CMD((byte) 0, -1, chatInput.getContent());
			if ( Content.isOperateSuccess )
			{
				seeNode.setShowEndMessage(true);
				chatInput.setContent("");
				setButtonSelect(buttonAllChat);
			}
		}
		labaNode.setSelect(false) ;
	}

	public int dealGdChatClick(int x, int y) {
		// 新手指引进行到第二步以后，更新指引面板
		if (GdChatLayer.guideStep > 1) {
			GuideData.layerGdChat.updateLayerInfo();
		}

		return 0;
	}
	
	/**
	 * Releases image slots 47 and 41 in the shared pack, which hold the selection mark and
	 * loudspeaker images, and disposes the input, list and loudspeaker nodes after the base class
	 * cleanup.
	 */
	public void dispose()
	{
		super.dispose();
		ImagesPacksack.getInstance().setImage(47);
		ImagesPacksack.getInstance().setImage(41);
		labaNode.dispose();
		chatInput.dispose();
		friendNode.dispose();
	}
}
