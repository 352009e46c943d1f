package cn.kk.xyj.utils;

import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.BattlePrise;
import cn.kk.xyj.layer.ArenaFightLayer;
import cn.kk.xyj.layer.BattleVictoryLayer;
import cn.kk.xyj.layer.LoseLayer;

//打开各功能层
public class LayerUtils {

	public static void openLayerAssist() {
		throw new UnsupportedOperationException("gap");
	}

	public static void openLayerAnera() {
		throw new UnsupportedOperationException("gap");
	}

	public static void openLayerTavern() {
		throw new UnsupportedOperationException("gap");
	}

	public static void openLayerActivity() {
		throw new UnsupportedOperationException("gap");
	}

	public static void openLayerLandlords() {
		throw new UnsupportedOperationException("gap");
	}

	public static void openLayerPreciousKing() {
		throw new UnsupportedOperationException("gap");
	}

	public static void openLayerSkyTower() {
		throw new UnsupportedOperationException("gap");
	}

	public static void openLayerEscort() {
		throw new UnsupportedOperationException("gap");
	}

	public static void openLayerEscortBattleReport() {
		throw new UnsupportedOperationException("gap");
	}

	public static void openLayerRoleSelect() {
		throw new UnsupportedOperationException("gap");
	}

	public static void openLayerPacksack() {
		throw new UnsupportedOperationException("gap");
	}

	public static void openLayerStrengthen() {
		throw new UnsupportedOperationException("gap");
	}

	public static void openLayerPosition() {
		throw new UnsupportedOperationException("gap");
	}

	public static void openLayerTrainMagicLayer() {
		throw new UnsupportedOperationException("gap");
	}

	public static void openLayerQiShu() {
		throw new UnsupportedOperationException("gap");
	}

	public static void openXiuXianLayer() {
		throw new UnsupportedOperationException("gap");
	}

	public static void openGangLayer() {
		throw new UnsupportedOperationException("gap");
	}

	public static void openLayerVip() {
		throw new UnsupportedOperationException("gap");
	}

	public static void openLayerCharge() {
		throw new UnsupportedOperationException("gap");
	}

	//战斗失败
	public static void openLayerLose() {
		XYJScreen s = Database.screenXYJ;
		if (s.layerLose == null) {
			s.layerLose = new LoseLayer(400, 240, s);
			s.add(s.layerLose);
		}
		s.centerOn(s.layerLose);
		s.layerLose.setVisible(true);
	}

	//战斗：新的战斗层占满屏幕，播放 ArenaFightLayer.fightAction，背景为当前的地图
	public static void openLayerArenaFight() {
		XYJScreen s = Database.screenXYJ;
		if (s.layerArenaFight != null) {
			s.layerArenaFight.setVisible(false);
		}
		s.layerArenaFight = new ArenaFightLayer(s, s.getWidth(), s.getHeight());
		s.layerArenaFight.mapDrawer.mapFile = XYJScreen.mapFile;
		s.add(s.layerArenaFight);
		s.setFullComponent(s.layerArenaFight, true);
	}

	//战斗胜利和奖励
	public static void openLayerBattleVictory(BattlePrise prise) {
		XYJScreen s = Database.screenXYJ;
		if (s.layerBattleVictory == null) {
			s.layerBattleVictory = new BattleVictoryLayer(400, 240, s);
			s.add(s.layerBattleVictory);
		}
		s.centerOn(s.layerBattleVictory);
		s.layerBattleVictory.setPrise(prise);
		s.layerBattleVictory.setVisible(true);
	}

	//记下返回时要打开的层
	public static void addHistoryLayer(Class<?> layerClass) {
		throw new UnsupportedOperationException("gap");
	}
}
