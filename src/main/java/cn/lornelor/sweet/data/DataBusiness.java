package cn.lornelor.sweet.data;

import cn.lornelor.sweet.pysh.HttpResult;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class DataBusiness {

	/**
	 * Reads a classpath resource as UTF-8 into an HttpResult with code 1. Returns null if any
	 * exception occurs.
	 */
	public static HttpResult read(String filename) {
		HttpResult result = null;
		try {
			InputStream input = DataBusiness.class.getResource(filename).openStream();
			// A single read may return less than the whole content, so it reads until the end.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buff = new byte[4096];
			int n;
			while ((n = input.read(buff)) != -1) {
				out.write(buff, 0, n);
			}
			String data = new String(out.toByteArray(), "utf-8");
			result = new HttpResult(1, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
}
