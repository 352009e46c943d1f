/*
 * Runs as the uc package while making the SDK's UCLogLevel class unloadable. It checks that the
 * login layer falls back to the ordinary LoginLayer and that registering and creating a role still
 * reaches the main screen. The custom runner hides the class in two steps, and both must hold: the
 * sandbox is told not to load the class itself, and the loader it delegates to refuses it.
 */
package cn.kk.xyj.utils;

import static org.junit.Assert.assertTrue;

import cn.kk.xyj.AsPackage;
import cn.kk.xyj.Harness;
import cn.kk.xyj.Logins;
import cn.kk.xyj.layer.LoginLayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.annotation.Config;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/** UC 包里没有打进 UC 的 SDK：沙箱找不到 SDK 的 UCLogLevel，用普通登录 */
@RunWith(UcSdkAbsentTest.WithoutSdk.class)
@AsPackage.Name("cn.kk.xyj.uc")
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class UcSdkAbsentTest {
	/**
	 * Fully qualified name of the class that both steps hide.
	 */
	static final String SDK = "cn.uc.gamesdk.UCLogLevel";

	/** 沙箱把 UCLogLevel 交给它的父加载器（建沙箱时的上下文类加载器），那里没有它 */
	public static class WithoutSdk extends AsPackage {
		public WithoutSdk(Class<?> testClass) throws InitializationError {
			super(testClass);
			// Installed in the constructor, before any sandbox exists, so it becomes the parent
			// the sandbox delegates to; every other name goes on to the previous context loader.
			Thread.currentThread().setContextClassLoader(new ClassLoader(Thread.currentThread().getContextClassLoader()) {
				@Override
				protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
					if (name.equals(SDK))
						throw new ClassNotFoundException(name);
					return super.loadClass(name, resolve);
				}
			});
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			// doNotAcquireClass keeps the sandbox from loading SDK itself, so the lookup falls
			// through to the parent loader, which throws.
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquireClass(SDK).build();
		}
	}

	@Test
	public void withoutTheUcSdkTheUcPackageLogsInAsUsual() throws Exception {
		Harness.standIn();
		Logins.fresh();
		Harness h = new Harness().startAllowed().toLoginLayer();
		assertTrue(Database.screenLogin.layerBaseLogin instanceof LoginLayer);
		h.registerAndCreateRole("meiyouuc1", "无优西");
		assertTrue(Database.screenXYJ != null);
	}
}
