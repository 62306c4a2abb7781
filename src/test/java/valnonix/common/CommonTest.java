/*
 * Pins Common's static helpers to exact outputs: CDN image URLs, the per-type size table, template
 * filling, Base64, form encoding and MD5. getRealImageToFill reads static format arrays and URL
 * templates, so each block assigns those fields before its calls, and the values stay set after
 * the test because they are static. The cases show two kinds of bad input: a missing part gives an
 * empty string, while a null album or id gives null.
 */
package valnonix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The image URL helpers, authorization, URL encoding and MD5. */
@RunWith(RobolectricTestRunner.class)
public class CommonTest {

	@Test
	public void imageUrlsAreBuiltFromTheCdnOrEmptyWhenAPartIsMissing() {
		// The thumb URL is the CDN, then /upload/gallery/thumbs/620-10000/, the image, and
		// ?album_id= followed by the album id.
		assertEquals("C/upload/gallery/thumbs/620-10000/a.jpg?album_id=5",
				Common.getUrlImageThumb("C", "a.jpg", "5"));
		assertEquals("", Common.getUrlImageThumb("", "a.jpg", "5"));
		assertEquals("C/upload/gallery/fill/120-120/a.jpg?album_id=5",
				Common.getUrlImageFill("C", "a.jpg", "5"));
		assertEquals("", Common.getUrlImageFill("C", "", "5"));
		// An empty image gives "", but a null album id gives null, so callers must handle both.
		assertNull(Common.getUrlImageFill("C", "a.jpg", null));
		// For user images the id fills both the folder and the album_id parameter: id 3 gives
		// user-photos/3/…?album_id=3.
		assertEquals("http://cdn.x/upload/user-photos/3/fill/120-120/me.png?album_id=3",
				Common.getUrlUserImageFill("http://cdn.x", "me.png", "3"));
		assertEquals("", Common.getUrlUserImageFill("C", "p.jpg", ""));
	}

	@Test
	public void getSizeTakesTheFirstBoundThatCoversTheSizeInTheTypesTable() {
		// The first argument picks a row of sizes and the result is the first entry that covers
		// the given size; in type 0, 40 is past 32 and gives 49-49, so no entry lies between those
		// two.
		assertEquals("32-32", Common.getSize(0, 32));
		assertEquals("49-49", Common.getSize(0, 40));
		assertEquals("400-400", Common.getSize(0, 309));
		// In type 2, 130 gives 241-137 and 201 gives 620-375, so 241-137 does not cover 201.
		assertEquals("241-137", Common.getSize(2, 130));
		assertEquals("620-375", Common.getSize(2, 201));
		assertEquals("96-96", Common.getSize(1, 100));
		assertEquals("308-465", Common.getSize(7, 231));
	}

	@Test
	public void getRealImageToFillFillsEachTypesTemplate() {
		// The size is used only if it appears in the type's array; otherwise 49-49 is used, so
		// 99-99 becomes 49-49 below.
		Common.arrFormatImageUser = new String[] {"49-49", "120-120"};
		Common.urlFormatImageUser = "u/{id}/{size}/{image}";
		assertEquals("C/u/7/120-120/p.jpg", Common.getRealImageToFill(0, "C/", "p.jpg", "7", "120-120"));
		// The {id}, {size} and {image} placeholders are replaced, and the CDN prefix, which
		// already ends with a slash, is put in front.
		assertEquals("C/u/7/49-49/p.jpg", Common.getRealImageToFill(0, "C/", "p.jpg", "7", "99-99"));

		// With a null array every size falls back to 49-49, even 120-120.
		Common.arrFormatImageTopic = null;
		Common.urlFormatImageTopic = "t/{id}/{size}/{image}";
		assertEquals("C/t/3/49-49/t.jpg", Common.getRealImageToFill(1, "C/", "t.jpg", "3", "120-120"));
		// A null id gives null instead of a URL.
		assertNull(Common.getRealImageToFill(1, "C/", "t.jpg", null, "49-49"));

		Common.arrFormatImageVideo = new String[] {"97-60"};
		Common.urlFormatImageVideo = "v/{size}/{thumbnail}";
		assertEquals("C/v/97-60/v.jpg", Common.getRealImageToFill(2, "C/", "v.jpg", "1", "97-60"));
		// A null image leaves {thumbnail} unreplaced, and 1-1 is not in the array, so the size is
		// 49-49.
		assertEquals("C/v/49-49/{thumbnail}", Common.getRealImageToFill(2, "C/", null, "1", "1-1"));

		// Type 4 builds the same URL as getUrlImageFill; type 3 returns the CDN prefix alone.
		assertEquals("C/upload/gallery/fill/120-120/a.jpg?album_id=5",
				Common.getRealImageToFill(4, "C/", "a.jpg", "5", "120-120"));
		assertEquals("C/", Common.getRealImageToFill(3, "C/", "a.jpg", "5", "120-120"));
	}

	@Test
	public void encodingsAndTheMd5Hash() {
		// authorization is expected to return the Base64 of its input: "ab" becomes YWI=.
		assertEquals("YWI=", Common.authorization("ab"));
		// Form-style encoding: a space becomes + and & becomes %26.
		assertEquals("a+b%26c", Common.encodingUTF8("a b&c"));
		// The digest comes back as 32 lower-case hex digits.
		assertEquals("0cc175b9c0f1b6a831c399e269772661", Common.encryptMD5("a"));
		assertEquals("5eb65d433a752f20d1da4eb86c784c8a", Common.encryptMD5("secret"));
	}
}
