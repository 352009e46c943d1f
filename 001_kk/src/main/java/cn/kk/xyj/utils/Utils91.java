/*
 * Thin wrappers that send charge, forum and user-center requests to the NdCommplatform singleton,
 * always using LSystem's current activity.
 */
package cn.kk.xyj.utils;

import cn.kk.game.core.LSystem;

import com.nd.commplatform.NdCommplatform;

public class Utils91 
{
	
	// 使用平台的充值系统
	public static void charge(String orderId, int SelectMoney)
	{
		// The selected money is multiplied by 10 before being passed, so 5 becomes 50.
		NdCommplatform.getInstance().ndUniPayForCoin(orderId, SelectMoney * 10,
						"斗神诀充值", LSystem.getActivity());
	}
	
	public static void charge(String orderId, String extraInfo)
	{
		// The amount is fixed at 500, and extraInfo fills the slot that the other overload fills
		// with a fixed title.
		NdCommplatform.getInstance().ndUniPayForCoin(orderId, 500,
						extraInfo, LSystem.getActivity());
	}
	
	// 打开平台论坛
    public static void openBBS() 
    {
		NdCommplatform.getInstance().ndEnterAppBBS(LSystem.getActivity(), 0);
    }
    
    // 打开平台的用户中心
    public static void openUserCenter() 
    {
    	NdCommplatform.getInstance().ndEnterAppCenter(0, LSystem.getActivity());
    }
}
