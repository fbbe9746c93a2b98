/*
 * Parses the query string of each /quiz call in one synchronized handler that works on a single
 * in-memory list. request=rank appends the entry and returns its rank, request=ranklist keeps one
 * quizid's entries sorted by score, highest first, as hand-built JSON, and any other request gets
 * 400. A score that does not parse counts as 0. An image is looked up by its last path segment in
 * stubs/images under the working folder, and a missing one gets 404.
 */
package quizservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the quiz service and rank server that the app asks (www.quizservice.example and
 * www.rankserver.example; stubs/hosts maps both to 127.0.0.1). It keeps the ranks sent to it in
 * memory, answers a player's rank and the rank list from them, and serves the placeholder
 * pictures in stubs/images. Run it by itself from the project folder with
 * java stubs/host/quizservice/QuizService.java
 */
public class QuizService {

	/** One submitted rank: quizid, name, level, score. */
	private final List<String[]> entries = new ArrayList<>();
	private final HttpServer server;

	private QuizService(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/quiz", this::quiz);
		server.createContext("/images/", this::image);
		server.start();
	}

	public static QuizService start() throws IOException {
		return new QuizService(80);
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void quiz(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		String quizId = query.getOrDefault("quizid", "");
		if ("rank".equals(query.get("request"))) {
			String[] entry = { quizId, query.getOrDefault("username", ""), query.getOrDefault("level", ""),
					query.getOrDefault("score", "0") };
			entries.add(entry);
			reply(exchange, 200, "text/plain", String.valueOf(rank(entry)).getBytes(StandardCharsets.UTF_8));
		} else if ("ranklist".equals(query.get("request"))) {
			List<String[]> list = new ArrayList<>();
			for (String[] entry : entries) {
				if (entry[0].equals(quizId)) {
					list.add(entry);
				}
			}
			list.sort((a, b) -> Double.compare(score(b), score(a)));
			StringBuilder json = new StringBuilder("[");
			for (String[] entry : list) {
				json.append(json.length() > 1 ? "," : "").append("{\"name\":\"").append(escape(entry[1]))
						.append("\",\"score\":\"").append(escape(entry[3])).append("\",\"level\":\"")
						.append(escape(entry[2])).append("\",\"rank\":\"").append(rank(entry)).append("\"}");
			}
			reply(exchange, 200, "application/json", json.append("]").toString().getBytes(StandardCharsets.UTF_8));
		} else {
			reply(exchange, 400, "text/plain", "unknown request".getBytes(StandardCharsets.UTF_8));
		}
	}

	/** 1 + the number of entries of the same quiz with a higher score; equal scores share a rank. */
	private int rank(String[] entry) {
		int rank = 1;
		for (String[] other : entries) {
			if (other[0].equals(entry[0]) && score(other) > score(entry)) {
				rank++;
			}
		}
		return rank;
	}

	private static double score(String[] entry) {
		try {
			return Double.parseDouble(entry[3]);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String escape(String text) {
		return text.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	private void image(HttpExchange exchange) throws IOException {
		Path name = Paths.get(exchange.getRequestURI().getPath()).getFileName();
		Path file = Paths.get("stubs", "images").resolve(name == null ? "" : name.toString());
		if (Files.isRegularFile(file)) {
			reply(exchange, 200, "image/png", Files.readAllBytes(file));
		} else {
			reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("Quiz service stand-in on http://127.0.0.1:80 (Ctrl+C stops it)");
	}
}
