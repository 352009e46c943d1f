package cn.kk.xyj.utils;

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

	//元宝不足时的充值：打开平台的充值
	public static void openLayerVip() {
		PlatformUtils.openPlatformCharge();
	}

	public static void openLayerCharge() {
		throw new UnsupportedOperationException("gap");
	}

	//记下返回时要打开的层
	public static void addHistoryLayer(Class<?> layerClass) {
		throw new UnsupportedOperationException("gap");
	}
}
