/*
 * Popup that shows one TrainMagicData: its name and level in the quality colour, an experience
 * line and a description. The labels are refilled from the current data whenever it is set and
 * whenever the layer becomes visible; null data blanks them. The close button is hit-tested
 * through Database.screenXYJ.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkImageTwoText;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.data.TrainMagicData;
import cn.kk.xyj.utils.Database;

public class MagicDetailLayer extends LLayer {
	private KkBackground bgImg;
	private KkImageTwoText labelName;
	private KkImageTwoText labelExp;
	private KkImageTwoText labelEffect;
	private KkButton buttonClose;
	
	public MagicDetailLayer(int w, int h) {
		super(w, h);

		init();
	}

	private void init() {
		elastic = false;
		bgImg = new KkBackground(this.getWidth(), this.getHeight(), 1);
		this.add(bgImg);
		
		// Rows sit 26 px apart: the name at y 25, experience at 65 and effect at 91.
		int gapy = 26;
		int startx = 5;
		int offsety = 20;
		
		labelName = new KkImageTwoText(185,32,null);
		this.add(labelName);
		labelName.setLocation(startx,offsety+5);
		labelName.preLabel.setLabel("");
		labelName.afterLabel.setLabel("");
		labelName.afterLabel.setColor(LColor.nameColor);
		labelName.setFont(LFont.getFont(16));
		offsety += gapy;
		
		offsety = 60;
		
		labelExp = new KkImageTwoText(185, 32, null);
		this.add(labelExp);
		labelExp.setLocation(startx,offsety+5);
		labelExp.preLabel.setLabel("道术经验");
		labelExp.afterLabel.setLabel("");
		labelExp.setFont(LFont.getFont(16));
		labelExp.afterLabel.setColor(LColor.white);
		offsety += gapy;
		
		
		labelEffect = new KkImageTwoText(185, 32, null);
		this.add(labelEffect);
		labelEffect.setLocation(startx,offsety+5);
		labelEffect.preLabel.setLabel("增加爆击率：");
		labelEffect.afterLabel.setLabel("");
		labelEffect.setFont(LFont.getFont(16));
		labelEffect.afterLabel.setColor(LColor.white);
		offsety += gapy;
		
	
		
		buttonClose = new KkButton(6, "", 2, 1, true);
		this.add(buttonClose);
		buttonClose.setLocation(this.getWidth()-buttonClose.getWidth(), 0);
		
		// Runs the refresh with no data yet, so all labels start blank; it must come after the
		// labels are created.
		this.setVisible(true);
	}

	public void onClick(int x, int y) {
		if(Database.screenXYJ.onClick(buttonClose,false)){
			this.setVisible(false);
			return;
		}
	}
	
	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			changeInfoByData();
		}
		super.setVisible(visible);
	}
	
	private TrainMagicData dataTrainMagic;
	
	/**
	 * With null data, the "道术经验" prefix stays and everything else is blanked. With data, the
	 * effect prefix is replaced by the description, so the default "增加爆击率：" text never shows
	 * alongside real data. The level reads like "Lv3".
	 */
	private void changeInfoByData(){
		if(dataTrainMagic==null){
			labelName.preLabel.setLabel("");
			labelName.afterLabel.setLabel("");
			labelExp.afterLabel.setLabel("");
			labelEffect.preLabel.setLabel("");
			labelEffect.afterLabel.setLabel("");
		}else{
			labelName.preLabel.setLabel(dataTrainMagic.name);
			labelName.preLabel.setColor(dataTrainMagic.getColorByQuality());
			labelName.afterLabel.setLabel("Lv"+dataTrainMagic.getLevel());
			labelName.afterLabel.setColor(dataTrainMagic.getColorByQuality());
			labelExp.afterLabel.setLabel(dataTrainMagic.getExpDetail());
			labelEffect.preLabel.setLabel(dataTrainMagic.getDescribe());
			labelEffect.afterLabel.setLabel("");
		}
	}

	public TrainMagicData getDataTrainMagic() {
		return dataTrainMagic;
	}

	/**
	 * Refreshes at once, even while the layer is hidden.
	 */
	public void setDataTrainMagic(TrainMagicData dataTrainMagic) {
		this.dataTrainMagic = dataTrainMagic;
		changeInfoByData();
	}
	
}
