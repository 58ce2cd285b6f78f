/*
 * Fetches a media decryption key from a configured server. A request's transferToken is split into
 * its name=value parameters, then posted as JSON with account, token and app key headers. The
 * returned transferKey is Base64-decoded, AES-decrypted and reordered. The blocking work runs in
 * a(g), which reports a status code plus key bytes, while a(g, f) runs it on a new thread and
 * hands the result to the callback on the main looper through c; the config a_3 is static and
 * shared by every instance.
 */
package com.netease.neliveplayer.proxy.a;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.netease.neliveplayer.proxy.d.a_2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Scanner;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音视频文件解密：用transferToken向服务器请求并解出密钥
 *
 */
public final class d {
    /**
     * 获取密钥的服务器地址配置
     */
	public static e a_3;

	/**
	 * Set to true by the synchronized a(); volatile so that other threads see the change.
	 */
	volatile boolean b = false;
	Handler c;

	/**
	 * 请求结果：a 为状态码，b 为解出的密钥
	 */
	final class a {
		/**
		 * Status values set below: 1 for success with b filled, 4 for bad input or rejected
		 * credentials, 5 for a timeout, and 6 for other failures; b stays null unless the status
		 * is 1.
		 */
		int a;
		byte[] b;

		private a() {
		}
	}


	/**
	 * Creates the shared server config only on first construction and binds c to the main looper,
	 * so posted callbacks run on the UI thread.
	 */
	public d() {
		if (a_3 == null) {
			a_3 = new e();
		}
		this.c = new Handler(Looper.getMainLooper());
	}

	/**
	 * 从transferToken中取出各个 "name=value" 参数
	 */
	private final class b {
		private String h;

		String a;
		String b;
		String c;
		String d;
		String e;
		String f;

		b(String token) {
			this.h = token;
		}

		/**
		 * Returns the text after the first occurrence of target up to the next '&', or to the end
		 * when no '&' follows, or null when target is absent. For example, with token
		 * "time=12&nonce=ab", target "time=" gives "12" and "nonce=" gives "ab".
		 */
		final String a(String target) {
			int start, end;
			start = h.indexOf(target);
			if (start != -1) {
				String left;
				left = h.substring(start);
				char ch = left.charAt(0);
				int tp = left.indexOf('&');
				if (tp == -1) {
					return left.substring(target.length());
				}
				tp = 0;
				while (ch != '&') {
					ch = left.charAt(tp++);
				}
				end = tp - 1;
				start = target.length();
				return left.substring(start, end);
			} else {
				return null;
			}
		}
	}

