/*
 * Holds one partner's state: level, experience, skill, combat stats, and six equipment slots, each
 * with an id, icon, name and enhancement level. It also draws the partner every frame. The skill
 * name and description are looked up lazily from SkillData by skillId and cached together.
 * Equipment enhancement is updated either by slot position (changeEnLevel, changeName) or by
 * matching an equipment id against the six slot ids (addPartnerEquipLevel, setPartnerEquipLevel).
 * Drawing runs through action, which draws the body and, while isLevelUp is set, plays a level-up
 * animation on top until it finishes.
 */
package cn.kk.xyj.data;

import android.graphics.Matrix;

import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.ActionUnit;
import cn.kk.xyj.Role;
import cn.kk.xyj.RoleAction;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.utils.GetByCondition;

import java.util.ArrayList;

//伙伴
public class Partner extends ActionUnit {
	
	public int roleId;
	public String nickname;
	public short icon;
	public short level = 1;
	public int exp,maxExp;
	public byte profession;//职业
	public int hp;
	public ArrayList<TrainMagicData> trainMagicData;
	/**
	 * Derived from level by changeMagicOpenSize, giving a value from 4 to 8 once level is at least
	 * 1.
	 */
	public byte magicOpenSize;
	public String skill;//技能
	public short skillId;
	/**
	 * Filled in together with skill whenever getSkill or getSkillMemo resolves skillId through
	 * SkillData.
	 */
	private String skillMemo;
	//属性
	public short wuLi;//物理强度
	public int mingZhong;//命中
	public int geDang;//格挡
	public int jueFang;//绝防
	public int baoJi;//暴击
	public int shanBi;//闪避
	public int jueGong;//绝功
	public int poJi;//破击
	public int fanJi;//反击
	public int wuGong;//物攻
	public int wuFang;//物防
	public int faGong;//法攻
	public int faFang;//法防
	public int chuShouSpeed;//出手速度
	
	public int renXing;//人型
	public short zhiLi;//智力
	/**
	 * A value of 0 makes action draw through drawLeadAction. The default -1 and any other value
	 * use drawAction, and equals compares this together with id.
	 */
	public short partnerId=-1;//伙伴id
	
	//装备
	public int faBao;//法宝
	public int wuQi;//武器
	public int maoZi;//帽子
	public int yiFu;//衣服
	public int jieZhi;//戒指
	public int xieZi;//鞋子
	//装备icon
	public short faBaoIcon;//法宝icon
	public short wuQiIcon;//武器icon
	public short maoZiIcon;//帽子icon
	public short yiFuIcon;//衣服icon
	public short jieZhiIcon;//戒指icon
	public short xieZiIcon;//鞋子icon
	//装备名称
	public String faBaoName;//法宝名称
	public String wuQiName;//武器名称
	public String maoZiName;//帽子名称
	public String yiFuName;//衣服名称
	public String jieZhiName;//戒指名称
	public String xieZiName;//鞋子名称
	
