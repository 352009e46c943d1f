package cn.kk.xyj.scratch;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GenArtTest {
	@Test
	public void tabs() throws Exception {
		new java.io.File("001_kk/src/main/resources/res/tab").mkdirs();
		// 页签图标：1 人物 2 强化 3 道术 4 包袱 14 洗炼 15 镶嵌，各一个颜色的圆
		int[][] icons = { { 1, 0xffd9534f }, { 2, 0xfff0ad4e }, { 3, 0xff5bc0de }, { 4, 0xff5cb85c }, { 14, 0xff9b59b6 }, { 15, 0xff1abc9c } };
		for (int[] ic : icons) {
			Bitmap b = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
			Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
			p.setColor(ic[1]);
			new Canvas(b).drawCircle(15, 15, 14, p);
			save(b, "001_kk/src/main/resources/res/tab/icon_" + ic[0] + ".png");
		}
		String[][] chars = { { "2", "强化" }, { "14", "镶嵌" }, { "15", "包袱" } };
		for (String[] ch : chars) {
			Bitmap b = Bitmap.createBitmap(60, 26, Bitmap.Config.ARGB_8888);
			Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
			p.setColor(0xffffe6a0);
			p.setTextSize(22);
			p.setTypeface(Typeface.DEFAULT_BOLD);
			Paint.FontMetrics fm = p.getFontMetrics();
			new Canvas(b).drawText(ch[1], (60 - p.measureText(ch[1])) / 2, 13 - (fm.ascent + fm.descent) / 2, p);
			save(b, "001_kk/src/main/resources/res/tab/char_" + ch[0] + ".png");
		}
	}

	static void save(Bitmap b, String path) throws Exception {
		FileOutputStream out = new FileOutputStream(path);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	public void task() throws Exception {
		Bitmap old = android.graphics.BitmapFactory.decodeStream(new java.io.FileInputStream("001_kk/src/main/resources/res/images/23.png"));
		System.out.println("COLOR " + Integer.toHexString(old.getPixel(100, 30)));
		Bitmap b = Bitmap.createBitmap(96, 120, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(old.getPixel(100, 30));
		c.drawRoundRect(new RectF(0, 0, 96, 120), 8, 8, p);
		FileOutputStream out = new FileOutputStream("001_kk/src/main/resources/res/images/23.png");
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	public void gen() throws Exception {
		int[] looks = { 0xffb03a36, 0xff2f5bb5, 0xff74368f, 0xffc0661b };
		for (int k = 0; k < 4; k++) {
			Bitmap b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(b);
			Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
			p.setColor(looks[k]);
			c.drawRoundRect(new RectF(0, 0, 64, 64), 6, 6, p);
			p.setColor(0xffffe6a0);
			p.setTextSize(18);
			p.setTypeface(Typeface.DEFAULT_BOLD);
			String s = "人物";
			Paint.FontMetrics fm = p.getFontMetrics();
			c.drawText(s, (64 - p.measureText(s)) / 2, 32 - (fm.ascent + fm.descent) / 2, p);
			FileOutputStream out = new FileOutputStream("001_kk/src/main/resources/res/role/renwu_" + k + ".png");
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}
	}
}
