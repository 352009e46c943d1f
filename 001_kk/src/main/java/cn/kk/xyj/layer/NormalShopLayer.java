/*
 * Shows the ordinary shop: a three-by-four grid of sale slots with buy and buy-back tabs, a tip
 * label, close and mystical-shop buttons, and a detail popup. Slot data comes from the static
 * saleDatas and buyBackDatas lists, and reset copies whichever list the buyBack flag selects into
 * the slots. Taps are stored by onClick and handled later by onRunCacheClick, which hit-tests the
 * popup, the tabs, the buttons and then the slots. A double tap sends a buy or buy-back request,
 * and hiding the layer removes it from the screen.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.geom.Point;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkSaleNode;
import cn.kk.game.core.graphics.component.KkSelectButton;
import cn.kk.game.core.graphics.component.KkTitleNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.Game;
import cn.kk.xyj.IconDrawer;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.SaleGoodsData;
import cn.kk.xyj.utils.Content;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerUtils;

import java.util.ArrayList;

public class NormalShopLayer extends LLayer
{
	/**
	 * saleDatas backs the buy tab and buyBackDatas the buy-back tab. Only the first 12 entries of
	 * either list are shown.
	 */
	public static ArrayList<SaleGoodsData> saleDatas = new ArrayList<SaleGoodsData>();
	public static ArrayList<SaleGoodsData> buyBackDatas = new ArrayList<SaleGoodsData>();
	/**
	 * Selects which list reset shows. The constructor forces it to false so each new layer opens
	 * on the buy tab, matching the tab button that init selects.
	 */
	public static boolean buyBack = false;
	public KkSaleNode[] saleNodes = new KkSaleNode[12];
	public Point cacheTouchPoint = new Point();
	private KkButton buttonClose;
	private KkButton buttonMystical;
	public SaleDetailLayer layerSaleDetail;
	private KkSelectButton buttonBuy;
	private KkSelectButton buttonBuyBack;
	private XYJScreen xyjScreen;

	public NormalShopLayer(int w, int h,XYJScreen screen)
	{
		super(w, h);
		this.xyjScreen = screen;
		buyBack = false;
		init();
	}

	private void init()
	{
		elastic = false;
		KkBackground bgImg = new KkBackground(getWidth(), getHeight(), 1);
		add(bgImg);

		KkTitleNode title = new KkTitleNode(148, 27);
		add(title);
		title.setLocation((getWidth() - title.getWidth()) / 2, 0);
		title.setBedeckImg(ImagesPacksack.getInstance().getEctypeImage(55));
		title.setNameImg(ImagesPacksack.getInstance().getImage(38));
		title.setBgImg(ImagesPacksack.getInstance().getImage(55));

		int startx = 17;
		int starty = 50;
		int gapx = 164;
		int gapy = 74;

		buttonBuy = new KkSelectButton(63, "购买", 0x02, 1);
		add(buttonBuy);
		buttonBuy.setFontColor(LColor.buttonColor);
		buttonBuy.setSelect(true);
		buttonBuy.setLocation(18, 14);

		buttonBuyBack = new KkSelectButton(63, "回购", 0x02, 1);
		add(buttonBuyBack);
		buttonBuyBack.setFontColor(LColor.buttonColor);
		buttonBuyBack.setSelect(false);
		buttonBuyBack.setLocation(99, 14);

		KkLabel tipsLabel = new KkLabel("双击图标直接购买", 180, 24);
		add(tipsLabel);
		tipsLabel.setColor(LColor.white);
		tipsLabel.setFont(LFont.getFont(16));
		tipsLabel.setLocation(19, 358);
		tipsLabel.drawStroke = true;

		buttonClose = new KkButton(6, "", 0x02, 1, true);
		add(buttonClose);
		buttonClose.setLocation(getWidth() - buttonClose.getWidth(), 0);

		// 去神秘商店
		buttonMystical = new KkButton(1, "神秘商店", 0x02, 1, 340, 8, true);
		add(buttonMystical);
		buttonMystical.setFontColor(LColor.buttonColor);
		buttonMystical.setDrawStroke(true);

		layerSaleDetail = new SaleDetailLayer(140, 210);
		add(layerSaleDetail);
		layerSaleDetail.setVisible(false);
		layerSaleDetail.setType(0);

		// Request 57 with byte 0 is sent before the slots are filled, and only while
		// SaleGoodsData.initNormalShop is false.
		if (!SaleGoodsData.initNormalShop)
		{
			Game.synReq(57, new Object[]{Byte.valueOf((byte) 0x00)});
		}

		// Lays the slots out in three columns and four rows: slot 5 gives xIndex 2 and yIndex 1,
		// placing it at (345, 124).
		for (int i = 0; i < saleNodes.length; i++)
		{
			int xIndex = i % 3;
			int yIndex = i / 3;
			saleNodes[i] = new KkSaleNode();
			saleNodes[i].setLocation(xIndex * gapx + startx, yIndex * gapy + starty);
			add(saleNodes[i]);
			if (i < saleDatas.size())
			{
				saleNodes[i].setDataSale(saleDatas.get(i));
			}
			else
			{
				saleNodes[i].setDataSale(null);
			}
		}
		// 详情弹出在物品格子上面
		sendToFront(layerSaleDetail);
	}

	/**
	 * Refills every slot from the current tab's list and gives null to slots past its end, so a
	 * shorter list clears the leftover slots.
	 */
	@Override
	public void reset()
	{
		ArrayList<SaleGoodsData> data = null;
		if (buyBack)
		{
			data = buyBackDatas;
		}
		else
		{
			data = saleDatas;
		}
		for (int i = 0; i < saleNodes.length; i++)
		{
			if (i < data.size())
			{
				saleNodes[i].setDataSale(data.get(i));
			}
			else
			{
				saleNodes[i].setDataSale(null);
			}
		}
	}

	public void onRunCacheClick()
	{
		if (!cacheTouchPoint.isZero())
		{
			xyjScreen.touchX = cacheTouchPoint.x;
			xyjScreen.touchY = cacheTouchPoint.y;
			cacheTouchPoint.setZero();
			// The popup is hit-tested first so that taps on it are not passed to whatever lies
			// under it.
			if (xyjScreen.onClick(layerSaleDetail))
			{
				layerSaleDetail.onClick(xyjScreen.touchX, xyjScreen.touchY);
			}
			else if (xyjScreen.onClick(buttonBuyBack, false))
			{
				buttonBuy.setSelect(false);
				buttonBuyBack.setSelect(true);
				// The tab switches and redraws from the buy-back list as it stands now, and only
				// then is request 57 with byte 1 sent.
				buyBack = true;
				reset();
				Game.synReq(57, new Object[]{Byte.valueOf((byte) 0x01)});
			}
			else if (xyjScreen.onClick(buttonBuy, false))
			{
				buyBack = false;
				buttonBuy.setSelect(true);
				buttonBuyBack.setSelect(false);
				reset();
			}
			else if (xyjScreen.onClick(buttonClose, false))
			{
				setVisible(false);
			}
			else if (xyjScreen.onClick(buttonMystical, false))
			{
				// Hiding first tears this layer down, and then the mystical shop is opened.
				setVisible(false);
				LayerUtils.openLayerMysticalSale();
			}
			else
			{
				for (int i = 0; i < saleNodes.length; i++)
				{
					if (xyjScreen.onClick(saleNodes[i]))
					{
						if (saleNodes[i].dataSale != null)
						{
							layerSaleDetail.setPosition(i);
							// Unlike the mystical shop, this layer always requests goods details
							// and never checks a cache first.
							Game.asynReq(16, new Object[]{Integer.valueOf(saleNodes[i].dataSale.goodsId)});
							layerSaleDetail.clearProperty(saleNodes[i].dataSale.name);
							layerSaleDetail.setDataSale(saleNodes[i].dataSale);
							layerSaleDetail.setVisible(true);
							// Rows 0 and 1 (slots 0 to 5) open the popup below and right of the
							// slot. Rows 2 and 3 lift it by its own height; for example, slot 6 at
							// (17, 198) puts the popup's top at 228 minus that height.
							if (i < 6)
							{
								layerSaleDetail.setLocation(saleNodes[i].getX() + 40, saleNodes[i].getY() + 30);
							}
							else if (i >= 6)
							{
								layerSaleDetail.setLocation(saleNodes[i].getX() + 40, saleNodes[i].getY() + 30 - layerSaleDetail.getHeight());
							}
						}
						return;
					}
				}
				// A tap that hit no slot or control closes an open popup.
				if (!xyjScreen.onClick(layerSaleDetail) && layerSaleDetail.isVisible())
				{
					layerSaleDetail.setVisible(false);
				}
			}
		}
	}

	public void resetCacheClick()
	{
		cacheTouchPoint.setZero();
	}

	public void onClick(int x, int y)
	{
		cacheTouchPoint.x = x;
		cacheTouchPoint.y = y;
	}

	public void onDoubleClick(int x, int y)
	{
		// Clearing the cached tap stops the single tap inside a double tap from also being handled
		// by onRunCacheClick.
		resetCacheClick();
		if (layerSaleDetail.isVisible())
		{
			layerSaleDetail.setVisible(false);
		}
		// Type 2 buys from the shop and type 6 buys back. The type is sent last in request 23,
		// after the goods id and the slot index.
		int saleType = 2;
		for (int i = 0; i < saleNodes.length; i++)
		{
			if (xyjScreen.onClick(saleNodes[i]))
			{
				if (saleNodes[i].dataSale != null)
				{
					// Cleared before the request so that only a success set by this purchase is
					// read afterwards.
					Content.isGoodsOperateSuccess = false;
					if (buyBack)
						saleType = 6;
					Game.synReq(23, new Object[]{Short.valueOf((short) 0), Integer.valueOf(saleNodes[i].dataSale.goodsId),
							Byte.valueOf((byte) i), Byte.valueOf((byte) saleType)});
					// After a successful buy-back, the item leaves buyBackDatas and the screen's
					// shop layer is refilled, so later items move up one slot.
					if (Content.isGoodsOperateSuccess && buyBack)
					{
						buyBackDatas.remove(saleNodes[i].dataSale);
						if (Database.screenXYJ.layerNormalShop != null)
						{
							Database.screenXYJ.layerNormalShop.reset();
						}
					}
				}
				return;
			}
		}
	}

	@Override
	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
		// Closing tears the layer down: the popup is removed and its field set to null, the layer
		// is removed from the screen, the screen's reference is cleared and all icons are removed.
		if (!visible)
		{
			if (xyjScreen.layerNormalShop != null)
			{
				if (Database.screenXYJ.layerNormalShop != null && Database.screenXYJ.layerNormalShop.layerSaleDetail != null)
				{
					Database.screenXYJ.layerNormalShop.remove(Database.screenXYJ.layerNormalShop.layerSaleDetail);
					Database.screenXYJ.layerNormalShop.layerSaleDetail = null;

					System.gc();
				}
				xyjScreen.removeComponent(xyjScreen.layerNormalShop);
				xyjScreen.layerNormalShop = null;
				IconDrawer.removeAllIcon();
				System.gc();
			}
		}
	}

	@Override
	public void dispose()
	{
		super.dispose();
		// Passes back the id of the title image fetched with getImage in init.
		ImagesPacksack.getInstance().setImage(38);
	}
}
