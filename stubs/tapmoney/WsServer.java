/*
 * Stand-in for the app's web service (tapmoney/ws.php), which can't be had here: a small server on
 * the JDK's HTTP server at 127.0.0.1 that keeps its users, point history, payments and payment info
 * in memory. Each request is a form-encoded POST to /tapmoney/ws.php?action=true; each reply is
 * {"result": ...}. The app reaches it through the luckymoney.domain system property.
 */
package tapmoney;

import com.belnevio.luckymoney.util.Constants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class WsServer {

	public static final String DOMAIN_PROPERTY = "luckymoney.domain";

	private static class Account {
		int id;
		String username;
		String password;
		double totalPoint;
		final List<JSONObject> histories = new ArrayList<JSONObject>();
		final List<JSONObject> payments = new ArrayList<JSONObject>();
		final Map<String, String> paymentInfo = new HashMap<String, String>();
	}

	private final List<Account> accounts = new ArrayList<Account>();
	private int lastHistoryId;
	private int lastPaymentId;

	/**
	 * Starts a server on a free port of this machine and points the app at it, once per process.
	 */
	public static synchronized String startForApp() throws IOException {
		String domain = System.getProperty(DOMAIN_PROPERTY);
		if (domain == null) {
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			final WsServer ws = new WsServer();
			server.createContext("/tapmoney/ws.php", exchange -> ws.handle(exchange));
			server.start();
			domain = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
			System.setProperty(DOMAIN_PROPERTY, domain);
		}
		return domain;
	}

	private void handle(HttpExchange exchange) throws IOException {
		// The server closes each connection after its reply, as the app asks: saying so keeps the
		// client from reusing a connection that is about to close.
		exchange.getResponseHeaders().set("Connection", "close");
		String reply;
		try {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			reply = new JSONObject().put("result",
					answer(action(exchange.getRequestURI().getRawQuery()), form(body))).toString();
			exchange.sendResponseHeaders(200, 0);
		} catch (RuntimeException | JSONException e) {
			reply = "{\"error\": \"" + e + "\"}";
			exchange.sendResponseHeaders(400, 0);
		}
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply.getBytes(StandardCharsets.UTF_8));
		}
	}

	private static String action(String query) {
		for (String pair : query.split("&")) {
			if (pair.endsWith("=true")) {
				return pair.substring(0, pair.length() - "=true".length());
			}
		}
		throw new IllegalArgumentException("no action in " + query);
	}

	private static Map<String, String> form(String body) {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(pair.substring(0, eq),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	private Object answer(String action, Map<String, String> p) throws JSONException {
		switch (action) {
		case "check-user-existed":
			return byName(p.get("username")) != null ? 1 : 0;
		case "sign-up":
			if (byName(p.get("username")) != null) {
				return 0;
			}
			Account created = new Account();
			created.id = accounts.size() + 1;
			created.username = p.get("username");
			created.password = p.get("password");
			accounts.add(created);
			return 1;
		case "sign-in": {
			Account a = byName(p.get("username"));
			return a != null && a.password.equals(p.get("password")) ? a.id : 0;
		}
		case "update-total-point": {
			Account a = byId(p.get("userId"));
			if (a == null) {
				return 0;
			}
			a.totalPoint = Double.parseDouble(p.get("totalPoint"));
			return 1;
		}
		case "get-user-point": {
			Account a = byId(p.get("userId"));
			return a == null ? 0 : (long) a.totalPoint;
		}
		case "submitPoint": {
			Account a = byName(p.get("username"));
			if (a == null) {
				return 0;
			}
			double point = Double.parseDouble(p.get("point"));
			a.totalPoint += point;
			a.histories.add(new JSONObject().put("historyId", ++lastHistoryId)
					.put("point", (int) point).put("createDate", now()));
			return 1;
		}
		case "submit-payment-history": {
			Account a = byId(p.get("userId"));
			double amount = Double.parseDouble(p.get("amount"));
			double cost = amount * Constants.EXCHANGE_RATE;
			if (a == null || a.totalPoint < cost) {
				return 0;
			}
			a.totalPoint -= cost;
			a.payments.add(new JSONObject().put("paymentId", ++lastPaymentId).put("amount", amount)
					.put("receipt", "").put("status", "Pending").put("createDate", now()));
			return 1;
		}
		case "submit-payment-info": {
			Account a = byId(p.get("userId"));
			if (a == null) {
				return 0;
			}
			a.paymentInfo.putAll(p);
			a.paymentInfo.remove("userId");
			return 1;
		}
		case "list-history-by-date": {
			Account a = byName(p.get("username"));
			return like(a == null ? null : a.histories, p.get("date"));
		}
		case "list-payment-history-by-date": {
			Account a = byId(p.get("userId"));
			return like(a == null ? null : a.payments, p.get("date"));
		}
		default:
			throw new IllegalArgumentException("unknown action " + action);
		}
	}

	private Account byName(String username) {
		for (Account a : accounts) {
			if (a.username.equals(username)) {
				return a;
			}
		}
		return null;
	}

	private Account byId(String userId) {
		int id = Integer.parseInt(userId);
		return id >= 1 && id <= accounts.size() ? accounts.get(id - 1) : null;
	}

	/**
	 * The entries whose createDate matches the SQL LIKE pattern date + "%".
	 */
	private static JSONArray like(List<JSONObject> entries, String date) throws JSONException {
		StringBuilder regex = new StringBuilder();
		for (char c : (date + "%").toCharArray()) {
			regex.append(c == '%' ? ".*" : c == '_' ? "." : Pattern.quote(String.valueOf(c)));
		}
		Pattern pattern = Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
		JSONArray result = new JSONArray();
		if (entries != null) {
			for (JSONObject entry : entries) {
				if (pattern.matcher(entry.getString("createDate")).matches()) {
					result.put(entry);
				}
			}
		}
		return result;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
