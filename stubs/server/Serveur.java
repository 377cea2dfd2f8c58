// Stands in for the app's servers: the scores API (WebServices.URL_PROD, "<method>.php5?") and the favourites/notification API (GCMIntentService.URL, "favoris.php?a=").
package server;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Answers every call from data.json (dates relative to today) and the request's parameters;
 * subscriptions and profiles are kept per token (tid / token) in memory.
 */
public class Serveur {

	/** Refresh interval sent for a live match (seconds); 0 = load once. */
	private static final int REFRESH = 30;

	private static HttpServer serveur;
	private static int portFixe;
	private static JSONObject data;
	private static final Map<Long, JSONObject> pays = new HashMap<Long, JSONObject>(), champs = new HashMap<Long, JSONObject>(),
			equipes = new HashMap<Long, JSONObject>(), matchs = new HashMap<Long, JSONObject>();
	private static final Map<String, Set<String>> abonnements = new HashMap<String, Set<String>>();
	private static final Map<String, Map<String, String>> profils = new HashMap<String, Map<String, String>>();

	/**
	 * Starts on 127.0.0.1:port (0 = the port of the last start, else any) with a data file path or the data JSON itself,
	 * and points the app's settings (livescore.url.prod, livescore.url.favoris, livescore.acra.url) at it. Returns the base URL, e.g. http://127.0.0.1:8080
	 */
	public static String start(String donnees, int port) throws IOException, JSONException {
		if (port == 0) // the app keeps the address it read first: the same port again
			port = portFixe;
		if (serveur == null || serveur.getAddress().getPort() != port)
			stop(); // outside the lock: a request being answered holds up HttpServer.stop; same port: new data, same server
		return demarrer(donnees, port);
	}

	private static synchronized String demarrer(String donnees, int port) throws IOException, JSONException {
		data = new JSONObject(donnees.trim().startsWith("{") ? donnees : new String(Files.readAllBytes(Paths.get(donnees)), StandardCharsets.UTF_8));
		indexer("pays", pays);
		indexer("championnats", champs);
		indexer("equipes", equipes);
		indexer("matchs", matchs);
		abonnements.clear();
		profils.clear();
		if (serveur == null) {
			serveur = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			serveur.createContext("/", Serveur::repondre);
			serveur.start();
			portFixe = serveur.getAddress().getPort();
		}
		String base = "http://127.0.0.1:" + serveur.getAddress().getPort();
		System.setProperty("livescore.url.prod", base + "/meas/");
		System.setProperty("livescore.url.favoris", base + "/favoris/favoris.php?");
		System.setProperty("livescore.acra.url", base + "/acra");
		return base;
	}

	public static void stop() {
		HttpServer s = serveur;
		serveur = null;
		if (s != null)
			s.stop(0);
	}

	/** The subscriptions ("mid:<id>", "cid:<id>", "eid:<id>") and the last profile (st/lt parameters) of a token, for the tests. */
	public static synchronized Set<String> abonnements(String tid) {
		return new HashSet<String>(abonnes(tid));
	}

	public static synchronized Map<String, String> profil(String tid) {
		return profils.get(tid);
	}

	/** Arguments: [data file, default stubs/server/data.json] [port, default 8080]. */
	public static void main(String[] args) throws Exception {
		String base = start(args.length > 0 ? args[0] : "stubs/server/data.json", args.length > 1 ? Integer.parseInt(args[1]) : 8080);
		System.out.println("Scores API: " + base + "/meas/   Favourites API: " + base + "/favoris/favoris.php?");
	}

	private static void indexer(String cle, Map<Long, JSONObject> index) throws JSONException {
		index.clear();
		JSONArray a = data.getJSONArray(cle);
		for (int i = 0; i < a.length(); i++)
			index.put(a.getJSONObject(i).getLong("id"), a.getJSONObject(i));
	}

