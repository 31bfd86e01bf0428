package cn.lornelor.sweet.data;

import cn.lornelor.sweet.pysh.HttpResult;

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
			byte[] buff = new byte[input.available()];
			input.read(buff);
			String data = new String(buff, "utf-8");
			result = new HttpResult(1, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
}
