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
	private KkImageTwoText positionName;
	private KkImageTwoText labelDescribe;
	private KkImageTwoText labelVocation;
	private KkButton buttonClose;
	
	public MagicDetailLayer(int w, int h) {
		super(w, h);

		init();
	}

	private void init() {
		elastic = false;
		bgImg = new KkBackground(this.getWidth(), this.getHeight(), 1);
		this.add(bgImg);
		
		int gapy = 26;
		int startx = 5;
		int offsety = 20;
		
		positionName = new KkImageTwoText(185,32,null);
		this.add(positionName);
		positionName.setLocation(startx,offsety+5);
		positionName.preLabel.setLabel("");
		positionName.afterLabel.setLabel("");
		positionName.afterLabel.setColor(LColor.nameColor);
		positionName.setFont(LFont.getFont(16));
		offsety += gapy;
		
		offsety = 60;
		
		labelDescribe = new KkImageTwoText(185, 32, null);
		this.add(labelDescribe);
		labelDescribe.setLocation(startx,offsety+5);
		labelDescribe.preLabel.setLabel("道术经验");
		labelDescribe.afterLabel.setLabel("");
		labelDescribe.setFont(LFont.getFont(16));
		labelDescribe.afterLabel.setColor(LColor.white);
		offsety += gapy;
		
		
		labelVocation = new KkImageTwoText(185, 32, null);
		this.add(labelVocation);
		labelVocation.setLocation(startx,offsety+5);
		labelVocation.preLabel.setLabel("增加爆击率：");
		labelVocation.afterLabel.setLabel("");
		labelVocation.setFont(LFont.getFont(16));
		labelVocation.afterLabel.setColor(LColor.white);
		offsety += gapy;
		
	
		
		buttonClose = new KkButton(6, "", 2, 1, true);
		this.add(buttonClose);
		buttonClose.setLocation(this.getWidth()-buttonClose.getWidth(), 0);
		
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
	
	private void changeInfoByData(){
		if(dataTrainMagic==null){
			positionName.preLabel.setLabel("");
			positionName.afterLabel.setLabel("");
			labelDescribe.afterLabel.setLabel("");
			labelVocation.preLabel.setLabel("");
			labelVocation.afterLabel.setLabel("");
		}else{
			positionName.preLabel.setLabel(dataTrainMagic.name);
			positionName.preLabel.setColor(dataTrainMagic.getColorByQuality());
			positionName.afterLabel.setLabel("Lv"+dataTrainMagic.getLevel());
			positionName.afterLabel.setColor(dataTrainMagic.getColorByQuality());
			labelDescribe.afterLabel.setLabel(dataTrainMagic.getExpDetail());
			labelVocation.preLabel.setLabel(dataTrainMagic.getDescribe());
			labelVocation.afterLabel.setLabel("");
		}
	}

	public TrainMagicData getDataTrainMagic() {
		return dataTrainMagic;
	}

	public void setDataTrainMagic(TrainMagicData dataTrainMagic) {
		this.dataTrainMagic = dataTrainMagic;
		changeInfoByData();
	}
	
}
