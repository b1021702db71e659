// Stand-in for the game server (ranklist.php, gamereward.php, shoplist_*.php, free_charge2.php,
// fullpage_ad.php, chargedata.php and the images they name), on 127.0.0.1. Its lists and images
// are the data files in stubs/server ("@BASE@" in them becomes this server's address); ranks and
// purchase reports are what clients sent, kept in memory.
package com.cysavik.towerstack.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GameServer {
	private static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
	private static final int RANK_KEY = 53; // the client XORs level and score with 1110 ^ 1123

	/** Data files by name (e.g. "gamereward.xml"); a test may replace one. */
	public final Map<String, String> lists = new HashMap<String, String>();
	/** Records sent with setMyRank, decoded: name, level, score, device. */
	public final List<String[]> ranks = new ArrayList<String[]>();
	/** Purchase reports sent to chargedata.php: "no=N item=itemK". */
	public final List<String> reports = new ArrayList<String>();

	private final File dir = new File(System.getProperty("user.dir"), "stubs/server");
	private final HttpServer http;

	public GameServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/towerstack/", this::handle);
		for (File f : dir.listFiles())
			if (f.getName().endsWith(".xml"))
				lists.put(f.getName(), new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
		http.start();
	}

	public String base() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/towerstack/";
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/towerstack/".length());
		Map<String, String> p = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		byte[] body;
		String type = "text/xml; charset=utf-8";
		if (name.endsWith(".php")) {
			body = (XML + reply(name, p)).getBytes(StandardCharsets.UTF_8);
		} else if (new File(dir, name).isFile() && !name.contains("..")) {
			body = Files.readAllBytes(new File(dir, name).toPath());
			type = "image/png";
		} else {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private synchronized String reply(String name, Map<String, String> p) {
		String function = p.get("function");
		switch (name) {
		case "ranklist.php":
			if ("setMyRank".equals(function)) {
				ranks.add(new String[] { p.get("name"), decode(p.get("level")), decode(p.get("score")), p.get("device") });
				return "<Result>ok</Result>";
			}
			List<String[]> sorted = new ArrayList<String[]>(ranks);
			sorted.sort((a, b) -> Integer.parseInt(b[2]) - Integer.parseInt(a[2]));
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < sorted.size(); i++) {
				String[] r = sorted.get(i);
				if ("getTotalRank".equals(function))
					sb.append(rank("Rank num", i + 1, r));
				else if ("getMyRank".equals(function) && r[3].equals(p.get("device")))
					return rank("MyRank rank", i + 1, r);
			}
			return "<RankList>" + sb + "</RankList>";
		case "gamereward.php":
			String games = lists.get("gamereward.xml");
			return "getGameCount".equals(function) ? "<GameList count=\"" + count(games) + "\"/>" : "<GameList>" + games + "</GameList>";
		case "free_charge2.php":
			String banners = lists.get("free_charge2.xml").replace("@BASE@", base());
			return "<GameList count=\"" + count(banners) + "\">" + banners + "</GameList>";
		case "fullpage_ad.php":
			return lists.get("fullpage_ad.xml").replace("@BASE@", base());
		case "chargedata.php":
			reports.add("no=" + p.get("no") + " item=" + p.get("item"));
			return "<Result>ok</Result>";
		default:
			String list = lists.get(name.replace(".php", ".xml"));
			return list != null ? list : "<Result>unknown</Result>";
		}
	}

	private static String rank(String tag, int num, String[] r) {
		return "<" + tag + "=\"" + num + "\" name=\"" + r[0].replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;")
				+ "\" level=\"" + r[1] + "\" score=\"" + r[2] + "\"/>";
	}

	private static String decode(String value) {
		return Integer.toString(Integer.parseInt(value) ^ RANK_KEY);
	}

	private static int count(String entries) {
		Matcher m = Pattern.compile("<Game ").matcher(entries);
		int n = 0;
		while (m.find())
			n++;
		return n;
	}

	private static Map<String, String> form(String body) {
		Map<String, String> p = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return p;
	}
}
