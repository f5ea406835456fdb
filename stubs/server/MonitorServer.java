/*
 * Stand-in for the monitoring server's HTTP API: GET /serverapi/?method=... with XML replies, as the
 * app's online screens call it (httpclient/*, parsed by parsexml/*). A plain working stand-in, not the
 * real server: it holds its own small data below (users, stations, inverters, alarms, city forecasts),
 * derives every reading from a deterministic formula of time and computes each reply from that.
 * It also serves the station pictures and weather icons its replies name, as solid-colour PNGs.
 *
 * Run:  java stubs/server/MonitorServer.java [port] [now]
 *   port defaults to 10000; now (e.g. 2024-06-15T06:00:00Z) fixes the clock, else the real time is used.
 * The app's URLs name monitor.example and portal.example: map both to 127.0.0.1 in /etc/hosts.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public class MonitorServer {

	record User(String name, String md5, List<String> stations) {}
	record Inverter(String sn, String link, int ratedW, int phases, int strings) {}
	record Station(String id, String name, int tz, String street, String city, String country, String unit,
			double price, int installDaysAgo, int rgb, List<Inverter> inverters) {
		ZoneOffset offset() { return ZoneOffset.ofHours(tz); }
	}
	/** baseC/ampC: yearly mean and swing of the day's maximum; dayAmp: hours the day grows by in June. */
	record City(double baseC, double ampC, double dayAmp) {}
	record Alarm(String sn, int daysAgo, String hhmm, String code, String text) {}

	// ---- The data ---------------------------------------------------------------------------------
	/** Password digests as LoginHttp sends them: lowercase hex MD5 of the UTF-8 password (upper case is accepted too). */
	static final List<User> USERS = List.of(
			new User("demo.account@mail.example", "fe01ce2a7fbac8fafaed7c982a04e229", List.of("10001", "10002")), // demo
			new User("anna.berg@mail.example", "29f80db1280c738bca885c8730c4574c", List.of("20001", "10002")), // sol2024
			new User("empty@mail.example", "a2e4822a98337283e39f7b60acf85ec9", List.of())); // empty
	static final List<Station> STATIONS = List.of(
			new Station("10001", "Shenzhen Rooftop", 8, "1 Keji Road", "Shenzhen", "China", "CNY", 0.85, 420, 0xE53935,
					List.of(new Inverter("SN1001A", "WiFi", 5000, 3, 3), new Inverter("SN1001B", "WiFi", 3000, 1, 2))),
			new Station("10002", "Guilin Farm", 8, "8 Lijiang Lane", "Guilin", "China", "CNY", 0.90, 200, 0x43A047,
					List.of(new Inverter("SN1002A", "GPRS", 10000, 3, 3))),
			new Station("20001", "Uppsala Barn", 1, "Kungsgatan 12", "Uppsala", "Sweden", "SEK", 1.20, 90, 0x1E88E5,
					List.of(new Inverter("SN2001A", "WiFi", 6000, 3, 2))));
	static final Map<String, City> CITIES = Map.of(
			"Shenzhen", new City(27, 5, 1.0), "Guilin", new City(24, 8, 1.3), "Uppsala", new City(8, 11, 3.5));
	static final List<Alarm> ALARMS = List.of(
			new Alarm("SN1001A", 1, "12:40", "25", "Grid voltage out of range"),
			new Alarm("SN1001B", 3, "09:15", "30", "PV isolation low"),
			new Alarm("SN1001A", 10, "14:05", "26", "Grid frequency out of range"),
			new Alarm("SN1002A", 5, "11:30", "41", "Over temperature"));
	static final Map<Integer, String> WEATHER_DESC = Map.of(113, "Sunny", 116, "Partly cloudy", 119, "Cloudy",
			296, "Light rain", 326, "Light snow");
	static final Map<Integer, Integer> WEATHER_RGB = Map.of(113, 0xFFC107, 116, 0x90CAF9, 119, 0x9E9E9E,
			296, 0x1565C0, 326, 0xE0F7FA);
	static final double CO2_T_PER_KWH = 0.000997;
	static final int STEP = 300; // one reading every 5 minutes

	static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
	static final Map<String, Long> DAY_WH = new ConcurrentHashMap<>();
	static Instant fixedNow;
	static String base;

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 10000;
		if (args.length > 1) {
			fixedNow = Instant.parse(args[1]);
		}
		base = "http://monitor.example:" + port;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", MonitorServer::handle);
		server.setExecutor(Executors.newFixedThreadPool(4));
		server.start();
		System.out.println("MonitorServer on http://127.0.0.1:" + port + "/serverapi/");
	}

	// ---- HTTP -------------------------------------------------------------------------------------
	static class Fail extends RuntimeException {
		final int code;
		Fail(int code, String msg) { super(msg); this.code = code; }
	}

	static void handle(HttpExchange ex) {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		String method = q.getOrDefault("method", "");
		int code = 200;
		byte[] body;
		String type = "text/xml; charset=utf-8";
		try {
			if (path.startsWith("/img/")) {
				body = image(path);
				type = "image/png";
			} else if (path.startsWith("/serverapi")) {
				body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + api(method, q)).getBytes(StandardCharsets.UTF_8);
			} else {
				throw new Fail(404, "not found");
			}
		} catch (Fail f) {
			code = f.code;
			body = ("<error><status>false</status><message>" + esc(f.getMessage()) + "</message></error>")
					.getBytes(StandardCharsets.UTF_8);
		} catch (RuntimeException e) {
			code = 500;
			body = ("<error><status>false</status><message>" + esc(String.valueOf(e)) + "</message></error>")
					.getBytes(StandardCharsets.UTF_8);
		}
		System.out.println(ex.getRequestMethod() + " " + path + (method.isEmpty() ? "" : " method=" + method) + " -> " + code);
		try (OutputStream out = ex.getResponseBody()) {
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(code, body.length);
			out.write(body);
		} catch (Exception e) {
			System.out.println("write failed: " + e);
		}
	}

	static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw == null) {
			return q;
		}
		for (String pair : raw.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) { // names reach us raw or %-encoded; a '+' is a plus sign, never a space
				q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1).replace("+", "%2B"), StandardCharsets.UTF_8));
			}
		}
		return q;
	}

	static String api(String method, Map<String, String> q) {
		if (method.equals("Login")) {
			return login(q);
		}
		User user = auth(q);
		switch (method) {
		case "Logout":
			TOKENS.remove(q.get("token"));
			return "<logout><status>true</status></logout>";
		case "Powerstationslist": return stationList(user);
		case "Data": return data(station(user, q));
		case "Graph": return graph(station(user, q), q.get("type"), parseDate(q.get("datetime")));
		case "HisGraph": return hisGraph(station(user, q), q.get("inverter"), q.get("type"), parseDate(q.get("datetime")));
		case "Error": return errors(station(user, q), intParam(q, "page", 1), intParam(q, "perPage", 10000));
		case "WeatherData": return weather(station(user, q));
		default: throw new Fail(400, "unknown method " + method);
		}
	}

	static User auth(Map<String, String> q) {
		String name = TOKENS.get(String.valueOf(q.get("token")));
		if (name == null || !name.equals(q.get("username"))) {
			throw new Fail(401, "invalid token");
		}
		for (User u : USERS) {
			if (u.name().equals(name)) {
				return u;
			}
		}
		return null;
	}

	static Station station(User user, Map<String, String> q) {
		String id = q.get("stationid");
		if (!user.stations().contains(id)) {
			throw new Fail(403, "no such station for this user");
		}
		return byId(id);
	}

	static Station byId(String id) {
		for (Station s : STATIONS) {
			if (s.id().equals(id)) {
				return s;
			}
		}
		return null;
	}

	// ---- Methods ----------------------------------------------------------------------------------
	static String login(Map<String, String> q) {
		String name = q.getOrDefault("username", ""), pwd = q.getOrDefault("password", "");
		User user = null;
		for (User u : USERS) {
			if (u.name().equals(name) && u.md5().equalsIgnoreCase(pwd)) {
				user = u;
				break;
			}
		}
		if (user == null) {
			return "<login><status>false</status></login>";
		}
		byte[] b = new byte[16];
		new SecureRandom().nextBytes(b);
		String token = HexFormat.of().formatHex(b);
		TOKENS.put(token, user.name());
		return "<login><status>true</status>" + el("userName", user.name()) + el("token", token) + "</login>";
	}

	static String stationList(User user) {
		StringBuilder sb = new StringBuilder("<powerstations>");
		for (String id : user.stations()) {
			Station s = byId(id);
			long total = 0, todayWh = 0, last = 0;
			for (Inverter inv : s.inverters()) {
				total += whUpTo(s, inv, today(s));
				todayWh += dayWh(s, inv, today(s));
				last = Math.max(last, lastOnline(s, inv));
			}
			sb.append("<power>").append(el("stationID", s.id())).append(el("name", s.name()))
					.append(el("timezone", String.valueOf(s.tz()))).append(el("pic", base + "/img/station/" + s.id() + ".png"))
					.append(el("ActualPower", String.valueOf(actualPower(s)))).append(el("TotalIncome", num(total / 1000.0 * s.price(), 2)))
					.append(el("etoday", kwh(todayWh))).append(el("etotal", kwh(total))).append(el("LastTime", String.valueOf(last)))
					.append(el("street", s.street())).append(el("country", s.country())).append(el("city", s.city()))
					.append(el("unit", s.unit())).append("</power>");
		}
		return sb.append("</powerstations>").toString();
	}

	static String data(Station s) {
		long total = 0;
		int rated = 0;
		for (Inverter inv : s.inverters()) {
			total += whUpTo(s, inv, today(s));
			rated += inv.ratedW();
		}
		StringBuilder sb = new StringBuilder("<data><income>").append(el("ActualPower", String.valueOf(actualPower(s))))
				.append(el("etotal", kwh(total))).append(el("TotalIncome", num(total / 1000.0 * s.price(), 2))).append("</income>")
				.append(el("Capacity", num(rated / 1000.0, 1)))
				.append("<saving>").append(el("TotalSaveCo2", num(total / 1000.0 * CO2_T_PER_KWH, 3))).append("</saving>");
		for (String link : List.of("WiFi", "GPRS")) {
			List<Inverter> group = new ArrayList<>();
			for (Inverter i : s.inverters()) {
				if (i.link().equals(link)) {
					group.add(i);
				}
			}
			if (group.isEmpty()) {
				continue;
			}
			sb.append('<').append(link).append('>');
			for (Inverter inv : group) {
				sb.append("<inverter>").append(el("SN", inv.sn())).append(el("lastupdated", String.valueOf(lastOnline(s, inv)))).append("</inverter>");
			}
			sb.append("</").append(link).append('>');
		}
		return sb.append("</data>").toString();
	}

	/** type 1: the station's power (W) per reading of the day; 2, 3, 4: energy (kWh) per day, month, year with its sum. */
	static String graph(Station s, String type, LocalDate date) {
		StringBuilder sb = new StringBuilder("<data>");
		ZoneOffset off = s.offset();
		if ("1".equals(type)) {
			if (date != null) {
				for (long t : readings(s, date)) {
					int p = 0;
					for (Inverter inv : s.inverters()) {
						p += pac(s, inv, t);
					}
					if (p > 0) {
						sb.append(point("graph", t, String.valueOf(p)));
					}
				}
			}
			return sb.append("</data>").toString();
		}
		LocalDate first = installed(s), last = today(s);
		List<LocalDate[]> periods = new ArrayList<>(); // [start, end] of each bar
		String totalTag;
		switch (String.valueOf(type)) {
		case "2":
			totalTag = "monthpower";
			if (date != null) {
				for (LocalDate d = date.withDayOfMonth(1); d.getMonth() == date.getMonth(); d = d.plusDays(1)) {
					periods.add(new LocalDate[] {d, d});
				}
			}
			break;
		case "3":
			totalTag = "yearpower";
			if (date != null) {
				for (int m = 1; m <= 12; m++) {
					LocalDate d = LocalDate.of(date.getYear(), m, 1);
					periods.add(new LocalDate[] {d, d.plusMonths(1).minusDays(1)});
				}
			}
			break;
		case "4":
			totalTag = "overall";
			for (int y = first.getYear(); y <= last.getYear(); y++) {
				periods.add(new LocalDate[] {LocalDate.of(y, 1, 1), LocalDate.of(y, 12, 31)});
			}
			break;
		default:
			throw new Fail(400, "unknown graph type " + type);
		}
		long sum = 0;
		StringBuilder bars = new StringBuilder();
		for (LocalDate[] p : periods) {
			if (p[1].isBefore(first) || p[0].isAfter(last)) {
				continue;
			}
			long wh = 0;
			for (LocalDate d = p[0]; !d.isAfter(p[1]); d = d.plusDays(1)) {
				for (Inverter inv : s.inverters()) {
					wh += dayWh(s, inv, d);
				}
			}
			sum += wh;
			bars.append(point("graph", p[0].toEpochSecond(LocalTime.MIDNIGHT, off), kwh(wh)));
		}
		return sb.append(el(totalTag, kwh(sum))).append(bars).append("</data>").toString();
	}

	static final List<String> SERIES = List.of("Etotal", "Temperature", "Vpv1", "Ipv1", "Vac1", "Iac1", "Pac1", "Fac",
			"Vpv2", "Ipv2", "Vpv3", "Ipv3", "Vac2", "Iac2", "Pac2", "Vac3", "Iac3", "Pac3");

	/** One series of one inverter over its readings of the day (those while it is online). */
	static String hisGraph(Station s, String sn, String type, LocalDate date) {
		Inverter inv = null;
		for (Inverter i : s.inverters()) {
			if (i.sn().equals(sn)) {
				inv = i;
				break;
			}
		}
		if (inv == null) {
			throw new Fail(403, "no such inverter");
		}
		if (!SERIES.contains(type)) {
			throw new Fail(400, "unknown series " + type);
		}
		StringBuilder sb = new StringBuilder("<data>");
		if (date == null) {
			return sb.append("</data>").toString();
		}
		long etotal = whUpTo(s, inv, date.minusDays(1));
		for (long t : readings(s, date)) {
			int p = pac(s, inv, t);
			etotal += Math.round(p / 12.0);
			if (p > 0) {
				sb.append(point("inverter", t, value(inv, type, t, p, etotal)));
			}
		}
		return sb.append("</data>").toString();
	}

	/** Units: Etotal kWh, Temperature C, V, A, Pac W, Fac Hz. Phases and strings the inverter lacks read 0. */
	static String value(Inverter inv, String type, long t, int p, long etotalWh) {
		double r = p / (double) inv.ratedW();
		int k = Character.isDigit(type.charAt(type.length() - 1)) ? type.charAt(type.length() - 1) - '0' : 0;
		double vac = k <= inv.phases() ? 230 + 4 * Math.sin(t / 900.0 + k) : 0;
		double pPhase = k <= inv.phases() ? p / (double) inv.phases() : 0;
		double vpv = k <= inv.strings() ? 300 + 60 * Math.sqrt(r) + 5 * Math.sin(t / 700.0 + k) : 0;
		double ipv = vpv > 0 ? p / 0.97 / inv.strings() / vpv : 0;
		switch (type.replaceAll("\\d", "")) {
		case "Etotal": return kwh(etotalWh);
		case "Temperature": return num(20 + 28 * r + 2 * Math.sin(t / 2000.0), 1);
		case "Fac": return num(50 + 0.04 * Math.sin(t / 600.0), 2);
		case "Vac": return num(vac, 2);
		case "Iac": return num(vac > 0 ? pPhase / vac : 0, 2);
		case "Pac": return num(pPhase, 1);
		case "Vpv": return num(vpv, 2);
		default: return num(ipv, 2); // Ipv
		}
	}

	static String errors(Station s, int page, int perPage) {
		List<long[]> found = new ArrayList<>(); // [time, index]
		for (int i = 0; i < ALARMS.size(); i++) {
			Alarm a = ALARMS.get(i);
			boolean match = false;
			for (Inverter inv : s.inverters()) {
				if (inv.sn().equals(a.sn())) {
					match = true;
				}
			}
			if (!match) {
				continue;
			}
			long t = today(s).minusDays(a.daysAgo()).toEpochSecond(LocalTime.parse(a.hhmm()), s.offset());
			if (t <= now() && a.daysAgo() <= s.installDaysAgo()) {
				found.add(new long[] {t, i});
			}
		}
		found.sort((x, y) -> Long.compare(y[0], x[0])); // newest first
		StringBuilder sb = new StringBuilder("<errors>");
		long skip = (long) Math.max(0, page - 1) * perPage;
		for (long n = skip; n < Math.min(found.size(), skip + Math.max(0, perPage)); n++) {
			long[] f = found.get((int) n);
			Alarm a = ALARMS.get((int) f[1]);
			sb.append("<error>").append(el("DateTime", String.valueOf(f[0]))).append(el("inverter", a.sn()))
					.append(el("invErrCode", a.code())).append(el("text", a.text())).append("</error>");
		}
		return sb.append("</errors>").toString();
	}

	/** Three days from the station's today: temperatures follow the season, the sky follows the same clouds as the readings. */
	static String weather(Station s) {
		City c = CITIES.get(s.city());
		StringBuilder sb = new StringBuilder("<data>");
		for (int i = 0; i < 3; i++) {
			LocalDate d = today(s).plusDays(i);
			double season = Math.cos(2 * Math.PI * (d.getDayOfYear() - 200) / 365.0);
			long max = Math.round(c.baseC() + c.ampC() * season + 4 * hash(s.city() + "t", d.toEpochDay()) - 2);
			long min = max - 5 - Math.round(4 * hash(s.city() + "m", d.toEpochDay()));
			double cl = cloud(s.city(), d.toEpochDay());
			int code = cl > 0.85 ? 113 : cl > 0.65 ? 116 : cl > 0.5 ? 119 : max <= 1 ? 326 : 296;
			sb.append("<weather>").append(el("date", d.toString())).append(el("tempMaxC", String.valueOf(max)))
					.append(el("tempMinC", String.valueOf(min))).append(el("weatherCode", String.valueOf(code)))
					.append(el("weatherIconUrl", base + "/img/weather/" + code + ".png"))
					.append(el("weatherDesc", WEATHER_DESC.get(code))).append("</weather>");
		}
		return sb.append("</data>").toString();
	}

	static byte[] image(String path) {
		Integer rgb = null;
		String name = path.substring(path.lastIndexOf('/') + 1).replace(".png", "");
		Station station = byId(name);
		if (path.startsWith("/img/station/") && station != null) {
			rgb = station.rgb();
		} else if (path.startsWith("/img/weather/") && name.matches("\\d+")) {
			rgb = WEATHER_RGB.get(Integer.parseInt(name));
		}
		if (rgb == null) {
			throw new Fail(404, "no such image");
		}
		BufferedImage img = new BufferedImage(96, 72, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < img.getHeight(); y++) {
			for (int x = 0; x < img.getWidth(); x++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
		return out.toByteArray();
	}

	// ---- Readings: a deterministic formula of time ------------------------------------------------
	static long now() { return (fixedNow != null ? fixedNow : Instant.now()).getEpochSecond(); }
	static LocalDate today(Station s) { return LocalDate.ofInstant(Instant.ofEpochSecond(now()), s.offset()); }
	static LocalDate installed(Station s) { return today(s).minusDays(s.installDaysAgo()); }

	/** Reading times (epoch s) of a station-local day, from installation up to now. */
	static List<Long> readings(Station s, LocalDate d) {
		List<Long> ts = new ArrayList<>();
		if (d.isBefore(installed(s))) {
			return ts;
		}
		long start = d.toEpochSecond(LocalTime.MIDNIGHT, s.offset()), now = now();
		for (long t = start; t < start + 86400 && t <= now; t += STEP) {
			ts.add(t);
		}
		return ts;
	}

	static double hash(String key, long n) {
		long h = key.hashCode() * 0x9E3779B97F4A7C15L + n;
		h ^= h >>> 33; h *= 0xff51afd7ed558ccdL; h ^= h >>> 33; h *= 0xc4ceb9fe1a85ec53L; h ^= h >>> 33;
		return (h >>> 11) / (double) (1L << 53);
	}

	static double cloud(String city, long epochDay) { return 0.35 + 0.65 * hash(city, epochDay); }

	/** AC power (W) at time t: the sun's arc over the station's local day, the season, the day's clouds. */
	static int pac(Station s, Inverter inv, long t) {
		LocalDateTime lt = LocalDateTime.ofEpochSecond(t, 0, s.offset());
		double season = Math.cos(2 * Math.PI * (lt.getDayOfYear() - 172) / 365.0);
		double dayAmp = CITIES.get(s.city()).dayAmp();
		double rise = 6 - dayAmp * season, set = 18 + dayAmp * season, h = lt.getHour() + lt.getMinute() / 60.0;
		if (h <= rise || h >= set) {
			return 0;
		}
		double sun = Math.sin(Math.PI * (h - rise) / (set - rise));
		double f = (0.8 + 0.2 * season) * cloud(s.city(), lt.toLocalDate().toEpochDay())
				* (0.93 + 0.07 * hash(inv.sn(), 0)) * (0.94 + 0.06 * Math.sin(t / 1300.0 + inv.ratedW()));
		return (int) Math.round(inv.ratedW() * sun * f);
	}

	/** Energy (Wh) of one local day up to now: each reading adds its power over 5 minutes. Past days are cached. */
	static long dayWh(Station s, Inverter inv, LocalDate d) {
		String key = inv.sn() + "/" + d + "/" + installed(s);
		Long cached = DAY_WH.get(key);
		if (cached != null) {
			return cached;
		}
		long wh = 0;
		for (long t : readings(s, d)) {
			wh += Math.round(pac(s, inv, t) / 12.0);
		}
		if (d.isBefore(today(s))) {
			DAY_WH.put(key, wh);
		}
		return wh;
	}

	/** Energy (Wh) from installation up to the end of day d. */
	static long whUpTo(Station s, Inverter inv, LocalDate d) {
		long wh = 0;
		for (LocalDate x = installed(s); !x.isAfter(d); x = x.plusDays(1)) {
			wh += dayWh(s, inv, x);
		}
		return wh;
	}

	static long latestReading() { return now() - Math.floorMod(now(), STEP); }

	static int actualPower(Station s) {
		int p = 0;
		for (Inverter inv : s.inverters()) {
			p += pac(s, inv, latestReading());
		}
		return p;
	}

	/** Time of the inverter's last reading while online (it reports nothing at night). */
	static long lastOnline(Station s, Inverter inv) {
		long first = installed(s).toEpochSecond(LocalTime.MIDNIGHT, s.offset());
		for (long t = latestReading(); t >= first; t -= STEP) {
			if (pac(s, inv, t) > 0) {
				return t;
			}
		}
		return first;
	}

	// ---- XML helpers ------------------------------------------------------------------------------
	static String point(String tag, long t, String value) {
		return "<" + tag + ">" + el("datetime", String.valueOf(t)) + el("power", value) + "</" + tag + ">";
	}

	static String el(String tag, String text) { return "<" + tag + ">" + esc(text) + "</" + tag + ">"; }

	static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

	static String kwh(long wh) { return num(wh / 1000.0, 3); }

	static String num(double v, int decimals) { return String.format(Locale.ROOT, "%." + decimals + "f", v); }

	static int intParam(Map<String, String> q, String name, int dflt) {
		try {
			return Integer.parseInt(q.get(name));
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	/** "yyyy-MM-dd" or the unpadded "Y-M-D" the screens send when paging; an impossible date (day 32, month 13) is null. */
	static LocalDate parseDate(String s) {
		try {
			String[] p = s.split("-");
			return LocalDate.of(Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim()), Integer.parseInt(p[2].trim()));
		} catch (RuntimeException e) {
			return null;
		}
	}
}
