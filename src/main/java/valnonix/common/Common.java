/*
 * Static helpers and process-wide state. The fields hold the logged-in user, screen size, image
 * size strings and URL templates, and any class can read or overwrite them. The URL builders join
 * a CDN base with an image name, album id and a "width-height" size string; getSize picks that
 * string from a measured size, and getRealImageToFill fills placeholders in a template. Other
 * helpers Base64-encode, URL-encode, MD5-hash, and show a toast only when it is not already on
 * screen.
 */
package valnonix.common;

import android.util.Base64;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Business logic Support
 */
public class Common {

	public static String TOKEN_STRING = "YTExOWRlODliY2JiYWQ1Y2M4ODI2MDI4NzRmZDVmZWM1MmE3NzgxNzhhZTA0MDhiYmE3Yjc4YTVhYzFmMGIyYQ";
	public static String CAPCHA_STRING = "MDNlYzE5NTQ5OWUzZmFiNGM2ZTkzYmRhY2YyZmE4ZWY1MmE1N2RhYjAxYTA0ZTMzODdjMzA4NzhjYmRkNTZjYg";
	public static String USERNAME = "";
	public static String DEVICE_ID = "";
	public static long USER_ID = 0;
	public static boolean checkLogined = false;
	public static boolean isLoginedBySignup = false;
	public static boolean isLoginedByFacebook = false;
	public static JSONObject userInfo;
	public static String urlImageUserFacebook = "";
	public static String AUTHORIZE_STRING = "";
	public static String ID_NODE_STRING = "key_node_id";
	
	public static int sizeScreenWidth = 0;
	public static int sizeScreenHeight = 0;
	
	/**
	 * Templates filled by getRealImageToFill. They are null until assigned, and a null template is
	 * appended as the text "null".
	 */
	public static String urlFormatImageTopic;
	public static String urlFormatImageVideo;
	public static String urlFormatImageUser;
	public static int quantityBlur = 20;
	/**
	 * Allowed size strings per image type; while a list is null, getRealImageToFill falls back to
	 * "49-49".
	 */
	public static String[] arrFormatImageUser = null;
	public static String[] arrFormatImageTopic = null;
	public static String[] arrFormatImageVideo = null;
	/**
	 * Sizes are "width-height" strings; sizeAvatar308, for example, is 308 by 358.
	 */
	public static String sizeAvatar49 = "49-49";
	public static String sizeAvatar47 = "47-47";
	public static String sizeAvatar150 = "150-150";
	public static String sizeAvatar206 = "206-206";
	public static String sizeAvatar230 = "230-230";
	public static String sizeAvatar308 = "308-358";
	public static String sizeAvatar147 = "147-147";
	public static String sizeAvatar120 = "120-120";
	public static String sizeAvatar40 = "40-40";
	public static String sizeAvatar60 = "60-60";
	public static String sizeAvatar8 = "8-8";
	public static String sizeAvatar16 = "16-16";
	public static String sizeVideo97 = "97-60";
	public static String sizeVideo100 = "100-65";

	/**
	 * isArrIdUserProfileEmpty treats a null list the same as an empty one.
	 */
	public static ArrayList<String> arrIdUserProfileBack = new ArrayList<>();
	public static int typeViewProfile = 1;
	
	public static boolean isArrIdUserProfileEmpty(){
		return arrIdUserProfileBack == null || arrIdUserProfileBack.isEmpty() || arrIdUserProfileBack.size() == 0;
	}

	/**
	 * convert the input string to format base64
	 * 
	 * @param input
	 * @return string char in format base64
	 */
	public static String authorization(String input) {
		// getBytes uses the platform default charset, and NO_WRAP keeps the Base64 output on one
		// line without a trailing newline.
		byte[] userBytes = input.getBytes();
		return Base64.encodeToString(userBytes, Base64.NO_WRAP);
	}

