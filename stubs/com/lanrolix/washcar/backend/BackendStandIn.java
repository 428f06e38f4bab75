// Stand-in for the app's backend server: answers the app's /xiche/api/ calls on 127.0.0.1 from in-memory seed data.
package com.lanrolix.washcar.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Seed JSON: one object, every value a string, ids compared as strings.
 * signKey    key of the getSign HMAC-SHA256
 * images     [relative image paths]; each is served as a small generated PNG
 * users      [{userId,userName,password,mobileNumber,logoUrl,workAddress,liveAddress,flowAddress,balance,nowScore,useScore,cityId,provinceId}]
 * areas      [{areaId,areaName,cityId}]            serviceTypes [{serviceId,serviceName,industryId}]
 * adverts    [{advertId,hrefType (1 goods, 2 link),hrefAddress,logoUrl,cityId}]
 * goods      [MerchantsGood fields except areaName/serviceName/distance (filled in when answered), plus cityId, goodStatus]
 * comments   [{commentId,goodsId,userNickname,createDate,content,star}]
 * orders     [{orderId,userId,goodsId,merchantsId,industryId,serviceId,nowPrice,num,allPrice,orderType,orderState (1..5),codes:[orderCode]}]
 * topUps     [Benfit fields]                        topUpLogs [{logId,userId,money,createDate}]
 * cars       [{carId,userId,carNum,carBrand,carShop,buyTime}]
 * messageTypes [{msgTypeId,msgTypeName}]            subscriptions [{userId,msgTypeId,flag}] (no entry: flag "1")
 * messages   [{msgId,inbox (0 system, by cityId; 1 personal, by userId),cityId,userId,content,sendDate,clickCount}]
 * The store adds checkCodes {phone: code} for the codes it makes.
 */
public class BackendStandIn {
	private static final String API = "/xiche/api/";
	private static final String PHONE = "^1[3-9]\\d{9}$";
	private static final JsonPrimitive EMPTY = new JsonPrimitive("");

	private final HttpServer server;
	private JsonObject data;
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private final Random random = new Random();

	private static class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int code;