	private static synchronized void repondre(HttpExchange ex) throws IOException {
		String chemin = ex.getRequestURI().getPath(), reponse;
		int code = 200;
		Map<String, String> q = new HashMap<String, String>();
		if (ex.getRequestURI().getRawQuery() != null)
			for (String p : ex.getRequestURI().getRawQuery().split("&"))
				if (p.contains("="))
					q.put(p.substring(0, p.indexOf('=')), URLDecoder.decode(p.substring(p.indexOf('=') + 1), "UTF-8"));
		try {
			if (chemin.endsWith(".php5"))
				reponse = methode(chemin.substring(chemin.lastIndexOf('/') + 1, chemin.length() - 5), q);
			else if (chemin.endsWith("favoris.php"))
				reponse = favorisApi(q);
			else if (ex.getRequestMethod().equals("POST"))
				reponse = ""; // crash report (ACRA) taken and dropped
			else
				reponse = null;
			if (reponse == null) {
				code = 404;
				reponse = "-2";
			}
		} catch (Exception e) {
			reponse = "-11"; // missing or bad parameter
		}
		byte[] b = reponse.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		OutputStream os = ex.getResponseBody();
		os.write(b);
		os.close();
	}

	// ------------------------------------------------------------------ favourites / notification API

	private static String favorisApi(Map<String, String> q) {
		String a = q.get("a"), tid = q.get("tid");
		if (a == null)
			return "-10";
		if (tid == null || tid.isEmpty() || tid.equals("null"))
			return "-12";
		Set<String> f = abonnes(tid);
		if (a.equals("st") || a.equals("lt")) { // profile; lt carries the notification mask bt
			if (!profils.containsKey(tid))
				profils.put(tid, new HashMap<String, String>());
			profils.get(tid).putAll(q);
			return "";
		}
		if (a.equals("ua")) {
			f.clear();
			return "";
		}
		for (String action : a.split("\\|")) { // sm/um match, sc/uc championship, se/ue team or player
			String type = action.endsWith("m") ? "mid" : action.endsWith("c") ? "cid" : action.endsWith("e") ? "eid" : null;
			if (type == null || action.length() != 2 || "su".indexOf(action.charAt(0)) < 0)
				return "-2";
			if (q.get(type) == null)
				return "-11";
			for (String id : q.get(type).split("\\|")) {
				Long.parseLong(id);
				if (action.charAt(0) == 's')
					f.add(type + ":" + id);
				else
					f.remove(type + ":" + id);
			}
		}
		return "";
	}

	private static Set<String> abonnes(String token) {
		if (!abonnements.containsKey(token))
			abonnements.put(token, new HashSet<String>());
		return abonnements.get(token);
	}

	private static boolean favori(JSONObject m, String token) {
		Set<String> f = abonnes(token);
		return f.contains("mid:" + m.optLong("id")) || f.contains("cid:" + champ(m).optLong("cote"))
				|| f.contains("eid:" + equipe(m, 1).optLong("cote")) || f.contains("eid:" + equipe(m, 2).optLong("cote"));
	}

	// ------------------------------------------------------------------ scores API