	/**
	 * Returns at once; the request runs on a new thread named getKeyRequest, and callback.a
	 * receives the result on the main thread.
	 */
	public final synchronized void a(final g request, final f callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				a keyResult = a(request);
				c.post(new Runnable() {
					@Override
					public void run() {
						callback.a(keyResult);
					}
				});
			}
		}, "getKeyRequest").start();
	}

	public final synchronized void a() {
		b = true;
	}

	final a a(g request) {
		a result = new a();
		if (request == null || TextUtils.isEmpty(request.a)
				|| TextUtils.isEmpty(request.b) || TextUtils.isEmpty(request.d)
				|| TextUtils.isEmpty(request.c)) {
			a_2.g("NEMediaDecryption", "invalid NEMediaDecryptionParams!");
			result.a = 4;
			return result;
		}
		String trimStr = request.a;
		b parser = new b(trimStr);
		parser.a = parser.a("time=");
		int rc = 0;
		// Each later lookup runs only if the earlier ones succeeded, because || stops at the first
		// null; all six parameters must be present or the status is 4.
		if (parser.a == null
				|| (parser.b = parser.a("nonce=")) == null
				|| (parser.d = parser.a("algo=")) == null
				|| (parser.c = parser.a("checksum=")) == null
				|| (parser.e = parser.a("tag=")) == null
				|| (parser.f = parser.a("expire=")) == null) {
			rc = -1;
		}
		if (rc < 0) {
			a_2.g("NEMediaDecryption", "the input transferToken is invalid, please check and try again!");
			result.a = 4;
			return result;
		}

		URL url;
		try {
			url = new URL(a_3.a);
		} catch (MalformedURLException e) {
			a_2.g("NEMediaDecryption", "getKeyUrl malformed!");
			result.a = 4;
			return result;
		}

		JSONObject body = new JSONObject();
		try {
			body.put("transferToken", request.a);
		} catch (JSONException e) {
			a_2.g("NEMediaDecryption", "json put transferToken error!");
			e.printStackTrace();
			result.a = 4;
			return result;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) url.openConnection();
			// Both timeouts are 2000 ms; when one expires, the SocketTimeoutException handler sets
			// status 5.
			conn.setConnectTimeout(2000);
			conn.setReadTimeout(2000);
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestMethod("POST");
			com.netease.neliveplayer.util.a_2.a(conn);
			conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
			conn.setRequestProperty("accid", request.b);
			conn.setRequestProperty("Token", request.c);
			conn.setRequestProperty("AppKey", request.d);
			String jsonBody = body.toString();
			// Undoes the \/ escaping that org.json applies to slashes, so the token is sent with
			// its slashes as given.
			String tmJson = jsonBody.replace("\\/", "/");
			OutputStream outputStream = conn.getOutputStream();
			byte[] bytes = tmJson.getBytes();
			outputStream.write(bytes);
			InputStream in = conn.getInputStream();
			// The \A delimiter makes the whole response one token; an empty stream yields an empty
			// string, which then fails JSON parsing with status 6.
			Scanner scanner = new Scanner(in).useDelimiter("\\A");
			String ls = scanner.hasNext() ? scanner.next() : "";
			if (ls == null) {
				a_2.g("NEMediaDecryption", "get key response is null");
				result.a = 6;
			} else {
				boolean ok = true;
				JSONObject json = null;
				try {
					json = new JSONObject(ls);
				} catch (JSONException e) {
					a_2.g("NEMediaDecryption", "NSJSONSerialization response is null");
					result.a = 6;
					ok = false;
				}
				if (ok) {
					int code = json.optInt("code");
					a_2.e("NEMediaDecryption", "code = " + code + " requestId=" + json.optString("requestId"));
					if (code != 200) {
						a_2.e("NEMediaDecryption", "msg: " + json.optString("msg"));
					}
					switch (code) {
						case 200:
							String ret = json.optString("ret");
							// optString gives an empty string when ret is absent, and parsing that
							// throws, ending in status 6 through the general catch.
							if (ret == null) {
								result.a = 4;
								return result;
							} else {
								json = new JSONObject(ret);
								String key = json.optString("transferKey");
								new com.netease.neliveplayer.proxy.a.b();
								byte[] nonceBytes = parser.b.getBytes();
								// A time value that is not a valid long throws here and also ends
								// in status 6.
								long time = Long.parseLong(parser.a);
								byte[] encrypted = Base64.decode(key, Base64.DEFAULT);
								byte[] aesKey = c_2.a(nonceBytes);
								String transformation = "AES/ECB/PKCS5Padding".toUpperCase();
								Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
								SecretKeySpec keySpec = new SecretKeySpec(aesKey, "AES");
								if (!transformation.contains("ECB")) {
									throw new Exception("AES/ECB/PKCS5Padding" + " requires iv");
								}
								cipher.init(Cipher.DECRYPT_MODE, keySpec);
								byte[] decrypt = cipher.doFinal(encrypted);
								com.netease.neliveplayer.proxy.a.a.a(decrypt, aesKey);
								a_2.e("NEEncrypt", "shift-srcLen = " + decrypt.length);
								// 按token中的time值重新排列解出的密钥
								if (decrypt.length != 0 && time > 0L) {
									// shift is time modulo the key length and split is the
									// remaining length. For example, 16 bytes with time 21 give
									// shift 5 and split 11, so the three calls then work on index
									// ranges 0 to 10, 11 to 15 and 0 to 15.
									int shift = (int) (time % decrypt.length);
									int split = decrypt.length - shift;
									if (split != 0) {
										com.netease.neliveplayer.proxy.a.a.a(decrypt, 0, split - 1);
										com.netease.neliveplayer.proxy.a.a.a(decrypt, split, decrypt.length - 1);
										com.netease.neliveplayer.proxy.a.a.a(decrypt, 0, decrypt.length - 1);
									}
								}
								result.a = 1;
								result.b = decrypt;
							}
							break;
						case 400:
							a_2.g("NEMediaDecryption", "请求报文格式错误，报文构造不正确或者没有完整发送");
							result.a = 6;
							break;
						case 700:
							a_2.g("NEMediaDecryption", "服务器内部出现错误，请稍后重试或者将完整错误信息发送给客服人员帮忙解决");
							result.a = 6;
							break;
						case 710:
							a_2.g("NEMediaDecryption", "权限认证失败，请参考文档中的接口鉴权部分");
							result.a = 6;
							break;
						case 711:
							a_2.g("NEMediaDecryption", "请求参数非法");
							result.a = 6;
							break;
						case 720:
							a_2.g("NEMediaDecryption", "访问失败，余额不足");
							result.a = 6;
							break;
						case 721:
							a_2.g("NEMediaDecryption", "服务未开通，请前往开通页面申请服务开通");
							result.a = 6;
							break;
						case 722:
							a_2.g("NEMediaDecryption", "服务开通审核中，请联系客服人员开通服务");
							result.a = 6;
							break;
						case 723:
							a_2.g("NEMediaDecryption", "请求的次数超过了配额限制");
							result.a = 6;
							break;
						case 724:
							a_2.g("NEMediaDecryption", "transferToken无效");
							result.a = 6;
							break;
						// A bad accid or token counts as input error 4, unlike the other server
						// codes, which give 6.
						case 727:
							a_2.g("NEMediaDecryption", "accid参数或token参数错误");
							result.a = 4;
							break;
						default:
							result.a = 6;
					}
					in.close();
				}
			}
		} catch(SocketTimeoutException e) {
			a_2.g("NEMediaDecryption", "get key timeout");
			result.a = 5;
		} catch(IOException e) {
			a_2.g("NEMediaDecryption", "get key connect failed!");
			result.a = 6;
		} catch (Exception e) {
			a_2.g("NEMediaDecryption", "cal key failed!");
			result.a = 6;
		} finally {
			 // Runs on every path after the connection was opened, including the early return
			 // inside case 200.
			 if (conn != null) {
				 conn.disconnect();
			 }
		}
		return result;
	}
}
