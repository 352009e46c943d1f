/*
 * Draws the main-screen chat strip: a background of five copies of a 68-pixel tile plus an end
 * tile, 408 pixels in all to match the component width. Over it a KkChatSeeNode limited to two
 * lines shows messages. The tiles are cut once from packed image 48 and kept in static fields
 * shared by every instance. The strip hides itself once the see node reports isShowOver.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.OneDetailString;
import cn.kk.xyj.utils.ImagesPacksack;

/**
 * 主界面聊天信息界面
 */
public class KkMainChatNode extends LComponent {

	/** 背景图片 */
	public static LImage bgImg;
	/** 背景重复部分图片 */
	public static LImage bgPre;
	/** 背景末尾部分图片 */
	public static LImage bgAfter;
	
	/** 字体格式 */
	public LFont font = LFont.getFont(16);
	/** 查看信息界面 */
	public KkChatSeeNode mainSeeNode;
	int oneWidth = 68;
	int oneHeight = 66;
	
	public KkMainChatNode() {
		super(0,0, 408, 66);
		init();
	}

	private void init() {
		this.elastic = true;
		mainSeeNode = new KkChatSeeNode(this.getWidth(), this.getHeight());
		mainSeeNode.setDrawMaxLine(2);
		mainSeeNode.setLimitLength(OneDetailString.mainScreenMessgeLength);
		mainSeeNode.setAutoRefreshMode(true);
		mainSeeNode.setShowType(0);
		
		// Only the first instance slices the image, with the end tile taken from x 69. It then
		// clears slot 48 in ImagesPacksack and bgImg, so later instances use only the static
		// slices.
		if (bgPre == null || bgAfter == null) {
			bgImg = ImagesPacksack.getInstance().getImage(48);
			LBitmap bmp = new LBitmap(bgImg);
			bgPre = bmp.createBitmap(0, 0, 68, 66);
			bgAfter = bmp.createBitmap(68 + 1, 0, 68, 66);
			ImagesPacksack.getInstance().setImage(48, null);
			bgImg = null;
		}
	}
	
	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		if (visible) {
			for (int i = 0; i < 5; i++) {
				g.drawImage(bgPre, x + i * oneWidth, y);
			}
			g.drawImage(bgAfter, x + 5 * oneWidth, y);
			mainSeeNode.print.setMaxWidth(this.getWidth() - font.charWidth(' ') - font.charWidth(' '));
			mainSeeNode.print.setLocation(x, y);
			mainSeeNode.setMessageFont(font);
			mainSeeNode.createUI(g, x, y, component, buttonImage);
			if (mainSeeNode.isShowOver) {
				setVisible(false);
			}
		}
	}

	@Override
	public String getUIName() {
		return null;
	}

}
