/*
 * A full-screen world map with one button per CityData.CITIES entry, placed at that city's x and
 * y. openWorld creates the layer once, stores it in xyjScreen.layerWorld, sets the target city and
 * shows it as the full component. createUI recolours the buttons on each draw and adds the open
 * level or the target marker. onClick closes the layer, shows the open level, or calls
 * enterTargetCity, which changes map if needed and resumes auto pathing for the pending task.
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
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.CityData;
import cn.kk.xyj.data.TaskData;
import cn.kk.xyj.utils.CityUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.Images;
import cn.kk.xyj.utils.StatusUtils;

/**
 * 世界地图：开放了的城市可以点了进去，没开放的灰着写开放等级；要去的城市上标着“前往”
 */
public class WorldMapLayer extends LLayer {
	private XYJScreen xyjScreen;
	private KkBackground bgImg;
	private KkButton buttonClose;
	/**
	 * Index i here matches CityData.CITIES[i] everywhere in this class.
	 */
	private KkButton[] buttonCities = new KkButton[CityData.CITIES.length];
	// 要去的城市，-1 为没有
	private int targetCity = -1;

	public WorldMapLayer(int w, int h, XYJScreen xyjScreen) {
		super(w, h);
		this.xyjScreen = xyjScreen;
		bgImg = new KkBackground(w, h, 3);
		for (int i = 0; i < buttonCities.length; i++) {
			buttonCities[i] = new KkButton(1, CityData.CITIES[i].name, 2, 1, true);
			add(buttonCities[i]);
			buttonCities[i].setLocation(CityData.CITIES[i].x, CityData.CITIES[i].y);
		}
		buttonClose = new KkButton(6, "", 2, 1, true);
		add(buttonClose);
		buttonClose.setLocation(w - buttonClose.getWidth(), 0);
	}

	/**
	 * 打开世界地图，标出要去的城市（-1 为不标）
	 */
	public static void openWorld(int targetCity) {
		XYJScreen xyjScreen = Database.screenXYJ;
		// Created on first use and reused afterwards; later calls only change the target and show
		// the layer.
		if (xyjScreen.layerWorld == null) {
			xyjScreen.layerWorld = new WorldMapLayer(xyjScreen.getWidth(), xyjScreen.getHeight(), xyjScreen);
			xyjScreen.add(xyjScreen.layerWorld);
		}
		// The target is set before showing so the first draw already marks it.
		xyjScreen.layerWorld.targetCity = targetCity;
		xyjScreen.layerWorld.setVisible(true);
		xyjScreen.setFullComponent(xyjScreen.layerWorld, true);
	}

	/** 背景和标题；城市按钮的字：所在的黄色，没开放的灰色，下面写开放等级；要去的城市上画“前往” */
	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		bgImg.createUI(g, x, y, null, null);
		LFont old = g.getFont();
		g.setFont(LFont.getFont(24));
		KkLabel.drawText(g, "世界地图", x + 20, y + 40, LColor.nameColor, true);
		g.setFont(LFont.getFont(16));
		for (int i = 0; i < buttonCities.length; i++) {
			CityData city = CityData.CITIES[i];
			boolean open = CityData.isOpen(city);
			// Colour order: the current city is yellow, other open cities white, locked cities
			// gray.
			buttonCities[i].setFontColor(city.cityId == Database.cityId ? LColor.yellow : open ? LColor.white : LColor.gray);
			if (!open) {
				// Locked cities get their open level 62 pixels below the button and never get the
				// target marker, even when targeted.
				KkLabel.drawText(g, city.openLevel + "级开放", x + city.x + 20, y + city.y + 62, LColor.gray, true);
			} else if (city.cityId == targetCity) {
				// The marker image is drawn 26 pixels above the target city's button.
				g.drawImage(Images.getInstance().getImage(24), x + city.x + 25, y + city.y - 26);
			}
		}
		g.setFont(old);
	}

	public void onClick(int x, int y) {
		if (xyjScreen.onClick(buttonClose, false)) {
			setVisible(false);
			xyjScreen.setFullComponent(null, false);
			return;
		}
		// The first button that was hit decides the action, and the method returns after it.
		for (int i = 0; i < buttonCities.length; i++) {
			if (xyjScreen.onClick(buttonCities[i], false)) {
				CityData city = CityData.CITIES[i];
				if (CityData.isOpen(city)) {
					enterTargetCity(city.cityId);
				} else {
					// The tip is the name followed by the level, for example name + "10级开放".
					StatusUtils.showTipsType(city.name + city.openLevel + "级开放");
				}
				return;
			}
		}
	}

	/**
	 * 设置地图并直接进入目标城池；自动寻路去那里的任务接着走到 NPC
	 */
	public void enterTargetCity(int cityId) {
		setVisible(false);
		xyjScreen.setFullComponent(null, false);
		// The target is cleared so a later openWorld(-1) shows no marker.
		targetCity = -1;
		// Entering the current city does not reload its map.
		if (cityId != Database.cityId) {
			CityUtils.openTargetCityMap(xyjScreen, (short) cityId);
		}
		// Database.cityId is read after the possible switch. If the map failed to load, the city
		// is unchanged and pathing only runs when the task's NPC is in the old city.
		TaskData task = Database.findLoadTaskData;
		if (task != null && task.getNpcCityId() == Database.cityId) {
			StatusUtils.findPathByTask(task);
		}
	}
}
