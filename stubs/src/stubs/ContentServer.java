/*
 * Stand-in for the app's content server, which can't be had here: a small working replacement on
 * the JDK's com.sun.net.httpserver, listening on 127.0.0.1. It answers every path that ZhiYueAPI
 * uses, reads its content from stubs/data.json and keeps what clients change in memory, per the
 * "device" header. Its "bind" page stands in for the sign-in service of the share vendors.
 * Tests and the example start it with ContentServer.start().
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each request goes to handle, which merges query and POST form parameters, sends /img/ paths to
 * image and /api/ paths to api, and answers 404 when the result is null and 500 with the exception
 * text when anything throws. The data file is read once and indexed by id. Per-device changes live
 * in Device objects made on first use of a device header value, and requests without that header
 * share one Device. Article lists run through select (highest id first), then page (maxId/sinceId
 * window, offset, ten per page), then listItem, which adds that device's read and like flags.
 */
public class ContentServer {
	private static final int PAGE = 10;

	/** What one device has changed. */
	private static class Device {
		List<String> channels;
		final Map<String, Integer> opinions = new HashMap<>();
		final Set<String> read = new HashSet<>();
		final Set<String> favoriteTopics = new LinkedHashSet<>();
		final Set<String> favoriteSources = new LinkedHashSet<>();
		final Map<String, String> bound = new LinkedHashMap<>();
		final Set<String> shakenTopics = new HashSet<>();
		final Map<String, String> topicOpinions = new HashMap<>();
		boolean active;
	}

	private final HttpServer server;
	private final JSONObject data;
	private final Map<String, JSONObject> channels = new LinkedHashMap<>();
	private final Map<String, JSONObject> sources = new LinkedHashMap<>();
	private final Map<String, JSONObject> topics = new LinkedHashMap<>();
	private final Map<String, JSONObject> articles = new LinkedHashMap<>();
	private final Map<String, JSONObject> vendors = new LinkedHashMap<>();
	private final Set<String> imageIds = new HashSet<>();
	private final List<JSONObject> comments = new ArrayList<>();
	private final Map<String, Integer> shares = new HashMap<>();
	private final Map<String, Device> devices = new HashMap<>();
	private final List<String> feedbacks = new ArrayList<>();

	/**
	 * Starts a server on the port of the system property zhiyue.baseUrl, with the data file of
	 * zhiyue.stubData (stubs/data.json by default).
	 */
	public static ContentServer start() throws IOException, JSONException {
		int port = URI.create(System.getProperty("zhiyue.baseUrl")).getPort();
		return new ContentServer(port, new File(System.getProperty("zhiyue.stubData", "stubs/data.json")));
	}