	private static String methode(String nom, Map<String, String> q) throws JSONException {
		String l = q.containsKey("idLangue") ? q.get("idLangue") : "2057";
		long decal = q.containsKey("decalHoraire") ? Long.parseLong(q.get("decalHoraire")) : 0;
		int sport = q.containsKey("idSport") ? Integer.parseInt(q.get("idSport")) : 0;
		long cat = q.containsKey("idPaysChamp") ? Long.parseLong(q.get("idPaysChamp")) : -1;
		String token = q.get("token"), date = q.get("date");
		boolean direct = "1".equals(q.get("direct"));
		JSONArray r = new JSONArray();
		JSONObject m = q.containsKey("idMatch") ? matchs.get(Long.parseLong(q.get("idMatch"))) : null;
		switch (nom) {
		case "parametres":
			return t(data.getJSONObject("parametres"), l).toString();
		case "listeDesMatchs":
		case "favoris":
			if (q.containsKey("idMatch"))
				return m == null ? "[]" : new JSONArray().put(match(m, l)).toString();
			for (JSONObject x : matchs(sport, cat, x -> (direct ? etat(x) == 2 : date == null || date.equals(jour(x, decal)))
					&& (nom.equals("listeDesMatchs") || favori(x, token))))
				r.put(match(x, l));
			return r.toString();
		case "refreshListeDesMatchs":
		case "refreshFavoris":
			for (JSONObject x : matchs(sport, cat, x -> etat(x) >= 2 && (nom.equals("refreshListeDesMatchs") || favori(x, token)))) {
				JSONArray s = scoresListe(x);
				r.put(new JSONObject().put("RM1", x.getLong("id")).put("RM2", temps(x)).put("RM3", etat(x))
						.put("RM4", s.length() > 0 ? s : new JSONArray().put("")).put("RM5", x.optInt("gagnant")).put("RM7", x.optInt("service")));
			}
			return r.toString();
		case "datesMatchs":
		case "datesMatchsFavoris": {
			TreeMap<String, Integer> jours = new TreeMap<String, Integer>();
			for (JSONObject x : matchs(sport, cat, x -> nom.equals("datesMatchs") || favori(x, token)))
				jours.merge(jour(x, decal), 1, Integer::sum);
			JSONArray n = new JSONArray();
			for (int c : jours.values())
				n.put("" + c);
			return r.put(new JSONObject().put("M1", new JSONArray(jours.keySet())).put("M2", n)).toString();
		}
		case "datesMatchsUSA": {
			TreeMap<String, Integer> jours = new TreeMap<String, Integer>();
			for (JSONObject x : matchs(sport, -1, x -> ligues(champ(x)).equals(q.get("idLigues"))))
				jours.put(jour(x, decal), 1);
			return r.put(new JSONObject().put("M1", new JSONArray().put(new JSONArray(jours.keySet())))).toString();
		}
		case "listePaysMatchs":
		case "PronosticsPays":
			for (JSONObject c : categories(sport)) {
				long id = c.getLong("id");
				if (nom.equals("PronosticsPays")) {
					int n = matchs(sport, id, x -> x.has("prono") && etat(x) == 1).size();
					if (n > 0)
						r.put(new JSONObject().put("M1", id).put("M3", c.optString("img")).put("M4", t(c.get("nom"), l)).put("M5", n).put("M6", c.optInt("ordre")));
					continue;
				}
				List<JSONObject> ms = matchs(sport, id, x -> jour(x, decal).equals(date));
				r.put(new JSONObject().put("M1", id).put("M2", "" + c.optLong("cote")).put("M3", c.has("img") ? c.getString("img") : pays(c).optString("img"))
						.put("M4", t(c.get("nom"), l)).put("M5", ms.size()).put("M6", ms.stream().filter(x -> etat(x) == 2).count())
						.put("M7", c.optInt("ordre")));
			}
			return r.toString();
		case "Pronostics":
			for (JSONObject x : matchs(sport, cat, x -> x.has("prono") && etat(x) == 1)) {
				JSONObject c = champ(x), p = pays(c), e1 = equipe(x, 1), e2 = equipe(x, 2);
				r.put(new JSONObject().put("P1", x.getLong("id")).put("P2", p.getLong("id")).put("P3", c.getLong("id")).put("P4", temps(x))
						.put("P5", c.optLong("cote")).put("P6", debut(x)).put("P7", e1.getLong("id")).put("P8", e1.optLong("cote"))
						.put("P9", e1.getString("nom")).put("P10", e2.getLong("id")).put("P11", e2.optLong("cote")).put("P12", e2.getString("nom"))
						.put("P13", t(x.opt("phase"), l)).put("P14", x.getJSONObject("prono").getString("code")).put("P15", c.optInt("ordre"))
						.put("P16", p.optString("img")).put("P17", t(p.get("nom"), l)).put("P18", t(c.get("nom"), l))
						.put("P19", e1.optString("img")).put("P20", e2.optString("img")).put("P21", t(x.opt("groupe"), l)));
			}
			return r.toString();
		case "listePaysClassement":
			for (JSONObject p : categories(-1)) {
				JSONArray ids = new JSONArray(), noms = new JSONArray();
				for (JSONObject c : champs.values().stream().sorted(Comparator.comparingInt(x -> x.optInt("ordre"))).toArray(JSONObject[]::new))
					if (c.getInt("sport") == sport && c.getLong("pays") == p.getLong("id") && c.has("classement")) {
						ids.put(c.getLong("id"));
						noms.put(t(c.get("nom"), l));
					}
				if (ids.length() > 0)
					r.put(new JSONObject().put("PC1", p.getLong("id")).put("PC2", ids).put("PC3", p.optInt("ordre")).put("PC4", p.optString("img"))
							.put("PC5", t(p.get("nom"), l)).put("PC6", noms));
			}
			return r.toString();
		case "listeDonneesClassement":
			for (JSONObject c : champs.values())
				if (c.getInt("sport") == sport && c.getLong("pays") == Long.parseLong(q.get("idPays")) && c.has("classement"))
					classement(c, "1".equals(q.get("forme")), l, r);
			return r.toString();
		case "classementTennis": {
			List<JSONObject> joueurs = liste(data.getJSONArray("tennis").getJSONArray(Integer.parseInt(q.get("sexe"))));
			joueurs.sort(Comparator.comparingLong(x -> -x.optLong("points")));
			for (JSONObject x : joueurs)
				r.put(new JSONObject().put("M1", equipes.get(x.getLong("e")).optLong("cote")).put("M2", r.length() + 1)
						.put("M3", equipes.get(x.getLong("e")).getString("nom")).put("M4", x.optLong("points")).put("M5", x.optInt("evol")));
			return r.toString();
		}
		case "calendrier":
			return calendrier(sport, Long.parseLong(q.get("idPays")), q.get("journees"), q.get("datesNBA"), l, decal).toString();
		}
		if (!nom.startsWith("ficheMatch"))
			return null;
		if (m == null)
			return "[]";
		JSONObject f = new JSONObject(), e1 = equipe(m, 1), e2 = equipe(m, 2);
		int refresh = etat(m) == 2 ? REFRESH : 0;
		switch (nom) {
		case "ficheMatch": {
			JSONArray onglets = new JSONArray();
			String[] cles = { "tpsForts", "resume", "", "compo", "prono", "cotes" }; // tab ids 0..5; stats (2) always
			for (int i = 0; i < cles.length; i++)
				if (cles[i].isEmpty() || m.has(cles[i]))
					onglets.put(i);
			JSONArray s = scores(m);
			f.put("F1", s.length() > 0 ? s : new JSONArray().put("-#-")).put("F2", temps(m)).put("F3", etat(m))
					.put("F6", t(champ(m).opt("pub"), l)).put("F7", champ(m).optString("pubUrl")).put("F8", onglets)
					.put("F9", m.optString("serie", "#")).put("F10", e1.getString("nom")).put("F11", e2.getString("nom"))
					.put("F12", refresh).put("F13", m.optInt("service")).put("F14", champ(m).optInt("surface"));
			break;
		}
		case "ficheMatchTpsForts":
			f.put("F1", m.has("tpsForts") ? m.getJSONArray("tpsForts").get(0) : "").put("F2", m.has("tpsForts") ? m.getJSONArray("tpsForts").get(1) : "")
					.put("F3", refresh);
			break;
		case "ficheMatchResume":
			f.put("F1", m.has("resume") ? t(m.get("resume"), l) : "").put("F2", refresh);
			break;
		case "ficheMatchCompo":
			f.put("F1", m.has("compo") ? m.getJSONArray("compo").get(0) : "").put("F2", m.has("compo") ? m.getJSONArray("compo").get(1) : "")
					.put("F3", refresh);
			break;
		case "ficheMatchStats": {
			JSONArray h = new JSONArray();
			for (JSONObject x : matchs(0, -1, x -> x != m && etat(x) == 3 && (paire(x, m, 1, 1) && paire(x, m, 2, 2) || paire(x, m, 1, 2) && paire(x, m, 2, 1)))) {
				int[] s = total(x);
				h.put((paire(x, m, 1, 1) ? "1" : "0") + "#" + LocalDate.parse(jour(x, 0)).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")) + "#"
						+ t(champ(x).get("nom"), l) + "#" + s[0] + "#" + s[1]);
			}
			JSONArray st = m.optJSONArray("stats");
			f.put("F1", forme(e1, l)).put("F2", forme(e2, l)).put("F4", st == null ? "" : joindre(st.getJSONArray(0)))
					.put("F5", st == null ? "" : joindre(st.getJSONArray(1))).put("F3", h.length() > 0 ? h : "").put("F6", refresh);
			break;
		}
		case "ficheMatchCotes": {
			JSONArray c = new JSONArray();
			for (String[] b : cotes(m))
				c.put(b[0] + "#" + b[1] + "#" + b[2] + "#" + b[3] + "#" + b[4] + "#" + b[5]);
			f.put("F1", c.length() > 0 ? c : "").put("F2", refresh);
			break;
		}
		case "ficheMatchProno": {
			String[][] meilleur = new String[3][];
			for (String[] b : cotes(m))
				for (int i = 0; i < 3; i++)
					if (meilleur[i] == null || Float.parseFloat(b[3 + i]) > Float.parseFloat(meilleur[i][3 + i]))
						meilleur[i] = b;
			String c = "";
			for (int i = 0; i < 3 && meilleur[i] != null; i++)
				c += (i > 0 ? "#" : "") + meilleur[i][0] + "#" + meilleur[i][3 + i];
			JSONObject p = m.optJSONObject("prono") != null ? m.getJSONObject("prono") : new JSONObject();
			f.put("F1", c).put("F5", refresh).put("F3", t(p.opt("justification"), l)).put("F4", t(p.opt("conseil"), l)).put("F2", p.optString("code"));
			break;
		}
		default:
			return null;
		}
		return r.put(f).toString();
	}

