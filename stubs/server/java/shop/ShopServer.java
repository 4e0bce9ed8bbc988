// Stands in for the shop server behind Constants.GRAPH_URI (https://shop.example:8080/hmct/api/), which
// cannot be had: an in-memory HTTP server on loopback, seeded from stubs/server/data/seed.json at each start.
// The app reaches it through the https proxy settings that proxy() sets: each connection opens a CONNECT
// tunnel whose TLS ends here, with the key and certificate for shop.example that the build makes with
// keytool (shop.keys, also the JVM's trust store), and its requests go on to the HTTP server inside.
package shop;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class ShopServer {
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private final Path dir = Paths.get(System.getProperty("shop.data", "stubs/server/data"));
	private final JsonObject db;
	private final JsonArray users, goods, reviews = new JsonArray();
	private final String base;
	private final Map<String, String> tokens = new HashMap<>();
	private final Map<String, byte[]> uploads = new HashMap<>();
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "shop-server");
		t.setDaemon(true);
		return t;
	});
	private final HttpServer http;
	private final ServerSocket tunnels;
	/** Clients' tunnel sockets still open; stop closes them, so a client can't reuse one that no longer answers. */
	private final Set<Socket> clients = ConcurrentHashMap.newKeySet();
	private int seq = 5000;

	static class Fail extends RuntimeException {
		final int code;

		Fail(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	public static ShopServer start(int port) throws IOException {
		return new ShopServer(port);
	}

	public static void main(String[] args) throws IOException {
		ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("shop server stand-in on 127.0.0.1 port " + s.getPort());
	}

	public int getPort() {
		return tunnels.getLocalPort();
	}

	/** Points the https proxy settings at this server. */
	public void proxy() {
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(getPort()));
	}

	public void stop() {
		http.stop(0);
		try {
			tunnels.close();
		} catch (IOException e) {
		}
		pool.shutdownNow();
		for (Socket c : clients)
			try {
				c.close();
			} catch (IOException e) {
			}
	}

	/** Answers a CONNECT, ends the client's TLS on the socket and relays the plain requests to the HTTP server. */
	private void tunnel(Socket client, SSLContext tls) {
		clients.add(client);
		try (Socket c = client) {
			if (tunnels.isClosed())
				return;
			InputStream in = c.getInputStream();
			StringBuilder head = new StringBuilder();
			for (int b; !head.toString().endsWith("\r\n\r\n"); head.append((char) b))
				if ((b = in.read()) < 0)
					return;
			if (!head.toString().startsWith("CONNECT ")) {
				c.getOutputStream().write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(ISO_8859_1));
				return;
			}
			c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(ISO_8859_1));
			c.getOutputStream().flush();
			try (SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(c, "127.0.0.1", c.getPort(), true);
					Socket plain = new Socket(InetAddress.getLoopbackAddress(), http.getAddress().getPort())) {
				ssl.setUseClientMode(false);
				pool.execute(() -> relay(plain, ssl));
				relay(ssl, plain);
			}
		} catch (IOException e) {
		} finally {
			clients.remove(client);
		}
	}

	private static void relay(Socket from, Socket to) {
		try {
			from.getInputStream().transferTo(to.getOutputStream());
			to.shutdownOutput();
		} catch (IOException e) {
		}
	}

	private ShopServer(int port) throws IOException {
		db = JsonParser.parseString(Files.readString(dir.resolve("seed.json"))).getAsJsonObject();
		base = db.get("base").getAsString();
		users = db.getAsJsonArray("users");
		goods = db.getAsJsonArray("goods");
		for (JsonObject u : objs(users)) {
			for (JsonObject o : objs(arr(u, "orders"))) {
				for (JsonObject l : objs(o.getAsJsonArray("orderDatas")))
					l.add("commodity", commodity(s(l, "commodity")).deepCopy());
				o.addProperty("paycash", price(o));
				if (b(o, "backcash"))
					o.addProperty("backmoney", price(o));
			}
			for (JsonObject r : objs(arr(u, "rewards")))
				r.addProperty("createTime", LocalDate.now().minusDays(r.remove("ago").getAsLong()) + " " + r.remove("at").getAsString());
		}
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", this::handle);
		http.setExecutor(pool);
		http.start();
		try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("shop.keys", "target/shop.p12")))) {
			KeyStore ks = KeyStore.getInstance("PKCS12");
			ks.load(in, "shopstub".toCharArray());
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, "shopstub".toCharArray());
			SSLContext tls = SSLContext.getInstance("TLS");
			tls.init(kmf.getKeyManagers(), null, null);
			tunnels = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
			pool.execute(() -> {
				while (!tunnels.isClosed())
					try {
						Socket c = tunnels.accept();
						try {
							pool.execute(() -> tunnel(c, tls));
						} catch (RejectedExecutionException e) {
							c.close();
						}
					} catch (IOException e) {
					}
			});
		} catch (java.security.GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		int code = 200;
		byte[] out;
		String type = "application/json; charset=utf-8";
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/hmct/api/v1/")) {
				String json = api(new Req(ex, path.substring(13)));
				out = json == null ? null : json.getBytes(UTF_8);
			} else if (path.matches("/hmct/(file|upload)/[\\w.-]+")) {
				String name = path.substring(path.lastIndexOf('/') + 1);
				out = path.startsWith("/hmct/file/") ? Files.readAllBytes(dir.resolve(name)) : uploads.get(name);
				if (out == null)
					throw new NoSuchFileException(name);
				type = name.endsWith(".png") ? "image/png" : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/jpeg";
			} else if (path.equals("/hmct/express")) {
				String q = ex.getRequestURI().getRawQuery();
				out = track(param(q, "code"), param(q, "no")).getBytes(UTF_8);
				type = "text/html; charset=utf-8";
			} else {
				throw new Fail(404, "没有这个地址");
			}
		} catch (Fail f) {
			code = f.code;
			out = GSON.toJson(msg(f.getMessage())).getBytes(UTF_8);
		} catch (NoSuchFileException e) {
			code = 404;
			out = GSON.toJson(msg("没有这个文件")).getBytes(UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			code = 400;
			out = GSON.toJson(msg("请求有误: " + e)).getBytes(UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out == null || out.length == 0 ? -1 : out.length);
		if (out != null && out.length > 0)
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		ex.close();
	}

	private static final class Req {
		final HttpExchange ex;
		final String method;
		final String[] seg;
		final byte[] raw;
		final JsonObject body;

		Req(HttpExchange ex, String rest) throws IOException {
			this.ex = ex;
			method = ex.getRequestMethod();
			seg = Arrays.stream(rest.split("/")).filter(x -> !x.isEmpty()).toArray(String[]::new);
			raw = ex.getRequestBody().readAllBytes();
			String text = new String(raw, UTF_8).trim();
			body = text.isEmpty() || String.valueOf(header("Content-Type")).startsWith("multipart")
					? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
		}

		String header(String name) {
			return ex.getRequestHeaders().getFirst(name);
		}

		boolean is(String route) {
			String[] r = route.split("[ /]");
			if (!r[0].equals(method) || r.length - 1 != seg.length)
				return false;
			for (int i = 0; i < seg.length; i++)
				if (!r[i + 1].equals("*") && !r[i + 1].equals(seg[i]))
					return false;
			return true;
		}
	}

	private synchronized String api(Req q) {
		JsonElement r = route(q);
		return r == null ? null : GSON.toJson(r);
	}

	private JsonElement route(Req q) {
		JsonObject b = q.body;
		if (q.is("POST users/login")) {
			for (JsonObject u : objs(users))
				if (!s(u, "password").isEmpty() && s(u, "username").equals(s(b, "username")) && s(u, "password").equals(s(b, "password")))
					return token(u);
			throw bad("用户名或密码错误");
		}
		String token = q.header("app_auth_token");
		JsonObject u = token == null ? null : find(users, tokens.get(token));
		if (u == null)
			throw new Fail(401, "请重新登录");
		String id = q.seg[q.seg.length - 1];
		if (q.is("POST users/modify")) {
			if (!s(u, "password").equals(s(b, "oldpass")))
				throw bad("原密码错误");
			if (s(b, "newpass").length() < 6)
				throw bad("新密码至少6位");
			u.addProperty("password", s(b, "newpass"));
			tokens.values().removeIf(v -> v.equals(s(u, "id")));
			return token(u);
		}
		if (q.is("GET users/info"))
			return info(u);
		if (q.is("PUT users/nickname")) {
			u.addProperty("nickname", need(b, "nickname", "请填写昵称"));
			return ok(u);
		}
		if (q.is("PUT users/truename")) {
			if (!s(u, "truename").isEmpty())
				throw bad("真实姓名已填写，不能修改");
			u.addProperty("truename", need(b, "truename", "请填写真实姓名"));
			return ok(u);
		}
		if (q.is("GET users/yeji"))
			return yeji(u);
		if (q.is("GET users/yeji/*/*"))
			return team(u, Integer.parseInt(q.seg[2]), Integer.parseInt(q.seg[3]));
		if (q.is("POST file/file"))
			return upload(u, q);
		if (q.is("GET commodity/list"))
			return wrap("list", goods);
		if (q.is("GET recommend/list")) {
			JsonArray a = new JsonArray();
			for (JsonObject r : objs(db.getAsJsonArray("recommends"))) {
				JsonObject x = r.deepCopy();
				x.add("commodity", commodity(s(r, "commodity")));
				a.add(x);
			}
			return wrap("list", a);
		}
		if (q.is("GET car")) {
			JsonArray a = new JsonArray();
			for (JsonObject l : objs(arr(u, "cart"))) {
				JsonObject x = l.deepCopy();
				x.add("commodity", commodity(s(l, "commodity")));
				a.add(x);
			}
			return wrap("list", a);
		}
		if (q.is("PUT car/add")) {
			String cid = s(commodity(s(b.getAsJsonObject("commodity"), "id")), "id");
			int n = count(b);
			for (JsonObject l : objs(arr(u, "cart")))
				if (s(l, "commodity").equals(cid)) {
					l.addProperty("count", l.get("count").getAsInt() + n);
					return wrap("id", new JsonPrimitive(cid));
				}
			arr(u, "cart").add(line(cid, n));
			return wrap("id", new JsonPrimitive(cid));
		}
		if (q.is("PUT car")) {
			JsonArray a = new JsonArray();
			for (JsonObject l : objs(b.getAsJsonArray("list")))
				a.add(line(s(commodity(s(l.getAsJsonObject("commodity"), "id")), "id"), count(l)));
			u.add("cart", a);
			return msg("购物车已更新");
		}
		if (q.is("GET address/all"))
			return wrap("list", arr(u, "addresses"));
		if (q.is("GET address/list"))
			return wrap("provinces", db.get("provinces"));
		if (q.is("GET address/use")) {
			for (JsonObject a : objs(arr(u, "addresses")))
				if (b(a, "use"))
					return a;
			return null;
		}
		if (q.is("PUT address"))
			return address(u, null, b);
		if (q.is("PUT address/*"))
			return address(u, mine(u, "addresses", id, "地址不存在"), b);
		if (q.is("DELETE address/*")) {
			arr(u, "addresses").remove(mine(u, "addresses", id, "地址不存在"));
			return wrap("id", new JsonPrimitive(id));
		}
		if (q.is("GET order/first"))
			return new JsonPrimitive(!paid(u));
		if (q.is("PUT order"))
			return createOrder(u, b);
		if (q.is("GET order/count")) {
			JsonObject c = new JsonObject();
			for (String t : new String[] { "unpay", "pay", "send", "evaluate" })
				c.addProperty(t + "_count", orders(u, t).size());
			return c;
		}
		if (q.is("GET order/type/*"))
			return wrap("list", orders(u, id));
		if (q.is("GET order/*") || q.is("GET order/check/*"))
			return order(u, id);
		if (q.is("DELETE order/close/*")) {
			JsonObject o = order(u, id, "unpay", "只能取消待付款的订单");
			o.addProperty("orderType", "close");
			for (JsonObject l : objs(o.getAsJsonArray("orderDatas"))) {
				JsonObject c = commodity(s(l.getAsJsonObject("commodity"), "id"));
				c.addProperty("showCount", c.get("showCount").getAsInt() + l.get("count").getAsInt());
			}
			return ok(o);
		}
		if (q.is("DELETE order/finish/*")) {
			JsonObject o = order(u, id, "send", "订单尚未发货");
			o.addProperty("orderType", "finish");
			o.addProperty("evaluate", true);
			o.addProperty("finishTime", now());
			return ok(o);
		}
		if (q.is("PUT order/backcash/*")) {
			JsonObject o = order(u, id, "send", "该订单不能申请退货");
			o.addProperty("backreason", need(b, "backreason", "退货原因不能为空"));
			for (String k : new String[] { "backCode", "backName", "backNo" })
				o.addProperty(k, s(b, k));
			o.addProperty("backTime", now());
			o.addProperty("orderType", "back");
			return ok(o);
		}
		if (q.is("GET order/wxpay/*")) {
			JsonObject o = order(u, id, "unpay", "该订单不能付款"), p = db.getAsJsonObject("pay"), w = new JsonObject();
			w.addProperty("appId", s(p, "wxAppId"));
			w.addProperty("partnerId", s(p, "wxPartnerId"));
			// The prepay id is made up from the order id and the clock. A real one is issued by
			// WeChat Pay's unified order call, so these signed fields describe no payment that
			// WeChat knows of.
			w.addProperty("prepayId", "wx" + s(o, "id") + System.currentTimeMillis());
			w.addProperty("packageValue", "Sign=WXPay");
			w.addProperty("nonceStr", UUID.randomUUID().toString().replace("-", ""));
			w.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
			w.addProperty("sign", md5("appid=" + s(w, "appId") + "&noncestr=" + s(w, "nonceStr") + "&package=" + s(w, "packageValue") + "&partnerid="
					+ s(w, "partnerId") + "&prepayid=" + s(w, "prepayId") + "&timestamp=" + s(w, "timeStamp") + "&key=" + s(p, "wxKey")));
			return w;
		}
		if (q.is("GET order/alipay/*")) {
			JsonObject o = order(u, id, "unpay", "该订单不能付款"), biz = new JsonObject();
			biz.addProperty("out_trade_no", s(o, "id"));
			biz.addProperty("total_amount", String.format("%.2f", n(o, "paycash")));
			biz.addProperty("subject", s(o.getAsJsonArray("orderDatas").get(0).getAsJsonObject().getAsJsonObject("commodity"), "name"));
			// The order string carries no sign or sign_type, which Alipay's app payment requires,
			// so Alipay itself would refuse it.
			return new JsonPrimitive("app_id=" + s(db.getAsJsonObject("pay"), "alipayAppId") + "&method=alipay.trade.app.pay&charset=utf-8&timestamp="
					+ now() + "&version=1.0&biz_content=" + GSON.toJson(biz));
		}
		if (q.is("GET evaluate/commoditys")) {
			Set<String> ids = new LinkedHashSet<>();
			for (JsonObject o : objs(arr(u, "orders")))
				if (!s(o, "payTime").isEmpty())
					for (JsonObject l : objs(o.getAsJsonArray("orderDatas")))
						ids.add(s(l.getAsJsonObject("commodity"), "id"));
			JsonArray a = new JsonArray();
			ids.forEach(c -> a.add(commodity(c)));
			return wrap("list", a);
		}
		if (q.is("PUT evaluate/*")) {
			JsonObject o = order(u, id, "finish", "该订单不能评价");
			if (!b(o, "evaluate"))
				throw bad("该订单已评价");
			review(u, id, b);
			o.addProperty("evaluate", false);
			return ok(o);
		}
		if (q.is("PUT evaluate"))
			return review(u, "", b);
		if (q.is("GET express/list"))
			return wrap("list", db.get("express"));
		if (q.is("GET message"))
			return wrap("list", arr(u, "messages"));
		if (q.is("PUT message/delete")) {
			Set<String> ids = new LinkedHashSet<>();
			for (JsonObject m : objs(b.getAsJsonArray("list")))
				ids.add(s(m, "id"));
			arr(u, "messages").asList().removeIf(m -> ids.contains(s(m.getAsJsonObject(), "id")));
			return msg("已删除" + ids.size() + "条消息");
		}
		if (q.is("GET notice/list")) {
			JsonArray a = new JsonArray();
			for (JsonObject x : objs(db.getAsJsonArray("notices"))) {
				JsonObject y = x.deepCopy();
				y.remove("readBy");
				y.addProperty("read", x.getAsJsonArray("readBy").contains(u.get("id")));
				a.add(y);
			}
			return wrap("list", a);
		}
		if (q.is("GET notice/read/*")) {
			JsonArray readBy = mine(db, "notices", id, "公告不存在").getAsJsonArray("readBy");
			if (!readBy.contains(u.get("id")))
				readBy.add(u.get("id"));
			return wrap("id", new JsonPrimitive(id));
		}
		if (q.is("GET mainnotice"))
			return db.get("mainnotice");
		if (q.is("GET reward/yesmoney"))
			return new JsonPrimitive(rewardSum(u, LocalDate.now().minusDays(1).toString()));
		if (q.is("GET reward/all"))
			return rewardMonths(u);
		if (q.is("GET reward/one/*")) {
			JsonArray a = new JsonArray();
			for (JsonObject r : objs(arr(u, "rewards")))
				if (s(r, "createTime").startsWith(id))
					a.add(r);
			return wrap("list", a);
		}
		if (q.is("GET cash/proprietary"))
			return db.get("cashRule");
		if (q.is("PUT cash/create"))
			return cash(u, b);
		if (q.is("GET cash/list"))
			return wrap("list", arr(u, "cashes"));
		if (q.is("GET customer"))
			return db.get("customer");
		if (q.is("GET qualification/list"))
			return wrap("list", db.get("qualifications"));
		if (q.is("GET source/list"))
			return wrap("list", db.get("sources"));
		if (q.is("GET poster/list"))
			return wrap("list", db.get("posters"));
		if (q.is("GET version/*")) {
			JsonObject v = db.getAsJsonObject("version");
			if (v.get("versionCode").getAsInt() <= Integer.parseInt(id))
				return null;
			JsonObject r = pick(v, "versionname", "description");
			r.addProperty("fileurl", base + "file/" + s(v, "file"));
			return r;
		}
		throw new Fail(404, "没有这个接口");
	}

	private JsonObject token(JsonObject u) {
		String t = UUID.randomUUID().toString().replace("-", "");
		tokens.put(t, s(u, "id"));
		JsonObject r = ok(u);
		r.addProperty("authToken", t);
		return r;
	}

	private JsonObject info(JsonObject u) {
		JsonObject r = pick(u, "id", "username", "number", "nickname", "head", "createTime", "allmoney", "temmoney", "cashmoney", "truename", "cardno");
		r.addProperty("level", levelName(u));
		JsonObject up = find(users, s(u, "up"));
		r.addProperty("upnickname", up == null ? "" : s(up, "nickname"));
		r.addProperty("showTuandui", !members(u).isEmpty());
		r.addProperty("useQr", paid(u));
		return r;
	}

	private JsonObject yeji(JsonObject u) {
		JsonObject r = pick(u, "id", "username", "nickname", "head", "number", "createTime", "paymoney");
		r.addProperty("level", levelName(u));
		int[] count = new int[8];
		double sales = 0;
		List<JsonObject> team = members(u);
		for (JsonObject m : team) {
			count[level(m) + 1]++;
			sales += n(m, "paymoney");
		}
		r.addProperty("nolevelname", s(db, "nolevel"));
		r.addProperty("nolevelcount", count[0]);
		for (int i = 0; i < 7; i++) {
			r.addProperty("level" + i + "name", db.getAsJsonArray("levels").get(i).getAsString());
			r.addProperty("level" + i + "count", count[i + 1]);
		}
		r.addProperty("allcount", team.size());
		r.addProperty("allmoney", r2(sales));
		return r;
	}

	private JsonObject team(JsonObject u, int order, int level) {
		List<JsonObject> team = new ArrayList<>();
		for (JsonObject m : members(u))
			if (level == -2 || level(m) == level)
				team.add(yeji(m));
		List<String> names = new ArrayList<>();
		names.add(s(db, "nolevel"));
		db.getAsJsonArray("levels").forEach(e -> names.add(e.getAsString()));
		Comparator<JsonObject> c = switch (order) {
			case 1 -> Comparator.comparingDouble(y -> n(y, "paymoney"));
			case 2 -> Comparator.comparingDouble(y -> n(y, "allmoney"));
			case 3 -> Comparator.comparing(y -> s(y, "createTime"));
			case 4 -> Comparator.comparingInt(y -> names.indexOf(s(y, "level")));
			default -> Comparator.comparingInt(y -> y.get("allcount").getAsInt());
		};
		team.sort(c.reversed());
		JsonArray a = new JsonArray();
		team.forEach(a::add);
		return wrap("list", a);
	}

	private List<JsonObject> members(JsonObject u) {
		List<JsonObject> r = new ArrayList<>();
		for (JsonObject m : objs(users))
			if (s(m, "up").equals(s(u, "id"))) {
				r.add(m);
				r.addAll(members(m));
			}
		return r;
	}

	private int level(JsonObject u) {
		return u.get("level").getAsInt();
	}

	private String levelName(JsonObject u) {
		return level(u) < 0 ? s(db, "nolevel") : db.getAsJsonArray("levels").get(level(u)).getAsString();
	}

	private JsonObject upload(JsonObject u, Req q) {
		String type = String.valueOf(q.header("Content-Type")), all = new String(q.raw, ISO_8859_1);
		int k = type.indexOf("boundary="), part = k < 0 ? -1 : all.indexOf("--" + type.substring(k + 9));
		int from = part < 0 ? -1 : all.indexOf("\r\n\r\n", part) + 4, to = from < 4 ? -1 : all.indexOf("\r\n--" + type.substring(k + 9), from);
		if (to < 0)
			throw bad("请选择要上传的图片");
		String name = s(u, "id") + "-" + next() + ".jpg";
		uploads.put(name, all.substring(from, to).getBytes(ISO_8859_1));
		u.addProperty("head", base + "upload/" + name);
		return ok(u);
	}

	private JsonObject address(JsonObject u, JsonObject a, JsonObject b) {
		JsonObject v = new JsonObject();
		for (String k : new String[] { "name", "phone", "province", "city", "zip", "address" })
			v.addProperty(k, need(b, k, "请填写完整的收货地址"));
		if (a == null) {
			a = wrap("id", new JsonPrimitive(next()));
			arr(u, "addresses").add(a);
		}
		for (String k : v.keySet())
			a.add(k, v.get(k));
		a.addProperty("use", b(b, "use"));
		if (b(a, "use"))
			for (JsonObject x : objs(arr(u, "addresses")))
				x.addProperty("use", x == a);
		return ok(a);
	}

	private JsonObject createOrder(JsonObject u, JsonObject b) {
		JsonObject o = new JsonObject();
		o.addProperty("id", next());
		o.addProperty("orderType", "unpay");
		o.addProperty("first", !paid(u));
		for (String k : new String[] { "rname", "rphone", "rprovince", "rcity", "rzip", "raddress" })
			o.addProperty(k, need(b, k, "请选择收货地址"));
		o.addProperty("message", s(b, "message"));
		o.addProperty("createTime", now());
		JsonArray lines = new JsonArray();
		for (JsonObject l : objs(b.getAsJsonArray("orderDatas"))) {
			JsonObject c = commodity(s(l.getAsJsonObject("commodity"), "id")), x = new JsonObject();
			x.addProperty("count", count(l));
			if (count(l) > c.get("showCount").getAsInt())
				throw bad(s(c, "name") + "库存不足");
			x.add("commodity", c.deepCopy());
			lines.add(x);
		}
		if (lines.isEmpty())
			throw bad("请选择商品");
		for (JsonObject x : objs(lines)) {
			JsonObject c = commodity(s(x.getAsJsonObject("commodity"), "id"));
			c.addProperty("showCount", c.get("showCount").getAsInt() - count(x));
		}
		o.add("orderDatas", lines);
		o.addProperty("paycash", price(o));
		JsonArray all = new JsonArray();
		all.add(o);
		all.addAll(arr(u, "orders"));
		u.add("orders", all);
		return ok(o);
	}

	private double price(JsonObject o) {
		double sum = 0;
		Double postage = null;
		for (JsonObject l : objs(o.getAsJsonArray("orderDatas"))) {
			JsonObject c = l.getAsJsonObject("commodity");
			sum += count(l) * n(c, b(o, "first") ? "firstprice" : "repeatprice");
			for (JsonObject p : objs(c.getAsJsonArray("postages")))
				if (s(p, "provinceName").equals(s(o, "rprovince")) && (postage == null || n(p, "price") < postage))
					postage = n(p, "price");
		}
		return r2(sum + (postage == null ? 0 : postage));
	}

	private List<JsonObject> orders(JsonObject u, String type) {
		if (!List.of("all", "unpay", "pay", "send", "evaluate").contains(type))
			throw bad("没有这种订单类型");
		List<JsonObject> r = new ArrayList<>();
		for (JsonObject o : objs(arr(u, "orders")))
			if (type.equals("all") || type.equals(s(o, "orderType")) || type.equals("evaluate") && s(o, "orderType").equals("finish") && b(o, "evaluate"))
				r.add(o);
		return r;
	}

	private JsonObject order(JsonObject u, String id) {
		return mine(u, "orders", id, "订单不存在");
	}

	private JsonObject order(JsonObject u, String id, String type, String refusal) {
		JsonObject o = order(u, id);
		if (!s(o, "orderType").equals(type))
			throw bad(refusal);
		return o;
	}

	private boolean paid(JsonObject u) {
		for (JsonObject o : objs(arr(u, "orders")))
			if (!s(o, "payTime").isEmpty())
				return true;
		return false;
	}

	private JsonObject review(JsonObject u, String orderId, JsonObject b) {
		List<JsonObject> list = objs(b.getAsJsonArray("list"));
		if (list.isEmpty())
			throw bad("评价内容为空");
		for (JsonObject e : list) {
			JsonObject r = pick(e, "type", "score", "content");
			r.addProperty("member", s(u, "id"));
			r.addProperty("order", orderId);
			if (e.has("commodity"))
				r.addProperty("commodity", s(e.getAsJsonObject("commodity"), "id"));
			r.addProperty("createTime", now());
			reviews.add(r);
		}
		return msg("已提交" + list.size() + "条评价");
	}

	private double rewardSum(JsonObject u, String prefix) {
		double sum = 0;
		for (JsonObject r : objs(arr(u, "rewards")))
			if (s(r, "createTime").startsWith(prefix))
				sum += n(r, "money");
		return r2(sum);
	}

	private JsonObject rewardMonths(JsonObject u) {
		TreeMap<String, TreeMap<String, Double>> months = new TreeMap<>(Comparator.reverseOrder());
		for (JsonObject r : objs(arr(u, "rewards"))) {
			String day = s(r, "createTime").substring(0, 10);
			months.computeIfAbsent(day.substring(0, 7), k -> new TreeMap<>(Comparator.reverseOrder())).merge(day, n(r, "money"), Double::sum);
		}
		JsonArray a = new JsonArray();
		months.forEach((month, days) -> {
			JsonObject m = new JsonObject();
			JsonArray ds = new JsonArray();
			days.forEach((day, money) -> {
				JsonObject d = new JsonObject();
				d.addProperty("day", day);
				d.addProperty("display", day.substring(5, 7) + "月" + day.substring(8) + "日");
				d.addProperty("money", r2(money));
				ds.add(d);
			});
			m.addProperty("month", month.substring(0, 4) + "年" + month.substring(5) + "月");
			m.addProperty("money", r2(days.values().stream().mapToDouble(Double::doubleValue).sum()));
			m.add("days", ds);
			a.add(m);
		});
		return wrap("list", a);
	}

	private JsonObject cash(JsonObject u, JsonObject b) {
		JsonObject rule = db.getAsJsonObject("cashRule");
		double money = n(b, "money");
		if (money < n(rule, "limit"))
			throw bad("提现金额需>=" + fmt(n(rule, "limit")) + "元");
		if (money > n(u, "cashmoney"))
			throw bad("可提现余额不足");
		String name = s(u, "truename").isEmpty() ? need(b, "truename", "请输入真实姓名") : s(u, "truename");
		String card = s(b, "cardno").isEmpty() ? s(u, "cardno") : s(b, "cardno");
		if (card.isEmpty())
			throw bad("请输入银行卡号");
		u.addProperty("truename", name);
		if (s(u, "cardno").isEmpty())
			u.addProperty("cardno", card);
		u.addProperty("cashmoney", r2(n(u, "cashmoney") - money));
		JsonObject c = new JsonObject();
		c.addProperty("money", r2(money));
		c.addProperty("truename", name);
		c.addProperty("cardno", card);
		c.addProperty("type", "unpay");
		c.addProperty("createTime", now());
		JsonArray all = new JsonArray();
		all.add(c);
		all.addAll(arr(u, "cashes"));
		u.add("cashes", all);
		return msg("提现申请已提交");
	}

	private String track(String code, String no) {
		String name = code;
		for (JsonObject e : objs(db.getAsJsonArray("express")))
			if (s(e, "code").equals(code))
				name = s(e, "name");
		StringBuilder rows = new StringBuilder();
		for (JsonObject u : objs(users))
			for (JsonObject o : objs(arr(u, "orders"))) {
				if (s(o, "sendCode").equals(code) && s(o, "sendNo").equals(no)) {
					rows.append(row(s(o, "sendTime"), "卖家已发货，" + name + "已揽收"));
					if (!s(o, "finishTime").isEmpty())
						rows.append(row(s(o, "finishTime"), "已签收"));
				}
				if (s(o, "backCode").equals(code) && s(o, "backNo").equals(no))
					rows.append(row(s(o, "backTime"), "退货已寄出，等待卖家签收"));
			}
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>物流跟踪</title></head><body><h3>" + esc(name) + " " + esc(no)
				+ "</h3><ul>" + (rows.length() == 0 ? "<li>暂无物流信息</li>" : rows) + "</ul></body></html>";
	}

	private static String row(String time, String text) {
		return "<li>" + esc(time) + " " + esc(text) + "</li>";
	}

	private JsonObject commodity(String id) {
		JsonObject c = find(goods, id);
		if (c == null)
			throw bad("商品不存在");
		return c;
	}

	private JsonObject mine(JsonObject owner, String key, String id, String refusal) {
		JsonObject x = find(arr(owner, key), id);
		if (x == null)
			throw bad(refusal);
		return x;
	}

	private static JsonObject line(String commodity, int count) {
		JsonObject l = new JsonObject();
		l.addProperty("commodity", commodity);
		l.addProperty("count", count);
		return l;
	}

	private static int count(JsonObject o) {
		int n = o.get("count").getAsInt();
		if (n < 1)
			throw bad("数量有误");
		return n;
	}

	private String next() {
		return String.valueOf(++seq);
	}

	private static JsonArray arr(JsonObject o, String key) {
		if (!o.has(key))
			o.add(key, new JsonArray());
		return o.getAsJsonArray(key);
	}

	private static List<JsonObject> objs(JsonArray a) {
		List<JsonObject> r = new ArrayList<>();
		if (a != null)
			a.forEach(e -> r.add(e.getAsJsonObject()));
		return r;
	}

	private static JsonObject find(JsonArray a, String id) {
		for (JsonObject x : objs(a))
			if (id != null && s(x, "id").equals(id))
				return x;
		return null;
	}

	private static JsonObject pick(JsonObject o, String... keys) {
		JsonObject r = new JsonObject();
		for (String k : keys)
			if (o.has(k))
				r.add(k, o.get(k));
		return r;
	}

	private static JsonObject wrap(String key, JsonElement value) {
		JsonObject r = new JsonObject();
		r.add(key, value);
		return r;
	}

	private static JsonObject wrap(String key, List<JsonObject> list) {
		JsonArray a = new JsonArray();
		list.forEach(a::add);
		return wrap(key, a);
	}

	private static JsonObject ok(JsonObject x) {
		return wrap("id", x.get("id"));
	}

	private static JsonObject msg(String message) {
		return wrap("message", new JsonPrimitive(message));
	}

	private static Fail bad(String message) {
		return new Fail(400, message);
	}

	private static String need(JsonObject o, String key, String refusal) {
		String v = s(o, key).trim();
		if (v.isEmpty())
			throw bad(refusal);
		return v;
	}

	private static String s(JsonObject o, String key) {
		return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	private static double n(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : 0;
	}

	private static boolean b(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsBoolean();
	}

	private static double r2(double v) {
		return Math.round(v * 100) / 100.0;
	}

	private static String fmt(double v) {
		return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
	}

	private static String now() {
		return LocalDateTime.now().format(TIME);
	}

	private static String md5(String text) {
		try {
			return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8))));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String param(String query, String key) {
		if (query != null)
			for (String p : query.split("&"))
				if (p.startsWith(key + "="))
					return URLDecoder.decode(p.substring(key.length() + 1), UTF_8);
		return "";
	}

	private static String esc(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
