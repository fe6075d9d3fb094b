package com.message.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the retired weather service that WeatherLocator.fetchWeather asks: an HTTP server
 * on this machine. It reads the city out of the request's query, as the code writes it, and
 * answers with that city's forecast from stubs/weather/cities.json under "query.results", or with
 * "results" null for a city that the file does not hold. The JVM's HTTP proxy points at it.
 */
public class WeatherStubServer {
    private static final Pattern CITY = Pattern.compile("text ='(.+?)'\\)");

    private final HttpServer server;
    private final JSONObject cities;

    public WeatherStubServer(int port) throws IOException, JSONException {
        cities = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/weather/cities.json")),
                StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/v1/public/yql", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = answer(exchange.getRequestURI().getQuery()).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    private String answer(String query) {
        Matcher matcher = CITY.matcher(query == null ? "" : query);
        JSONObject channel = matcher.find() ? cities.optJSONObject(matcher.group(1)) : null;
        try {
            JSONObject results = channel == null ? null : new JSONObject().put("channel", channel);
            return new JSONObject().put("query", new JSONObject()
                    .put("count", results == null ? 0 : 1)
                    .put("results", results == null ? JSONObject.NULL : results)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }
}