	public ContentServer(int port, File dataFile) throws IOException, JSONException {
		data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
		index(data.getJSONArray("channels"), channels);
		index(data.getJSONArray("sources"), sources);
		index(data.getJSONArray("topics"), topics);
		index(data.getJSONArray("articles"), articles);
		index(data.getJSONArray("vendors"), vendors);
		JSONArray given = data.getJSONArray("comments");
		for (int i = 0; i < given.length(); i++) {
			comments.add(given.getJSONObject(i));
		}
		collectImageIds(data);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private static void index(JSONArray items, Map<String, JSONObject> into) throws JSONException {
		for (int i = 0; i < items.length(); i++) {
			into.put(items.getJSONObject(i).getString("id"), items.getJSONObject(i));
		}
	}

	private void collectImageIds(Object value) throws JSONException {
		if (value instanceof JSONObject) {
			JSONObject object = (JSONObject) value;
			for (String key : keys(object)) {
				Object child = object.get(key);
				if ((key.equals("imageId") || key.equals("icon") || key.equals("image")) && !child.equals("")) {
					imageIds.add(child.toString());
				} else if (key.equals("imageIds")) {
					for (int i = 0; i < ((JSONArray) child).length(); i++) {
						imageIds.add(((JSONArray) child).getString(i));
					}
				} else {
					collectImageIds(child);
				}
			}
		} else if (value instanceof JSONArray) {
			for (int i = 0; i < ((JSONArray) value).length(); i++) {
				collectImageIds(((JSONArray) value).get(i));
			}
		}
	}

	private static List<String> keys(JSONObject object) {
		List<String> keys = new ArrayList<>();
		object.keys().forEachRemaining(keys::add);
		return keys;
	}

	private void handle(HttpExchange exchange) throws IOException {
		byte[] body;
		String type = "application/json; charset=utf-8";
		int status = 200;
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
			if (exchange.getRequestMethod().equals("POST")) {
				params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			}
			String deviceId = exchange.getRequestHeaders().getFirst("device");
			String appId = exchange.getRequestHeaders().getFirst("app");
			Object answer;
			if (path.startsWith("/img/")) {
				answer = image(path.substring(5));
				type = "image/png";
			} else if (path.startsWith("/api/")) {
				String host = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/api/";
				answer = api(path.substring(5), params, deviceId == null ? "" : deviceId, appId == null ? "" : appId, host);
			} else {
				answer = null;
			}
			if (answer == null) {
				status = 404;
				body = "not found".getBytes(StandardCharsets.UTF_8);
				type = "text/plain";
			} else {
				body = answer instanceof byte[] ? (byte[]) answer : answer.toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			status = 500;
			body = e.toString().getBytes(StandardCharsets.UTF_8);
			type = "text/plain";
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> parse(String query) {
		Map<String, String> params = new HashMap<>();
		if (query != null && !query.isEmpty()) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	/** An image of one colour, computed from its id, for each image id the data file holds. */
	private byte[] image(String idAndSize) throws IOException {
		int slash = idAndSize.indexOf('/');
		String id = slash < 0 ? idAndSize : idAndSize.substring(0, slash);
		if (!imageIds.contains(id)) {
			return null;
		}
		BufferedImage picture = new BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB);
		Color colour = new Color(id.hashCode() & 0xffffff);
		for (int y = 0; y < picture.getHeight(); y++) {
			for (int x = 0; x < picture.getWidth(); x++) {
				picture.setRGB(x, y, colour.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(picture, "png", out);
		return out.toByteArray();
	}

	private Object api(String path, Map<String, String> p, String deviceId, String appId, String host) throws Exception {
		Device device = devices.computeIfAbsent(deviceId, k -> new Device());
		String articleId = p.getOrDefault("articleId", "");
		JSONObject article = articles.get(articleId);
		String topicId = p.getOrDefault("topicId", "");
		String sourceId = p.getOrDefault("sourceId", "");
		int offset = number(p.get("offset"));
		switch (path) {
		case "channels":
			return channelList(new ArrayList<>(channels.keySet()));
		case "channels/my":
			return channelList(myChannels(device));
		case "channels/save": {
			if (empty(p.get("ids"))) {
				return result(false);
			}
			List<String> saved = new ArrayList<>();
			for (String id : p.get("ids").split(",")) {
				if (channels.containsKey(id)) {
					saved.add(id);
				}
			}
			device.channels = saved;
			return result(true);
		}
		case "channel/headlines": {
			JSONObject channel = channels.get(p.getOrDefault("channelId", ""));
			Set<String> ids = new HashSet<>();
			for (JSONObject c : channels.values()) {
				if (channel == null || channel == c) {
					ids.addAll(strings(c.getJSONArray("headlines")));
				}
			}
			return articleList(page(select(a -> ids.contains(id(a))), p), device);
		}
		case "topic": {
			JSONObject topic = topics.get(topicId);
			if (topic == null) {
				return null;
			}
			List<JSONObject> ofTopic = select(a -> topicsOf(a).contains(topicId));
			return topicJson(topic).put("articles", articleList(page(ofTopic, p), device))
					.put("images", imageList(page(withImages(ofTopic), p), device));
		}
		case "topic/articles":
			return topics.containsKey(topicId) ? articleList(page(select(a -> topicsOf(a).contains(topicId)), p), device) : null;
		case "topic/images":
			return topics.containsKey(topicId) ? imageList(page(withImages(select(a -> topicsOf(a).contains(topicId))), p), device) : null;
		case "topic/shake": {
			if (device.shakenTopics.containsAll(topics.keySet())) {
				device.shakenTopics.clear();
			}
			for (JSONObject topic : topics.values()) {
				if (device.shakenTopics.add(topic.getString("id"))) {
					return new JSONObject().put("topics", new JSONArray().put(topicJson(topic)));
				}
			}
			return null;
		}
		case "user/feedback": {
			String target = p.getOrDefault("targetId", "");
			if (!topics.containsKey(target) || empty(p.get("opinion"))) {
				return result(false);
			}
			device.topicOpinions.put(target, p.get("opinion"));
			return result(true);
		}
		case "source":
			return sources.containsKey(sourceId) ? sourceJson(sources.get(sourceId)) : null;
		case "source/articles":
			return sources.containsKey(sourceId) ? articleList(page(select(a -> sourceId.equals(a.getString("source"))), p), device) : null;
		case "article/body":
			if (article == null) {
				return null;
			}
			device.read.add(articleId);
			return body(article, device);
		case "article/related": {
			if (article == null) {
				return null;
			}
			List<String> shared = topicsOf(article);
			List<JSONObject> related = select(a -> a != article && !Collections.disjoint(shared, topicsOf(a)));
			List<JSONObject> found = related.subList(Math.min(offset, related.size()), Math.min(offset + PAGE, related.size()));
			return new JSONObject().put("count", related.size()).put("offset", offset + found.size()).put("articles", articleList(found, device));
		}
		case "article/like":
			if (article == null) {
				return result(false);
			}
			device.opinions.put(articleId, "1".equals(p.get("type")) ? 2 : 1);
			if ("1".equals(p.get("share"))) {
				shares.merge(articleId, device.bound.size(), Integer::sum);
			}
			return result(true);
		case "article/reset":
			if (article == null) {
				return result(false);
			}
			device.opinions.remove(articleId);
			return result(true);
		case "article/liked":
			return new JSONObject().put("liked", Integer.valueOf(1).equals(device.opinions.get(articleId)));
		case "article/comments": {
			if (article == null) {
				return null;
			}
			int maxId = empty(p.get("maxId")) ? Integer.MAX_VALUE : number(p.get("maxId"));
			JSONArray list = new JSONArray();
			for (JSONObject comment : commentsOf(articleId)) {
				if (comment.getInt("id") < maxId && list.length() < PAGE) {
					list.put(comment);
				}
			}
			return list;
		}
		case "article/comment": {
			if (article == null || empty(p.get("text"))) {
				return new JSONObject().put("code", "1").put("message", article == null ? "No such article" : "The comment is empty");
			}
			String name = "Guest";
			String provider = "";
			for (Map.Entry<String, String> account : device.bound.entrySet()) {
				name = account.getValue();
				provider = vendors.get(account.getKey()).getString("name");
				break;
			}
			comments.add(new JSONObject().put("id", comments.size() + 1).put("article", Integer.parseInt(articleId)).put("name", name)
					.put("provider", provider).put("text", p.get("text")).put("createTime", System.currentTimeMillis()).put("image", ""));
			return new JSONObject().put("code", "0").put("message", "Comment posted");
		}
		case "favorites": {
			JSONArray favoriteTopics = new JSONArray();
			for (String id : device.favoriteTopics) {
				favoriteTopics.put(favorite(topics.get(id), unread(device, a -> topicsOf(a).contains(id))));
			}
			JSONArray favoriteSources = new JSONArray();
			for (String id : device.favoriteSources) {
				favoriteSources.put(favorite(sources.get(id), unread(device, a -> id.equals(a.getString("source")))));
			}
			return new JSONObject().put("topics", favoriteTopics).put("sources", favoriteSources);
		}
		case "favorite/topic":
			return change(topics, topicId, device.favoriteTopics, true);
		case "favorite/remove/topic":
			return change(topics, topicId, device.favoriteTopics, false);
		case "favorite/source":
			return change(sources, sourceId, device.favoriteSources, true);
		case "favorite/remove/source":
			return change(sources, sourceId, device.favoriteSources, false);
		case "favorite/status":
			if (p.containsKey("topicId")) {
				return new JSONObject().put(topicId, device.favoriteTopics.contains(topicId) ? "1" : "0");
			}
			return new JSONObject().put(sourceId, device.favoriteSources.contains(sourceId) ? "1" : "0");
		case "counts": {
			JSONArray topicCounts = new JSONArray();
			for (String id : list(p.get("topicIds"))) {
				if (topics.containsKey(id)) {
					topicCounts.put(new JSONObject().put("id", id).put("count", unread(device, a -> topicsOf(a).contains(id))));
				}
			}
			JSONArray sourceCounts = new JSONArray();
			for (String id : list(p.get("sourceIds"))) {
				if (sources.containsKey(id)) {
					sourceCounts.put(new JSONObject().put("id", id).put("count", unread(device, a -> id.equals(a.getString("source")))));
				}
			}
			return new JSONObject().put("topics", topicCounts).put("sources", sourceCounts);
		}
		case "counts/article": {
			JSONArray counts = new JSONArray();
			for (String id : list(p.get("ids"))) {
				if (articles.containsKey(id)) {
					counts.put(new JSONObject().put("article", Integer.parseInt(id)).put("count",
							new JSONObject().put("comments", commentsOf(id).size()).put("likes", likes(id))));
				}
			}
			return counts;
		}
		case "search": {
			String keyword = p.getOrDefault("keyword", "");
			List<JSONObject> foundTopics = topicsNamed(keyword);
			List<JSONObject> foundArticles = articlesHolding(keyword);
			return new JSONObject()
					.put("topic", new JSONObject().put("count", foundTopics.size()).put("topics", topicList(page(foundTopics, p))))
					.put("article", new JSONObject().put("count", foundArticles.size()).put("articles", articleList(page(foundArticles, p), device)));
		}
		case "search/more": {
			String keyword = p.getOrDefault("keyword", "");
			if ("topic".equals(p.get("type"))) {
				return topicList(page(topicsNamed(keyword), p));
			}
			return "article".equals(p.get("type")) ? articleList(page(articlesHolding(keyword), p), device) : null;
		}
		case "share/text": {
			if (article == null) {
				return new JSONObject().put("result", "1").put("message", "No such article");
			}
			String text = article.getString("shareText");
			return new JSONObject().put("result", "0").put("message", text.isEmpty() ? article.getString("title") + " " + article.getString("url") : text);
		}
		case "share/article": {
			String target = p.getOrDefault("target", "");
			if (article == null) {
				return new JSONObject().put("result", "1").put("message", "No such article");
			}
			if (!device.bound.containsKey(target)) {
				String vendor = vendors.containsKey(target) ? vendors.get(target).getString("name") : target;
				return new JSONObject().put("result", "1").put("message", "No " + vendor + " account is bound");
			}
			shares.merge(articleId, 1, Integer::sum);
			return new JSONObject().put("result", "0").put("message", "Shared to " + vendors.get(target).getString("name"));
		}
		case "share/authInfo": {
			JSONArray accounts = new JSONArray();
			for (Map.Entry<String, String> account : device.bound.entrySet()) {
				accounts.put(new JSONObject().put("target", Integer.parseInt(account.getKey())).put("name", account.getValue())
						.put("userId", account.getKey() + "-" + account.getValue()));
			}
			return accounts;
		}
		case "vendors": {
			JSONArray list = new JSONArray();
			for (JSONObject vendor : vendors.values()) {
				String id = vendor.getString("id");
				String url = host + "bind?target=" + id + "&device=" + URLEncoder.encode(deviceId, StandardCharsets.UTF_8);
				list.put(new JSONObject().put("id", id).put("name", vendor.getString("name")).put("icon", vendor.getString("icon"))
						.put("url", url).put("weiboUrl", vendor.getString("weiboUrl"))
						.put("bindName", device.bound.getOrDefault(id, "")).put("binded", device.bound.containsKey(id)));
			}
			return list;
		}
		case "bind": {
			String target = p.getOrDefault("target", "");
			if (!vendors.containsKey(target) || empty(p.get("device")) || empty(p.get("name"))) {
				return result(false);
			}
			devices.computeIfAbsent(p.get("device"), k -> new Device()).bound.put(target, p.get("name"));
			return result(true);
		}
		case "unbind":
			return result(device.bound.remove(p.getOrDefault("target", "")) != null);
		case "offline": {
			JSONArray channelPart = new JSONArray();
			for (String id : myChannels(device)) {
				JSONObject channel = channels.get(id);
				channelPart.put(new JSONObject().put("channel", new JSONObject().put("id", id).put("name", channel.getString("name")))
						.put("articles", ids(strings(channel.getJSONArray("headlines")))));
			}
			JSONArray topicPart = new JSONArray();
			for (String id : device.favoriteTopics) {
				topicPart.put(new JSONObject().put("topic", topicJson(topics.get(id)))
						.put("articles", ids(idsOf(select(a -> topicsOf(a).contains(id))))));
			}
			JSONArray sourcePart = new JSONArray();
			for (String id : device.favoriteSources) {
				sourcePart.put(new JSONObject().put("source", sourceJson(sources.get(id)))
						.put("articles", ids(idsOf(select(a -> id.equals(a.getString("source")))))));
			}
			return new JSONObject().put("channels", channelPart).put("topics", topicPart).put("sources", sourcePart);
		}
		case "offline/articles":
		case "offline/body": {
			JSONArray bodies = new JSONArray();
			for (String id : list(p.get("ids"))) {
				if (articles.containsKey(id)) {
					bodies.put(body(articles.get(id), device));
				}
			}
			return bodies;
		}
		case "offline/click": {
			List<String> clicked = list(p.get("ids"));
			clicked.retainAll(articles.keySet());
			device.read.addAll(clicked);
			return result(!clicked.isEmpty());
		}
		case "discover": {
			JSONArray banner = topicList(topicsOf(data.getJSONObject("discover").getJSONArray("banner")));
			JSONArray groups = new JSONArray();
			JSONArray given = data.getJSONObject("discover").getJSONArray("groups");
			for (int i = 0; i < given.length(); i++) {
				JSONObject group = given.getJSONObject(i);
				List<JSONObject> ofGroup = topicsOf(group.getJSONArray("topics"));
				groups.put(new JSONObject().put("id", group.getString("id")).put("name", group.getString("name"))
						.put("desc", group.getString("desc")).put("imageId", group.getString("imageId"))
						.put("count", ofGroup.size()).put("star", false).put("topics", topicList(ofGroup)));
			}
			return new JSONObject().put("banner", banner).put("groups", groups);
		}
		case "discover/hot": {
			List<JSONObject> hot = new ArrayList<>(topics.values());
			hot.sort((a, b) -> Long.compare(popularity(b), popularity(a)));
			return topicList(page(hot, p));
		}
		case "discover/recent": {
			List<JSONObject> recent = new ArrayList<>(topics.values());
			recent.sort((a, b) -> Integer.compare(newest(b), newest(a)));
			return topicList(page(recent, p));
		}
		case "discover/sub": {
			JSONArray given = data.getJSONObject("discover").getJSONArray("groups");
			for (int i = 0; i < given.length(); i++) {
				if (given.getJSONObject(i).getString("id").equals(topicId)) {
					return topicList(page(topicsOf(given.getJSONObject(i).getJSONArray("topics")), p));
				}
			}
			return new JSONArray();
		}
		case "user/featured":
			return topicList(topicsOf(data.getJSONArray("featured")));
		case "feedback":
			if (empty(p.get("content"))) {
				return result(false);
			}
			feedbacks.add(p.get("content"));
			return result(true);
		case "css":
			return data.getJSONObject("css");
		case "app":
			return data.getJSONArray("apps");
		case "version":
			return data.getJSONObject("versions").optJSONObject(p.getOrDefault("client", ""));
		case "active": {
			byte[] digest = MessageDigest.getInstance("MD5")
					.digest((p.getOrDefault("source", "") + deviceId + appId + "VERIFY_SALT").getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b));
			}
			device.active = hex.toString().equals(p.get("verify"));
			return result(device.active);
		}
		case "my/liked":
			return articleList(page(select(a -> Integer.valueOf(1).equals(device.opinions.get(id(a)))), p), device);
		case "my/articles": {
			JSONArray recent = new JSONArray();
			for (JSONObject a : page(select(a -> viaTopic(device, a) != null || device.favoriteSources.contains(a.getString("source"))), p)) {
				String via = viaTopic(device, a);
				List<String> own = topicsOf(a);
				JSONObject topic = via != null ? topicJson(topics.get(via)) : own.isEmpty() ? new JSONObject() : topicJson(topics.get(own.get(0)));
				recent.put(listItem(a, device).put("type", via != null ? 1 : 2).put("href", 0).put("topic", topic));
			}
			return recent;
		}
		default:
			return null;
		}
	}

	private interface Rule {
		boolean test(JSONObject article) throws JSONException;
	}

	/** The articles that keep to the rule, newest (highest id) first. */
	private List<JSONObject> select(Rule rule) throws JSONException {
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject article : articles.values()) {
			if (rule.test(article)) {
				found.add(article);
			}
		}
		found.sort((a, b) -> Integer.compare(b.optInt("id"), a.optInt("id")));
		return found;
	}

	/** maxId keeps ids below it, sinceId ids above it, offset skips; a page holds 10. */
	private static List<JSONObject> page(List<JSONObject> items, Map<String, String> p) {
		List<JSONObject> kept = new ArrayList<>();
		int maxId = empty(p.get("maxId")) ? Integer.MAX_VALUE : number(p.get("maxId"));
		int sinceId = empty(p.get("sinceId")) ? Integer.MIN_VALUE : number(p.get("sinceId"));
		for (JSONObject item : items) {
			int id = item.optInt("id", 0);
			if (id < maxId && id > sinceId) {
				kept.add(item);
			}
		}
		int offset = Math.min(number(p.get("offset")), kept.size());
		return kept.subList(offset, Math.min(offset + PAGE, kept.size()));
	}

	private List<JSONObject> withImages(List<JSONObject> items) {
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject item : items) {
			if (!item.optString("imageId").isEmpty()) {
				found.add(item);
			}
		}
		return found;
	}

	private List<String> myChannels(Device device) throws JSONException {
		return device.channels != null ? device.channels : strings(data.getJSONArray("defaultChannels"));
	}

	private JSONArray channelList(List<String> ids) throws JSONException {
		JSONArray list = new JSONArray();
		for (String id : ids) {
			list.put(new JSONObject().put("id", id).put("name", channels.get(id).getString("name")));
		}
		return list;
	}

	private JSONObject sourceJson(JSONObject source) throws JSONException {
		String id = source.getString("id");
		return new JSONObject().put("id", id).put("name", source.getString("name")).put("desc", source.getString("desc"))
				.put("imageId", source.getString("imageId")).put("count", select(a -> id.equals(a.getString("source"))).size());
	}

	private JSONObject topicJson(JSONObject topic) throws JSONException {
		String id = topic.getString("id");
		return new JSONObject().put("id", id).put("name", topic.getString("name")).put("desc", topic.getString("desc"))
				.put("imageId", topic.getString("imageId")).put("count", select(a -> topicsOf(a).contains(id)).size())
				.put("star", topic.getBoolean("star"));
	}

	private JSONArray topicList(List<JSONObject> items) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject topic : items) {
			list.put(topicJson(topic));
		}
		return list;
	}