	private static JSONObject match(JSONObject m, String l) throws JSONException {
		JSONObject c = champ(m), p = pays(c), e1 = equipe(m, 1), e2 = equipe(m, 2);
		return new JSONObject().put("M1", m.getLong("id")).put("M2", p.getLong("id")).put("M3", c.getLong("id")).put("M4", c.optLong("cote"))
				.put("M5", temps(m)).put("M6", etat(m)).put("M7", debut(m)).put("M8", e1.getLong("id")).put("M9", e1.optLong("cote"))
				.put("M10", e1.getString("nom")).put("M11", e2.getLong("id")).put("M12", e2.optLong("cote")).put("M13", e2.getString("nom"))
				.put("M14", scoresListe(m)).put("M15", t(m.opt("phase"), l)).put("M16", c.optInt("ordre")).put("M17", m.optInt("gagnant"))
				.put("M18", m.optInt("double")).put("M19", p.optString("img")).put("M20", t(p.get("nom"), l)).put("M21", t(c.get("nom"), l))
				.put("M22", e1.optString("img")).put("M23", e2.optString("img")).put("M24", p.optInt("ordre")).put("M25", t(m.opt("groupe"), l))
				.put("M26", m.optInt("service"));
	}

	/** Standings rows of one championship; forme = the form table (fdom/fext, its whole record in the home fields) instead of the season (dom/ext). */
	private static void classement(JSONObject c, boolean forme, String l, JSONArray r) throws JSONException {
		List<JSONObject> lignes = new ArrayList<JSONObject>();
		for (JSONObject x : liste(c.getJSONArray("classement"))) {
			JSONArray d = x.getJSONArray(forme ? "fdom" : "dom"), e = x.getJSONArray(forme ? "fext" : "ext"), tout = new JSONArray();
			JSONObject o = new JSONObject().put("DC1", x.getLong("e")).put("DC2", equipes.get(x.getLong("e")).getString("nom")).put("DC3", c.getLong("id"));
			for (int i = 0; i < 5; i++) {
				tout.put(d.getInt(i) + e.getInt(i));
				o.put("DC" + (5 + i), (forme ? tout : d).getInt(i)).put("DC" + (10 + i), e.getInt(i));
			}
			o.put("DC23", points(c, d)).put("DC24", points(c, e)).put("DC4", points(c, tout))
					.put("DC15", d.getInt(0) + d.getInt(1) + d.getInt(2) + e.getInt(0) + e.getInt(1) + e.getInt(2))
					.put("diff", d.getInt(3) - d.getInt(4) + e.getInt(3) - e.getInt(4)).put("DC18", equipes.get(x.getLong("e")).optLong("cote"))
					.put("DC19", c.optInt("ordre")).put("DC20", t(c.get("nom"), l)).put("DC21", c.optInt("nba")).put("DC22", c.optLong("cote"))
					.put("DC27", c.optInt("onglets"));
			lignes.add(o);
		}
		lignes.sort(Comparator.comparingInt((JSONObject o) -> -o.optInt("DC4")).thenComparingInt(o -> -o.optInt("diff")));
		for (JSONObject o : lignes) {
			o.remove("diff");
			r.put(o.put("DC17", lignes.indexOf(o) + 1));
		}
	}

