/*
 * Stub server: the images and HTML pages that the data hands out as URLs. "img/<name>.png" is a
 * small solid square whose colour comes from the name; "html/<table>/<id>.html" is the row's
 * title and content as a page.
 */
package com.bribetia.stub;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

class Media {
	static byte[] png(String path) throws Exception {
		int rgb = path.hashCode() & 0xffffff;
		int w = 32;
		byte[] raw = new byte[w * (1 + w * 3)];
		for (int y = 0, i = 0; y < w; y++) {
			raw[i++] = 0;
			for (int x = 0; x < w; x++) {
				raw[i++] = (byte) (rgb >> 16);
				raw[i++] = (byte) (rgb >> 8);
				raw[i++] = (byte) rgb;
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		byte[] ihdr = { 0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0 };
		chunk(out, "IHDR", ihdr);
		Deflater d = new Deflater();
		d.setInput(raw);
		d.finish();
		byte[] buf = new byte[raw.length + 64];
		int n = d.deflate(buf);
		chunk(out, "IDAT", java.util.Arrays.copyOf(buf, n));
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws Exception {
		byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
		out.write(new byte[] { (byte) (data.length >>> 24), (byte) (data.length >>> 16), (byte) (data.length >>> 8), (byte) data.length });
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		long c = crc.getValue();
		out.write(new byte[] { (byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c });
	}

	static StubServer.Reply page(StubServer s, String path) {
		String[] p = path.replaceAll("\\.html$", "").split("/");
		JsonObject row = p.length == 3 ? s.table(p[1]).byId(p[2]) : null;
		String title = row == null ? "" : first(row, "title", "name");
		String content = row == null ? "" : Json.str(row, "content");
		String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
				+ "</h1><p>" + content + "</p></body></html>";
		return new StubServer.Reply("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	private static String first(JsonObject row, String... fields) {
		for (String f : fields) {
			if (!Json.str(row, f).isEmpty()) {
				return Json.str(row, f);
			}
		}
		return "";
	}

	/** The URL of an image of that name on this server. */
	static String img(StubServer s, String name) {
		return s.base() + "img/" + name + ".png";
	}
}
