/*
 * Role is a Partner that also carries the player's account-wide values, such as currency,
 * reputation and bag sizes, and the map of recruited partners keyed by partner id. walk() is
 * called repeatedly. Each call moves the role one time-scaled step toward targetX/targetY,
 * switches between the stand and walk animations, and scrolls the shared screen when the role is
 * the player's own. changePartnerInfo applies a (type, value, partnerId) update to Database.me, to
 * one of its partners or to city, guild, guide-button or escort state, and then refreshes the
 * matching UI. toPartnerArrayList gives the display order that getCurrentPartnerIndex relies on.
 */
package cn.kk.xyj;

import android.graphics.Bitmap;

import cn.kk.game.core.graphics.component.KkActivityNode;
import cn.kk.game.core.graphics.component.KkFriendNode;
import cn.kk.game.core.graphics.component.KkXiWuRoleTrainsNode;
import cn.kk.xyj.data.CityData;
import cn.kk.xyj.data.EctypeShowData;
import cn.kk.xyj.data.GangData;
import cn.kk.xyj.data.GuideButton;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.data.PositionData;
import cn.kk.xyj.data.VipData;
import cn.kk.xyj.layer.EscortLayer;
import cn.kk.xyj.layer.MagicLayer;
import cn.kk.xyj.layer.PacksackLayer;
import cn.kk.xyj.layer.PositionMethodLayer;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.Images;
import cn.kk.xyj.utils.StatusUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 角色
 */
public class Role extends Partner implements Comparable<Role> {

    /**
     * Action ids stored in ra.actionId; stop() and walk() switch between ACTION_STAND and
     * ACTION_WALK.
     */
    public static final byte ACTION_STAND = 0;
    public static final byte ACTION_WALK = 1;
    public static final byte ACTION_ATTACK = 2;
    public static final byte ACTION_BEATTACKED = 3;
    public static final byte ACTION_ATTACK_STAND = 4;

    /**
     * Static, so all roles share one pair of shadow bitmaps, loaded lazily by the actionFileId
     * constructor.
     */
    public static Bitmap shadow = null;
    public static Bitmap shadow_big = null;

    /**
     * 招募的同伴
     */
    public Map<Short, Partner> mapPartner = new HashMap<Short, Partner>();

    /**
     * 仙术背包的容量
     */
    public byte xianShuBagSize = 8;
    /**
     * 修为广场奖励封数
     */
    public byte xiwuSize = 2;

    /**
     * When true, the constructor places the role at (400, 300) and walk() scrolls XYJScreen to
     * follow it.
     */
    public boolean isSelf = false;

    public int gold;//元宝数
    public int money;
    public int shengWang;
    /**
     * Base stamina only; getHuoLi() adds mealNum on top of it.
     */
    public short huoLi;
    public int wuXing;
    public long coldQishuTime;//奇书冷却时间系统
    public int xianHun;
    public byte guildGrade;//帮派等级
    public int guildId;//帮派Id
    public byte bagSize;//背包容量
    public int arenaRank; // 修真榜排名
    public int xianShuPieceNum;

    public byte vipLevel;

    public int goldRecharged;

    /**
     * 充许结拜
     */
    public boolean canAppoint;

    /**
     * Absolute time in milliseconds, set by changePartnerInfo type 44 as now plus the given number
     * of seconds.
     */
    public long appointTime;

    /**
     * Set by changePartnerInfo type 47 on this role and added to huoLi by getHuoLi().
     */
    public int mealNum;

    /**
     * Sorts by level, highest first: for levels 30 and 25 the result is 25 - 30 = -5, so the
     * level-30 partner comes first.
     */
    public static final Comparator<Partner> OrderPartner = new Comparator<Partner>() {

        @Override
        public int compare(Partner lhs, Partner rhs) {
            return rhs.level - lhs.level;
        }
    };


    /**
     * 返回总的活力（活力加上 mealNum）
     */
    public int getHuoLi() {
        return huoLi + mealNum;
    }

    /**
     * Leaves the shared shadows unloaded and ra.actionFileId untouched.
     */
    public Role() {
    }

    public Role(short actionFileId) {
        // The null checks make only the first role built with an action file load the shadows;
        // later roles reuse them.
        if (shadow == null) {
            shadow = Images.getInstance().getRoleImage(0).getBitmap();
        }
        if (shadow_big == null) {
            shadow_big = Images.getInstance().getRoleImage(1).getBitmap();
        }
        ra.actionFileId = actionFileId;
    }