	/** Football 3/1/0, basketball 2/1 (NBA-style: percentage of wins, rounded). Record: won, drawn, lost, for, against. */
	private static int points(JSONObject c, JSONArray v) throws JSONException {
		return c.getInt("sport") == 1 ? 3 * v.getInt(0) + v.getInt(1) : c.optInt("nba") == 1 ? Math.round(100f * v.getInt(0) / (v.getInt(0) + v.getInt(2))) : 2 * v.getInt(0) + v.getInt(2);
	}

	/** Fixtures of a country's championships: the given round or date, else each championship's round (or date) nearest to now. */
	private static JSONArray calendrier(int sport, long idPays, String journees, String datesNBA, String l, long decal) throws JSONException {
		JSONArray r = new JSONArray();
		long now = System.currentTimeMillis() / 1000;
		for (JSONObject c : champs.values()) {
			if (c.getInt("sport") != sport || c.getLong("pays") != idPays)
				continue;
			long id = c.getLong("id");
			String demande = journees != null ? journees : datesNBA;
			if (demande != null && !demande.startsWith(id + "_"))
				continue;
			List<JSONObject> ms = matchs(sport, id, x -> true);
			JSONObject proche = ms.stream().min(Comparator.comparingLong(x -> Math.abs(debut(x) - now))).orElse(null);
			if (proche == null)
				continue;
			boolean nba = c.optInt("nba") == 1;
			String voulu = demande != null ? demande.substring(demande.indexOf('_') + 1) : nba ? jour(proche, decal) : "" + proche.optInt("journee");
			for (JSONObject x : ms) {
				if (!voulu.equals(nba ? jour(x, decal) : "" + x.optInt("journee")))
					continue;
				JSONObject p = pays(c), e1 = equipe(x, 1), e2 = equipe(x, 2);
				r.put(new JSONObject().put("M1", x.getLong("id")).put("M2", idPays).put("M3", id).put("M4", c.optLong("cote")).put("M5", etat(x))
						.put("M6", e1.getString("nom")).put("M7", e2.getString("nom")).put("M8", scores(x)).put("M9", t(x.opt("groupe"), l))
						.put("M10", jour(x, decal)).put("M11", c.optInt("ordre")).put("M12", x.optInt("gagnant")).put("M13", c.optInt("journees"))
						.put("M14", p.optString("img")).put("M15", t(p.get("nom"), l)).put("M16", t(c.get("nom"), l)).put("M17", e1.optString("img"))
						.put("M18", e2.optString("img")).put("M19", nba ? 1 : 0).put("M20", ligues(c)).put("M21", x.optInt("journee"))
						.put("M22", e1.has("cote") ? "" + e1.getLong("cote") : "").put("M23", e2.has("cote") ? "" + e2.getLong("cote") : "")
						.put("M24", debut(x)));
			}
		}
		return r;
	}

