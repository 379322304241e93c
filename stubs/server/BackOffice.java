/*
 * Stand-in for the lottery back office: the /318/*.jsp|.aspx pages the app reaches through mkWeb
 * (see ../shared/PROTOCOL.md). One com.sun.net.httpserver server on 127.0.0.1 answers every host
 * name (the app is sent here by -Dhttp.proxyHost/-Dhttp.proxyPort). Accounts, draw date, results and
 * settings are seeded from data.txt beside this file; orders, voids, transfers and SMS records are
 * kept in memory. Every reply is computed from that state and the request.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackOffice {
	static class Acct { String id, pass, level, up, name, buy, method, format, ibox, dfmt; int status, pages; double credit, balance, comm; }
	static class Bet { String line, num; boolean ibox; double[] amts; double total; }
	static class Order { int id, page, status = 1; Acct owner; String cur, draw, made, phone = "", remarks; double total;
		List<String> lines = new ArrayList<>(); List<Bet> bets = new ArrayList<>(); }

	static final Pattern BET = Pattern.compile("(\\*{0,2})(\\d{3,6})((#[0-9.*]*)+)");
	static final Pattern PHONE = Pattern.compile("\\+?\\d{8,}");

	final Map<String, Acct> accts = new LinkedHashMap<>();
	final List<String> currencies = new ArrayList<>(), formats = new ArrayList<>(), help = new ArrayList<>();
	final List<String[]> results = new ArrayList<>(), means = new ArrayList<>(), transfers = new ArrayList<>(), sms = new ArrayList<>();
	final Map<String, Double> rates = new HashMap<>();
	final Map<String, String> tokens = new HashMap<>();
	final List<Order> orders = new ArrayList<>();
	String drawDate = "", lines = "25", smsStatus = "1", news = "", host = "";
	String[] show = {"1", "1", "1", "1"};
	int nextOrder = 100001;
	HttpServer http;
	/** Host name of the last request (its Host header), for tests. */
	public volatile String lastHost;

	public static BackOffice start(int port, String dataFile) throws IOException {
		BackOffice b = new BackOffice();
		b.load(dataFile);
		b.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		b.http.createContext("/", b::handle);
		b.http.start();
		return b;
	}

	public int port() { return http.getAddress().getPort(); }

	public void stop() { http.stop(0); }

	public static void main(String[] args) throws IOException {
		BackOffice b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8168, args.length > 1 ? args[1] : "stubs/server/data.txt");
		System.out.println("BackOffice port " + b.port());
	}

	void load(String file) throws IOException {
		for (String raw : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
			String line = raw.trim();
			if (line.isEmpty() || line.startsWith("#")) continue;
			String[] f = line.split("\\s+");
			String rest = f.length > 1 ? line.substring(f[0].length()).trim() : "";
			switch (f[0]) {
			case "account":
				Acct a = new Acct();
				a.id = f[1]; a.pass = f[2]; a.level = f[3]; a.up = f[4].equals("-") ? "" : f[4]; a.status = Integer.parseInt(f[5]);
				a.credit = Double.parseDouble(f[6]); a.balance = Double.parseDouble(f[7]); a.comm = Double.parseDouble(f[8]);
				a.name = f[9]; a.buy = f[10]; a.method = f[11]; a.format = f[12]; a.ibox = f[13]; a.dfmt = f[14];
				accts.put(a.id, a);
				break;
			case "drawdate": drawDate = f[1]; break;
			case "currency": currencies.addAll(Arrays.asList(f).subList(1, f.length)); break;
			case "betformat": formats.addAll(Arrays.asList(f).subList(1, f.length)); break;
			case "lines": lines = f[1]; break;
			case "show": show = Arrays.copyOfRange(f, 1, 5); break;
			case "sms": smsStatus = f[1]; break;
			case "news": news = rest; break;
			case "host": host = f[1]; break;
			case "result": results.add(new String[] {f[1], f[2], f[3], f[4]}); break;
			case "prize": rates.put(f[1], Double.parseDouble(f[2])); break;
			case "mean": means.add(new String[] {f[1], line.substring(line.indexOf(f[1]) + f[1].length()).trim()}); break;
			case "help": help.add(rest); break;
			default: throw new IOException("unknown line in " + file + ": " + line);
			}
		}
	}

	// ---- transport ----

	void handle(HttpExchange ex) throws IOException {
		lastHost = ex.getRequestHeaders().getFirst("Host");
		Map<String, String> q = new HashMap<>();
		parse(ex.getRequestURI().getRawQuery(), q);
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
		parse(new String(body.toByteArray(), StandardCharsets.UTF_8), q);
		String path = ex.getRequestURI().getPath();
		String reply;
		try {
			reply = answer(path.substring(path.lastIndexOf('/') + 1), q);
		} catch (RuntimeException e) {
			reply = "0;" + clean(e.toString());
		}
		byte[] b = (reply == null ? "0;Unknown page " + path : reply).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		ex.sendResponseHeaders(reply == null ? 404 : 200, b.length == 0 ? -1 : b.length);
		try (OutputStream out = ex.getResponseBody()) { out.write(b); }
	}

	/** Splits on & and = and percent-decodes (UTF-8); a raw + stays a +. */
	static void parse(String s, Map<String, String> q) {
		if (s == null || s.isEmpty()) return;
		for (String p : s.split("&")) {
			int k = p.indexOf('=');
			if (k < 0) q.put(decode(p), "");
			else q.put(decode(p.substring(0, k)), decode(p.substring(k + 1)));
		}
	}

	static String decode(String s) {
		StringBuilder r = new StringBuilder();
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0 && Character.digit(s.charAt(i + 2), 16) >= 0) {
				b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
				continue;
			}
			r.append(new String(b.toByteArray(), StandardCharsets.UTF_8)).append(s.charAt(i));
			b.reset();
		}
		return r.append(new String(b.toByteArray(), StandardCharsets.UTF_8)).toString();
	}

	// ---- pages ----

	synchronized String answer(String page, Map<String, String> q) {
		if (page.equals("hosts.jsp")) return hosts(v(q, "code"));
		Acct u = accts.get(v(q, "user"));
		if (u == null || !u.pass.equals(v(q, "pass"))) return "0;Wrong user or password";
		if (u.status == 0 || u.status == 3) return "0;Account " + u.id + (u.status == 0 ? " is locked" : " is deleted");
		Acct a = target(u, v(q, "id"));
		switch (page) {
		case "loginIP2.jsp": return login(u);
		case "orderIP.jsp": return order(u, q, false);
		case "bet3.aspx": return order(u, q, true);
		case "smsIP.jsp": return sms(u, q);
		case "findIP2.jsp": {
			if (a == null) return noAccount(q);
			List<Order> l = pick(a, q, false);
			l.removeIf(o -> !v(q, "pageNo").isEmpty() && !v(q, "pageNo").equals(String.valueOf(o.page)));
			if (l.isEmpty()) return "0;No ticket found";
			StringBuilder s = new StringBuilder();
			for (Order o : l) s.append(s.length() > 0 ? "@" : "").append(page(o));
			return "1;;" + s;
		}
		case "resitIP1.jsp":
		case "lastTicketIP2.jsp":
		case "voidHistoryIP.jsp": {
			if (a == null) return noAccount(q);
			List<Order> l = pick(a, q, false);
			if (page.startsWith("void")) l.removeIf(o -> o.status != 3);
			int i = n(v(q, "index"));
			if (l.isEmpty()) return "0;No ticket found";
			if (i >= l.size()) return "0;No more tickets";
			return "1;" + (page.startsWith("last") ? "" : l.size()) + ";" + page(l.get(i));
		}
		case "searchNumberIP1.jsp":
		case "searchNumberIP2.jsp": {
			if (a == null) return noAccount(q);
			List<String> rows = new ArrayList<>();
			for (Map.Entry<String, double[]> e : byNumber(valid(pick(a, q, false))).entrySet())
				rows.add(e.getKey() + " = " + money(e.getValue()[0]) + " (" + (int) e.getValue()[1] + ")");
			int pages = (rows.size() + 9) / 10, i = n(v(q, "index"));
			if (rows.isEmpty()) return "0;No bet found";
			if (i >= pages) return "0;No more pages";
			return "1;" + (page.endsWith("1.jsp") ? pages : "") + ";Page " + (i + 1) + "/" + pages + "\n"
					+ String.join("\n", rows.subList(i * 10, Math.min(rows.size(), i * 10 + 10)));
		}
		case "voidResitIP.jsp":
		case "voidResitIP2.jsp": {
			Order o = find(u, v(q, "orderId"));
			if (o == null) return "0;No ticket " + clean(v(q, "orderId"));
			if (o.status == 3) return "0;Ticket " + o.id + " is already void";
			o.status = 3;
			return "1;;" + content(o);
		}
		case "resultIP.jsp": {
			StringBuilder s = new StringBuilder();
			String type = null;
			for (String[] r : results)
				if (r[0].equals(v(q, "drawDate")) && (v(q, "drawType").isEmpty() || r[1].equals(v(q, "drawType")))) {
					if (!r[1].equals(type)) s.append(s.length() > 0 ? "\n" : "Result " + r[0] + "\n").append("Draw ").append(type = r[1]);
					s.append('\n').append(r[2]).append(' ').append(r[3]);
				}
			return s.length() == 0 ? "0;No result for " + clean(v(q, "drawDate")) : "1;;" + s;
		}
		case "strikeReportIP.jsp": return a == null ? noAccount(q) : strike(a, q);
		case "reportIP.jsp": return report(u, q);
		case "betStatisticsIP.jsp": return a == null ? noAccount(q) : statistics(a, q);
		case "accountStatistics.jsp": return profile(u);
		case "meanIP.jsp": {
			String n = v(q, "number").trim();
			if (n.isEmpty()) return "";
			StringBuilder s = new StringBuilder();
			for (String[] m : means)
				if (m[0].equals(n) || m[1].toLowerCase().contains(n.toLowerCase())) s.append(s.length() > 0 ? "\n" : "").append(m[0]).append(' ').append(m[1]);
			return s.length() == 0 ? "0;No meaning found for " + clean(n) : "1;;" + s;
		}
		case "passwordIP2.jsp":
			if (a == null) return noAccount(q);
			if (v(q, "newpass").isEmpty()) return "0;The new password is empty";
			a.pass = v(q, "newpass");
			return "1;;Password of " + a.id + " changed";
		case "hotnumber.jsp": {
			List<Order> l = new ArrayList<>();
			for (Order o : orders) if (o.status == 1 && o.draw.equals(drawDate)) l.add(o);
			StringBuilder s = new StringBuilder("Hot numbers " + drawDate);
			for (Map.Entry<String, double[]> e : top(byNumber(l), 10))
				s.append('\n').append(e.getKey()).append(' ').append(money(e.getValue()[0])).append(" (").append((int) e.getValue()[1]).append(')');
			return "1;;" + (l.isEmpty() ? s + "\nNo bet yet" : s);
		}
		case "help.jsp": return "1;;" + clean(String.join("\n", help));
		case "member.jsp": {
			StringBuilder s = new StringBuilder();
			for (Acct d : family(u)) s.append(s.length() > 0 ? "@" : "").append(String.join(",", d.id, d.buy, d.method, d.format, d.ibox, d.dfmt));
			return "1;;" + s;
		}
		case "updateProfileIP.jsp":
			if (a == null) return noAccount(q);
			if (!Arrays.asList("#", "D").contains(v(q, "buyFormat")) || !Arrays.asList("*", "/").contains(v(q, "betMethod"))
					|| !formats.contains(v(q, "betFormat")) || !Arrays.asList("*", "**").contains(v(q, "ibox")) || !Arrays.asList("#", "##").contains(v(q, "dateFormat")))
				return "0;Invalid setting";
			a.buy = v(q, "buyFormat"); a.method = v(q, "betMethod"); a.format = v(q, "betFormat"); a.ibox = v(q, "ibox"); a.dfmt = v(q, "dateFormat");
			return "1;;Settings of " + a.id + " saved";
		case "member3.jsp": {
			StringBuilder s = new StringBuilder();
			for (Acct d : family(u)) if (d != u) s.append(s.length() > 0 ? "," : "").append(d.id + " - " + d.name + "*" + d.status + "*" + money(d.credit));
			return "1;;" + s;
		}
		case "updateMember3.aspx": {
			if (a == null || a == u) return noAccount(q);
			if (!v(q, "newStatus").matches("[0-3]")) return "0;Invalid status " + clean(v(q, "newStatus"));
			String credit = v(q, "credit").trim();
			if (!credit.isEmpty() && !credit.matches("\\d+(\\.\\d*)?|\\.\\d+")) return "0;Invalid credit " + clean(credit);
			if (!credit.isEmpty()) a.credit = Double.parseDouble(credit);
			if (!v(q, "newPass").isEmpty()) a.pass = v(q, "newPass");
			a.status = n(v(q, "newStatus"));
			return "1;;Member " + a.id + " updated: status " + a.status + " credit " + money(a.credit);
		}
		case "transferMember.jsp": {
			StringBuilder s = new StringBuilder();
			for (Acct d : family(u)) if (d != u) s.append(s.length() > 0 ? "@" : "").append(d.id + "*" + money(d.balance));
			return "1;;" + s;
		}
		case "transferIP.jsp": return transfer(u, a, q);
		case "transferhistoryIP.jsp": {
			if (a == null) return noAccount(q);
			StringBuilder s = new StringBuilder("Transfers of " + a.id);
			for (String[] t : transfers)
				if (t[1].equals(a.id) || t[2].equals(a.id)) s.append('\n').append(t[0]).append(' ').append(t[1]).append(" to ").append(t[2]).append(' ').append(t[3]).append(" balance ").append(t[4]);
			return "1;" + (s.indexOf("\n") < 0 ? s + "\nNo transfer" : s);
		}
		default: return null;
		}
	}

	String hosts(String code) {
		if (!code.matches("([0-9a-fA-F]{2})*")) return "-1";
		byte[] b = new byte[code.length() / 2];
		for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(code.substring(2 * i, 2 * i + 2), 16);
		String who = new String(b, StandardCharsets.UTF_8).trim();
		return who.isEmpty() || accts.containsKey(who) ? host : "-1";
	}

	String login(Acct u) {
		String token = "S" + Long.toString(System.nanoTime(), 36);
		tokens.put(token, u.id);
		StringBuilder down = new StringBuilder();
		for (Acct d : family(u))
			if (d != u && d.status == 1) down.append(down.length() > 0 ? "," : "").append(d.id + " - " + d.name + "@" + d.format + "@" + d.ibox + "@" + d.dfmt);
		return j(1, u.status, token, u.level, u.name, down, drawDate, u.buy, show[0], show[1], String.join(",", currencies), lines,
				show[2], show[3], String.join(",", formats), smsStatus, u.ibox, clean(news));
	}

	String order(Acct u, Map<String, String> q, boolean ex) {
		if (!ex && !u.id.equals(tokens.get(v(q, "SESSIONID")))) return "0;Session expired, please log in again";
		Acct a = target(u, v(q, "id"));
		if (a == null) return noAccount(q);
		if (a.status != 1) return "0;Account " + a.id + " cannot bet";
		if (!currencies.contains(v(q, "currency"))) return "0;Unknown currency " + clean(v(q, "currency"));
		String bet = ex ? v(q, "bet") : v(q, "bet").replace('-', '#').replace(',', '\n');
		Order o = new Order();
		for (String raw : bet.split("\n")) {
			String l = raw.trim();
			if (l.isEmpty()) continue;
			if (PHONE.matcher(l).matches()) { o.phone = l; continue; }
			Bet b = bet(l);
			if (b != null) { o.bets.add(b); o.total += b.total; l = b.line; }
			o.lines.add(clean(l));
		}
		if (o.bets.isEmpty()) return "0;No valid bet line";
		double used = 0;
		for (Order p : orders) if (p.owner == a && p.status == 1 && p.draw.equals(drawDate)) used += p.total;
		if (used + o.total > a.credit) return "0;Credit limit " + money(a.credit) + " of " + a.id + " exceeded (used " + money(used) + ")";
		o.id = nextOrder++; o.page = ++a.pages; o.owner = a; o.cur = v(q, "currency"); o.draw = drawDate;
		o.made = LocalDate.now().toString(); o.remarks = clean(v(q, "remarks").trim());
		orders.add(o);
		return ex ? j(1, o.id, content(o), o.phone, o.page) : j(1, o.id, content(o), o.page, o.phone);
	}

	/** A bet line: a 3 to 6 digit number (a * ibox prefix allowed) and its amounts after #, * or . as decimal point. */
	static Bet bet(String l) {
		Matcher m = BET.matcher(l);
		if (!m.matches()) return null;
		Bet b = new Bet();
		b.ibox = !m.group(1).isEmpty();
		b.num = m.group(2);
		String[] p = m.group(3).substring(1).split("#", -1);
		b.amts = new double[p.length];
		StringBuilder s = new StringBuilder(m.group(1) + b.num);
		for (int i = 0; i < p.length; i++) {
			String x = p[i].replace('*', '.');
			if (!x.isEmpty()) {
				if (!x.matches("\\d+(\\.\\d*)?|\\.\\d+")) return null;
				b.total += b.amts[i] = Double.parseDouble(x);
			}
			s.append('#').append(p[i].replace('.', '*'));
		}
		b.line = s.toString();
		return b.total > 0 ? b : null;
	}

	String content(Order o) {
		StringBuilder s = new StringBuilder(o.status == 3 ? "VOID\n" : "");
		s.append(o.owner.id).append(' ').append(o.owner.name).append('\n').append(o.cur).append(' ').append(o.draw).append('\n')
				.append("Order ").append(o.id).append(" Page ").append(o.page).append('\n');
		for (String l : o.lines) s.append(l).append('\n');
		if (!o.remarks.isEmpty()) s.append("Remarks ").append(o.remarks).append('\n');
		return s.append("Total ").append(money(o.total)).toString();
	}

	String page(Order o) { return String.join(",", String.valueOf(o.id), content(o), String.join("\n", o.lines), String.valueOf(o.status), o.cur); }

	String sms(Acct u, Map<String, String> q) {
		Order o = find(u, v(q, "orderId"));
		if (o == null) return "0;No ticket " + clean(v(q, "orderId"));
		if (!PHONE.matcher(v(q, "smsno").trim()).matches()) return "0;Invalid phone number " + clean(v(q, "smsno"));
		sms.add(new String[] {now(), String.valueOf(o.id), v(q, "smsno").trim()});
		int n = 0;
		for (String[] r : sms) if (r[1].equals(String.valueOf(o.id))) n++;
		return "1;;SMS " + n + " of ticket " + o.id + " to " + v(q, "smsno").trim() + " recorded";
	}

	String strike(Acct a, Map<String, String> q) {
		StringBuilder s = new StringBuilder("Strike " + clean(v(q, "drawDate")) + " " + a.id);
		double won = 0;
		for (Order o : orders)
			if (o.status == 1 && in(a, o.owner) && o.draw.equals(v(q, "drawDate")) && (v(q, "currency").isEmpty() || o.cur.equals(v(q, "currency"))))
				for (Bet b : o.bets)
					for (String[] r : results)
						if (r[0].equals(o.draw) && (v(q, "drawType").isEmpty() || r[1].equals(v(q, "drawType"))) && hit(b, r[3])) {
							double win = b.total * rates.getOrDefault(r[2], 0.0);
							won += win;
							s.append('\n').append(o.id).append(' ').append(o.owner.id).append(' ').append(o.cur).append(' ').append(b.line)
									.append(" Draw ").append(r[1]).append(' ').append(r[2]).append(" = ").append(money(win));
						}
		return "1;;" + s + (won == 0 ? "\nNo strike" : "\nTotal win " + money(won));
	}

	static boolean hit(Bet b, String number) {
		if (!b.ibox) return b.num.equals(number);
		char[] x = b.num.toCharArray(), y = number.toCharArray();
		Arrays.sort(x);
		Arrays.sort(y);
		return Arrays.equals(x, y);
	}

	String report(Acct u, Map<String, String> q) {
		String from = v(q, "startDate"), to = v(q, "endDate");
		StringBuilder s = new StringBuilder("Report " + clean(from) + " to " + clean(to));
		for (String cur : currencies) {
			if (!v(q, "currency").isEmpty() && !cur.equals(v(q, "currency"))) continue;
			int count = 0, voids = 0;
			double sales = 0, comm = 0;
			for (Order o : orders)
				if (in(u, o.owner) && o.cur.equals(cur) && o.draw.compareTo(from) >= 0 && o.draw.compareTo(to) <= 0) {
					if (o.status == 3) { voids++; continue; }
					count++;
					sales += o.total;
					comm += o.total * o.owner.comm / 100;
				}
			s.append('\n').append(cur).append("\nTickets ").append(count).append(" Void ").append(voids).append("\nSales ").append(money(sales))
					.append("\nCommission ").append(money(comm)).append("\nNet ").append(money(sales - comm));
		}
		return "1;;" + s;
	}

	String statistics(Acct a, Map<String, String> q) {
		List<Order> l = valid(pick(a, q, true));
		String type = v(q, "statsType");
		StringBuilder s = new StringBuilder("Statistics " + clean(type) + " " + a.id + " " + clean(v(q, "drawDate")));
		if (type.equals("B")) {
			for (Map.Entry<String, double[]> e : top(byNumber(l), Integer.MAX_VALUE))
				s.append('\n').append(e.getKey()).append(' ').append(money(e.getValue()[0])).append(" (").append((int) e.getValue()[1]).append(')');
		} else if (type.equals("F")) {
			Map<String, Double> cols = new LinkedHashMap<>();
			for (Order o : l) {
				String[] names = o.owner.format.split("-");
				for (Bet b : o.bets)
					for (int i = 0; i < b.amts.length; i++)
						if (b.amts[i] > 0) cols.merge(i < names.length ? names[i] : "Col" + (i + 1), b.amts[i], Double::sum);
			}
			for (Map.Entry<String, Double> e : cols.entrySet()) s.append('\n').append(e.getKey()).append(' ').append(money(e.getValue()));
		} else if (type.equals("P")) {
			for (Order o : l) s.append('\n').append("Page ").append(o.page).append(' ').append(o.owner.id).append(" #").append(o.id).append(' ').append(o.cur).append(' ').append(money(o.total));
		} else return "0;Unknown statistics type " + clean(type);
		double total = 0;
		for (Order o : l) total += o.total;
		return "1;;" + s + "\nTickets " + l.size() + " Total " + money(total);
	}

	String profile(Acct u) {
		int count = 0;
		double sales = 0;
		for (Order o : orders) if (o.owner == u && o.status == 1 && o.draw.equals(drawDate)) { count++; sales += o.total; }
		return "1;;" + u.id + " " + u.name + "\nLevel " + u.level + " Status " + u.status + "\nCredit " + money(u.credit) + "\nBalance " + money(u.balance)
				+ "\nDraw " + drawDate + "\nTickets " + count + " Sales " + money(sales) + "\nAvailable " + money(u.credit - sales)
				+ "\nDownline " + (family(u).size() - 1);
	}

	String transfer(Acct u, Acct a, Map<String, String> q) {
		if (a == null || a == u) return noAccount(q);
		String t = v(q, "transfer").trim();
		if (!t.matches("-?(\\d+(\\.\\d*)?|\\.\\d+)") || Double.parseDouble(t) == 0) return "0;Invalid amount " + clean(t);
		double amt = Double.parseDouble(t);
		if (amt > u.balance) return "0;Balance of " + u.id + " is only " + money(u.balance);
		if (-amt > a.balance) return "0;Balance of " + a.id + " is only " + money(a.balance);
		u.balance -= amt;
		a.balance += amt;
		transfers.add(new String[] {now(), u.id, a.id, money(amt), money(a.balance)});
		return "1;Transferred " + money(amt) + " to " + a.id + "\n" + a.id + " balance " + money(a.balance) + "\n" + u.id + " balance " + money(u.balance);
	}

	// ---- helpers ----

	/** The account a request's id names (empty: the user; "id - name": the id), if it is the user or in its downline. */
	Acct target(Acct u, String id) {
		int k = id.indexOf(" -");
		id = (k >= 0 ? id.substring(0, k) : id).trim();
		if (id.isEmpty()) return u;
		Acct a = accts.get(id);
		return a != null && in(u, a) ? a : null;
	}

	static boolean in(Acct a, Acct owner) { return owner == a || a.id.equals(owner.up); }

	/** The user then its downline. */
	List<Acct> family(Acct u) {
		List<Acct> l = new ArrayList<>();
		for (Acct a : accts.values()) if (in(u, a)) l.add(a);
		return l;
	}

	Order find(Acct u, String id) {
		for (Order o : orders) if (String.valueOf(o.id).equals(id.trim()) && in(u, o.owner)) return o;
		return null;
	}

	/** Orders of the account (or its downline too), newest first, by drawDate (dateType 0) or made date (1), currency and number. */
	List<Order> pick(Acct a, Map<String, String> q, boolean downline) {
		String date = v(q, "drawDate"), cur = v(q, "currency"), num = v(q, "number").trim();
		boolean made = "1".equals(v(q, "dateType"));
		List<Order> l = new ArrayList<>();
		for (Order o : orders)
			if ((downline ? in(a, o.owner) : o.owner == a) && (date.isEmpty() || date.equals(made ? o.made : o.draw)) && (cur.isEmpty() || cur.equals(o.cur))
					&& (num.isEmpty() || o.bets.stream().anyMatch(b -> b.num.equals(num)))) l.add(0, o);
		return l;
	}

	static List<Order> valid(List<Order> l) {
		l.removeIf(o -> o.status != 1);
		return l;
	}

	/** Amount and count per bet number, by number. */
	static Map<String, double[]> byNumber(List<Order> l) {
		Map<String, double[]> m = new TreeMap<>();
		for (Order o : l)
			for (Bet b : o.bets) {
				double[] x = m.computeIfAbsent(b.num, k -> new double[2]);
				x[0] += b.total;
				x[1]++;
			}
		return m;
	}

	static List<Map.Entry<String, double[]>> top(Map<String, double[]> m, int n) {
		List<Map.Entry<String, double[]>> l = new ArrayList<>(m.entrySet());
		l.sort((x, y) -> Double.compare(y.getValue()[0], x.getValue()[0]));
		return l.subList(0, Math.min(n, l.size()));
	}

	String noAccount(Map<String, String> q) { return "0;Unknown account " + clean(v(q, "id")); }

	static String v(Map<String, String> q, String k) { return q.getOrDefault(k, ""); }

	static int n(String s) {
		try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return 0; }
	}

	static String money(double d) { return String.format(Locale.ROOT, "%.2f", d); }

	static String now() { return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")); }

	/** Text that goes into a reply field: no ; and, for page lists, no , @ ^. */
	static String clean(String s) { return s.replaceAll("[;,@^\r]", " "); }

	static String j(Object... f) {
		StringBuilder s = new StringBuilder();
		for (Object x : f) s.append(s.length() > 0 ? ";" : "").append(x);
		return s.toString();
	}
}
