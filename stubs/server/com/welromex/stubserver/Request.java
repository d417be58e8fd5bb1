// Stand-in for the app's server: one parsed HTTP request (path arguments, query, form fields, files).
package com.welromex.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Request {
    /** A request that names no tenant. */
    static final Request NONE = new Request("GET", null, new ArrayList<>(), null, null, new byte[0]);
    public final String method;
    /** Host header as sent, put in place of {host} in the reply. */
    public final String host;
    /** Path segments after the route name, decoded; a trailing "/" gives a last "" segment. */
    public final List<String> args;
    public final Map<String, String> query = new HashMap<>();
    /** Form fields: url-encoded fields or the text parts of a multipart body. */
    public final Map<String, String> form = new HashMap<>();
    /** File parts of a multipart body by part name. */
    public final Map<String, List<byte[]>> files = new HashMap<>();

    Request(String method, String host, List<String> args, String rawQuery, String contentType, byte[] body) {
        this.method = method;
        this.host = host;
        this.args = args;
        parseUrlEncoded(rawQuery, query);
        if (contentType == null) {
            return;
        }
        if (contentType.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), form);
        } else if (contentType.startsWith("multipart/")) {
            parseMultipart(contentType, body);
        }
    }

    public String arg(int i) {
        return i < args.size() ? args.get(i) : null;
    }

    public int intArg(int i, int otherwise) {
        try {
            return Integer.parseInt(arg(i));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** A form field, else a query parameter, else null. */
    public String param(String name) {
        return form.containsKey(name) ? form.get(name) : query.get(name);
    }

    /** Like param, with "" for a missing value. */
    public String str(String name) {
        String v = param(name);
        return v == null ? "" : v;
    }

    /** A field or parameter as an int; 0 when missing or not a number. */
    public int num(String name) {
        try {
            return Integer.parseInt(str(name).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean has(String name) {
        return form.containsKey(name) || query.containsKey(name);
    }

    private static void parseUrlEncoded(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void parseMultipart(String contentType, byte[] body) {
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.startsWith("boundary=")) {
                boundary = p.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            int headersEnd = indexOf(body, headEnd, start);
            int next = indexOf(body, delimiter, start);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // the CRLF before the next delimiter
            byte[] data = new byte[Math.max(0, dataEnd - (headersEnd + 4))];
            System.arraycopy(body, headersEnd + 4, data, 0, data.length);
            addPart(headers, data);
            pos = next;
        }
    }

    private void addPart(String headers, byte[] data) {
        String name = null;
        String type = "";
        boolean hasFileName = false;
        for (String line : headers.split("\r\n")) {
            String lower = line.toLowerCase();
            if (lower.startsWith("content-disposition:")) {
                name = headerParam(line, "name");
                hasFileName = headerParam(line, "filename") != null;
            } else if (lower.startsWith("content-type:")) {
                type = lower.substring(13).trim();
            }
        }
        if (name == null) {
            return;
        }
        boolean text = type.isEmpty() || type.startsWith("text/") || type.startsWith("application/json");
        if (hasFileName || !text) {
            files.computeIfAbsent(name, k -> new ArrayList<>()).add(data);
            return;
        }
        String value = new String(data, StandardCharsets.UTF_8);
        if (type.startsWith("application/json")) {
            // @Part values go through the JSON converter: "abc" arrives with its quotes.
            JsonElement e = JsonParser.parseString(value);
            if (e.isJsonPrimitive()) {
                value = e.getAsString();
            }
        }
        form.put(name, value);
    }

    private static String headerParam(String line, String key) {
        for (String p : line.split(";")) {
            p = p.trim();
            if (p.startsWith(key + "=")) {
                return p.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
