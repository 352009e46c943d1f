/*
 * Routes login, forum, charge and logout actions to a path chosen by comparing the running package
 * name from LSystem against the ALLPlatforms table, whose indexes line up with the four-entry
 * Plat_ChargeName, Plat_Unit and Plat_FullUnit arrays. The screen-facing methods act only once the
 * matching Database screen reference exists. The UC paths first look up an SDK class by
 * reflection, so a UC package built without that SDK falls back to the default login layer or
 * skips charging. chargeUC builds a PaymentInfo from the current player, the charge extra info and
 * the selected server, then hands it to UCGameSDK, whose callback only logs the outcome.
 */
package cn.kk.xyj.utils;

import android.util.Log;

import cn.kk.game.core.LSystem;
import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.UUID;

public class PlatformUtils {

	// 多平台方案，按包名区分平台
	public static final String[] ALLPlatforms = new String[]{"cn.kk.xyj", "cn.kk.xyj.p91", 
		"cn.kk.xyj.sxh", "cn.kk.xyj.uc"};
	
	// 充值类名字
	public static final String[] Plat_ChargeName = new String[]{"充值", "91豆充值", "充值", "充值"};
	
	// 该平台下的单位
	public static final String[] Plat_Unit = new String[]{"元", "豆", "元", "元"};
	
	// 该平台下的全称单位
	public static final String[] Plat_FullUnit = new String[]{"元人民币", "91豆", "元人民币", "元人民币"};
	
	// 为不同平台打开登录层
	public static void openPlatformLoginLayer()
	{
		// Without a login screen there is nothing to switch, so the call does nothing.
		if(Database.screenLogin != null)
		{
			//获取顶层包名
			String packageName = LSystem.getPackageName();
			// Each known package picks one login layer; any package name not in the table also
			// gets the default layer.
			if(packageName.equals(ALLPlatforms[0]))
			{
				Database.screenLogin.toLoginLayer();
			}
			else if(packageName.equals(ALLPlatforms[1]))
			{
				Database.screenLogin.toLogin91Layer();
			}
			//防止没有集成UC平台的时候，这里发生异常
			else if(packageName.equals(ALLPlatforms[3]))
			{
				try
				{
					//通过UCLogLevel这个类是否存在,而确定是否集成了UC平台
					Class.forName("cn.uc.gamesdk.UCLogLevel");
					Database.screenLogin.toLoginUCLayer();
				}
				//不存在打开默认
				catch(Exception e)
				{
					Database.screenLogin.toLoginLayer();
				}
			}
			else if(packageName.equals(ALLPlatforms[2]))
			{
				Database.screenLogin.toLoginLayer();
			}
			else
			{
				Database.screenLogin.toLoginLayer();
			}
		}
	}
	
	// 打开平台论坛
	public static void openPlatformOpenBBS()
	{
		if(Database.screenXYJ != null)
		{
			//获取顶层包名
			String packageName = LSystem.getPackageName();
			if (packageName.equals(ALLPlatforms[0]))
			{
				
			}
			else if(packageName.equals(ALLPlatforms[1]))
			{
				Utils91.openBBS();
			}
			else if(packageName.equals(ALLPlatforms[3]))
			{
				
			}
			else if(packageName.equals(ALLPlatforms[2]))
			{
				
			}
		}
	}
	
	// 打开平台充值
	public static void openPlatformCharge()
	{
		if(Database.screenXYJ != null)
		{
			//获取顶层包名
			String packageName = LSystem.getPackageName();
			if (packageName.equals(ALLPlatforms[0]))
			{
				
			}
			else if(packageName.equals(ALLPlatforms[1]))
			{
				// A fresh random UUID is used as the order id on every call, so repeated charges
				// never reuse an id.
				String orderId = UUID.randomUUID().toString();
		    	System.out.println("orderId = " + orderId);
		    	
		    	String chargeInfo = GetByCondition.getChargeExtraInfo();
		    	
		    	// A null extra-info string ends the charge without any message.
		    	if(chargeInfo != null)
		    	{
		    		Utils91.charge(orderId, chargeInfo);
		    	}
			}
			else if(packageName.equals(ALLPlatforms[3]))
			{

				try
				{
					//通过UCLogLevel这个类是否存在,而确定是否集成了UC平台
					Class.forName("cn.uc.gamesdk.UCLogLevel");
					chargeUC();
				}
				//不存在则不处理
				catch(Exception e)
				{
				}
			}
			else if(packageName.equals(ALLPlatforms[2]))
			{
				LayerUtils.openLayerCharge();
			}
		}
	}
	
