package translate.web;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The "tk" token the web translator sends with a text. It is a hash of the text keyed by the
 * service's TKK value ("high.low"); TKK "0" means it is read from the service's page first. Without
 * a TKK calculateToken throws, and the caller falls back to the client that needs no token.
 */
public class TokenCalculator {
    private static final Pattern TKK = Pattern.compile("tkk:'(\\d+)\\.(\\d+)'");
    private final OkHttpClient client;
    private final String host;
    private String tkk;

    public TokenCalculator(OkHttpClient client, String tkk, String host) {
        this.client = client;
        this.tkk = tkk;
        this.host = host;
    }

    public synchronized String calculateToken(String text) throws Exception {
        if ("0".equals(tkk)) {
            tkk = fetchTkk();
        }
        String[] parts = tkk.split("\\.");
        int high = (int) Long.parseLong(parts[0]);
        int low = (int) Long.parseLong(parts[1]);
        int a = high;
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            a = mix(a + (b & 0xff), "+-a^+6");
        }
        a = mix(a, "+-3^+b+-f");
        long value = (a ^ low) & 0xffffffffL;
        value %= 1000000;
        return value + "." + (value ^ high);
    }

    private static int mix(int a, String ops) {
        for (int i = 0; i < ops.length() - 2; i += 3) {
            char c = ops.charAt(i + 2);
            int d = c >= 'a' ? c - 87 : c - '0';
            d = ops.charAt(i + 1) == '+' ? a >>> d : a << d;
            a = ops.charAt(i) == '+' ? a + d : a ^ d;
        }
        return a;
    }

    private String fetchTkk() throws Exception {
        Request request = new Request.Builder().url("https://" + host + "/").get().build();
        try (Response response = client.newCall(request).execute()) {
            Matcher m = TKK.matcher(response.body() == null ? "" : response.body().string());
            if (!m.find()) {
                throw new IllegalStateException("no TKK on " + host);
            }
            return m.group(1) + "." + m.group(2);
        }
    }
}
