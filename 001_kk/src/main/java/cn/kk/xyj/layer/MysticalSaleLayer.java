/*
 * Shows the mystical shop: six sale slots with a refresh countdown and a paid refresh button on
 * the left, a list of other players' recent purchases on the right, and a detail popup for either.
 * Its contents come from static lists and values shared with other code. init builds the view from
 * them, and resetSaleNodes and resetOtherBuyNodes rebuild it after they change; the purchase list
 * is rebuilt under the otherInfoSyn lock. A tap is only stored by onClick and is acted on when
 * onRunCacheClick runs, while a double tap on a slot sends a purchase request at once. Hiding the
 * layer removes it from the screen.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.geom.Point;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkGoodsNode;
import cn.kk.game.core.graphics.component.KkSaleNode;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.KkTextTimeNode;
import cn.kk.game.core.graphics.component.KkTitleNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.component.SpecialLabelNode;
import cn.kk.xyj.Game;
import cn.kk.xyj.IconDrawer;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.ColorText;
import cn.kk.xyj.data.OtherBuyDetail;
import cn.kk.xyj.data.SaleGoodsData;
import cn.kk.xyj.data.StringDraw;
import cn.kk.xyj.utils.Content;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;

import java.util.ArrayList;

public class MysticalSaleLayer extends LLayer {
	/**
	 * Static, so the slot data outlives any one instance. init and resetSaleNodes copy only its
	 * first six entries into the slots, so extra entries are never shown.
	 */
	public static ArrayList<SaleGoodsData> saleDatas = new ArrayList<SaleGoodsData>();
	/**其他人购买物品*/
	public static ArrayList<OtherBuyDetail> otherBuyDetails = new ArrayList<OtherBuyDetail>();
	/**
	 * Holds one label node per entry of otherBuyDetails, in the same order. In this class both
	 * lists are read and rebuilt only while holding otherInfoSyn.
	 */
	public static ArrayList<SpecialLabelNode> otherBuyNodes = new ArrayList<SpecialLabelNode>(); 
	/**
	 * Price quoted in the text of the refresh confirm dialog.
	 */
	public static int refreshGold = 0;
	/**
	 * Milliseconds added to the current time to set the countdown's target, in both init and
	 * resetSaleNodes.
	 */
	public static int refreshCooltime = 0;
	/**
	 * Set to 0 when the detail popup is opened from a sale slot and to 1 when it is opened from
	 * the purchase list.
	 */
	public static byte dtype = 0;
	public static Object otherInfoSyn = new Object();
	public KkSaleNode[] saleNodes = new KkSaleNode[6];
	/**
	 * Pending tap stored by onClick and consumed by onRunCacheClick. (0,0) means nothing is
	 * pending, so a tap exactly at the origin is dropped.
	 */
	public Point cacheTouchPoint = new Point();
	private KkButton buttonClose;
	private KkButton buttonRefresh;
	private KkTextTimeNode refreshButtonLeftTime;
	public SaleDetailLayer layerSaleDetail;
	private XYJScreen xyjScreen;

	public MysticalSaleLayer(int w, int h,XYJScreen screen) {
		super(w, h);
		this.xyjScreen = screen;
		init();
	}

	private void init() {
		elastic = false;
		KkBackground bgImg = new KkBackground(getWidth(), getHeight(), 1);
		add(bgImg);

		KkTitleNode title = new KkTitleNode(250, 27);
		add(title);
		title.setLocation((getWidth() - title.getWidth()) / 2, 0);
		title.setBedeckImg(ImagesPacksack.getInstance().getEctypeImage(55));
		title.setNameImg(ImagesPacksack.getInstance().getImage(37));
		title.setBgImg(ImagesPacksack.getInstance().getImage(55));

		KkBackground goodsBg = new KkBackground(347, 288, 0);
		add(goodsBg);
		goodsBg.setLocation(7, 42);
		KkSprite sp1 = new KkSprite(ImagesPacksack.getInstance().getImage(36));
		add(sp1);
		sp1.setLocation(122, 50);

		int startx = 20;
		int starty = 84;
		int gapx = 164;
		int gapy = 74;
		// Lays the slots out in two columns and three rows: slot 3 gives xIndex 1 and yIndex 1, so
		// it sits at (184, 158).
		for (int i = 0; i < saleNodes.length; i++) {
			int xIndex = i % 2;
			int yIndex = i / 2;
			saleNodes[i] = new KkSaleNode();
			saleNodes[i].setLocation(xIndex * gapx + startx, yIndex * gapy + starty);
			add(saleNodes[i]);

			if (i < saleDatas.size()) {
				saleNodes[i].setDataSale(saleDatas.get(i), true);
			} else {
				saleNodes[i].setDataSale(null, true);
			}
		}

		refreshButtonLeftTime = new KkTextTimeNode(161, 38, null);
		add(refreshButtonLeftTime);
		refreshButtonLeftTime.setLocation(15, 348);
		refreshButtonLeftTime.setFont(LFont.getFont(16));
		refreshButtonLeftTime.preLabel.setLabel("物品每6小时刷新一次  ");
		refreshButtonLeftTime.preLabel.setColor(LColor.white);
		refreshButtonLeftTime.afterLabel.setColor(LColor.white);
		// The countdown target is an absolute time, so it is recomputed from refreshCooltime here
		// and again in resetSaleNodes.
		refreshButtonLeftTime.setNextTime(System.currentTimeMillis() + refreshCooltime);
		refreshButtonLeftTime.setTimeMode(1);

		buttonRefresh = new KkButton(0, "刷新", 0x02, 1, 280, 338, true);
		add(buttonRefresh);
		buttonRefresh.setFontColor(LColor.buttonColor);
		buttonRefresh.setDrawStroke(true);
		buttonRefresh.setOffsetTop(-buttonRefresh.getHeight() / 10);

		KkBackground shouQiBg = new KkBackground(333, 340, 0);
		add(shouQiBg);
		shouQiBg.setLocation(367, 42);
		KkSprite sp2 = new KkSprite(ImagesPacksack.getInstance().getImage(40));
		add(sp2);
		sp2.setLocation(479, 50);

		buttonClose = new KkButton(6, "", 0x02, 1, true);
		add(buttonClose);
		buttonClose.setLocation(getWidth() - buttonClose.getWidth(), 0);

		// Added after the grid so it draws above the slots, and hidden until a slot is tapped.
		// Type 1 is the value onDoubleClick checks before it marks a bought item as unbuyable.
		layerSaleDetail = new SaleDetailLayer(140, 210);
		add(layerSaleDetail);
		layerSaleDetail.setVisible(false);
		layerSaleDetail.setType(1);

		// Builds the purchase list last; this also brings the detail popup to the front.
		resetOtherBuyNodes();
	}

	/**
	 * Call after saleDatas or refreshCooltime change. Slots with no data get null, and the
	 * countdown restarts from now.
	 */
	public void resetSaleNodes() {
		for (int i = 0; i < saleNodes.length; i++) {
			if (i < saleDatas.size()) {
				saleNodes[i].setDataSale(saleDatas.get(i), true);
			} else {
				saleNodes[i].setDataSale(null, true);
			}
		}
		refreshButtonLeftTime.setNextTime(System.currentTimeMillis() + refreshCooltime);
	}

	/**
	 * 重建其他人购买物品的信息节点
	 */
	public void resetOtherBuyNodes() {
		synchronized (otherInfoSyn) {
			// Old nodes are taken from the end of the list and detached from the layer before new
			// ones are built, so stale labels do not stay on screen.
			for (int i = otherBuyNodes.size() - 1; i >= 0; i--) {
				SpecialLabelNode node = otherBuyNodes.remove(i);
				node.setVisible(false);
				this.remove(node);
			}
			int nodeWidth = 313;
			int nodeHeight = 23;
			int startX = 383, startY = 90;
			int gapY = 25;

			for (int i = 0; otherBuyDetails != null && i < otherBuyDetails.size(); i++) {
				OtherBuyDetail detail = otherBuyDetails.get(i);
				SpecialLabelNode node = new SpecialLabelNode(nodeWidth, nodeHeight, getDrawByBuyDetail(detail));
				this.add(node);
				node.setFont(LFont.getFont(16));
				// Rows are 25 px apart starting at y 90, so entry 6 sits at y 240.
				node.setLocation(startX, gapY * i + startY);
				otherBuyNodes.add(node);
			}
			// 详情弹出在购买信息上面
			sendToFront(layerSaleDetail);
		}
	}

	/**
	 * Builds one line from three parts: the nickname in dark color, fixed white text, then the
	 * goods name in green brackets.
	 */
	public StringDraw getDrawByBuyDetail(OtherBuyDetail detail) {
		StringDraw drawString = new StringDraw("(" + detail.nickname + ")", LColor.darkColor);
		ColorText colorText = new ColorText("刚购买了", LColor.white);
		drawString.textList.add(colorText);
		ColorText goodsText = new ColorText("[" + detail.goodsName + "]", LColor.green);
		drawString.textList.add(goodsText);
		return drawString;
	}

	public void onRunCacheClick() {
		// Copying the cached point into the screen's touch fields lets xyjScreen.onClick hit-test
		// each child at that point. The cache is cleared before handling so each tap runs only
		// once.
		if (!cacheTouchPoint.isZero()) {
			xyjScreen.touchX = cacheTouchPoint.x;
			xyjScreen.touchY = cacheTouchPoint.y;
			cacheTouchPoint.setZero();
			// The popup is tested first so that a tap on it is not taken by the slots or buttons
			// underneath.
			if (xyjScreen.onClick(layerSaleDetail)) {
				layerSaleDetail.onClick(xyjScreen.touchX, xyjScreen.touchY);
			} else if (xyjScreen.onClick(buttonClose, false)) {
				setVisible(false);
			} else if (xyjScreen.onClick(buttonRefresh, false)) {
				StatusUtils.openCustomConfirm(this, "是否花费" + refreshGold + "元宝刷新神秘商店的物品？");
			} else {
				for (int i = 0; i < saleNodes.length; i++) {
					if (xyjScreen.onClick(saleNodes[i])) {
						if (saleNodes[i].dataSale != null) {
							dtype = 0;
							layerSaleDetail.setDataSale(saleNodes[i].dataSale);
							layerSaleDetail.clearProperty(saleNodes[i].dataSale.name);
							layerSaleDetail.setPosition(i);
							// The shared cached property is used only if its goodsId matches.
							// Otherwise it is dropped and request 16 is sent for that id.
							DescribeLayer.goodsProperty = KkGoodsNode.detailEveryGoods.get(saleNodes[i].dataSale.goodsId);
							if (DescribeLayer.goodsProperty != null && DescribeLayer.goodsProperty.goodsId != saleNodes[i].dataSale.goodsId) {
								DescribeLayer.goodsProperty = null;
							}
							if (DescribeLayer.goodsProperty == null) {
								Game.asynReq(16, new Object[]{Integer.valueOf(saleNodes[i].dataSale.goodsId)});
							} else {
								layerSaleDetail.setPropertyByData(DescribeLayer.goodsProperty);
							}
							layerSaleDetail.setVisible(true);
							// Slots 0 to 3 open the popup below and right of the slot. Slots 4 and
							// 5 are in the bottom row, so the popup is lifted by its own height to
							// stay inside; for example, slot 4 at (20, 232) puts the popup's top
							// at 262 minus that height.
							if (i < 4) {
								layerSaleDetail.setLocation(saleNodes[i].getX() + 40, saleNodes[i].getY() + 30);
							} else if (i >= 4) {
								layerSaleDetail.setLocation(saleNodes[i].getX() + 40, saleNodes[i].getY() + 30 - layerSaleDetail.getHeight());
							}
						}
						// Returning here means a tap on an empty slot neither opens nor closes the
						// popup.
						return;
					}
				}

				// 点击其他人购买的物品显示物品详情
				synchronized (otherInfoSyn) {
					for (int i = 0; otherBuyNodes != null && i < otherBuyNodes.size(); i++) {
						if (xyjScreen.onClick(otherBuyNodes.get(i))) {
							// Node i is matched to detail i by index, so this guards against
							// otherBuyDetails having shrunk since the nodes were last rebuilt.
							if (i >= otherBuyDetails.size()) {
								return;
							}
							dtype = 1;
							DescribeLayer.goodsProperty = KkGoodsNode.detailEveryGoods.get(otherBuyDetails.get(i).goodsId);
							if (DescribeLayer.goodsProperty != null && DescribeLayer.goodsProperty.goodsId != otherBuyDetails.get(i).goodsId) {
								DescribeLayer.goodsProperty = null;
							}
							if (DescribeLayer.goodsProperty == null) {
								Game.asynReq(16, new Object[]{Integer.valueOf(otherBuyDetails.get(i).goodsId)});
							} else {
								layerSaleDetail.setPropertyByData(DescribeLayer.goodsProperty);
							}
							layerSaleDetail.setVisible(true);
							// List rows from index 6 onward start at y 240, so the popup is lifted
							// above them, as for the bottom sale slots.
							if (i < 6) {
								layerSaleDetail.setLocation(otherBuyNodes.get(i).getX() + 40, otherBuyNodes.get(i).getY() + 30);
							} else if (i >= 6) {
								layerSaleDetail.setLocation(otherBuyNodes.get(i).getX() + 40, otherBuyNodes.get(i).getY() + 30 - layerSaleDetail.getHeight());
							}
							return;
						}
					}
				}
				// A tap that hit nothing else closes an open popup.
				if (!xyjScreen.onClick(layerSaleDetail) && layerSaleDetail.isVisible()) {
					layerSaleDetail.setVisible(false);
				}
			}
		}
	}

	public void resetCacheClick() {
		cacheTouchPoint.setZero();
	}

	public void onClick(int x, int y) {
		cacheTouchPoint.x = x;
		cacheTouchPoint.y = y;
	}

	public void onDoubleClick(int x, int y) {
		// Clearing the cached tap stops the single tap inside a double tap from also being handled
		// by onRunCacheClick.
		resetCacheClick();
		if (layerSaleDetail.isVisible()) {
			layerSaleDetail.setVisible(false);
		}
		for (int i = 0; i < saleNodes.length; i++) {
			if (xyjScreen.onClick(saleNodes[i])) {
				if (saleNodes[i].dataSale != null) {
					// The flag is cleared before request 23 so that only a success set during this
					// purchase is seen. The request carries the goods id, the slot index and 5.
					Content.isGoodsOperateSuccess = false;
					Game.synReq(23, new Object[]{Short.valueOf((short) 0), Integer.valueOf(saleNodes[i].dataSale.goodsId),
							Byte.valueOf((byte) i), Byte.valueOf((byte) 5)});
					// On success, the slot's data is marked unbuyable when the popup has type 1,
					// which init sets.
					if (Content.isGoodsOperateSuccess && layerSaleDetail.type == 1) {
						saleNodes[i].dataSale.canBuy = false;
					}
				}
				return;
			}
		}

	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Hiding also tears the layer down. The popup is removed and its field set to null, the
		// layer is removed from the screen, the screen's reference is cleared and all icons are
		// removed.
		if (!visible) {
			if (xyjScreen.layerMysticalSale != null) {
				if (Database.screenXYJ.layerMysticalSale != null && Database.screenXYJ.layerMysticalSale.layerSaleDetail != null) {
					Database.screenXYJ.layerMysticalSale.remove(Database.screenXYJ.layerMysticalSale.layerSaleDetail);
					Database.screenXYJ.layerMysticalSale.layerSaleDetail = null;

					System.gc();
				}
				xyjScreen.removeComponent(xyjScreen.layerMysticalSale);
				xyjScreen.layerMysticalSale = null;
				IconDrawer.removeAllIcon();
				System.gc();
			}
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		// Passes back the ids of the three images fetched with getImage in init.
		ImagesPacksack.getInstance().setImage(37);
		ImagesPacksack.getInstance().setImage(36);
		ImagesPacksack.getInstance().setImage(40);
	}

	@Override
	public void onClickType(int type) {
		super.onClickType(type);
		// Type 1 sends request 58 with byte 1. The refresh button opens its confirm dialog with
		// this layer as the owner.
		if (type == 1) {
			Game.synReq(58, new Object[]{Byte.valueOf((byte) 0x01)});
		}
	}
}
