/*
 * Pulls resultStatus and result out of a raw pay answer with one regex, and getParameters splits
 * result into a map from names to values.
 */
package com.sybeto.android.pay.alipay;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 解析支付宝返回的结果：resultStatus={...};memo={...};result={...}
 */
public class PayResult {
	/**
	 * Each value runs lazily to the first } followed by ; or the end of the input. In "memo={ok;
	 * done};" the inner semicolon therefore stays in the value. Other names match but are ignored,
	 * and a repeated name keeps its last value.
	 */
	private static final Pattern FIELD = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;|$)", Pattern.DOTALL);

	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		Matcher matcher = FIELD.matcher(rawResult);
		while (matcher.find()) {
			String name = matcher.group(1);
			if (name.equals("resultStatus")) {
				resultStatus = matcher.group(2);
			} else if (name.equals("result")) {
				result = matcher.group(2);
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	/**
	 * 把 key=value&key=value 形式的结果拆成 Map，值保留原有的引号。
	 */
	public static Map<String, String> getParameters(String result) {
		Map<String, String> parameters = new HashMap<>();
		if (result == null) {
			return parameters;
		}
		for (String pair : result.split("&")) {
			// The split is at the first =, so b=x=y maps b to x=y. Pairs with no = or an empty
			// name are skipped, and a repeated name keeps the last value.
			int idx = pair.indexOf('=');
			if (idx > 0) {
				parameters.put(pair.substring(0, idx), pair.substring(idx + 1));
			}
		}
		return parameters;
	}
}