    public Role(short actionFileId, boolean isSelf) {
        this(actionFileId);
        this.isSelf = isSelf;
        if (isSelf) {
            x = 400;
            y = 300;
        }
    }

    /**
     * reset() clears the frame and play counters so the new action file starts from its first
     * frame.
     */
    public void changeRoleActionFileId(short actionFileId) {
        ra.actionFileId = actionFileId;
        ra.reset();
    }

    /**
     * Setting the target to the current position makes the next walk() call treat the role as
     * arrived.
     */
    public void stop() {
        ra.actionId = ACTION_STAND;
        ra.frameId = 0;
        ra.playNumCnt = 0;
        targetX = x;
        targetY = y;
    }


    /**
     * The action file id is taken from the partner's icon, so the role's appearance follows that
     * icon. Fields not copied here, such as money or position, keep their current values.
     */
    public void copyFromPartner(Partner partner) {
        roleId = partner.roleId;
        partnerId = partner.partnerId;
        nickname = partner.nickname;
        icon = partner.icon;
        ra.actionFileId = partner.icon;
        ra.weapon = partner.ra.weapon;
        level = partner.level;
        exp = partner.exp;
        maxExp = partner.maxExp;

        // 玩家信息
        profession = partner.profession;
        hp = partner.hp;
        skillId = partner.skillId;
        skill = partner.skill;
        // 装备 基础属性
        wuLi = partner.wuLi;
        jueJi = partner.jueJi;
        zhiLi = partner.zhiLi;

        // 装备
        faBao = partner.faBao;
        wuQi = partner.wuQi;
        maoZi = partner.maoZi;
        yiFu = partner.yiFu;
        jieZhi = partner.jieZhi;
        xieZi = partner.xieZi;

        faBaoName = partner.faBaoName;
        wuQiName = partner.wuQiName;
        maoZiName = partner.maoZiName;
        yiFuName = partner.yiFuName;
        jieZhiName = partner.jieZhiName;
        xieZiName = partner.xieZiName;
        // 装备 图标
        faBaoIcon = partner.faBaoIcon;
        wuQiIcon = partner.wuQiIcon;
        maoZiIcon = partner.maoZiIcon;
        yiFuIcon = partner.yiFuIcon;
        jieZhiIcon = partner.jieZhiIcon;
        xieZiIcon = partner.xieZiIcon;
        // 装备属性

        yiFuEnLvl = partner.yiFuEnLvl;
        faBaoEnLvl = partner.faBaoEnLvl;
        maoZiEnLvl = partner.maoZiEnLvl;
        wuQiEnLvl = partner.wuQiEnLvl;
        jieZhiEnLvl = partner.jieZhiEnLvl;
        xieZiEnLvl = partner.xieZiEnLvl;

        iconx = partner.iconx;
        icony = partner.icony;
    }

    /**
     * Returns the per-call x and y distances. speed = 10 * min(ms since lastWalk / 100, 1), so it
     * is capped at 10 once 100 ms have passed, and 50 ms gives 5. If dw is more than twice dh, x
     * moves 2*speed and y is scaled so both axes arrive together. For example, dw=100, dh=20,
     * speed=10 gives stepX 20, cnt = 99/20+1 = 5.95 and stepY ≈ 3.36. If no time has passed, speed
     * is 0, cnt becomes Infinity and both steps are 0, so the role does not move on that call.
     */
    private float[] getStep(float x, float y, float targetX, float targetY) {
        float[] step = new float[2];

        float dw = Math.abs(targetX - x);
        float dh = Math.abs(targetY - y);

        float speed = 10 * Math.min((System.currentTimeMillis() - lastWalk) / 100f, 1);
        if (dw > 2 * Math.abs(dh)) {
            step[0] = 2 * speed;

            float cnt = (Math.abs(dw) - 1) / step[0] + 1;
            step[1] = dh / cnt;
        } else {

            step[1] = speed;
            float cnt = (Math.abs(dh) - 1) / step[1] + 1;
            step[0] = dw / cnt;
        }
        return step;
    }

    /**
     * Time of the previous walk() call. It is updated even while the role rests, so movement after
     * a pause starts from a fresh interval.
     */
    private long lastWalk;

