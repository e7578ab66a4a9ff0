// Stand-in for the app's recipe server (the calls of SolbeniaApiInterface plus the img.php pictures),
// serving the sample catalogue /stubserver/catalogue.json on 127.0.0.1 only.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class RecipeServer {

    private static final Pattern ARTICLES = Pattern.compile("/v2/GET_ArticlesList/(\\d{4}-\\d{2}-\\d{2})");
    private static final Pattern COMMENTS = Pattern.compile("/v2/GET_Comments/(\\d+)");
    private static final Pattern IMAGE_ID = Pattern.compile("(?:^|&)id=(\\d+)");
    private static final Pattern MAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final JsonObject catalogue;
    private final Set<Integer> articleIds = new HashSet<>();
    private final Map<Integer, JsonArray> comments = new HashMap<>();
    private int lastCommentId;
    private HttpServer server;

    private RecipeServer() {
        catalogue = new JsonParser().parse(new InputStreamReader(
                RecipeServer.class.getResourceAsStream("/stubserver/catalogue.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement section : catalogue.getAsJsonArray("sezioni")) {
            for (JsonElement article : section.getAsJsonObject().getAsJsonArray("articoli")) {
                if (!article.getAsJsonObject().get("is_deleted").getAsBoolean()) {
                    articleIds.add(article.getAsJsonObject().get("id_articolo").getAsInt());
                }
            }
        }
        for (Map.Entry<String, JsonElement> entry : catalogue.getAsJsonObject("commenti").entrySet()) {
            comments.put(Integer.valueOf(entry.getKey()), entry.getValue().getAsJsonArray());
            for (JsonElement comment : entry.getValue().getAsJsonArray()) {
                lastCommentId = Math.max(lastCommentId, comment.getAsJsonObject().get("id").getAsInt());
            }
        }
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static RecipeServer start(int port) throws IOException {
        RecipeServer recipeServer = new RecipeServer();
        recipeServer.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        recipeServer.server.createContext("/", recipeServer::handle);
        recipeServer.server.start();
        return recipeServer;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        RecipeServer recipeServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Recipe server stand-in listening on " + recipeServer.url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        boolean get = "GET".equals(exchange.getRequestMethod());
        Matcher matcher;
        try {
            if (get && (matcher = ARTICLES.matcher(path)).matches()) {
                send(exchange, 200, answer(true, sectionsChangedSince(LocalDate.parse(matcher.group(1)).toString())));
            } else if (get && path.equals("/v2/GET_Tags/")) {
                send(exchange, 200, answer(true, catalogue.get("tag_categorie")));
            } else if (get && (matcher = COMMENTS.matcher(path)).matches()) {
                Integer idArticle = Integer.valueOf(matcher.group(1));
                if (articleIds.contains(idArticle)) {
                    JsonObject list = new JsonObject();
                    list.add("commenti", comments.containsKey(idArticle) ? comments.get(idArticle) : new JsonArray());
                    send(exchange, 200, answer(true, list));
                } else {
                    send(exchange, 404, answer(false, new JsonPrimitive("Articolo non trovato")));
                }
            } else if ("POST".equals(exchange.getRequestMethod()) && path.equals("/v2/POST_Comment/it")) {
                send(exchange, 200, postComment(readForm(exchange)));
            } else if (get && path.equals("/upgrade/android_221.json")) {
                JsonObject changelog = catalogue.getAsJsonObject("changelog").deepCopy();
                changelog.addProperty("Titolo", URLEncoder.encode(changelog.get("Titolo").getAsString(), "UTF-8"));
                send(exchange, 200, changelog);
            } else if (get && path.equals("/img.php")) {
                sendPicture(exchange);
            } else {
                send(exchange, 404, answer(false, new JsonPrimitive("Risorsa non trovata")));
            }
        } catch (DateTimeParseException e) {
            send(exchange, 400, answer(false, new JsonPrimitive("Data non valida")));
        }
    }

    /** Every section, each holding only its articles whose modifica is on or after the date. */
    private JsonArray sectionsChangedSince(String date) {
        JsonArray sections = new JsonArray();
        for (JsonElement element : catalogue.getAsJsonArray("sezioni")) {
            JsonObject section = element.getAsJsonObject().deepCopy();
            JsonArray changed = new JsonArray();
            for (JsonElement article : section.getAsJsonArray("articoli")) {
                if (article.getAsJsonObject().get("modifica").getAsString().compareTo(date) >= 0) {
                    changed.add(article);
                }
            }
            section.add("articoli", changed);
            sections.add(section);
        }
        return sections;
    }

    private JsonObject postComment(Map<String, String> form) {
        int idArticle = number(form.get("id_articolo"));
        int vote = number(form.get("voto"));
        String name = form.containsKey("nome") ? form.get("nome").trim() : "";
        String mail = form.containsKey("mail") ? form.get("mail").trim() : "";
        String text = form.containsKey("testo") ? form.get("testo").trim() : "";
        String error = null;
        if (!articleIds.contains(idArticle)) {
            error = "L'articolo da commentare non esiste";
        } else if (name.isEmpty()) {
            error = "Il nome è obbligatorio";
        } else if (!MAIL.matcher(mail).matches()) {
            error = "L'indirizzo email non è valido";
        } else if (text.isEmpty()) {
            error = "Il testo del commento è obbligatorio";
        } else if (vote < 1 || vote > 5) {
            error = "Il voto deve essere compreso tra 1 e 5";
        }
        if (error != null) {
            return answer(false, new JsonPrimitive(error));
        }

        JsonObject comment = new JsonObject();
        comment.addProperty("admin", false);
        comment.addProperty("id", String.valueOf(++lastCommentId));
        comment.addProperty("nome", name);
        comment.addProperty("sito", "");
        comment.addProperty("testo", text);
        comment.addProperty("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        comment.addProperty("voto", String.valueOf(vote));
        JsonArray list = new JsonArray();
        list.add(comment);
        if (comments.containsKey(idArticle)) {
            list.addAll(comments.get(idArticle));
        }
        comments.put(idArticle, list);
        return answer(true, new JsonPrimitive("Grazie! Il tuo commento è stato pubblicato."));
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        String body = new BufferedReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).readLine();
        Map<String, String> form = new HashMap<>();
        for (String pair : (body == null ? "" : body).split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                form.put(URLDecoder.decode(keyValue[0], "UTF-8"), URLDecoder.decode(keyValue[1], "UTF-8"));
            }
        }
        return form;
    }

    private static JsonObject answer(boolean esito, JsonElement risposta) {
        JsonObject answer = new JsonObject();
        answer.addProperty("esito", esito);
        answer.add("risposta", risposta);
        return answer;
    }

    private void send(HttpExchange exchange, int status, JsonElement json) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        send(exchange, status, gson.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** A plain square picture whose colour follows the requested article id. */
    private static void sendPicture(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        Matcher matcher = IMAGE_ID.matcher(query == null ? "" : query);
        int id = matcher.find() ? Integer.parseInt(matcher.group(1)) : 0;
        int[] pixels = new int[64 * 64];
        Arrays.fill(pixels, Color.HSBtoRGB((id % 17) / 17f, 0.45f, 0.9f));
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, 64, 64, pixels, 0, 64);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        send(exchange, 200, png.toByteArray());
    }
}
