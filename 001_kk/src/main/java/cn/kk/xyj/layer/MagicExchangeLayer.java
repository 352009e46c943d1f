/*
 * Panel listing exchangeable magics in a scrollable KkMultiMagicExchangeNode, with a close button
 * and two animated arrows. A tap on the list asks the node which entry was hit and sends request
 * 71 with -1 and that magic's id. moveStep forwards scrolling to the node.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkMultiMagicExchangeNode;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.Game;
import cn.kk.xyj.data.TrainMagicData;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;

public class MagicExchangeLayer extends LLayer {
	private KkBackground bgImg;
	private KkButton buttonClose;
	public KkMultiMagicExchangeNode exchangeNode;
	private KkSprite arrowUp,arrowDown;
	public MagicExchangeLayer(int w, int h) {
		super(w, h);

		init();
	}

	private void init() {
		elastic = false;
		bgImg = new KkBackground(this.getWidth(), this.getHeight(), 5);
		this.add(bgImg);

		buttonClose = new KkButton(6, "", 2, 1, true);
		this.add(buttonClose);
		buttonClose.setLocation(this.getWidth()-buttonClose.getWidth(), 0);
	
		exchangeNode = new KkMultiMagicExchangeNode(415, 262);
		this.add(exchangeNode);
		exchangeNode.setLocation(9,26);
		
		// Both arrows use image 12 and differ only in direction (1 versus 3) and in y (62 versus
		// 250).
		arrowUp = new KkSprite(ImagesPacksack.getInstance().getImage(12));
		this.add(arrowUp);
		arrowUp.offsetX = 0;
		arrowUp.animation = true;
		arrowUp.setDirection(1);
		arrowUp.setLocation(179,62);
		
		arrowDown = new KkSprite(ImagesPacksack.getInstance().getImage(12));
		this.add(arrowDown);
		arrowDown.offsetX = 0;
		arrowDown.animation = true;
		arrowDown.setDirection(3);
		arrowDown.setLocation(179,250);
		
	}

	/**
	 * The list is checked before the close button. A tap inside the list that hits no entry still
	 * returns, sending nothing.
	 */
	public void onClick(int x, int y) {
		if(Database.screenXYJ.onClick(exchangeNode)){
			TrainMagicData data = exchangeNode.onClick(x, y);
			if(data!=null){
				Game.synReq(71, new Object[]{(byte) -1, data.id});
			}
			return;
		}else if(Database.screenXYJ.onClick(buttonClose)){
			this.setVisible(false);
			return;
		}
	}
	
	/**
	 * Only delegates; the node owns the scroll position.
	 */
	public void moveStep(int step){
		exchangeNode.moveStep(step);
	}
}
