/*
 * Draws the detail panel for the item held in the static goodsProperty: its own background first,
 * then the icon, the name with an enhancement suffix, and property lines picked by the type set
 * through changeType or changeStoneType. The sale button's visibility is worked out again on every
 * draw from fromEquipment, showType and the item, so the setters take effect at the next frame. A
 * sale click sends request 23 synchronously and closes the panel only if
 * Content.isGoodsOperateSuccess became true during that call. clearInformation empties the shared
 * field, so the panel then draws only its background.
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
import cn.kk.xyj.Game;
import cn.kk.xyj.IconDrawer;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.GoodsPropertyNode;
import cn.kk.xyj.utils.Content;
import cn.kk.xyj.utils.GetByCondition;

import java.util.ArrayList;
import java.util.List;

/**
 * 物品详情
 */
public class DescribeLayer extends LLayer {
	// 要显示的物品详情（请求16的回应放在这里）
	public static GoodsPropertyNode goodsProperty;
	static final String[] TYPE_NAMES = { "丹药", "材料", "装备", "宝石", "礼包", "任务物品", "其他" };
	static final String[] PARTS = { "武器", "法宝", "帽子", "衣服", "戒指", "鞋子" };
	private XYJScreen xyjScreen;
	// 是否为身上的装备
	private boolean fromEquipment;
	// 物品的类型，决定显示哪些属性
	private int type;
	// 0 自己的，1 别人的（聊天里、别人的属性）：别人的不能卖
	private int showType;
	// 背景自己画，字画在它上面、按钮下面
	private KkBackground bg;
	private KkButton buttonClose;
	private KkButton buttonSale;
	/**
	 * The body font also measures description wrapping in getLines, so the drawn lines fit the
	 * width only while both use this same font.
	 */
	private final LFont font = LFont.getFont(16);
	private final LFont nameFont = LFont.getFont(20);

	public DescribeLayer(XYJScreen xyjScreen, int w, int h) {
		super(w, h);
		this.xyjScreen = xyjScreen;
		bg = new KkBackground(w, h, 1);
		buttonClose = new KkButton(6, "", 2, 1, true);
		add(buttonClose);
		buttonClose.setLocation(w - buttonClose.getWidth(), 0);
		buttonSale = new KkButton(BTN_BG1_IMG, BTN_BG1_IMGS, "出售", 2, 1, 0, h - 50, true);
		add(buttonSale);
		// Centring needs the button's own width, known only once it is built, so the position
		// given to the constructor is replaced here.
		buttonSale.setLocation((w - buttonSale.getWidth()) / 2, h - 50);
		buttonSale.setFontColor(LColor.buttonColor);
		buttonSale.setDrawStroke(true);
	}

	/** 图标、名字，再一行行画属性和描述；自己背包里的物品才能卖 */
	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		bg.createUI(g, x, y, null, null);
		// The static field is read once, so every later check and read in this frame sees the same
		// item even if clearInformation runs meanwhile.
		GoodsPropertyNode goods = goodsProperty;
		// This is worked out before the null return below, so a cleared panel also hides the sale
		// button; items with id 0 or a negative position never show it.
		buttonSale.setVisible(!fromEquipment && showType == 0 && goods != null && goods.goodsId != 0
				&& goods.goodsPosition >= 0);
		if (goods == null || goods.goodsName == null) {
			return;
		}
		// Restored at the end, so whatever draws after this layer does not inherit the name or
		// body font.
		LFont oldFont = g.getFont();
		LColor oldColor = g.getColor();
		if (goods.iconId > 0) {
			IconDrawer.drawIcon(g, goods.iconId, x + 15, y + 30);
		}
		g.setFont(nameFont);
		// An enLevel of 3 gives "name +2"; an enLevel of 0 or 1 shows the bare name.
		String name = goods.goodsName + (goods.enLevel > 1 ? " +" + (goods.enLevel - 1) : "");
		KkLabel.drawText(g, name, x + 90, y + 68, LColor.nameColor, true);
		g.setFont(font);
		// Lines start 120 below the top and step down by the font height plus 4.
		int lineY = y + 120;
		for (String line : getLines(goods)) {
			KkLabel.drawText(g, line, x + 15, lineY, LColor.white, false);
			lineY += font.getHeight() + 4;
		}
		g.setFont(oldFont);
		g.setColor(oldColor);
	}

	/** 按类型要显示的几行 */
	List<String> getLines(GoodsPropertyNode goods) {
		List<String> lines = new ArrayList<String>();
		if (type == 2) {
			if (goods.position >= 0 && goods.position < PARTS.length) {
				lines.add("部位：" + PARTS[goods.position]);
			}
			lines.add("等级：" + goods.useLevel);
			lines.add("职业：" + GetByCondition.getProfessionLimit(goods.profession));
			if (goods.enType != 0) {
				lines.add("附魔：" + GetByCondition.getEnEffect(goods.enType, goods.enValue));
			}
			if (goods.stoneId != null && goods.stoneId.length > 0) {
				lines.add("宝石孔：" + goods.stoneId.length);
			}
		} else {
			lines.add("类型：" + (type >= 0 && type < TYPE_NAMES.length ? TYPE_NAMES[type] : ""));
			lines.add("数量：" + goods.goodsNum);
		}
		lines.add("售价：" + GetByCondition.getMoneyOrGold(goods.goodsPrice) + "铜钱");
		if (goods.goodsDescribe != null) {
			lines.addAll(KkLabel.wrap(goods.goodsDescribe, font, getWidth() - 30));
		}
		return lines;
	}

	public void setFromEquipment(boolean fromEquipment) {
		this.fromEquipment = fromEquipment;
	}

	public void changeType(int type) {
		this.type = type;
	}

	public void changeStoneType() {
		// 3 is the index of the gem entry in TYPE_NAMES, so the non-equipment branch of getLines
		// names it.
		this.type = 3;
	}

	// 等回复时先不显示旧的内容
	public void clearInformation() {
		// The field is static, so this clears the item for every instance.
		goodsProperty = null;
	}

	public void changeVisibleByType(int type) {
		this.showType = type;
	}

	public void onClick(int x, int y) {
		if (xyjScreen.onClick(buttonClose, false)) {
			setVisible(false);
		} else if (xyjScreen.onClick(buttonSale, false)) {
			// 卖给商店，之后可在商店回购
			GoodsPropertyNode goods = goodsProperty;
			// The flag is reset before the synchronous request, so only a success reported during
			// this call closes the panel; on failure it stays open.
			Content.isGoodsOperateSuccess = false;
			Game.synReq(23, new Object[] { (short) 0, goods.goodsId, (byte) goods.goodsPosition, (byte) 3 });
			if (Content.isGoodsOperateSuccess) {
				setVisible(false);
			}
		}
	}
}