	private List<JSONObject> topicsOf(JSONArray ids) throws JSONException {
		List<JSONObject> found = new ArrayList<>();
		for (String id : strings(ids)) {
			found.add(topics.get(id));
		}
		return found;
	}

	private static JSONObject favorite(JSONObject item, int unread) throws JSONException {
		return new JSONObject().put("id", item.getString("id")).put("name", item.getString("name")).put("desc", item.getString("desc"))
				.put("imageId", item.getString("imageId")).put("unread", unread);
	}

	private JSONObject listItem(JSONObject article, Device device) throws JSONException {
		String id = id(article);
		return new JSONObject().put("id", article.getInt("id")).put("title", article.getString("title"))
				.put("source", sourceJson(sources.get(article.getString("source")))).put("sourcesCount", article.getInt("sourcesCount"))
				.put("timestamp", article.getLong("timestamp")).put("articleTime", article.getLong("articleTime"))
				.put("imageId", article.getString("imageId")).put("read", device.read.contains(id) ? 1 : 0)
				.put("like", device.opinions.getOrDefault(id, 0)).put("imgRatio", article.getString("imgRatio"))
				.put("content", article.getString("content"));
	}

	private JSONArray articleList(List<JSONObject> items, Device device) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject article : items) {
			list.put(listItem(article, device));
		}
		return list;
	}

	private JSONArray imageList(List<JSONObject> items, Device device) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject article : items) {
			String id = id(article);
			list.put(new JSONObject().put("id", article.getInt("id")).put("articleTime", article.getLong("articleTime"))
					.put("imageId", article.getString("imageId")).put("imgRatio", article.getString("imgRatio"))
					.put("read", device.read.contains(id) ? 1 : 0).put("like", device.opinions.getOrDefault(id, 0)));
		}
		return list;
	}

	/** The article body; "like" comes before any nested object, and stat keeps its key order. */
	private JSONObject body(JSONObject article, Device device) throws JSONException {
		String id = id(article);
		List<String> own = topicsOf(article);
		JSONArray topicItems = topicList(topicsOf(article.getJSONArray("topics")));
		JSONArray keywords = new JSONArray();
		for (JSONObject keyword : topicsOf(article.getJSONArray("keywords"))) {
			keywords.put(new JSONObject().put("id", keyword.getString("id")).put("name", keyword.getString("name"))
					.put("desc", keyword.getString("desc")).put("imageId", keyword.getString("imageId")));
		}
		int commentCount = commentsOf(id).size();
		return new JSONObject().put("id", article.getInt("id")).put("title", article.getString("title")).put("content", article.getString("content"))
				.put("url", article.getString("url")).put("timestamp", article.getLong("timestamp"))
				.put("articleTime", article.getLong("articleTime")).put("imageId", article.getString("imageId"))
				.put("imgRatio", article.getString("imgRatio")).put("like", device.opinions.getOrDefault(id, 0))
				.put("read", device.read.contains(id) ? 1 : 0).put("comment", commentCount)
				.put("sourcesCount", article.getInt("sourcesCount")).put("shareText", article.getString("shareText"))
				.put("stat", new JSONObject().put("likes", likes(id)).put("comments", commentCount).put("shares", shares.getOrDefault(id, 0)))
				.put("imageIds", article.getJSONArray("imageIds")).put("source", sourceJson(sources.get(article.getString("source"))))
				.put("topics", topicItems).put("keywords", keywords)
				.put("topic", own.isEmpty() ? new JSONObject() : topicJson(topics.get(own.get(0))));
	}

	private List<JSONObject> commentsOf(String articleId) throws JSONException {
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject comment : comments) {
			if (String.valueOf(comment.getInt("article")).equals(articleId)) {
				found.add(new JSONObject().put("id", comment.getInt("id")).put("name", comment.getString("name"))
						.put("provider", comment.getString("provider")).put("text", comment.getString("text"))
						.put("createTime", comment.getLong("createTime")).put("image", comment.getString("image")));
			}
		}
		found.sort((a, b) -> Integer.compare(b.optInt("id"), a.optInt("id")));
		return found;
	}

	private int likes(String articleId) {
		int count = 0;
		for (Device device : devices.values()) {
			if (Integer.valueOf(1).equals(device.opinions.get(articleId))) {
				count++;
			}
		}
		return count;
	}

	private int unread(Device device, Rule rule) throws JSONException {
		int count = 0;
		for (JSONObject article : select(rule)) {
			if (!device.read.contains(id(article))) {
				count++;
			}
		}
		return count;
	}

	/** Favourites first, then the likes of the topic's articles. */
	private long popularity(JSONObject topic) {
		try {
			String id = topic.getString("id");
			long favourites = 0;
			for (Device device : devices.values()) {
				favourites += device.favoriteTopics.contains(id) ? 1 : 0;
			}
			long liked = 0;
			for (JSONObject article : select(a -> topicsOf(a).contains(id))) {
				liked += likes(id(article));
			}
			return favourites * 1_000_000L + liked;
		} catch (JSONException e) {
			return 0;
		}
	}

	private int newest(JSONObject topic) {
		try {
			String id = topic.getString("id");
			List<JSONObject> ofTopic = select(a -> topicsOf(a).contains(id));
			return ofTopic.isEmpty() ? 0 : ofTopic.get(0).getInt("id");
		} catch (JSONException e) {
			return 0;
		}
	}

	private String viaTopic(Device device, JSONObject article) throws JSONException {
		for (String id : topicsOf(article)) {
			if (device.favoriteTopics.contains(id)) {
				return id;
			}
		}
		return null;
	}

	private List<JSONObject> topicsNamed(String keyword) {
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject topic : topics.values()) {
			if (holds(topic.optString("name"), keyword)) {
				found.add(topic);
			}
		}
		return found;
	}

	private List<JSONObject> articlesHolding(String keyword) throws JSONException {
		return select(a -> holds(a.getString("title"), keyword) || holds(a.getString("content"), keyword));
	}

	private static boolean holds(String text, String keyword) {
		return text.toLowerCase().contains(keyword.toLowerCase());
	}

	private static List<String> topicsOf(JSONObject article) throws JSONException {
		return strings(article.getJSONArray("topics"));
	}

	private static String id(JSONObject article) throws JSONException {
		return String.valueOf(article.getInt("id"));
	}

	private static List<String> idsOf(List<JSONObject> items) throws JSONException {
		List<String> ids = new ArrayList<>();
		for (JSONObject item : items) {
			ids.add(id(item));
		}
		return ids;
	}

	private static JSONArray ids(List<String> ids) {
		JSONArray list = new JSONArray();
		for (String id : ids) {
			list.put(Integer.parseInt(id));
		}
		return list;
	}

	private static List<String> strings(JSONArray array) throws JSONException {
		List<String> list = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			list.add(array.getString(i));
		}
		return list;
	}

	private static List<String> list(String commaList) {
		List<String> list = new ArrayList<>();
		for (String item : (commaList == null ? "" : commaList).split(",")) {
			if (!item.trim().isEmpty()) {
				list.add(item.trim());
			}
		}
		return list;
	}

	/** Adds the id to a favourite set or removes it; result 1 when no such item exists. */
	private static JSONObject change(Map<String, JSONObject> known, String id, Set<String> favorites, boolean add) throws JSONException {
		if (!known.containsKey(id)) {
			return result(false);
		}
		if (add) {
			favorites.add(id);
		} else {
			favorites.remove(id);
		}
		return result(true);
	}

	private static JSONObject result(boolean ok) throws JSONException {
		return new JSONObject().put("result", ok ? "0" : "1");
	}

	private static boolean empty(String value) {
		return value == null || value.trim().isEmpty();
	}

	private static int number(String value) {
		try {
			return Integer.parseInt(value.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