    public void walk() {
        // Arrived. The stand animation is reset only on the transition, so an ongoing stand
        // animation is not restarted on every call.
        if ((targetX == x) && (targetY == y)) {
            if (ra.actionId != Role.ACTION_STAND) {
                ra.actionId = Role.ACTION_STAND;
                ra.frameId = 0;
                ra.playNumCnt = 0;
            }
            lastWalk = System.currentTimeMillis();
            return;
        }
        // The walk animation likewise restarts only when the role switches into walking.
        if (((targetX != x) || (targetY != y)) && ra.actionId != Role.ACTION_WALK) {
            ra.actionId = Role.ACTION_WALK;
            ra.frameId = 0;
            ra.playNumCnt = 0;
        }

        // Distances are measured from the current position, so the step shrinks proportionally as
        // the role nears the target.
        float[] step = getStep(x, y, targetX, targetY);

        if (targetY != y) {
            float stepY = step[1];

            // When the remaining distance is within one step, the role snaps to the target instead
            // of overshooting it.
            if (Math.abs(targetY - y) > stepY) {
                y += (targetY > y ? stepY : -stepY);
            } else {
                y = targetY;
            }
        }

        if (targetX != x) {
            float stepX = step[0];

            // Horizontal movement also sets aimRight, so facing changes only when x changes.
            if (Math.abs(targetX - x) > stepX) {
                if (targetX > x) {
                    x += stepX;
                    aimRight = true;
                } else {
                    x += -stepX;
                    aimRight = false;
                }
            } else {
                x = targetX;
            }
            // Keeps the own role 400 px from the left edge of the view. screenX is clamped to 0
            // near the left of the map and to maxX - 800 near the right, where maxX is the jinJing
            // tile count times JINJING_WIDTH. With maxX 3200 and x 3000, screenX is 2400. The
            // block is synchronized because screenX is shared through XYJScreen.screenSyn. It runs
            // only when x changes.
            if (isSelf) {
                // 让屏幕跟随自己的角色滚动
                synchronized (XYJScreen.screenSyn) {
                    if (x > 400) {
                        int maxX = XYJScreen.mapFile.jinJings.length * MapDrawer.JINJING_WIDTH;

                        if (x > maxX - 400) {
                            XYJScreen.screenX = maxX - 800;
                        } else {
                            XYJScreen.screenX = (int) (x - 400);
                        }
                    } else {
                        XYJScreen.screenX = 0;
                    }
                }
            }
        }
        lastWalk = System.currentTimeMillis();
    }