	// ------------------------------------------------------------------ data helpers

	/** Matches of a sport (0 = any) in a country or championship (-1 = any), by kick-off. */
	private static List<JSONObject> matchs(int sport, long cat, Predicate<JSONObject> filtre) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (JSONObject m : matchs.values())
			if ((sport == 0 || champ(m).optInt("sport") == sport) && (cat == -1 || champ(m).optLong("id") == cat || champ(m).optLong("pays") == cat)
					&& filtre.test(m))
				r.add(m);
		r.sort(Comparator.comparingLong(Serveur::debut));
		return r;
	}

	/** The rows of a day's list: countries with championships of the sport, or the tournaments themselves for tennis (-1: countries of any sport). */
	private static List<JSONObject> categories(int sport) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (JSONObject c : champs.values())
			if (sport == 2 && c.optInt("sport") == 2)
				r.add(c);
			else if ((sport == -1 || c.optInt("sport") == sport) && sport != 2 && !r.contains(pays(c)))
				r.add(pays(c));
		r.sort(Comparator.comparingInt(c -> c.optInt("ordre")));
		return r;
	}

	private static JSONObject champ(JSONObject m) {
		return champs.get(m.optLong("championnat"));
	}

	private static JSONObject pays(JSONObject c) {
		return pays.get(c.optLong("pays"));
	}

	private static JSONObject equipe(JSONObject m, int n) {
		return equipes.get(m.optLong("e" + n));
	}

	private static boolean paire(JSONObject x, JSONObject m, int i, int j) {
		return x.optLong("e" + i) == m.optLong("e" + j);
	}

	private static String ligues(JSONObject c) {
		return c.optString("ligues", c.optString("id"));
	}

	private static int etat(JSONObject m) {
		return m.optInt("etat", 1);
	}

	private static JSONArray scores(JSONObject m) {
		return m.optJSONArray("scores") != null ? m.optJSONArray("scores") : new JSONArray();
	}

	/** Scores of a list row: a basketball match's quarters added up into one entry, as the lists show the first entry only. */
	private static JSONArray scoresListe(JSONObject m) {
		if (champ(m).optInt("sport") != 3 || scores(m).length() == 0)
			return scores(m);
		int[] t = total(m);
		return new JSONArray().put(t[0] + "#" + t[1]);
	}

	/** Kick-off (Unix s): "depuis" minutes before now, kept within today (UTC) at any hour, or day "jour" (offset from today, UTC) at "heure" (UTC). */
	private static long debut(JSONObject m) {
		long now = System.currentTimeMillis() / 1000;
		if (m.has("depuis"))
			return Math.min(Math.max(now - m.optLong("depuis") * 60, Math.floorDiv(now, 86400) * 86400), Math.floorDiv(now, 86400) * 86400 + 86399);
		String[] h = m.optString("heure", "20:00").split(":");
		return (Math.floorDiv(now, 86400) + m.optInt("jour")) * 86400 + Integer.parseInt(h[0]) * 3600 + Integer.parseInt(h[1]) * 60;
	}

	/** Day of a match on the device's clock (decalHoraire, seconds east of UTC). */
	private static String jour(JSONObject m, long decal) {
		return LocalDate.ofEpochDay(Math.floorDiv(debut(m) + decal, 86400)).toString();
	}

	/** Elapsed time: the data's text, else the minute of a live football match. */
	private static String temps(JSONObject m) {
		if (m.has("temps") || etat(m) != 2 || champ(m).optInt("sport") != 1)
			return m.optString("temps");
		return "" + Math.min(90, m.optLong("depuis") + 1);
	}

	/** Final score: goals (football), sets won (tennis), points (basketball). */
	private static int[] total(JSONObject m) {
		int[] t = new int[2];
		JSONArray s = scores(m);
		for (int i = 0; i < s.length(); i++) {
			String[] v = s.optString(i).split("#");
			int a = Integer.parseInt(v[0]), b = Integer.parseInt(v[1]), sport = champ(m).optInt("sport");
			t[0] += sport == 2 ? (a > b ? 1 : 0) : a;
			t[1] += sport == 2 ? (b > a ? 1 : 0) : b;
			if (sport == 1)
				break;
		}
		return t;
	}

	/** Team form, kept as W/D/L in the data, in the letters of the language (French: V/N/D). */
	private static String forme(JSONObject e, String l) {
		String f = e.optString("forme");
		return l.equals("1036") ? f.replace('D', 'N').replace('W', 'V').replace('L', 'D') : f;
	}

	/** Odds lines "url, bookmaker, logo, 1, N, 2" from the match's "cotes" {bookmaker id: [1, N, 2]}. */
	private static List<String[]> cotes(JSONObject m) throws JSONException {
		List<String[]> r = new ArrayList<String[]>();
		JSONObject c = m.optJSONObject("cotes");
		JSONArray bookmakers = data.getJSONArray("bookmakers");
		for (int i = 0; c != null && i < bookmakers.length(); i++) {
			JSONObject b = bookmakers.getJSONObject(i);
			JSONArray v = c.optJSONArray(b.getString("id"));
			if (v != null)
				r.add(new String[] { b.optString("url", "null"), b.getString("nom"), b.optString("logo"), v.getString(0), v.getString(1), v.getString(2) });
		}
		return r;
	}

	private static String joindre(JSONArray a) throws JSONException {
		String s = "";
		for (int i = 0; i < a.length(); i++)
			s += (i > 0 ? "#" : "") + a.getString(i);
		return s;
	}

	private static List<JSONObject> liste(JSONArray a) throws JSONException {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (int i = 0; i < a.length(); i++)
			r.add(a.getJSONObject(i));
		return r;
	}

	/** A text in the request's language: a value {"<LCID>": ...} gives that language's entry (else English, 2057); absent gives "". */
	private static Object t(Object v, String l) throws JSONException {
		if (v == null || v == JSONObject.NULL)
			return "";
		if (v instanceof JSONObject && ((JSONObject) v).has("2057")) {
			JSONObject o = (JSONObject) v;
			return o.has(l) ? o.get(l) : o.get("2057");
		}
		if (v instanceof JSONObject) { // a record: its texts translated
			JSONObject o = new JSONObject();
			for (java.util.Iterator<String> k = ((JSONObject) v).keys(); k.hasNext();) {
				String cle = k.next();
				o.put(cle, t(((JSONObject) v).get(cle), l));
			}
			return o;
		}
		return v;
	}
}
