/*
 * Draws a two-column partner table: a header row with order and name titles over a title image,
 * then a framed background with one row per partner showing its 1-based position and nickname. The
 * left column takes two fifths of the width and the right three fifths, and one shared label is
 * resized and reused for every cell. List rows are clipped to the inner area of the background,
 * odd-indexed rows get a tiled stripe image, and offsetY is where the first row starts. The list
 * is replaced through setListPartners and consumed from the front through removeFirst.
 */
package cn.kk.game.core.graphics.component;

import android.graphics.Rect;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.ImagesPacksack;

import java.util.ArrayList;

public class ShowPartnerNode extends LComponent {

	private KkLabel drawLabel;

	private KkBackground bg;

	/**
	 * Vertical position of the first row within the list area; row i is drawn at offsetY plus i
	 * times the stripe image height.
	 */
	private int offsetY = 0;

	public LImage titleImgBg = ImagesPacksack.getInstance().getImage(66);

	public LImage gangListBg = ImagesPacksack.getInstance().getImage(69);
	
	private ArrayList<Partner> listPartners = new ArrayList<Partner>();
	
	public ShowPartnerNode(int width, int height) {
		super(0, 0, width, height);
		init();
	}

	private void init() {

		// The list background is always 340 pixels tall, whatever height the component was given.
		this.bg = new KkBackground(this.getWidth(), 340, 3);

		drawLabel = new KkLabel(130, 51);
		drawLabel.setFont(LFont.getFont(24));
	}

	@Override
	public void createUI(LGraphics g, int x, int y,
			LComponent show_component, LImage[] images) {
		if (visible) {
			// Integer division can lose a pixel: a width of 301 gives 120 and 180, which add up to
			// 300.
			int leftWidth = this.getWidth() * 2 / 5;
			int rightWidth = this.getWidth() * 3 / 5;
			// Each header image is centred within its own column.
			g.drawImage(titleImgBg, x + (leftWidth - titleImgBg.getWidth()) / 2, y);
			drawLabel.setColor(LColor.buttonColor);
			drawLabel.setFont(LFont.getFont(24));
			drawLabel.setWidth(leftWidth);
			drawLabel.setHeight(titleImgBg.getHeight());
			drawLabel.createUI(g, x, y, show_component, images, "顺序");
			drawLabel.setWidth(rightWidth);
			g.drawImage(titleImgBg, x + leftWidth + (rightWidth - titleImgBg.getWidth()) / 2, y);
			drawLabel.createUI(g, x + leftWidth, y, show_component, images, "名字");

			int startx = 0;
			int starty = 45;
			// 画背景
			bg.createUI(g, x + startx, y + starty, show_component, images);
			// With no partners the header and empty background are still drawn, and the method
			// returns before the clip is changed.
			if (listPartners == null || listPartners.size() == 0)
				return;
			
			// 裁切区域之前先保存之前的上裁切区域
			Rect oldRect = g.getClip();

			//裁切区域
			int gapy = gangListBg.getHeight();
			int offset = offsetY;
			drawLabel.setFont(LFont.getFont(18));
			// The clip is inset 2 pixels on each side horizontally and 5 pixels vertically, and
			// rows are drawn from the same inset corner.
			g.clipRect(x + startx + 2, y + starty + 5, bg.getWidth() - 4,
					bg.getHeight() - 10);
			for (int i = 0; i < listPartners.size(); i++) {				
				if (offset + gapy < 0)
					continue;
				// Once a row starts below the bottom of the background, every later row would too,
				// so the loop stops.
				if (offset > bg.getHeight())
					break;
			
				// Only the second, fourth and other odd-indexed rows get the stripe, which
				// alternates the row shading.
				if(i % 2 == 1)
				{
					// Enough tiles are drawn to cover the width, with the overflow clipped: a
					// 400-pixel background and 64-pixel tiles give 399 / 64 + 1 = 7 tiles, 448
					// pixels in all.
					int tiles = (bg.getWidth() - 1) / gangListBg.getWidth() + 1;
					for (int j = 0; j < tiles; j++) {
						g.drawImage(gangListBg, x + startx + 2 + gangListBg.getWidth() * j, y
								+ starty + 5 + offset);
					}
				}	
				//序号
				drawLabel.setWidth(leftWidth);
				drawLabel.setHeight(gangListBg.getHeight());
				drawLabel.createUI(g, x + startx + 2, y
							+ starty + 5 + offset, show_component, images, ""
									+ (i + 1));
				
				//伙伴昵称
				drawLabel.setWidth(rightWidth);
				drawLabel.createUI(g, x + startx + 2 + leftWidth, y
						+ starty + 5 + offset, show_component, images, listPartners.get(i).nickname);
				
				offset = offset + gapy;
			}
			g.setClip(oldRect);
		}
	}

	@Override
	public String getUIName() {
		return null;
	}

	/**
	 * Returns null on an empty list instead of throwing.
	 */
	public Partner removeFirst()
	{
		if(listPartners != null && listPartners.size() != 0)
		{
			return listPartners.remove(0);
		}
		else
		{
			return null;
		}
	}

	public ArrayList<Partner> getListPartners() {
		return listPartners;
	}

	public void setListPartners(ArrayList<Partner> listPartners) {
		// Stores whatever GetByCondition.copyList returns rather than assigning the argument
		// directly.
		this.listPartners = GetByCondition.copyList(listPartners);
	}

}