    /**
     * 改变角色信息
     */
    public void changePartnerInfo(byte type, int value, short partnerId) {

        // partnerId 0 selects Database.me, and any other id is looked up in Database.me's
        // partners. An unknown id returns without changing anything. Types 20, 23 and 38 skip this
        // lookup: partner stays null and partnerId is compared with EctypeShowData.targetCity
        // instead.
        Partner partner = null;
        Role me = Database.me;
        boolean isMe = true;
        // 城市副本相关的类型不针对某个同伴
        if (type != 20 && type != 23 && type != 38) {
            if (partnerId == 0) {
                partner = Database.me;
            } else {
                partner = Database.me.mapPartner.get(partnerId);
                if (partner == null)
                    return;
                isMe = false;
            }
        }

        // Types 0-5 set equipment ids and 6-11 set the matching icons, with the value cast to
        // short. Account-wide types write to me, while per-role types write to the resolved
        // partner.
        switch (type) {
            case 0:// 武器
                partner.wuQi = value;
                break;
            case 1:// 法宝
                partner.faBao = value;
                break;
            case 2:// 帽子
                partner.maoZi = value;
                break;
            case 3:// 衣服
                partner.yiFu = value;
                break;
            case 4:// 戒指
                partner.jieZhi = value;
                break;
            case 5:// 鞋子
                partner.xieZi = value;
                break;
            case 6:// 武器
                partner.wuQiIcon = (short) value;
                break;
            case 7:// 法宝
                partner.faBaoIcon = (short) value;
                break;
            case 8:// 帽子
                partner.maoZiIcon = (short) value;
                break;
            case 9:// 衣服
                partner.yiFuIcon = (short) value;
                break;
            case 10:// 戒指
                partner.jieZhiIcon = (short) value;
                break;
            case 11:// 鞋子
                partner.xieZiIcon = (short) value;
                break;
            case 12:
                partner.hp = value;
                StatusUtils.changeHpStatus();
                break;

            case 14://金币
                me.money = value;
                StatusUtils.changeMoneyStatus();
                break;
            case 13:// 经验
                partner.exp = value;
                break;

            case 15: // 元宝
                me.gold = value;
                StatusUtils.changeGoldStatus();
                break;

            case 16://声望
                me.shengWang = value;
                StatusUtils.changeShengWangStatus();
                break;
            case 17:
                me.wuXing = value;
                StatusUtils.changeWuXing();
                break;
            case 18:
                me.xianHun = value;
                StatusUtils.changeXianHunStatus();
                break;
            case 19:
                me.huoLi = (short) value;
                StatusUtils.changeHuoLiStatus();
                break;
            case 20: // 同步城主动城星
                // value packs the city id in the low 16 bits and the star count in the high 16
                // bits; 0x00030005 gives city 5 with 3 stars. If the city's main ectype list is
                // not loaded, operate22CMD requests it and this star update is not applied.
                short cityId = (short) (value & 0xffff);
                short starNumber = (short) (value >> 16);
                ArrayList<EctypeShowData> listEctypeData = Database.currMapFile.get(cityId).mainEctypes;
                if (listEctypeData == null || listEctypeData.size() == 0) {
                    CommandUtils.operate22CMD(
                            (byte) 2,
                            cityId, (byte) 1);
                } else {
                    for (EctypeShowData data : listEctypeData) {
                        if (data.targetCity == partnerId) {
                            data.startNumber = starNumber;
                            break;
                        }
                    }
                }
                break;

            case 21://获取最大经验值
                partner.maxExp = value;
                break;
            case 22:// 等级
                // levelUp compares the new level with Database.me.level even when the target is a
                // companion.
                short newLevel = (short) value;

                boolean levelUp = Database.me.level < newLevel;
                partner.level = newLevel;
                partner.changeMagicOpenSize();
                // 更新等级
                StatusUtils.changeRoleLevel(isMe, levelUp);

                break;

            case 23:// 首次可用城市刷新
                // Same packing as type 20, but applied to heroEctypes; the city is then marked
                // open whether or not the list was loaded.
                short cityId1 = (short) (value & 0xffff);
                short starNumber1 = (short) (value >> 16);
                ArrayList<EctypeShowData> listEctypeData1 = Database.currMapFile.get(cityId1).heroEctypes;
                if (listEctypeData1 == null || listEctypeData1.size() == 0) {
                    CommandUtils.operate22CMD(
                            (byte) 2,
                            cityId1, (byte) 2);
                } else {
                    for (EctypeShowData data : listEctypeData1) {
                        if (data.targetCity == partnerId) {
                            data.startNumber = starNumber1;
                            break;
                        }
                    }
                }
                CityData.cityOpen(cityId1);
                break;


            case 24:
                partner.wuLi = (short) value;
                PacksackLayer.changeRoleInfo(partner);
                break;

            case 25:
                partner.jueJi = (short) value;
                PacksackLayer.changeRoleInfo(partner);
                break;

            case 26:
                partner.zhiLi = (short) value;
                PacksackLayer.changeRoleInfo(partner);
                break;

            case 27:
                // Values other than 0 and 1 leave canAppoint unchanged.
                if (value == 1) {// 可以结拜
                    me.canAppoint = true;
                } else if (value == 0) {//不可以结拜
                    me.canAppoint = false;
                }
                break;

            case 28:
                me.xianShuPieceNum = value;
                MagicLayer.changeXianShuPieceNum();
                break;

            case 29:// 背包容量
                me.bagSize = (byte) value;
                break;

            case 30:// 仙术背包容量
                me.xianShuBagSize = (byte) value;
                MagicLayer.changeBagSize();
                break;

            case 31://加好友成功
                KkFriendNode.changeFriendStatusById(value, (byte) 89);
                break;

            case 32://因其他玩家删除好友
                KkFriendNode.changeFriendStatusById(value, (byte) 78);
                break;

            case 33:
                me.xiwuSize = (byte) value;
                KkXiWuRoleTrainsNode.openOneDataXiwu();
                break;

            case 34: //帮派ID
                me.guildId = value;
                break;

            case 35:// 帮派等级
                me.guildGrade = (byte) value;
                break;
            case 36:// vip标识等级
                me.vipLevel = (byte) value;
                StatusUtils.changeVipStatus();
                // Clears the cached VIP data so it is rebuilt for the new level.
                VipData.vipDatas.clear();
                break;
            case 37:
                me.goldRecharged = value;
                break;

            case 38: // 城市副本能否进入
                short cityId2 = (short) (value & 0xffff);
                // The high 16 bits hold a flag: 1 makes the matching ectype not enterable, and any
                // other value makes it enterable.
                int second = value >> 16;
                ArrayList<EctypeShowData> listEctypeData2 = Database.currMapFile.get(cityId2).heroEctypes;
                if (listEctypeData2 == null || listEctypeData2.size() == 0) {
                    CommandUtils.operate22CMD(
                            (byte) 2,
                            cityId2, (byte) 2);
                } else {
                    for (EctypeShowData data : listEctypeData2) {
                        if (data.targetCity == partnerId) {
                            data.canEnter = !(second == 1);
                            break;
                        }
                    }
                }
                CityData.cityOpen(cityId2);
                break;

            case 39:
                GuideButton.addIndex((byte) -1).isCanGet = true;
                StatusUtils.changeGuideButtonStatus();
                break;

            case 40:
                me.ra.weapon = (byte) value;
                ActionDrawer.removeUselessLeadAction();
                break;

            case 41:

                System.out.println("显示在线奖励：剩余时间" + value);
                GuideButton guid = GuideButton.addIndex((byte) -2);
                // value is the number of seconds left; nextTime is absolute, so a value of 0 or
                // less makes the reward available at once.
                guid.nextTime = System.currentTimeMillis() + value * 1000;
                if (guid.nextTime <= System.currentTimeMillis()) {
                    guid.isCanGet = true;
                }
                guid.isNeedShowTime = true;
                StatusUtils.changeGuideButtonStatus();
                break;

            case 42:
                me.arenaRank = value;
                break;

            case 43:
                // Adds value to the hp of this role and of every partner in its map.
                addAllHp(value);
                StatusUtils.changeHpStatus();
                break;
            case 44:
                me.appointTime = System.currentTimeMillis() + value * 1000;
                break;
            case 45:
                GuideButton.addIndex((byte) 16).isCanGet = true;
                break;

            case 46:
                Database.isNeedGoCity = true;
                StatusUtils.goMainCity();
                break;
            case 47:
                // Written to this role rather than me, unlike the neighbouring account-wide types.
                mealNum = value;
                break;

            case 48:
            // Types 48 and 50 mark guide button 10 as available and 49 and 51 clear it; the type
            // itself is passed to KkActivityNode.
            case 50:
                GuideButton.addIndex((byte) 10).isCanGet = true;
                KkActivityNode.setIsOpen(type);
                break;
            case 49:
            case 51:
                GuideButton.addIndex((byte) 10).isCanGet = false;
                KkActivityNode.setIsOpen(type);
                break;
            case 52:
                GangData.setMyRobTimesLeft((byte) value);
                break;
            case 53:
                GangData.setMyDefenceTimesLeft((byte) value);
                break;
            case 54:
                GangData.setMyDeed(value);
                break;
            case 55:
                // The boss layer may not exist, in which case the update is dropped.
                if (Database.screenXYJ.layerFinalBossEctp != null)
                    Database.screenXYJ.layerFinalBossEctp.setCourgPctStr(value, 0);
                break;
            case 58:
                GuideButton.addIndex((byte) 29).isCanGet = true;
                break;
            case 59:
                GuideButton button = GuideButton.getGuideButton((byte) 29);
                if (button != null) {
                    button.isCanGet = false;
                }
                break;
            case 60:
                if (Database.screenXYJ.layerBangPaiBoss != null)
                    Database.screenXYJ.layerBangPaiBoss.setCourgPctStr(value, 1);

                break;
            case 61:
                // The team id is stored even when the escort layer is closed; the layer is
                // refreshed only if it is open.
                EscortLayer.myEscortData.teamYabiaoId = value;
                if (Database.screenXYJ == null || Database.screenXYJ.layerEscort == null)
                    break;
                Database.screenXYJ.layerEscort.changeMyEscortInfo();
                break;
            case 62:
                EscortLayer.myEscortData.teamJiebiaoId = value;
                if (Database.screenXYJ == null || Database.screenXYJ.layerEscort == null)
                    break;
                Database.screenXYJ.layerEscort.changeMyEscortInfo();
                break;
            case 63:
                // Types 63 and 64 send operate139CMD only for a positive team id while the escort
                // layer is open.
                if (EscortLayer.myEscortData.teamYabiaoId > 0 && Database.screenXYJ != null
                        && Database.screenXYJ.layerEscort != null)
                    CommandUtils.operate139CMD((byte) 2, EscortLayer.myEscortData.teamYabiaoId, 0);
                break;
            case 64:
                if (EscortLayer.myEscortData.teamJiebiaoId > 0 && Database.screenXYJ != null
                        && Database.screenXYJ.layerEscort != null)
                    CommandUtils.operate139CMD((byte) 2, EscortLayer.myEscortData.teamJiebiaoId, 1);
                break;


        }
        // Refreshes the packsack view when the changed partner is the currently selected one.
        if (Database.selectPartner == partner) {//选择的是当前的同伴，则刷新变化状态
            if (Database.screenXYJ != null && Database.screenXYJ.layerPacksack != null)
                Database.screenXYJ.layerPacksack.changeMessage(true);
        }
    }

