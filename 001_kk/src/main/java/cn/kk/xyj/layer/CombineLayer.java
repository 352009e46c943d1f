/*
 * Equipment upgrade panel inside the backpack. initLayer creates it once, brings it to the front
 * and clears hasInfo, and the reply to request 60 then fills the public fields. Until hasInfo is
 * set, createUI draws only the background and hides the upgrade button. After that it shows either
 * a cannot-upgrade note or the target item, the material progress and the cost. Clicking upgrade
 * sends request 60 for lastRequestId with a trailing byte 1.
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
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.GetByCondition;

/**
 * 装备升级（合成）界面，放在 PacksackLayer.layerCombine
 */
public class CombineLayer extends LLayer {
	// 最近一次请求的装备id
	public static int lastRequestId;
	private XYJScreen xyjScreen;
	// 请求 60 的回复：能否升级，升级成什么，要的铜钱和材料（有几个、要几个）
	public boolean canCombine;
	public String toName, materialName;
	public short toIcon, toLevel, materialIcon, have, need;
	public int money;
	// 已收到回复
	public boolean hasInfo;
	private KkBackground bg;
	private KkButton buttonClose;
	private KkButton buttonCombine;
	private final LFont font = LFont.getFont(18);

	public CombineLayer(int w, int h, XYJScreen xyjScreen) {
		super(w, h);
		this.xyjScreen = xyjScreen;
		bg = new KkBackground(w, h, 1);
		buttonClose = new KkButton(6, "", 2, 1, true);
		add(buttonClose);
		buttonClose.setLocation(w - buttonClose.getWidth(), 0);
		// The position passed to the constructor is overridden on the next line to center the
		// button horizontally.
		buttonCombine = new KkButton(BTN_BG1_IMG, BTN_BG1_IMGS, "升级", 2, 1, 0, h - 50, true);
		add(buttonCombine);
		buttonCombine.setLocation((w - buttonCombine.getWidth()) / 2, h - 50);
		buttonCombine.setFontColor(LColor.buttonColor);
		buttonCombine.setDrawStroke(true);
	}

	/**
	 * 在背包上打开（等请求 60 的回复填内容）
	 */
	public static void initLayer() {
		PacksackLayer packsack = Database.screenXYJ.layerPacksack;
		// The panel is created once per backpack and reused, so later calls only show it again.
		if (packsack.layerCombine == null) {
			packsack.layerCombine = new CombineLayer(300, 280, Database.screenXYJ);
			packsack.add(packsack.layerCombine);
			packsack.centerOn(packsack.layerCombine);
		}
		packsack.sendToFront(packsack.layerCombine);
		// Clearing hasInfo hides content from the previous item until the new reply arrives.
		packsack.layerCombine.hasInfo = false;
		packsack.layerCombine.setVisible(true);
	}

	/** 目标装备和要的东西；不能升级时说明 */
	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		// The background is drawn by hand because bg is never added as a child.
		bg.createUI(g, x, y, null, null);
		// Visibility is recomputed on every draw, so the button appears as soon as a reply sets
		// both hasInfo and canCombine.
		buttonCombine.setVisible(hasInfo && canCombine);
		if (!hasInfo) {
			return;
		}
		// Font and color are saved here and restored at the end, so later drawing is not affected.
		LFont oldFont = g.getFont();
		LColor oldColor = g.getColor();
		g.setFont(font);
		KkLabel.drawText(g, "装备升级", x + (getWidth() - font.stringWidth("装备升级")) / 2, y + 32, LColor.yellow, true);
		if (!canCombine) {
			KkLabel.drawText(g, "这件装备不能再升级", x + 20, y + 90, LColor.white, false);
		} else {
			IconDrawer.drawIcon(g, toIcon, x + 20, y + 50);
			KkLabel.drawText(g, toName, x + 96, y + 75, LColor.nameColor, true);
			KkLabel.drawText(g, "等级：" + toLevel, x + 96, y + 100, LColor.white, false);
			IconDrawer.drawIcon(g, materialIcon, x + 20, y + 120);
			KkLabel.drawText(g, materialName, x + 96, y + 145, LColor.white, false);
			// Green when there is enough material, for example 3/2, and red for 1/2.
			KkLabel.drawText(g, have + "/" + need, x + 96, y + 170, have >= need ? LColor.green : LColor.red, false);
			// The cost turns red when the player's money is below it.
			KkLabel.drawText(g, "花费：" + GetByCondition.getMoneyOrGold(money) + "铜钱", x + 20, y + 205,
					Database.me.money >= money ? LColor.white : LColor.red, false);
		}
		g.setFont(oldFont);
		g.setColor(oldColor);
	}

	public void onClick(int x, int y) {
		if (xyjScreen.onClick(buttonClose, false)) {
			setVisible(false);
		} else if (xyjScreen.onClick(buttonCombine, false)) {
			// Sends the stored id rather than anything shown on screen, so lastRequestId has to
			// hold the right item before this click.
			Game.asynReq(60, new Object[] { lastRequestId, (byte) 1 });
		}
	}
}
