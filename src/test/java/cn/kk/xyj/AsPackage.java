/*
 * Reads the package name once when the runner is built, with the annotation taking priority over
 * the system property. Only the resource apk property changes, on a copy of the parent's
 * properties, by replacing "app.apk" in its path.
 */
package cn.kk.xyj;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Properties;

/**
 * 以别的包名运行 app（91、UC 平台包，渠道包）：用构建按包名打出的 target/包名.apk 代替 app.apk。
 * 测试类加 @AsPackage.Name("cn.kk.xyj.p91")，Play 用 -Dplay.package=cn.kk.xyj.p91；都没有时同 RobolectricTestRunner。
 */
public class AsPackage extends RobolectricTestRunner {
	@Retention(RetentionPolicy.RUNTIME)
	public @interface Name {
		String value();
	}

	private final String name;

	public AsPackage(Class<?> testClass) throws InitializationError {
		super(testClass);
		Name n = testClass.getAnnotation(Name.class);
		name = n != null ? n.value() : System.getProperty("play.package");
	}

	@Override
	protected Properties getBuildSystemApiProperties() {
		Properties p = new Properties();
		p.putAll(super.getBuildSystemApiProperties());
		if (name != null)
			p.setProperty("android_resource_apk", p.getProperty("android_resource_apk").replace("app.apk", name + ".apk"));
		return p;
	}
}
