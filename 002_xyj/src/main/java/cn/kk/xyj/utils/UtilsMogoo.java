/*
 * Initialises the Mogoo SDK purely through reflection, so this code has no compile-time dependency
 * on it. A static getInstance on the base class, given the Mogoo class and the APP_ID and APP_KEY
 * meta-data, yields the object on which mgInit is then called with a proxy listener. Any lookup or
 * call failure is printed and skipped.
 */
package cn.kk.xyj.utils;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * mogoo 信息加载
 * */
public class UtilsMogoo {
	
	/**
	 * 通过反射初始化 mogoo
	 * */
	public static void init(Activity app){
		try{
			Class<?> classMBase= Class.forName("com.mogoo.appserver.MGBaseAbstract");
			Class<?> classMogoo= Class.forName("com.mogoo.mg.Mogoo");
			Method methodMBase=classMBase.getMethod("getInstance",Class.class,Context.class,String.class,String.class);
			// The receiver is null because getInstance is static.
			Object objMBase=methodMBase.invoke(null,classMogoo,app,getAppId(app),getAppKey(app));
			
			Class<?> classListener=Class.forName("com.mogoo.appserver.MGCallbackListener");
			Method methodInit=classMogoo.getMethod("mgInit",Context.class,boolean.class,classListener);
			InvocationHandler callback=new InvocationHandler(){

				@Override
				public Object invoke(Object proxy, Method method,
						Object[] args) throws Throwable {
					// The callback is matched but ignored, and every listener method returns null.
					if(method.getName().equals("callback")){
					}
					return null;
				}
				
			};
			Object proxy=Proxy.newProxyInstance(classListener.getClassLoader(), new Class[]{classListener}, callback);
			methodInit.invoke(objMBase, app, true, proxy);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	

    private static String getAppId(Activity app){
    	return UtilsCommon.getMetaData(app,"APP_ID");
    }
    
    private static String getAppKey(Activity app){
    	return UtilsCommon.getMetaData(app,"APP_KEY");
    }
}