		Fail(int code) {
			this.code = code;
		}
	}

	private BackendStandIn(HttpServer server) {
		this.server = server;
	}

	public static BackendStandIn start(int port, String seedJsonText) {
		try {
			HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
			final BackendStandIn backend = new BackendStandIn(server);
			backend.reset(seedJsonText);
			server.createContext("/", new HttpHandler() {
				@Override
				public void handle(HttpExchange ex) throws IOException {
					backend.handle(ex);
				}
			});
			server.start();
			return backend;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized void reset(String seedJsonText) {
		data = JsonParser.parseString(seedJsonText).getAsJsonObject();
		data.add("checkCodes", new JsonObject());
		uploads.clear();
	}

	public synchronized JsonObject data() {
		return data;
	}

	public static void main(String[] args) throws IOException {
		String seed = new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8);
		BackendStandIn backend = start(Integer.parseInt(args[0]), seed);
		System.out.println("backend stand-in at http://127.0.0.1:" + backend.port());
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
		while (path.endsWith("?")) {
			path = path.substring(0, path.length() - 1);
		}
		int status = 200;
		String type = "application/json; charset=UTF-8";
		byte[] body;
		if (path.startsWith(API)) {
			BackendRequest request = new BackendRequest(ex);
			int code = 200;
			JsonElement out;
			synchronized (this) {
				try {
					out = answer(path.substring(API.length()), request);
				} catch (Fail f) {
					code = f.code;
					out = EMPTY;
				} catch (RuntimeException e) {
					e.printStackTrace();
					code = 500;
					out = EMPTY;
				}
			}
			body = obj("code", code, "data", out).toString().getBytes(StandardCharsets.UTF_8);
		} else {
			synchronized (this) {
				body = image(path.substring(1));
			}
			type = path.endsWith(".png") ? "image/png" : "image/jpeg";
			if (body == null) {
				status = 404;
				body = new byte[0];
			}
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	private JsonElement answer(String call, BackendRequest r) {
		Map<String, String> p = r.params;
		switch (call) {
		case "userLogin/login.do": {
			String name = val(p, "userName"), password = val(p, "password");
			if (name.isEmpty() || password.isEmpty()) {
				throw new Fail(1021);
			}
			JsonObject u = find("users", "userName", name);
			if (u == null) {
				throw new Fail(1004);
			}
			if (!password.equals(str(u, "password"))) {
				throw new Fail(1006);
			}
			return obj("user", userOut(u));
		}
		case "userQueryById/queryById.do":
			return obj("user", userOut(user(p)));
		case "userCode/getCode.do": {
			String phone = need(p, "mobileNumber", 1011);
			if (!phone.matches(PHONE)) {
				throw new Fail(1012);
			}
			String code = String.valueOf(1000 + random.nextInt(9000));
			data.getAsJsonObject("checkCodes").addProperty(phone, code);
			System.out.println("check code for " + phone + ": " + code);
			return EMPTY;
		}
		case "userUpdatePhone/updatePhone.do": {
			JsonObject u = user(p);
			String phone = need(p, "bindingPhone", 1011);
			if (!phone.matches(PHONE)) {
				throw new Fail(1012);
			}
			String code = need(p, "code", 1008);
			JsonObject codes = data.getAsJsonObject("checkCodes");
			if (!code.equals(str(codes, phone))) {
				throw new Fail(1009);
			}
			codes.remove(phone);
			u.addProperty("mobileNumber", phone);
			return EMPTY;
		}
		case "userUpdateLogo/updateLogo.do": {
			JsonObject u = user(p);
			if (r.fileBytes == null) {
				throw new Fail(1020);
			}
			String name = r.fileName == null ? "" : r.fileName;
			String url = "upload/logo_" + str(u, "userId") + "_" + (uploads.size() + 1)
					+ (name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')) : ".jpg");
			uploads.put(url, r.fileBytes);
			u.addProperty("logoUrl", url);
			return obj("logoUrl", url);
		}
		case "userUpdateCityId/cityidUpdate.do": {
			JsonObject u = user(p);
			u.addProperty("cityId", need(p, "cityId", 1038));
			u.addProperty("provinceId", val(p, "provinceId"));
			return EMPTY;
		}
		case "goodsQueryIndex/queryIndex.do":
			return obj("advertList", where("adverts", "cityId", need(p, "cityId", 1038)));
		case "goodsQueryList/queryList.do": {
			String industryId = need(p, "industryId", 1043), cityId = need(p, "cityId", 1038);
			String areaId = need(p, "areaId", 1044), serviceId = need(p, "serviceId", 1045);
			String codeType = need(p, "codeType", 1039);
			List<JsonObject> goods = new ArrayList<JsonObject>();
			for (JsonObject g : list("goods")) {
				if (industryId.equals(str(g, "industryId")) && cityId.equals(str(g, "cityId"))
						&& ("-1".equals(areaId) || areaId.equals(str(g, "areaId")))
						&& ("-1".equals(serviceId) || serviceId.equals(str(g, "serviceId")))) {
					goods.add(goodOut(g, p));
				}
			}
			sort(goods, codeType, p);
			return obj("advertList", where("adverts", "cityId", cityId), "areaList", where("areas", "cityId", cityId),
					"serviceTypeList", where("serviceTypes", "industryId", industryId),
					"goods", obj("merchantsGoodsList", page(goods, p), "totalCount", goods.size()));
		}
		case "goodsQueryDetail/queryDetail.do": {
			JsonObject g = find("goods", "goodsId", need(p, "goodsId", 1034));
			if (g == null) {
				throw new Fail(500);
			}
			List<JsonObject> comments = comments(str(g, "goodsId"));
			return obj("goodsDetail", obj("merchantsGoods", goodOut(g, p)),
					"commentDetail", obj("commentList", page(comments, p), "totalCount", comments.size()));
		}
		case "commentQueryList/queryList.do": {
			List<JsonObject> comments = comments(need(p, "goodsId", 1034));
			return obj("commentList", page(comments, p), "totalCount", comments.size());
		}
		case "goodsQueryLike/queryLike.do": {
			String key = val(p, "keyWord").trim(), cityId = need(p, "cityId", 1038);
			if (key.isEmpty()) {
				throw new Fail(1037);
			}
			List<JsonObject> goods = new ArrayList<JsonObject>();
			for (JsonObject g : list("goods")) {
				if (cityId.equals(str(g, "cityId")) && (str(g, "goodsName").contains(key) || str(g, "merchantsName").contains(key))) {
					goods.add(goodOut(g, p));
				}
			}
			sort(goods, val(p, "codeType"), p);
			return obj("merchantsGoodsList", page(goods, p), "totalCount", goods.size());
		}
		case "orderInfo/queryInfo.do": {
			String userId = need(p, "userId", 1015), flag = need(p, "flag", 1039);
			List<JsonObject> rows = new ArrayList<JsonObject>();
			List<JsonObject> orders = list("orders");
			// newest first; recharge orders (orderType 2) are no goods orders
			for (int i = orders.size() - 1; i >= 0; i--) {
				JsonObject o = orders.get(i);
				if (userId.equals(str(o, "userId")) && flag.equals(str(o, "orderState")) && !"2".equals(str(o, "orderType"))) {
					rows.add(orderOut(o));
				}
			}
			return obj("orderInfoList", page(rows, p), "totalCount", rows.size());
		}
		case "orderGoodsInsert/orderInsert.do": {
			user(p);
			String goodsId = need(p, "goodsId", 1034);
			need(p, "nowPrice", 1048);
			need(p, "merchantsId", 1049);
			need(p, "industryId", 1043);
			need(p, "serviceId", 1045);
			need(p, "allPrice", 1050);
			need(p, "num", 1051);
			if (!"2".equals(val(p, "orderType")) && find("goods", "goodsId", goodsId) == null) {
				throw new Fail(1052);
			}
			JsonObject o = obj("orderId", nextId("orders", "orderId"));
			for (String key : new String[] { "userId", "goodsId", "nowPrice", "merchantsId", "industryId", "serviceId",
					"allPrice", "num", "orderType", "rechargeMoney", "topupId" }) {
				o.addProperty(key, val(p, key));
			}
			o.addProperty("orderState", "1");
			o.addProperty("createDate", now());
			o.add("codes", new JsonArray());
			array("orders").add(o);
			return obj("order", orderOut(o));
		}
		case "orderGoodsBack/orderBack.do":
			order(p).addProperty("orderState", "5");
			return EMPTY;
		case "commentInsert/insert.do": {
			JsonObject u = user(p);
			String goodsId = need(p, "goodsId", 1034), star = need(p, "star", 1035), content = need(p, "content", 1036);
			array("comments").add(obj("commentId", nextId("comments", "commentId"), "goodsId", goodsId,
					"userNickname", str(u, "userName"), "createDate", now(), "content", content, "star", star));
			for (JsonObject o : list("orders")) {
				if (str(u, "userId").equals(str(o, "userId")) && goodsId.equals(str(o, "goodsId")) && "3".equals(str(o, "orderState"))) {
					o.addProperty("orderState", "4");
				}
			}
			return EMPTY;
		}
		case "yiDingPay/getOrderCodes.do": {
			JsonArray codes = new JsonArray();
			JsonArray seeded = order(p).getAsJsonArray("codes");
			if (seeded != null) {
				for (JsonElement c : seeded) {
					codes.add(obj("orderCode", c.getAsString()));
				}
			}
			return codes;
		}
		case "alipay/getSign.do": {
			JsonObject o = order(p);
			JsonObject g = find("goods", "goodsId", str(o, "goodsId"));
			String text = "orderId=\"" + str(o, "orderId") + "\"&subject=\"" + (g == null ? "" : str(g, "goodsName"))
					+ "\"&num=\"" + str(o, "num") + "\"&totalFee=\"" + str(o, "allPrice") + "\"&payType=\"" + val(p, "payType") + "\"";
			return new JsonPrimitive(text + "&sign=\"" + hmac(str(data, "signKey"), text) + "\"");
		}
		case "rechargeInfo/queryInfo.do":
			return obj("topUpList", array("topUps"));
		case "rechargeScore/queryInfo.do": {
			JsonObject u = user(p);
			double score = number(val(p, "score")), money = number(val(p, "money"));
			if (number(str(u, "nowScore")) < score) {
				throw new Fail(500);
			}
			u.addProperty("nowScore", String.valueOf(number(str(u, "nowScore")) - score));
			u.addProperty("useScore", String.valueOf(number(str(u, "useScore")) + score));
			u.addProperty("balance", String.valueOf(number(str(u, "balance")) + money));
			return EMPTY;
		}
		case "topUpLogInfo/queryInfo.do": {
			List<JsonObject> rows = rowsOf("topUpLogs", "userId", need(p, "userId", 1015));
			return obj("topUpLogList", page(rows, p), "totalCount", rows.size());
		}
		case "carQueryList/queryList.do": {
			List<JsonObject> rows = rowsOf("cars", "userId", need(p, "userId", 1015));
			return obj("carList", page(rows, p), "totalCount", rows.size());
		}
		case "carInsert/insert.do": {
			user(p);
			need(p, "carNum", 1023);
			JsonObject car = obj("carId", nextId("cars", "carId"));
			for (String key : new String[] { "userId", "carNum", "carBrand", "carShop", "buyTime" }) {
				car.addProperty(key, val(p, key));
			}
			array("cars").add(car);
			return EMPTY;
		}
		case "subscribeQueryList/queryList.do": {
			String userId = need(p, "userId", 1015);
			JsonArray rows = new JsonArray();
			for (JsonObject t : list("messageTypes")) {
				JsonObject s = subscription(userId, str(t, "msgTypeId"));
				rows.add(obj("msgTypeId", str(t, "msgTypeId"), "msgTypeName", str(t, "msgTypeName"), "flag", s == null ? "1" : str(s, "flag")));
			}
			return obj("subscribeList", rows);
		}
		case "subscribeMessage/message.do": {
			String userId = need(p, "userId", 1015), msgTypeId = need(p, "msgTypeId", 1046), flag = need(p, "flag", 1047);
			JsonObject s = subscription(userId, msgTypeId);
			if (s == null) {
				array("subscriptions").add(obj("userId", userId, "msgTypeId", msgTypeId, "flag", flag));
			} else {
				s.addProperty("flag", flag);
			}
			return EMPTY;
		}
		case "messageList/message.do": {
			boolean personal = "1".equals(val(p, "inbox"));
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject m : list("messages")) {
				if (personal ? "1".equals(str(m, "inbox")) && val(p, "userId").equals(str(m, "userId"))
						: !"1".equals(str(m, "inbox")) && (str(m, "cityId").isEmpty() || val(p, "cityId").equals(str(m, "cityId")))) {
					rows.add(m);
				}
			}
			return obj("messageList", page(rows, p), "totalCount", rows.size());
		}
		case "messageDetail/mesDetail.do":
			return obj("message", message(p));
		case "messageClick/mesClick.do": {
			JsonObject m = message(p);
			need(p, "userId", 1015);
			String clicks = String.valueOf((int) number(str(m, "clickCount")) + 1);
			m.addProperty("clickCount", clicks);
			return obj("clickCount", clicks);
		}
		default:
			System.out.println("backend stand-in: no call " + call);
			throw new Fail(500);
		}
	}

	// ---- lookups

	private static String val(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null ? "" : v;
	}

	private static String need(Map<String, String> p, String key, int code) {
		String v = val(p, key);
		if (v.isEmpty()) {
			throw new Fail(code);
		}
		return v;
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static double number(String text) {
		try {
			return Double.parseDouble(text.replaceAll("[^0-9.\\-]", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private JsonArray array(String name) {
		if (!data.has(name)) {
			data.add(name, new JsonArray());
		}
		return data.getAsJsonArray(name);
	}

	private List<JsonObject> list(String name) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : array(name)) {
			rows.add(e.getAsJsonObject());
		}
		return rows;
	}

	private List<JsonObject> rowsOf(String name, String key, String value) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject o : list(name)) {
			if (value.equals(str(o, key))) {
				rows.add(o);
			}
		}
		return rows;
	}

	private JsonArray where(String name, String key, String value) {
		JsonArray rows = new JsonArray();
		for (JsonObject o : rowsOf(name, key, value)) {
			rows.add(o);
		}
		return rows;
	}

	private JsonObject find(String name, String key, String value) {
		List<JsonObject> rows = rowsOf(name, key, value);
		return rows.isEmpty() ? null : rows.get(0);
	}

	private String nextId(String name, String key) {
		int max = 0;
		for (JsonObject o : list(name)) {
			max = Math.max(max, (int) number(str(o, key)));
		}
		return String.valueOf(max + 1);
	}

	private JsonObject user(Map<String, String> p) {
		JsonObject u = find("users", "userId", need(p, "userId", 1015));
		if (u == null) {
			throw new Fail(1004);
		}
		return u;
	}

	private JsonObject order(Map<String, String> p) {
		JsonObject o = find("orders", "orderId", need(p, "orderId", 1053));
		if (o == null) {
			throw new Fail(1054);
		}
		return o;
	}

	private JsonObject message(Map<String, String> p) {
		JsonObject m = find("messages", "msgId", val(p, "msgId"));
		if (m == null) {
			throw new Fail(500);
		}
		return m;
	}

	private JsonObject subscription(String userId, String msgTypeId) {
		for (JsonObject s : rowsOf("subscriptions", "userId", userId)) {
			if (msgTypeId.equals(str(s, "msgTypeId"))) {
				return s;
			}
		}
		return null;
	}

	private List<JsonObject> comments(String goodsId) {
		List<JsonObject> rows = rowsOf("comments", "goodsId", goodsId);
		Collections.sort(rows, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return str(b, "createDate").compareTo(str(a, "createDate"));
			}
		});
		return rows;
	}

	/** Rows from offset pageNum, at most pageSize of them. */
	private static JsonArray page(List<JsonObject> rows, Map<String, String> p) {
		int from = Math.max(0, (int) number(need(p, "pageNum", 1031)));
		int size = Math.max(0, (int) number(need(p, "pageSize", 1032)));
		JsonArray out = new JsonArray();
		for (int i = from; i < rows.size() && i < from + size; i++) {
			out.add(rows.get(i));
		}
		return out;
	}

	// ---- answers

	private static JsonObject obj(Object... pairs) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < pairs.length; i += 2) {
			Object v = pairs[i + 1];
			if (v instanceof JsonElement) {
				o.add((String) pairs[i], (JsonElement) v);
			} else if (v instanceof Number) {
				o.addProperty((String) pairs[i], (Number) v);
			} else {
				o.addProperty((String) pairs[i], String.valueOf(v));
			}
		}
		return o;
	}

	private static JsonObject userOut(JsonObject u) {
		JsonObject out = u.deepCopy();
		out.remove("password");
		return out;
	}

	private JsonObject goodOut(JsonObject g, Map<String, String> p) {
		JsonObject out = g.deepCopy();
		JsonObject area = find("areas", "areaId", str(g, "areaId"));
		JsonObject service = find("serviceTypes", "serviceId", str(g, "serviceId"));
		out.addProperty("areaName", area == null ? "" : str(area, "areaName"));
		out.addProperty("serviceName", service == null ? "" : str(service, "serviceName"));
		double m = meters(g, p);
		out.addProperty("distance", Double.isNaN(m) ? "" : m < 1000 ? Math.round(m) + "m" : String.format(Locale.ROOT, "%.1fkm", m / 1000));
		return out;
	}

	private JsonObject orderOut(JsonObject o) {
		JsonObject out = obj("orderId", str(o, "orderId"), "goodsId", str(o, "goodsId"), "nowPrice", str(o, "nowPrice"),
				"num", str(o, "num"), "allPrice", str(o, "allPrice"), "orderState", str(o, "orderState"));
		JsonObject g = find("goods", "goodsId", str(o, "goodsId"));
		if (g != null) {
			JsonObject good = goodOut(g, new HashMap<String, String>());
			out.addProperty("goodsName", str(good, "goodsName"));
			out.addProperty("logoUrl", str(good, "logoUrl"));
			out.addProperty("areaName", str(good, "areaName"));
			out.addProperty("serviceType", str(good, "serviceName"));
			out.addProperty("goodStatus", str(good, "goodStatus"));
		}
		return out;
	}

	/** Metres from the sent longitude/latitude to the good; NaN when either is unknown. */
	private static double meters(JsonObject g, Map<String, String> p) {
		try {
			double lat1 = Math.toRadians(Double.parseDouble(val(p, "latitude")));
			double lat2 = Math.toRadians(Double.parseDouble(str(g, "latitude")));
			double dLat = lat2 - lat1;
			double dLon = Math.toRadians(Double.parseDouble(str(g, "longitude")) - Double.parseDouble(val(p, "longitude")));
			double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
			return 2 * 6371000 * Math.asin(Math.sqrt(a));
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	/** codeType 0 nearest first, 1 best rated first, 2 newest first; otherwise seed order. */
	private static void sort(List<JsonObject> goods, final String codeType, final Map<String, String> p) {
		Collections.sort(goods, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				if ("0".equals(codeType)) {
					return Double.compare(meters(a, p), meters(b, p));
				} else if ("1".equals(codeType)) {
					return Double.compare(number(str(b, "goodComment")), number(str(a, "goodComment")));
				} else if ("2".equals(codeType)) {
					return str(b, "starttime").compareTo(str(a, "starttime"));
				}
				return 0;
			}
		});
	}

	private static String now() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	private static String hmac(String key, String text) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
			StringBuilder hex = new StringBuilder();
			for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- images

	private byte[] image(String path) throws IOException {
		if (uploads.containsKey(path)) {
			return uploads.get(path);
		}
		for (JsonElement e : array("images")) {
			if (path.equals(e.getAsString())) {
				return png(path.hashCode() & 0xffffff | 0x404040);
			}
		}
		return null;
	}

	/** A 32x32 PNG of one colour. */
	private static byte[] png(int rgb) throws IOException {
		int size = 32, row = 1 + size * 3;
		byte[] raw = new byte[size * row];
		for (int i = 0; i < raw.length; i++) {
			int x = i % row;
			raw[i] = x == 0 ? 0 : (byte) (rgb >> (16 - 8 * ((x - 1) % 3)));
		}
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		DeflaterOutputStream deflate = new DeflaterOutputStream(zipped);
		deflate.write(raw);
		deflate.close();
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		DataOutputStream h = new DataOutputStream(header);
		h.writeInt(size);
		h.writeInt(size);
		h.write(new byte[] { 8, 2, 0, 0, 0 });
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(out);
		d.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(d, "IHDR", header.toByteArray());
		chunk(d, "IDAT", zipped.toByteArray());
		chunk(d, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(DataOutputStream d, String type, byte[] body) throws IOException {
		byte[] name = type.getBytes(StandardCharsets.ISO_8859_1);
		CRC32 crc = new CRC32();
		crc.update(name);
		crc.update(body);
		d.writeInt(body.length);
		d.write(name);
		d.write(body);
		d.writeInt((int) crc.getValue());
	}
}