	public short faBaoEnLvl;//法宝强化等级
	public short wuQiEnLvl;//武器强化等级
	public short maoZiEnLvl;//帽子强化等级
	public short yiFuEnLvl;//衣服强化等级
	public short jieZhiEnLvl;//戒指强化等级
	public short xieZiEnLvl;//鞋子强化等级
	
	
	public int getRoleId() {
		return roleId;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	
	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	
	public short getIcon() {
		return icon;
	}

	public void setIcon(short icon) {
		this.icon = icon;
	}
	
	
	public short getLevel() {
		return level;
	}

	public void setLevel(short level) {
		this.level = level;
	}
	
	
	
	public int getExp() {
		return exp;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	
	public int getMaxExp() {
		return maxExp;
	}

	public void setMaxExp(int maxExp) {
		this.maxExp = maxExp;
	}

	
	public byte getProfession() {
		return profession;
	}

	public void setProfession(byte profession) {
		this.profession = profession;
	}
	
	
	
	public int getHp() {
		return hp;
	}

	public void setHp(int hp) {
		this.hp = hp;
	}
	
	
	/**
	 * Resolves the name only while skill is null or empty, and caches both name and detail. If
	 * SkillData has no entry for skillId, it returns the empty or null value and tries the lookup
	 * again on the next call.
	 */
	public String getSkill() {
		if(skill==null || skill.length()==0){
			SkillData sd = SkillData.getSkillById(skillId);
			if(sd!=null){
				skill = sd.name;
				skillMemo = sd.detail;
			}
		}
		return skill;
	}
	
	
	public void setSkill(String skill) {
		this.skill = skill;
	}

	
	/**
	 * Runs the same lazy lookup as getSkill but never returns null: "" when the lookup fails or
	 * the memo is null. If skill was set through setSkill without a memo, the lookup is skipped
	 * and "" is returned.
	 */
	public String getSkillMemo() {
		if(skill==null||skill.length()==0){
			SkillData sd = SkillData.getSkillById(skillId);
			if(sd!=null){
				skill = sd.name;
				skillMemo = sd.detail;
			}else{
				return "";
			}
		}
		return skillMemo==null ? "" : skillMemo;
	}
	

	public void setSkillMemo(String skillMemo) {
		this.skillMemo = skillMemo;
	}
	

	public short getWuLi() {
		return wuLi;
	}
	
	public void setWuLi(short wuLi) {
		this.wuLi = wuLi;
	}

	public short getJueJi() {
		return jueJi;
	}

	public void setJueJi(short jueJi) {
		this.jueJi = jueJi;
	}
	
	public short getZhiLi() {
		return zhiLi;
	}
	
	public void setZhiLi(short zhiLi) {
		this.zhiLi = zhiLi;
	}
	
	
	public int getFaBao() {
		return faBao;
	}
	public void setFaBao(int faBao) {
		this.faBao = faBao;
	}
	
	
	public int getWuQi() {
		return wuQi;
	}
	public void setWuQi(int wuQi) {
		this.wuQi = wuQi;
	}
	
	
	public int getMaoZi() {
		return maoZi;
	}
	public void setMaoZi(int maoZi) {
		this.maoZi = maoZi;
	}
	
	
	public int getYiFu() {
		return yiFu;
	}
	public void setYiFu(int yiFu) {
		this.yiFu = yiFu;
	}
	
	
	public int getJieZhi() {
		return jieZhi;
	}
	public void setJieZhi(int jieZhi) {
		this.jieZhi = jieZhi;
	}
	
	
	public int getXieZi() {
		return xieZi;
	}
	public void setXieZi(int xieZi) {
		this.xieZi = xieZi;
	}
	
	
	public short getFaBaoIcon() {
		return faBaoIcon;
	}
	public void setFaBaoIcon(short faBaoIcon) {
		this.faBaoIcon = faBaoIcon;
	}

	
	public short getWuQiIcon() {
		return wuQiIcon;
	}
	public void setWuQiIcon(short wuQiIcon) {
		this.wuQiIcon = wuQiIcon;
	}
	
	
	public short getMaoZiIcon() {
		return maoZiIcon;
	}
	public void setMaoZiIcon(short maoZiIcon) {
		this.maoZiIcon = maoZiIcon;
	}
	
	
	public short getYiFuIcon() {
		return yiFuIcon;
	}
	public void setYiFuIcon(short yiFuIcon) {
		this.yiFuIcon = yiFuIcon;
	}
	
	
	public short getJieZhiIcon() {
		return jieZhiIcon;
	}
	public void setJieZhiIcon(short jieZhiIcon) {
		this.jieZhiIcon = jieZhiIcon;
	}
	
	
	public short getXieZiIcon() {
		return xieZiIcon;
	}
	public void setXieZiIcon(short xieZiIcon) {
		this.xieZiIcon = xieZiIcon;
	}


	
	/// <summary>
	/// 判断是否为同一个对象（id与partnerId都相同）
	/// </summary>
	/// <param name="partner">Partner对象</param>
	/// <returns>相同为true，不同为false</returns>
	public boolean equals(Partner partner) {
		return partner.id==id && partner.partnerId==partnerId;
	}
	
	
	public short jueJi;//决技
	
	
	/**
	 * Only stored and read through the accessors below; nothing in this class draws with them.
	 */
	public int iconx,icony;

	public int getIconx() {
		return iconx;
	}

	public void setIconx(int iconx) {
		this.iconx = iconx;
	}
	
	
	public int getIcony() {
		return icony;
	}

	public void setIcony(int icony) {
		this.icony = icony;
	}
	
	public void setIconXY(int iconx, int icony) {
		this.iconx = iconx;
		this.icony = icony;
	}
	
	
	//========================================
	
	
	public void changeMagicOpenSize(){
		if(level>=100){
			magicOpenSize = 8;
		}else if(level>=80){
			magicOpenSize = 7;
		}else if(level>=65){
			magicOpenSize = 6;
		}else if(level>=50){
			magicOpenSize = 5;
		}else if(level>=1){
			magicOpenSize = 4;
		}
	}
	
	//等级下一个开启等级
	public int getNextOpenLevel(int level){
		  if(level >= 50){
			if(level < 65){
				return 65;
			}else if(level < 80){
				return 80;
			}else if(level < 100){
				return 100;
			}
		  }else{
			  return 50;
		  }
		
		  return 0;
	}
	
	/**
	 * Set from outside; action clears it once the level-up animation reports its end.
	 */
	public boolean isLevelUp = false;
	public RoleAction levelUpAction = null;
	
	
	/**
	 * Called once per frame.
	 */
	public void action(LGraphics g) {
		try {
			if (partnerId == 0) {
				ActionDrawer.drawLeadAction(g, this, true, true);
			} else {
				ActionDrawer.drawAction(g, this, true, true);
			}

			/*
			 * 伙伴升级
			 */
			if (isLevelUp) {
				// Created lazily with action id 1101 on the first frame of a level-up and reused
				// until the animation ends.
				if (levelUpAction == null) {
					levelUpAction = new RoleAction((short) 1101, (short) 0,
							(short) 0, (byte) 0);
				}
				// Converts the world x to screen space by subtracting the camera offset. y is used
				// unchanged.
				int nowX = (int) (this.x - XYJScreen.screenX);
				int nowY = (int) this.y;
				boolean isEnd = ActionDrawer.drawAction(g, levelUpAction, nowX,
						nowY, false, false, true);
				// Releasing the action id and nulling the field makes the next level-up build a
				// fresh animation.
				if (isEnd) {
					isLevelUp = false;
					ActionDrawer.removeRoleActionId(levelUpAction);
					levelUpAction = null;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Centers a shadow bitmap on (nowX, nowY): the small shadow while standing, the big one while
	 * walking, and none for any other action of the inherited ra.
	 */
	public void drawShadow(LGraphics g, int nowX, int nowY) {
		int nx = nowX;
		int ny = nowY;
		if (ra.actionId == Role.ACTION_STAND) {
			nx = nx - Role.shadow.getWidth() / 2;
			ny = ny - Role.shadow.getHeight() / 2;
			// A new translation matrix is built on every call.
			Matrix mMatrix = new Matrix();
			mMatrix.postTranslate(nx, ny);
			g.drawBitmap(Role.shadow, mMatrix, true);

		} else if (ra.actionId == Role.ACTION_WALK) {
			nx = nx - Role.shadow_big.getWidth() / 2;
			ny = ny - Role.shadow_big.getHeight() / 2;
			Matrix mMatrix = new Matrix();
			mMatrix.postTranslate(nx, ny);
			g.drawBitmap(Role.shadow_big, mMatrix, true);

		}

	}
	
	//========================================按位置获取装备
	
	/**
	 * 改变强化等级
	 * @param position 0武器 1法宝 2帽子 3衣服 4戒指 5鞋子
	 * @param enLvl
	 */
	public void changeEnLevel(byte position, short enLvl) {
		// The position order here (0 weapon, 1 magic treasure, and so on) differs from the field
		// declaration order. Positions outside 0–5 are ignored.
		switch (position) {
		case 0:
			wuQiEnLvl = enLvl;
			break;
		case 1:
			faBaoEnLvl = enLvl;
			break;
		case 2:
			maoZiEnLvl = enLvl;
			break;
		case 3:
			yiFuEnLvl = enLvl;
			break;
		case 4:
			jieZhiEnLvl = enLvl;
			break;
		case 5:
			xieZiEnLvl = enLvl;
			break;
		}
	}
	
	/**
	 * 改变名称
	 * @param position 0武器 1法宝 2帽子 3衣服 4戒指 5鞋子
	 * @param name
	 */
	public void changeName(byte position, String name) {
		// Uses the same position numbering as changeEnLevel and likewise ignores positions outside
		// 0–5.
		switch (position) {
		case 0:
			wuQiName = name;
			break;
		case 1:
			faBaoName = name;
			break;
		case 2:
			maoZiName = name;
			break;
		case 3:
			yiFuName = name;
			break;
		case 4:
			jieZhiName = name;
			break;
		case 5:
			xieZiName = name;
			break;
		}
	}
	
	/**
	 * 添加装备强化等级
	 * @param eid   装备id
	 */
	public void addPartnerEquipLevel(int eid) {
		// Slots are compared in the order faBao, wuQi, maoZi, yiFu, jieZhi, xieZi. Only the first
		// slot holding eid is incremented, and an id held by no slot changes nothing.
		if(eid == faBao){
			faBaoEnLvl++;
		}else if(eid == wuQi){
			wuQiEnLvl++;
		}else if(eid == maoZi){
			maoZiEnLvl++;
		}else if(eid == yiFu){
			yiFuEnLvl++;
		}else if(eid == jieZhi){
			jieZhiEnLvl++;
		}else if(eid == xieZi){
			xieZiEnLvl++;
		}
	}
	
	/**
	 * 设置指定装备强化等级
	 * @param eid   装备id
	 * @param level 强化等级
	 */
	public void setPartnerEquipLevel(int eid,short level) {
		// Same first-match slot search as addPartnerEquipLevel, but it assigns level instead of
		// incrementing.
		if(eid == faBao){
			faBaoEnLvl=level;
		}else if(eid == wuQi){
			wuQiEnLvl = level;
		}else if(eid == maoZi){
			maoZiEnLvl = level;
		}else if(eid == yiFu){
			yiFuEnLvl = level;
		}else if(eid == jieZhi){
			jieZhiEnLvl = level;
		}else if(eid == xieZi){
			xieZiEnLvl = level;
		}
	}
	
	///获得职业名称
	public String getPf(){
		// Delegates the mapping from profession code to display name.
		return GetByCondition.getProfessionNames(profession);
	}
}