	public static void showToast(Toast toast) {
		// Repeated calls while the toast's view is visible do nothing.
		if (!toast.getView().isShown()) {
			toast.show();
		}
	}

	public static String encodingUTF8(String value) {
		String txt = value;
		try {
			// If UTF-8 is unsupported, the input is returned unchanged.
			txt = URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return txt;
	}

	public static String getUrlUserImageFill(String cdn, String imageName, String id) {
		// For cdn "C", id "7" and image "p.jpg" this gives
		// "C/upload/user-photos/7/fill/120-120/p.jpg?album_id=7".
		if (!"".equals(cdn) && !"".equals(id) && !"".equals(imageName)) {
			StringBuffer imgSrc = new StringBuffer(cdn);
			imgSrc.append("/upload/user-photos/");
			imgSrc.append(id);
			imgSrc.append("/fill/120-120/");
			imgSrc.append(imageName);
			imgSrc.append("?album_id=");
			imgSrc.append(id);

			return imgSrc.toString();
		} else {
			return "";
		}
	}

	public static String getUrlImageThumb(String cdn, String imageName, String id) {
		// Only empty strings are rejected here; a null imageName or id is appended as "null". For
		// example, cdn "C", image "p.jpg" and id "7" give
		// "C/upload/gallery/thumbs/620-10000/p.jpg?album_id=7".
		if (!"".equals(cdn) && !"".equals(imageName) && !"".equals(id)) {
			StringBuffer imgSrc = new StringBuffer(cdn);
			imgSrc.append("/upload/gallery/thumbs/620-10000/");
			imgSrc.append(imageName);
			imgSrc.append("?album_id=");
			imgSrc.append(id);
			return imgSrc.toString();
		} else {
			return "";
		}
	}

	public static String getUrlImageFill(String cdn, String imageName, String id) {
		// A null name or id yields null, while an empty cdn, name or id yields "", so callers can
		// tell missing input from blank input.
		if (imageName == null || id == null) {
			return null;
		} else if (!"".equals(cdn) && !"".equals(id) && !"".equals(imageName)) {
			StringBuffer imgSrc = new StringBuffer(cdn);
			imgSrc.append("/upload/gallery/fill/120-120/");
			imgSrc.append(imageName);
			imgSrc.append("?album_id=");
			imgSrc.append(id);
			return imgSrc.toString();
		} else {
			return "";
		}
	}

	/**
	 * Picks the first bound that covers sizeRunTime. Type 0 uses one ladder, type 2 another, and
	 * every other type uses the default ladder. For example, type 0 with 90 gives "150-150", type
	 * 2 with 62 gives "100-65", and type 1 with 150 gives "202-202".
	 */
	public static String getSize(int type, int sizeRunTime) {
		String size = "";
		switch (type) {
		case 0:
			if (sizeRunTime <= 32) {
				size = "32-32";
			} else if (sizeRunTime <= 38) {
				size = "38-38";
			} else if (sizeRunTime <= 49) {
				size = "49-49";
			} else if (sizeRunTime <= 100) {
				size = "150-150";
			} else if (sizeRunTime <= 206) {
				size = "206-206";
			} else if (sizeRunTime <= 230) {
				size = "230-230";
			} else if (sizeRunTime <= 236) {
				size = "236-286";
			} else if (sizeRunTime <= 308) {
				size = "308-358";
			} else {
				size = "400-400";
			}
			break;

		case 2:
			if (sizeRunTime <= 16) {
				size = "16-16";
			} else if (sizeRunTime <= 60) {
				size = "97-60";
			} else if (sizeRunTime <= 65) {
				size = "100-65";
			} else if (sizeRunTime <= 96) {
				size = "147-96";
			} else if (sizeRunTime <= 120) {
				size = "200-120";
			} else if (sizeRunTime <= 137) {
				size = "241-137";
			} else if (sizeRunTime <= 140) {
				size = "250-140";
			} else if (sizeRunTime <= 160) {
				size = "200-160";
			} else if (sizeRunTime <= 200) {
				size = "400-200";
			} else {
				size = "620-375";
			}
			break;
		default:
			if (sizeRunTime <= 100) {
				size = "96-96";
			} else if (sizeRunTime <= 140) {
				size = "140-140";
			} else if (sizeRunTime <= 200) {
				size = "202-202";
			} else if (sizeRunTime <= 230) {
				size = "230-230";
			} else {
				size = "308-465";
			}
			break;
		}
		return size;
	}

	public static String getRealImageToFill(int type, String cdn, String imageName, String id, String size) {
		// Fallback used when size is not in the type's allowed list or that list is null.
		String strSize = "49-49";
		// Concatenating with "" turns a null cdn into "null"; for an unlisted type the method
		// returns just this.
		String urlReturn = "" + cdn;
		String strGallery = "upload/gallery/fill/{size}/{image}?album_id={id}";

		try {
			switch (type) {
			case 0:
				try {
					// A null list or null size throws here, and the catch leaves strSize at
					// "49-49".
					for (int i = 0; i < arrFormatImageUser.length; i++) {
						if (size.equals(arrFormatImageUser[i])) {
							strSize = size;
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				urlReturn += urlFormatImageUser;
				try {
					// A null replacement makes replace throw; the catch leaves that placeholder in
					// the URL and carries on.
					urlReturn = urlReturn.replace("{id}", id);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					urlReturn = urlReturn.replace("{size}", strSize);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					urlReturn = urlReturn.replace("{image}", imageName);
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case 1:
				try {
					for (int i = 0; i < arrFormatImageTopic.length; i++) {
						if (size.equals(arrFormatImageTopic[i])) {
							strSize = size;
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				urlReturn += urlFormatImageTopic;
				try {
					// Unlike type 0, a null id or imageName here makes the whole method return
					// null.
					urlReturn = urlReturn.replace("{id}", id);
				} catch (NullPointerException e) {
					return null;
				}
				urlReturn = urlReturn.replace("{size}", strSize);
				try {
					urlReturn = urlReturn.replace("{image}", imageName);
				} catch (NullPointerException e) {
					return null;
				}
				break;
			case 2:
				try {
					for (int i = 0; i < arrFormatImageVideo.length; i++) {
						if (size.equals(arrFormatImageVideo[i])) {
							strSize = size;
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				urlReturn += urlFormatImageVideo;
				// There is no inner catch here. A null imageName throws at {thumbnail}, the outer
				// catch logs it, and the returned URL keeps that placeholder with the size already
				// filled.
				urlReturn = urlReturn.replace("{size}", strSize);
				urlReturn = urlReturn.replace("{thumbnail}", imageName);
				break;

			case 4: // upload/gallery/fill/{size}/{image}?album_id={id}
				// The caller's size is used as given, with no allowed-list check. For example, cdn
				// "C/", size "49-49", image "p.jpg" and id "7" give
				// "C/upload/gallery/fill/49-49/p.jpg?album_id=7"; no slash is inserted after cdn.
				strSize = size;

				urlReturn += strGallery;
				try {
					urlReturn = urlReturn.replace("{id}", id);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					urlReturn = urlReturn.replace("{size}", strSize);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					urlReturn = urlReturn.replace("{image}", imageName);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return urlReturn;
	}

	public static String encryptMD5(String s) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] messageDigest = digest.digest(s.getBytes());

			// Signum 1 reads the digest as a positive number. toString(16) drops leading zeros, so
			// the loop pads back to 32 hex digits: a digest starting with byte 0x0a prints 31
			// digits and gets one "0" prepended.
			BigInteger number = new BigInteger(1, messageDigest);
			String md5 = number.toString(16);

			while (md5.length() < 32) {
				md5 = "0" + md5;
			}

			return md5;
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}
}
