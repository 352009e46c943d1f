package cn.kk.xyj.fight;

import cn.kk.xyj.ActionUnit;

/**
 * 战斗中的一个武将
 */
public class Fighter extends ActionUnit {
}
