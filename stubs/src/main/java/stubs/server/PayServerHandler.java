/*
 * Stand-in for the pay servers the billing code names (the pay config at 203.0.113.10:8080, the H5
 * pay and order check at pay.payserver.example, the carrier gate at pay.paygate.example): orders
 * are kept in memory and every answer is computed from what was sent. No order is ever paid unless
 * a test's own call marks it so (markPaid).
 *   /service/changeRecharge                       pay config: the channels the device supports and
 *                                                 the pay type ("game": 3 without a SIM, else payType)
 *   /PayServer/PayVerify/checkPayOrder.do         accepts a new order id for a product ({"ok":"1"})
 *   /PayServer/INowH5pay/nowh5pay.do              the H5 pay page of an order (stored unpaid)
 *   /PayServer/PayVerify/checkOrder.do            "1" paid, "0" not paid or unknown
 *   /PayServer/unicomCreate/unicomCreateOrder.do  creates the gate's order for a Unicom payment
 *   /PayServer/unicomSinglePay/unicomSPay.do      records a carrier payment report
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PayServerHandler implements HttpHandler {
	/** An order the servers know of. */
	public static final class Order {
		public final String orderId;
		public final String productId;
		public final String amount;
		public final String channel;
		public volatile boolean paid = false;

		Order(String orderId, String productId, String amount, String channel) {
			this.orderId = orderId;
			this.productId = productId;
			this.amount = amount;
			this.channel = channel;
		}
	}

	private static final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	private static final List<String> reports = new ArrayList<String>();
	private static final List<String> requests = new ArrayList<String>();
	private static int payType = 2;
	private static int gateOrders = 0;

	static void register(StandInServer s) {
		PayServerHandler handler = new PayServerHandler();
		s.handle("/service/changeRecharge", handler);
		s.handle("/PayServer/", handler);
		System.setProperty("rawsniper.payconfig.host", s.hostPort());
		System.setProperty("rawsniper.payserver.host", s.hostPort());
		System.setProperty("rawsniper.paygate.host", s.hostPort());
	}

	/** The pay type the config answers for a device with a SIM: 1 SMS first, 2 choice, 3 no SMS. */
	public static synchronized void setPayType(int type) {
		payType = type;
	}

	/** A test's own call: the payer paid this order. */
	public static synchronized void markPaid(String orderId) {
		Order order = orders.get(orderId);
		if (order != null) {
			order.paid = true;
		}
	}

	public static synchronized Order order(String orderId) {
		return orders.get(orderId);
	}

	public static synchronized List<Order> orders() {
		return new ArrayList<Order>(orders.values());
	}

	public static synchronized List<String> reports() {
		return new ArrayList<String>(reports);
	}

	/** Paths (with query) asked so far, oldest first. */
	public static synchronized List<String> requests() {
		return new ArrayList<String>(requests);
	}

	public static synchronized void reset() {
		orders.clear();
		reports.clear();
		requests.clear();
		payType = 2;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		String body = read(exchange.getRequestBody());
		Map<String, String> p = params(query);
		p.putAll(params(body));
		String answer;
		String type = "text/plain; charset=UTF-8";
		synchronized (PayServerHandler.class) {
			requests.add(path + (query != null ? "?" + query : ""));
			if (path.endsWith("/changeRecharge")) {
				answer = config(p);
				type = "application/json; charset=UTF-8";
			} else if (path.endsWith("/checkPayOrder.do")) {
				answer = checkPayOrder(p);
				type = "application/json; charset=UTF-8";
			} else if (path.endsWith("/nowh5pay.do")) {
				answer = h5Page(p);
				type = "text/html; charset=UTF-8";
			} else if (path.endsWith("/checkOrder.do")) {
				Order order = orders.get(get(p, "orderid"));
				answer = order != null && order.paid ? "1" : "0";
			} else if (path.endsWith("/unicomCreateOrder.do")) {
				answer = createGateOrder(p);
				type = "application/json; charset=UTF-8";
			} else if (path.endsWith("/unicomSPay.do")) {
				reports.add("status=" + get(p, "status") + " orderid=" + get(p, "orderid") + " amount=" + get(p, "amount"));
				answer = "ok";
			} else {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
		}
		byte[] bytes = answer.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	// support: the device's billing flags "MG,MM,Unicom,Telecom,Alipay,Weixin", -1 = not supported
	private static String config(Map<String, String> p) {
		String[] support = get(p, "support").split(",");
		int ope = parse(get(p, "ope"));
		int game = ope == 0 ? 3 : payType;
		return "{\"chinaMobile\":" + (flag(support, 0) || flag(support, 1) ? 1 : 0)
				+ ",\"unicom\":" + (flag(support, 2) ? 1 : 0)
				+ ",\"telicom\":" + (flag(support, 3) ? 1 : 0)
				+ ",\"otherChargeType\":" + (flag(support, 4) || flag(support, 5) ? 1 : 0)
				+ ",\"game\":" + game + "}";
	}

	private static String checkPayOrder(Map<String, String> p) {
		String orderId = get(p, "orderid");
		String productId = get(p, "productid");
		if (orderId.length() == 0 || productId.length() == 0 || orders.containsKey(orderId)) {
			return "{\"ok\":\"0\",\"price\":\"\"}";
		}
		orders.put(orderId, new Order(orderId, productId, "", "check"));
		return "{\"ok\":\"1\",\"price\":\"\"}";
	}

	private static String h5Page(Map<String, String> p) {
		String orderId = get(p, "mhtOrderNo");
		Order order = orders.get(orderId);
		if (order == null || order.amount.length() == 0) {
			Order stored = new Order(orderId, order != null ? order.productId : "", get(p, "mhtOrderAmt"), get(p, "payChannelType"));
			orders.put(orderId, stored);
		}
		return "<html><body><p>" + escape(get(p, "mhtOrderName")) + "</p><p>" + escape(get(p, "mhtOrderAmt"))
				+ "</p><p>" + ("12".equals(get(p, "payChannelType")) ? "alipay" : "weixin") + "</p></body></html>";
	}

	private static String createGateOrder(Map<String, String> p) {
		String serviceId = get(p, "serviceid");
		if (serviceId.length() == 0 || "null".equals(serviceId)) {
			return "{\"ok\":\"0\",\"orderid\":\"no product\",\"serviceid\":\"\"}";
		}
		String orderId = "G" + (++gateOrders) + "_" + get(p, "xochannelid");
		orders.put(orderId, new Order(orderId, get(p, "productid"), "", "wo"));
		return "{\"ok\":\"1\",\"orderid\":\"" + orderId + "\",\"serviceid\":\"" + serviceId + "\"}";
	}

	private static boolean flag(String[] support, int i) {
		return i < support.length && parse(support[i]) >= 0;
	}

	private static int parse(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return -1;
		}
	}

	private static String get(Map<String, String> p, String key) {
		String v = p.get(key);
		return v != null ? v : "";
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static String read(InputStream in) throws IOException {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			data.write(buffer, 0, n);
		}
		return new String(data.toByteArray(), "UTF-8");
	}

	// values the app sends unencoded (e.g. an IPv6 address with %eth0) are kept as sent
	private static String decode(String s) throws IOException {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	static Map<String, String> params(String s) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		if (s == null || s.length() == 0) {
			return p;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
			}
		}
		return p;
	}
}
