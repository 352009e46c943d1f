/*
 * Draws one shop entry: a background image shared by every node, the goods icon with its count at
 * the lower right, and two stroked labels for the goods name and its sale detail. setDataSale
 * stores the goods and picks the name font and label positions from the name length. createUI then
 * draws from that state, with empty labels and no icon while no goods are set. The background
 * image and name colour are static, so setBgImg and setNameColor affect every node.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.IconDrawer;
import cn.kk.xyj.data.SaleGoodsData;
import cn.kk.xyj.utils.DrawUtils;
import cn.kk.xyj.utils.ImagesPacksack;

public class KkSaleNode extends LComponent {
	/**
	 * Every node takes its size from this image when constructed, so replacing it later does not
	 * resize nodes already built.
	 */
	public static LImage bgImg;

	public static LColor nameColor;
	static {
		bgImg = ImagesPacksack.getInstance().getImage(39);
		nameColor = new LColor(7, 171, 232);
	}

	public short iconId = -1;
	public SaleGoodsData dataSale;
	public KkLabel nameLabel;
	/**
	 * These are the vertical offsets of the two labels from the node's top. setDataSale resets
	 * them to 32 and 56, or to 0 and 65 for long names.
	 */
	public int nameStartY = 32;
	public int saleStartY = 56;
	public KkLabel saleLabel;

	private LFont font = LFont.getFont(20);

	public KkSaleNode() {
		super(0, 0, bgImg.getWidth(), bgImg.getHeight());
		init();
	}

	private void init() {
		iconId = 7;
		nameLabel = new KkLabel("", 80, 30);
		nameLabel.setLabel("");
		nameLabel.setFont(LFont.getFont(20));
		nameLabel.setColor(nameColor);
		nameLabel.drawStroke = true;

		saleLabel = new KkLabel("", 80, 20);
		saleLabel.setLabel("");
		saleLabel.setFont(LFont.getFont(16));
		saleLabel.setColor(LColor.white);
		saleLabel.drawStroke = true;
	}

	public void createUI(LGraphics g, int x, int y, LComponent component,
			LImage[] buttonImage) {
		if (visible) {
			g.drawImage(bgImg, x, y);

			// With no goods, icon id 0 is passed, so drawIcon draws nothing and never reads
			// dataSale, which is null here.
			if (dataSale == null) {
				drawIcon(g, (short) 0, x + 3, y + 5);
				nameLabel.createUI(g, x + 76, y + nameStartY, component,
						buttonImage, "");
				saleLabel.createUI(g, x + 76, y + saleStartY, component,
						buttonImage, "");
			} else {
				drawIcon(g, dataSale.iconId, x + 3, y + 5);
				nameLabel.createUI(g, x + 76, y + nameStartY, component,
						buttonImage, dataSale.name);
				saleLabel.createUI(g, x + 76, y + saleStartY, component,
						buttonImage, dataSale.getSaleDetail());
			}

		}
	}

	public void drawIcon(LGraphics g, short iconId, int x, int y) {
		if (iconId > 0) {
			IconDrawer.drawIcon(g, iconId, x, y);
			// Right-aligns the count so that it ends 62 px right of the icon's x, measured with
			// the 20 px font; a count of 12, for example, starts at x + 62 minus the width of
			// "12".
			DrawUtils.drawStringStroke(g, String.valueOf(dataSale.num), x + 62
					- font.stringWidth(String.valueOf(dataSale.num)), y + 59);
		}
	}

	public short getIconId() {
		return iconId;
	}

	public void setIconId(short iconId) {
		this.iconId = iconId;
	}

	public KkLabel getNameLabel() {
		return nameLabel;
	}

	public void setNameLabel(KkLabel nameLabel) {
		this.nameLabel = nameLabel;
	}

	public KkLabel getSaleLabel() {
		return saleLabel;
	}

	public void setSaleLabel(KkLabel saleLabel) {
		this.saleLabel = saleLabel;
	}

	public SaleGoodsData getDataSale() {
		return dataSale;
	}

	public void setDataSale(SaleGoodsData dataSale) {
		this.dataSale = dataSale;
		if (dataSale != null) {
			nameLabel.autoCenter = false;
			nameStartY = 32;
			saleStartY = 56;
			nameLabel.setHeight(30);
			// Names of five or more characters get a 14 px font in a taller, centred label
			// starting at the node top, with the sale line moved down to 65. Four characters get
			// 16 px and shorter names 20 px. A null name keeps whatever font an earlier call set.
			if (dataSale.name != null && dataSale.name.length() >= 5) {
				nameLabel.setFont(LFont.getFont(14));
				nameLabel.autoCenter = true;
				nameStartY = 0;
				saleStartY = 65;
				nameLabel.setHeight(50);
			} else if (dataSale.name != null && dataSale.name.length() >= 4) {
				nameLabel.setFont(LFont.getFont(16));
			} else if (dataSale.name != null && dataSale.name.length() >= 0) {
				nameLabel.setFont(LFont.getFont(20));
			}
		}
	}

	public void setDataSale(SaleGoodsData dataSale, boolean isMystical) {
		setDataSale(dataSale);
	}

	public static LImage getBgImg() {
		return bgImg;
	}

	public static void setBgImg(LImage bgImg) {
		KkSaleNode.bgImg = bgImg;
	}

	public static LColor getNameColor() {
		return nameColor;
	}

	public static void setNameColor(LColor nameColor) {
		KkSaleNode.nameColor = nameColor;
	}

	public String getUIName() {
		return null;
	}
}
