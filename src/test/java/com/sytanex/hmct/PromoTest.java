/*
 * Tests the member screens that show pictures: the promotion poster, the materials and the
 * qualifications. The poster test reads the pixels the image view actually shows and decodes the
 * sign-up QR code from them with ZXing. It also steps through the posters and saves one. Saving is
 * checked through the toast and the single JPEG written to external storage. The materials and
 * qualifications tests wait until the image rows have loaded, then check each row's size, and the
 * materials test saves one picture by long press.
 */
package com.sytanex.hmct;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sytanex.hmct.activity.BrActivity;
import com.sytanex.hmct.activity.MainActivity;
import com.sytanex.hmct.activity.SucaiActivity;
import com.sytanex.hmct.activity.ZiziActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** Real pixels: the poster's QR code is read back from the drawn poster. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PromoTest extends MemberTest {

	/**
	 * Waits until the view shows a Bitmap object other than before, compared by identity; with
	 * null the first bitmap shown is taken. The one-element array lets the lambda hand the bitmap
	 * out.
	 */
	private static Bitmap shown(ImageView image, Bitmap before) throws Exception {
		Bitmap[] shown = new Bitmap[1];
		waitFor(() -> image.getDrawable() != null && (shown[0] = ((BitmapDrawable) image.getDrawable()).getBitmap()) != null && shown[0] != before);
		return shown[0];
	}

	private static String qr(Bitmap poster, int x, int y, int width) throws Exception {
		// Crops a square of width by width pixels with its top-left corner at x, y, using width as
		// the row stride, so the square must lie inside the poster.
		int[] pixels = new int[width * width];
		poster.getPixels(pixels, 0, width, x, y, width, width);
		BinaryBitmap code = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, width, pixels)));
		// PURE_BARCODE tells ZXing the crop holds only the code, so it reads the code without
		// searching for it. decode throws if no code is found, which fails the test.
		return new QRCodeReader().decode(code, Map.of(DecodeHintType.PURE_BARCODE, true)).getText();
	}

	/** The one JPEG saved under external storage, checked by its size. */
	private static void savedJpeg(int width, int height) throws Exception {
		waitFor(() -> String.valueOf(lastToast()).startsWith("保存成功,文件路径:"));
		File[] files = new File(Environment.getExternalStorageDirectory(), "image").listFiles();
		// Exactly one file is expected, so the image folder must hold no earlier saves when the
		// test begins.
		assertEquals(1, files.length);
		assertEquals(lastToast(), "保存成功,文件路径:" + files[0].getAbsolutePath());
		assertTrue(files[0].getName().matches("\\d{14}\\.jpg"));
		byte[] jpeg = Files.readAllBytes(files[0].toPath());
		// -1 and -40 are the bytes 0xFF 0xD8, the JPEG start-of-image marker.
		assertArrayEquals(new byte[] { -1, -40 }, Arrays.copyOf(jpeg, 2));
		Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		assertEquals(width + "x" + height, saved.getWidth() + "x" + saved.getHeight());
	}

	@Test
	public void posterCarriesTheSignupQrCodeCyclesAndSaves() throws Exception {
		MainActivity main = my(DEMO);
		BrActivity br = open(main, R.id.br_layout, BrActivity.class);
		ImageView image = br.findViewById(R.id.image);
		String url = "http://poster.example:8080/hmct//signup.html?number=100001";
		Bitmap poster = shown(image, null);
		// The first poster is 270 by 480, and its code sits in the 140-pixel square at 65, 300.
		assertEquals("270x480", poster.getWidth() + "x" + poster.getHeight());
		assertEquals(url, qr(poster, 65, 300, 140));
		// Save while the next poster loads keeps nothing: the shown one is already freed.
		br.findViewById(R.id.next).performClick();
		br.findViewById(R.id.save).performClick();
		poster = shown(image, poster);
		// The second poster carries the same URL in a smaller square at 20, 330. The third poster
		// puts it back where the first did.
		assertEquals(url, qr(poster, 20, 330, 120));
		click(br, R.id.next, false);
		poster = shown(image, poster);
		assertEquals(url, qr(poster, 65, 300, 140));
		click(br, R.id.save, false);
		// Only this save counts, so the earlier save, made during loading, must have written
		// nothing.
		savedJpeg(270, 480);
	}

	private static ViewGroup images(Activity a, int count) throws Exception {
		ViewGroup layout = a.findViewById(R.id.image_layout);
		// Checks both the first and the last child, so every row has been added and the images at
		// both ends have their drawables.
		waitFor(() -> layout.getChildCount() == count && ((ImageView) layout.getChildAt(count - 1).findViewById(R.id.image)).getDrawable() != null
				&& ((ImageView) layout.getChildAt(0).findViewById(R.id.image)).getDrawable() != null);
		return layout;
	}

	/** Checks each image is as wide as the screen, at its height for a picture 360 pixels wide. */
	private static void sized(ViewGroup layout, int... heights) {
		int width = layout.getResources().getDisplayMetrics().widthPixels;
		for (int i = 0; i < heights.length; i++) {
			ViewGroup.LayoutParams p = layout.getChildAt(i).findViewById(R.id.image).getLayoutParams();
			// The float division keeps the fraction until the int cast truncates it. For example,
			// a 720-pixel screen and a height of 240 give 720 * 240 / 360 = 480, and a height of
			// 500 gives 1000.
			assertEquals(width + "x" + (int) (width * heights[i] / 360f), p.width + "x" + p.height);
		}
	}

	@Test
	public void materialsShowAndSaveOnLongPress() throws Exception {
		MainActivity main = my(DEMO);
		SucaiActivity sucai = open(main, R.id.sucai_layout, SucaiActivity.class);
		ViewGroup layout = images(sucai, 2);
		// The first material is square and the second is 360 by 240, which matches the 360 by 360
		// JPEG that the first one saves.
		sized(layout, 360, 240);
		View first = layout.getChildAt(0);
		first.performLongClick();
		// A long press only asks for confirmation. The file is written only after the positive
		// button is pressed.
		assertEquals("保存文件?", shadowOf(lastDialog()).getMessage().toString());
		lastDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		savedJpeg(360, 360);
	}

	@Test
	public void qualificationsShowTheirImages() throws Exception {
		MainActivity main = my(DEMO);
		ZiziActivity zizi = open(main, R.id.zizi_layout, ZiziActivity.class);
		// Both qualification images are 360 by 500 pictures, so each is shown taller than the
		// screen is wide.
		sized(images(zizi, 2), 500, 500);
	}
}