	// 对UC的充值单独抽出来
	public static void chargeUC()
	{
		// Reads roleId, nickname and level from Database.me, so a player must already be loaded
		// before this is called.
		PaymentInfo paymentInfo = new PaymentInfo();
		paymentInfo.setRoleId(String.valueOf(Database.me.roleId));
		String roleName = Database.me.nickname;
		paymentInfo.setRoleName(roleName);
		paymentInfo.setGrade(String.valueOf(Database.me.level));
		
		String chargeInfo = GetByCondition.getChargeExtraInfo();
    	
    	if(chargeInfo != null)
    	{
			paymentInfo.setCustomInfo(chargeInfo);
    	}
    	else
    	{
    		// Returns before the server check, so no tip is shown when extra info is missing.
    		return;
    	}
		
		if(Database.selectServerData != null)
		{
			int serverId = Database.selectServerData.getServerId();
			paymentInfo.setServerId(serverId);
		}
		else
		{
			// Without a selected server the player sees this tip and the SDK is never called.
			StatusUtils.showTipsType("分区信息被清除，请重新登陆游戏进行充值！");
			return;
		}
			
		paymentInfo.setAmount(0F);
		
		try 
		{
			// Only exceptions thrown by the pay call itself reach the catch below; the payment
			// result arrives later through the callback.
			UCGameSDK.defaultSDK().pay(LSystem.getActivity().getApplicationContext(), paymentInfo,
							new UCCallbackListener<OrderInfo>() 
			{
		
				@Override
				public void callback(int statudcode, OrderInfo orderinfo) 
				{
					String text = "";
					// Code 0 logs the amount, order id and pay way joined by commas (for example
					// "10.0,abc,3"), -500 logs that the pay screen was closed, -10 logs that the
					// SDK was not initialized, and any other code is ignored.
					switch (statudcode) 
					{
					case 0:	//下单成功
						if(orderinfo != null)
						{
							String amount = "",  orderId ="", payway ="";
							amount = orderinfo.getOrderAmount()+"";	//充值金额
							orderId=orderinfo.getOrderId()+"";		//订单号
							payway = orderinfo.getPayWay()+"";		//充值方式
							String msg = amount+","+orderId+","+payway;	//组成的充值返回信息
							text = "UCGameSDK调用支付下订单成功。支付回调信息＝"+msg;
							Log.d("UCGameSDK", text);		//游戏收到充值成功的回调信息
						}
						break;
					case -500:	//支付界面退出
						text += "UCGameSDK支付界面退出\n";
						Log.e("UCGameSDK", text);
						break;
					case -10:	//未初始化
						text += "UCGameSDK调用支付接口失败，未初始化\n";
						Log.e("UCGameSDK", text);
						break;
					default:
						break;
					}
				}
			});
			
		} catch (Exception e) 
		{
			Log.e("UCGameSDK", "UCGameSDK支付接口调用异常", e);
		}
	}
	
	// 切换账号
	public static void changeAccount()
	{
		// Switching account is the same as logging out.
		logout();
	}
	
	// 注销账号，返回登录界面
	public static void logout()
	{
		// The screen change is posted to the UI thread; every branch calls toLoginScreen, so the
		// package name does not change the result.
		LSystem.runOnUiThread(new Runnable()
		{
			public void run()
			{
				//获取顶层包名
				String packageName = LSystem.getPackageName();
				if (packageName.equals(ALLPlatforms[0]))
				{
					Database.toLoginScreen();
				}
				else if(packageName.equals(ALLPlatforms[1]))
				{
					Database.toLoginScreen();
				}
				else if(packageName.equals(ALLPlatforms[3]))
				{
					Database.toLoginScreen();
				}
				else if(packageName.equals(ALLPlatforms[2]))
				{
					Database.toLoginScreen();
				}
				else
				{
					Database.toLoginScreen();
				}
			}
		});
	}
	
	public static boolean isUcPlatform()
	{
		String packageName = LSystem.getPackageName();
		// Calling equals on the table entry returns false for a null package name instead of
		// throwing.
		return ALLPlatforms[3].equals(packageName);
	}
	
	public static boolean is91Platform()
	{
		String packageName = LSystem.getPackageName();
		return ALLPlatforms[1].equals(packageName);
	}
	
	// Uc平台的进入用户中心系统,通过检测Status判断
	public static void ucSdkEnterUserCenter() 
	{
		try
		{
			// Opens the SDK user center on the current activity; any exception from the call is
			// only printed.
			UCGameSDK.defaultSDK().enterUserCenter(LSystem.getActivity(), 
							new UCCallbackListener<String>() 
			{
		
				@Override
				public void callback(int statuscode, String data) 
				{
					switch (statuscode) 
					{
						case 0:
							String text = "个人中心退出code=" + statuscode;
							break;
					}
				}
			});
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
}