    public void addAllHp(int value) {
        // Exceptions are swallowed, so a failure partway through keeps the hp additions already
        // applied.
        try {
            hp += value;
            Set<Short> set = mapPartner.keySet();
            for (Short key : set) {
                Partner partner = mapPartner.get(key);
                partner.hp += value;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns the selected partner's index in toPartnerArrayList() order. The role itself, a
     * partner that is not found, or any exception all give 0.
     */
    public int getCurrentPartnerIndex() {
        try {
            Partner p = Database.selectPartner;
            if (this.equals(p)) {
                return 0;
            }

            ArrayList<Partner> list = toPartnerArrayList();
            for (int i = 0; i < list.size(); i++) {
                Partner partner = list.get(i);

                if (partner.equals(p)) {
                    return i;
                }
            }
        } catch (Exception e) {
        }

        return 0;
    }

    /**
     * 拥有同伴的数量（包括自己）
     */
    public int getPartnerNumber() {
        // Counts the role itself plus its partners; a null or empty map gives 1.
        return (mapPartner == null || mapPartner.size() == 0) ? 1 : mapPartner
                .size() + 1;
    }

    /**
     * 将所有同伴转换为未收缩的集合
     */
    public ArrayList<Partner> toPartnerArrayList() {
        // Partners are first sorted by level, highest first. Each non-negative formation slot for
        // PositionData.currentType then moves its partner to the front. Because each one is
        // inserted at index 0, slots [A, B] end up as B, A, followed by the rest by level. The
        // role itself is finally put before all of them.
        ArrayList<Partner> listPartner = new ArrayList<Partner>();

        Set<Short> set = mapPartner.keySet();
        for (Short key : set) {
            Partner partner = mapPartner.get(key);
            listPartner.add(partner);
        }
        Collections.sort(listPartner, OrderPartner); // 自动按等级排列
        int[] positionType = PositionMethodLayer.positionData.positionType[PositionData.currentType];
        if (positionType != null) {
            for (int j = 0; j < positionType.length; j++) {
                if (positionType[j] >= 0) {
                    Partner partner = removePartnerFromList(listPartner,
                            positionType[j]);
                    if (partner != null) {
                        listPartner.add(0, partner); // 排在第一个
                    }
                }
            }
        }
        listPartner.add(0, this); // 排在第一个
        return listPartner;
    }

    /**
     * 从集合找出同伴并移除
     */
    public Partner removePartnerFromList(ArrayList<Partner> listPartner,
                                         int teamPosId) {
        // Removes and returns only the first match; id 0 never matches, and null is returned when
        // nothing matches.
        Partner partner = null;
        for (int i = 0; i < listPartner.size(); i++) {
            Partner candidate = listPartner.get(i);
            if (candidate.partnerId == teamPosId && teamPosId != 0) {
                partner = listPartner.remove(i);
                break;
            }
        }
        return partner;
    }

    @Override
    public int compareTo(Role another) {
        // Smaller y sorts first. The difference is cast to int, so differences under one truncate
        // to 0 and compare as equal.
        return (int) (y - another.y);
    }


}
